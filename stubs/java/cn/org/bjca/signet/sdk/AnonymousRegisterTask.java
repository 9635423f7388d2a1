package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task AnonymousRegisterTask (cn.org.bjca.signet.sdk, not served):
 * registers a person by name and card number.
 */
class AnonymousRegisterTask extends CoreRegisterTask {

    AnonymousRegisterTask(SignetSDKInstance2 sdk, Context context, String name, String cardNo,
            Context appContext) {
        super(context, "anonymous:" + name + "|" + cardNo);
    }
}
