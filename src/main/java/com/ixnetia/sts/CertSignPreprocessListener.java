/*
 * Final step of the signing path: STShield's preprocess outcome either becomes a CertSignResult
 * error for the caller or starts signing through the CertSignManager singleton.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.CertSignManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertSignResult;

import java.util.HashMap;

/**
 * Preprocess listener for cert sign
 */
class CertSignPreprocessListener implements StsPreprocessListener {

    final CertSignListener certSignListener;

    CertSignPreprocessListener(CertSignListener certSignListener){
        this.certSignListener = certSignListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        // A failed preprocess never reaches CertSignManager.
        certSignListener.callback.certSignCallBack(new CertSignResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        // signData and signAlgorithm come before certId in this call, and the preprocess map is
        // passed last, after the caller's callback.
        CertSignManager.getInstance().startCertSign(certSignListener.activity,
                certSignListener.appKey,
                certSignListener.secretKey, certSignListener.userId,
                certSignListener.signData,
                certSignListener.signAlgorithm,
                certSignListener.certId,
                certSignListener.callback,
                param);
    }
}
