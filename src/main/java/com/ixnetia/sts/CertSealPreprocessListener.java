/*
 * Handles STShield's preprocess outcome for a seal: a failure becomes a CertSealResult for the
 * caller, and success starts the seal through the CertSealManager singleton using the
 * CertSealListener's stored fields and the preprocess map.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.CertSealManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertSealResult;

import java.util.HashMap;

/**
 * Handle cert seal preprocess result
 */
class CertSealPreprocessListener implements StsPreprocessListener {

    final CertSealListener certSealListener;

    CertSealPreprocessListener(CertSealListener certSealListener){
        this.certSealListener = certSealListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        // The error code and text are reported as they are through the caller's seal callback.
        certSealListener.callback.certSealCallBack(new CertSealResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        CertSealManager.getInstance().startCertSeal(certSealListener.activity,
                certSealListener.appKey,
                certSealListener.secretKey, certSealListener.userId,
                certSealListener.certId,
                certSealListener.callback,
                param);
    }
}
