/*
 * Completes the scan-login path: STShield's preprocess failure is reported as a CommonResult, and
 * success passes the stored QR code, auth code, keys and the preprocess map to the
 * ScanLoginHandler singleton.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.ScanLoginHandler;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;

import java.util.HashMap;

/**
 * Handle scan login preprocess result
 */
class ScanLoginPreprocessListener implements StsPreprocessListener {

    final ScanLoginListener scanLoginListener;

    ScanLoginPreprocessListener(ScanLoginListener scanLoginListener){
        this.scanLoginListener = scanLoginListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        scanLoginListener.callback.scanLoginCallBack(new CommonResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        // The full original qrCode is passed, not just the pn value that was extracted for
        // preprocess.
        ScanLoginHandler.getInstance().scanLogin(scanLoginListener.activity,
                scanLoginListener.appKey,
                scanLoginListener.secretKey,
                scanLoginListener.authCode,
                scanLoginListener.qrCode,
                scanLoginListener.callback,
                param);
    }
}
