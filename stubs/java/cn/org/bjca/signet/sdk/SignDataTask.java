package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task SignDataTask (cn.org.bjca.signet.sdk, not served): signs a
 * data job for the user.
 */
class SignDataTask extends CoreSignTask {

    SignDataTask(SignetSDKInstance2 sdk, Context context, String msspId, String signDataJob, String extra,
            String userId, Context appContext) {
        super(context, msspId, signDataJob);
    }
}
