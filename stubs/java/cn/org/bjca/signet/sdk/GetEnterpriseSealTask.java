package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task GetEnterpriseSealTask (cn.org.bjca.signet.sdk, not served):
 * reads the enterprise user's seal.
 */
class GetEnterpriseSealTask extends CoreSignTask {

    GetEnterpriseSealTask(SignetSDKInstance2 sdk, Context context, String uniqueCode, Context appContext) {
        super(context, uniqueCode, null);
    }
}
