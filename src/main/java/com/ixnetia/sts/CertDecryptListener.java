/*
 * Gates a certificate decryption on the result of a certificate check. A result code other than
 * rtnCode_cert_exist goes straight to the caller's callback. An existing certificate starts
 * STShield.preprocess with a CertDecryptPreprocessListener that wraps this object. All inputs sit
 * in final package-private fields so that the preprocess listener can read them later, when it
 * starts the decryption.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;

/**
 * Listener for decrypt
 */
class CertDecryptListener implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String appKey;
    final String secretKey;
    final String userId;
    final String certId;
    final String data;
    final String dataType;
    final OnCertDecryptResult callback;

    CertDecryptListener(STShield shield,
                        Activity activity,
                        String appKey,
                        String secretKey,
                        String userId,
                        String certId,
                        String data,
                        String dataType,
                        OnCertDecryptResult callback){
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userId = userId;
        this.certId = certId;
        this.data = data;
        this.dataType = dataType;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        // The CommonResult is passed through unchanged, whereas the login, seal and sign listeners
        // copy its code and message into their own result types.
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.certDecryptCallBack(result);
        } else {
            shield.preprocess(this.activity, this.appKey, this.secretKey, this.userId, this.certId, new CertDecryptPreprocessListener(this));
        }
    }
}
