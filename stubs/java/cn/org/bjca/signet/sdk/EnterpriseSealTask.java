package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task EnterpriseSealTask (cn.org.bjca.signet.sdk, not served):
 * makes the enterprise user's seal.
 */
class EnterpriseSealTask extends CoreSignTask {

    EnterpriseSealTask(SignetSDKInstance2 sdk, Context context, String uniqueCode, Context appContext) {
        super(context, uniqueCode, null);
    }
}
