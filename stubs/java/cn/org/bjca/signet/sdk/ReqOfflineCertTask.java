package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task ReqOfflineCertTask (cn.org.bjca.signet.sdk, not served): asks
 * for the user's offline certificate.
 */
class ReqOfflineCertTask extends CoreSignTask {

    ReqOfflineCertTask(SignetSDKInstance2 sdk, String msspId, Context context, String userId,
            Context appContext) {
        super(context, msspId, null);
    }
}
