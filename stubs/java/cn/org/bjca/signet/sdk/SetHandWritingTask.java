package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.SetSignImgType;

/**
 * Stand-in for BJCA signet SDK's task SetHandWritingTask (cn.org.bjca.signet.sdk, not served): sets
 * the user's handwritten signature.
 */
class SetHandWritingTask extends CoreImageTask {

    SetHandWritingTask(SignetSDKInstance2 sdk, Context context, String msspId, SetSignImgType type,
            Context appContext) {
        super(context, msspId, type);
    }
}
