/*
 * A link in a chain of certificate-check listeners that sits in front of nextListener. When the
 * check reports an existing certificate, it issues a second check through CertApi.checkCert that
 * carries key material read from StsCacheUtil for this user. Either branch ends with nextListener:
 * it gets the first result directly, or it is given to CertApi.checkCert as the listener for the
 * second request.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * Sends the cached private keys to the server when the check succeeds,
 * otherwise passes the result on to the next listener
 */
class CertKeyListener implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String userId;
    final OnCheckCertListener nextListener;

    CertKeyListener(STShield shield,
                    String appKey,
                    String secretKey,
                    Context context,
                    String userId,
                    OnCheckCertListener nextListener){
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.userId = userId;
        this.nextListener = nextListener;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        // Any result other than an existing certificate is forwarded unchanged, and no request is
        // made.
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            nextListener.onCheckCertResult(result);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("app_key", appKey);
            param.put("secret_key", secretKey);
            param.put("unique_id", StsCacheUtil.getUniqueId(context, userId));
            // Both private keys are read from the per-user cache at the moment of the call, not
            // when the listener is built.
            param.put("sign_private_key", StsCacheUtil.getSignPrivateKey(context, userId));
            param.put("enc_private_key", StsCacheUtil.getEncPrivateKey(context, userId));
            param.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            param.put("nonce", StsBaseUtil.getRandomNumber());
            param.put("time", String.valueOf(System.currentTimeMillis()));
            // "ci" is set to the fixed value "a", the same as in UpdateCertListener.
            param.put("ci", "a");

            // nextListener, not this object, is handed to CertApi.checkCert as its listener.
            CertApi.checkCert(context, userId, param, nextListener);
        }
    }
}
