/*
 * Decides whether a certificate seal may proceed, based on the certificate check result. Anything
 * but rtnCode_cert_exist is returned as a CertSealResult with the same code and message. An
 * existing certificate leads to STShield.preprocess with a CertSealPreprocessListener. The fields
 * hold the seal inputs for that listener; no payload is kept beyond the user and cert ids.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CommonResult;

/**
 * Listener for cert seal
 */
class CertSealListener implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String appKey;
    final String secretKey;
    final String userId;
    final String certId;
    final OnCertSealResult callback;


    CertSealListener(STShield shield,
                     Activity activity,
                     String appKey,
                     String secretKey,
                     String userId,
                     String certId,
                    OnCertSealResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userId = userId;
        this.certId = certId;
        this.callback = callback;
    }


    @Override
    public void onCheckCertResult(CommonResult result) {
        int resultCode = result.resultCode;
        if (resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.certSealCallBack(new CertSealResult(result.resultCode, result.resultMsg));
        } else {
            // This listener is passed in so that the preprocess outcome can reach CertSealManager
            // with these stored values.
            shield.preprocess(this.activity, this.appKey, this.secretKey, this.userId, this.certId, new CertSealPreprocessListener(this));
        }
    }
}
