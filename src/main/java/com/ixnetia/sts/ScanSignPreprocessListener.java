/*
 * Completes the scan-sign path: a preprocess failure becomes a CommonResult for the caller, and
 * success hands the stored request and the preprocess map to the ScanSignController singleton.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.ScanSignController;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;

import java.util.HashMap;

class ScanSignPreprocessListener implements StsPreprocessListener {

    final ScanSignListener scanSignListener;

    ScanSignPreprocessListener(ScanSignListener scanSignListener){
        this.scanSignListener = scanSignListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        scanSignListener.callback.scanSignCallBack(new CommonResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        // The whole qrCode is passed on, along with the authCode and the caller's callback.
        ScanSignController.getInstance().scanSign(scanSignListener.activity,
                scanSignListener.appKey,
                scanSignListener.secretKey,
                scanSignListener.authCode,
                scanSignListener.qrCode,
                scanSignListener.callback,
                param);
    }

}
