package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.SetSignImgType;

/**
 * Stand-in for BJCA signet SDK's task PictureHandWritingTask (cn.org.bjca.signet.sdk, not served):
 * sets the user's signature from a picture.
 */
class PictureHandWritingTask extends CoreImageTask {

    PictureHandWritingTask(SignetSDKInstance2 sdk, Context context, String msspId, SetSignImgType type,
            Context appContext) {
        super(context, msspId, type);
    }
}
