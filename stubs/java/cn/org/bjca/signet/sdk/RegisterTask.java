package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task RegisterTask (cn.org.bjca.signet.sdk, not served): registers
 * the user with the registration info.
 */
class RegisterTask extends CoreRegisterTask {

    RegisterTask(SignetSDKInstance2 sdk, Context context, String regInfo, Context appContext) {
        super(context, regInfo);
    }
}
