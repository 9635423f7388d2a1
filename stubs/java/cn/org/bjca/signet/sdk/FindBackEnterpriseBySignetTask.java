package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.FindBackType;

/**
 * Stand-in for BJCA signet SDK's task FindBackEnterpriseBySignetTask (cn.org.bjca.signet.sdk, not
 * served): recovers an enterprise through the SDK's own form, which is not here.
 */
class FindBackEnterpriseBySignetTask extends CoreFindBackTask {

    FindBackEnterpriseBySignetTask(SignetSDKInstance2 sdk, Context context, FindBackType type,
            Context appContext) {
        super(context, null, null, null);
    }
}
