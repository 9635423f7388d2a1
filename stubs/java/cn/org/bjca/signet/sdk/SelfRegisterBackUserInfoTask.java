package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.OcrOperType;

/**
 * Stand-in for BJCA signet SDK's task SelfRegisterBackUserInfoTask (cn.org.bjca.signet.sdk, not
 * served): registers from a scanned identity card and answers with the card's data.
 */
class SelfRegisterBackUserInfoTask extends CoreRegisterTask {

    SelfRegisterBackUserInfoTask(SignetSDKInstance2 sdk, Context context, OcrOperType type,
            Context appContext) {
        super(context, null);
    }
}
