package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task SignDocuTask (cn.org.bjca.signet.sdk, not served): signs a
 * document for the user.
 */
class SignDocuTask extends CoreSignTask {

    SignDocuTask(SignetSDKInstance2 sdk, Context context, String msspId, String docuExtra, String extra,
            String userId, Context appContext) {
        super(context, msspId, docuExtra);
    }
}
