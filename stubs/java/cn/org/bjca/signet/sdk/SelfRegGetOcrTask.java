package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.OcrOperType;

/**
 * Stand-in for BJCA signet SDK's task SelfRegGetOcrTask (cn.org.bjca.signet.sdk, not served): reads
 * a scanned identity card.
 */
class SelfRegGetOcrTask extends CoreRegisterTask {

    SelfRegGetOcrTask(SignetSDKInstance2 sdk, Context context, OcrOperType type, Context appContext) {
        super(context, null);
    }
}
