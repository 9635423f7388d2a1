package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task FindBackEnterpriseTask (cn.org.bjca.signet.sdk, not served):
 * recovers an enterprise by name and unified code.
 */
class FindBackEnterpriseTask extends CoreFindBackTask {

    FindBackEnterpriseTask(SignetSDKInstance2 sdk, Context context, String enterpriseName,
            String unifiedCode, String legalPerson, Context appContext) {
        super(context, enterpriseName, unifiedCode, null);
    }
}
