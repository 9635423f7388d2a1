/*
 * Finishes the login path after STShield's preprocess step: a failure becomes a CertLoginResult,
 * and success starts the login through the CertLoginManager singleton with the parameter map that
 * preprocess produced.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.action.CertLoginManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertLoginResult;

import java.util.HashMap;

/**
 * Handle cert login preprocess result
 */
class CertLoginPreprocessListener implements StsPreprocessListener {

    final CertLoginListener certLoginListener;

    CertLoginPreprocessListener(CertLoginListener certLoginListener){
        this.certLoginListener = certLoginListener;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorInfo) {
        // A failed preprocess never reaches CertLoginManager; the caller sees only the error code
        // and text.
        certLoginListener.callback.certLoginCallBack(new CertLoginResult(errorCode, errorInfo));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> param) {
        // The argument order differs from the field order: certSerial and certSubject come before
        // certId, and the preprocess map is passed last.
        CertLoginManager.getInstance().startCertLogin(certLoginListener.activity,
                certLoginListener.appKey,
                certLoginListener.secretKey,
                certLoginListener.userId,
                certLoginListener.certSerial,
                certLoginListener.certSubject,
                certLoginListener.certId,
                certLoginListener.callback,
                param);
    }
}
