/*
 * Continues a certificate login once the certificate check returns. Anything but
 * rtnCode_cert_exist ends the flow with a CertLoginResult that holds the check's code and message.
 * An existing certificate starts STShield.preprocess with a CertLoginPreprocessListener. The
 * fields keep the login inputs, including the cert serial and subject, until that preprocess
 * listener passes them to CertLoginManager.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.models.CommonResult;

/**
 * Listener for cert login
 */
class CertLoginListener implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String appKey;
    final String secretKey;
    final String userId;
    final String certId;
    final String certSerial;
    final String certSubject;
    final OnCertLoginResult callback;


    CertLoginListener(STShield shield,
                     Activity activity,
                     String appKey,
                     String secretKey,
                     String userId,
                     String certId,
                     String certSerial,
                     String certSubject,
                     OnCertLoginResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userId = userId;
        this.certId = certId;
        this.certSerial = certSerial;
        this.certSubject = certSubject;
        this.callback = callback;
    }


    @Override
    public void onCheckCertResult(CommonResult result) {
        int resultCode = result.resultCode;
        if (resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.certLoginCallBack(new CertLoginResult(result.resultCode, result.resultMsg));
        } else {
            // Only the activity, keys, user id and cert id go to preprocess; certSerial and
            // certSubject are used later, after preprocess succeeds.
            shield.preprocess(this.activity, this.appKey, this.secretKey, this.userId, this.certId, new CertLoginPreprocessListener(this));
        }
    }
}
