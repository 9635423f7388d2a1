/*
 * Starts a QR-code signing after the certificate check, following the same steps as
 * ScanLoginListener. A result that is not rtnCode_cert_exist goes back unchanged. Otherwise the QR
 * text is validated and its pn value is read. Then STShield.preprocess runs with a
 * ScanSignPreprocessListener, and the stored fields stay available for it.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

class ScanSignListener implements OnCheckCertListener {

    final STShield shield;
    final String qrCode;
    final Activity activity;
    final OnScanSignResult callback;
    final String appKey;
    final String secretKey;
    final String authCode;

    ScanSignListener(STShield shield ,
                     String qrCode,
                     Activity activity,
                     OnScanSignResult callback,
                     String appKey,
                     String secretKey,
                     String authCode){
        this.shield = shield;
        this.qrCode = qrCode;
        this.activity = activity;
        this.callback = callback;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.authCode = authCode;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.scanSignCallBack(result);
        } else {
            String projectNo = null;
            // All four checks must pass: the cached base URL plus '?', '&' and '='; any failure
            // returns rtnCode_qr_code_error with a fixed message and stops.
            if (!qrCode.contains(StsCacheUtil.getBaseUrl(activity)) ||
                    !qrCode.contains("?") ||
                    !qrCode.contains("&") ||
                    !qrCode.contains("=")) {
                callback.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_qr_code_error, "\u4e8c\u7ef4\u7801\u9519\u8bef"));
                return;
            }
            // read the project number from the "pn" query parameter
            String[] tempStr = qrCode.split("\\?");
            // Text after a second '?' is ignored; e.g. "BASE/s?pn=7&t=x" gives the parameters
            // "pn=7" and "t=x", so projectNo is "7".
            String[] queryParams= tempStr[1].split("&");
            for (String param : queryParams) {
                int separator = param.indexOf("=");
                // The loop stops at the first pn; an entry with no '=' gives a separator of -1 and
                // is skipped.
                if (separator >= 0 && "pn".equals(param.substring(0, separator))) {
                    projectNo = param.substring(separator + 1);
                    break;
                }
            }

            // Only a pn that is absent leaves projectNo null; an empty "pn=" passes this check.
            if (projectNo == null) {
                callback.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_pn_is_empty, "\u9879\u76ee\u7f16\u53f7\u4e3a\u7a7a"));
                return;
            }

            // authCode fills the user-id slot and projectNo fills the cert-id slot of preprocess.
            shield.preprocess(activity,appKey,secretKey,authCode,projectNo,new ScanSignPreprocessListener(this));

        }
    }
}
