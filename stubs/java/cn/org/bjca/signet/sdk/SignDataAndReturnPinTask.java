package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task SignDataAndReturnPinTask (cn.org.bjca.signet.sdk, not
 * served): signs a data job for the user, with the PIN.
 */
class SignDataAndReturnPinTask extends CoreSignTask {

    SignDataAndReturnPinTask(SignetSDKInstance2 sdk, Context context, String msspId, String extra,
            String extra2, String userId, Context appContext) {
        super(context, msspId, extra);
    }
}
