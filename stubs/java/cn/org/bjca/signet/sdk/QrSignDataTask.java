package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task QrSignDataTask (cn.org.bjca.signet.sdk, not served): signs
 * the job of a scanned code; the scanning flow is not here, so no user signs.
 */
class QrSignDataTask extends CoreSignTask {

    QrSignDataTask(SignetSDKInstance2 sdk, Context context, String qrCodeInfo, String extra,
            Context appContext) {
        super(context, null, qrCodeInfo);
    }
}
