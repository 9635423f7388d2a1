package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

/**
 * Stand-in for BJCA signet SDK's task EnableFingerTask (cn.org.bjca.signet.sdk, not served): turns
 * on fingerprint signing for the user.
 */
class EnableFingerTask extends CoreSignTask {

    EnableFingerTask(SignetSDKInstance2 sdk, Context context, String msspId, SetFingerOperType type,
            Context appContext) {
        super(context, msspId, type.name());
    }
}
