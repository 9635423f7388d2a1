package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task QrLoginTask (cn.org.bjca.signet.sdk, not served): logs in
 * with a scanned code; the scanning flow is not here, so no user signs.
 */
class QrLoginTask extends CoreSignTask {

    QrLoginTask(SignetSDKInstance2 sdk, Context context, String qrCodeInfo, String extra, Context appContext) {
        super(context, null, qrCodeInfo);
    }
}
