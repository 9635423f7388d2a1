package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task SignDocuInitTask (cn.org.bjca.signet.sdk, not served): starts
 * signing a document with the user's image.
 */
class SignDocuInitTask extends CoreSignTask {

    SignDocuInitTask(SignetSDKInstance2 sdk, Context context, String msspId, String extendInfo,
            String scanUrl, String extra, String userId, Context appContext) {
        super(context, msspId, extendInfo);
    }
}
