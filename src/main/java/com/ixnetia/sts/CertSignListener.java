/*
 * Continues a certificate signing request after the certificate check. A result that is not
 * rtnCode_cert_exist ends as a CertSignResult with the check's code and message. An existing
 * certificate starts STShield.preprocess with a CertSignPreprocessListener. signData and
 * signAlgorithm are only stored here; the preprocess listener hands them to CertSignManager after
 * preprocess succeeds.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;

/**
 * Listener for cert sign
 */
class CertSignListener implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String appKey;
    final String secretKey;
    final String userId;
    final String certId;
    final String signData;
    final String signAlgorithm;
    final OnCertSignResult callback;


    CertSignListener(STShield shield,
                     Activity activity,
                     String appKey,
                     String secretKey,
                     String userId,
                     String certId,
                     String signData,
                     String signAlgorithm,
                     OnCertSignResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userId = userId;
        this.certId = certId;
        this.signData = signData;
        this.signAlgorithm = signAlgorithm;
        this.callback = callback;
    }


    @Override
    public void onCheckCertResult(CommonResult result) {
        int resultCode = result.resultCode;
        if (resultCode != StsCodeTable.rtnCode_cert_exist) {
            // The callback gets a new CertSignResult, not the CommonResult itself, so only the
            // code and message carry over.
            callback.certSignCallBack(new CertSignResult(result.resultCode, result.resultMsg));
        } else {
            shield.preprocess(this.activity, this.appKey, this.secretKey, this.userId, this.certId, new CertSignPreprocessListener(this));
        }
    }
}
