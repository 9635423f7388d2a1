package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.IdCardType;

/**
 * Stand-in for BJCA signet SDK's task FindBackUserTask (cn.org.bjca.signet.sdk, not served):
 * recovers the user by name and identity card.
 */
class FindBackUserTask extends CoreFindBackTask {

    FindBackUserTask(SignetSDKInstance2 sdk, Context context, String name, String idCardNo,
            IdCardType idCardType, Context appContext) {
        super(context, name, idCardNo, idCardType);
    }
}
