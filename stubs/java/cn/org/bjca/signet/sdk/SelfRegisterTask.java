package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.OcrOperType;

/**
 * Stand-in for BJCA signet SDK's task SelfRegisterTask (cn.org.bjca.signet.sdk, not served):
 * registers from a scanned identity card.
 */
class SelfRegisterTask extends CoreRegisterTask {

    SelfRegisterTask(SignetSDKInstance2 sdk, Context context, OcrOperType type, Context appContext) {
        super(context, null);
    }
}
