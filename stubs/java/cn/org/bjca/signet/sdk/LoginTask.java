package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task LoginTask (cn.org.bjca.signet.sdk, not served): logs the user
 * in by signing the login info.
 */
class LoginTask extends CoreSignTask {

    LoginTask(SignetSDKInstance2 sdk, Context context, String msspId, String loginInfo, String userId,
            Context appContext) {
        super(context, msspId, loginInfo);
    }
}
