/*
 * Second stage of certificate decryption: receives STShield's preprocess outcome and either
 * reports the failure or hands the stored request to the CertDecryptor singleton. Every value it
 * needs comes from the CertDecryptListener it was built with.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.CertDecryptor;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;

import java.util.HashMap;

/**
 * Handle cert decrypt preprocess result
 */
class CertDecryptPreprocessListener implements StsPreprocessListener {

    final CertDecryptListener certDecryptListener;

    CertDecryptPreprocessListener(CertDecryptListener certDecryptListener){
        this.certDecryptListener = certDecryptListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        // The preprocess error code and text become a CommonResult, so the caller gets the same
        // callback type as for a failed certificate check.
        certDecryptListener.callback.certDecryptCallBack(new CommonResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        // The parameter map produced by preprocess goes last, after the caller's callback; certId
        // is not passed here because preprocess already used it.
        CertDecryptor.getInstance().decrypt(certDecryptListener.activity,
                certDecryptListener.appKey,
                certDecryptListener.secretKey,
                certDecryptListener.userId,
                certDecryptListener.data,
                certDecryptListener.dataType,
                certDecryptListener.callback,
                param);
    }
}
