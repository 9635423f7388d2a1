package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task QrRegisterTask (cn.org.bjca.signet.sdk, not served):
 * registers with a scanned code.
 */
class QrRegisterTask extends CoreRegisterTask {

    QrRegisterTask(SignetSDKInstance2 sdk, Context context, Context appContext) {
        super(context, null);
    }
}
