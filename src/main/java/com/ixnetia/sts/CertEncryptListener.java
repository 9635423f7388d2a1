/*
 * Runs after a certificate check and, if the certificate exists, builds a parameter map and sends
 * the data for encryption through CertApi.encryptCert. Any other check result is returned to the
 * caller as a CertEncryptResult. Unlike the decrypt path there is no preprocess step. The request
 * is built directly from the stored fields and from values read through StsCacheUtil and
 * StsBaseUtil.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * Listener for cert encrypt data
 */
class CertEncryptListener implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String userId;
    final String data;
    final String dataType;
    final OnCertEncryptResult callback;

    CertEncryptListener(STShield shield,
                        String appKey,
                        String secretKey,
                        Context context,
                        String userId,
                        String data,
                        String dataType,
                        OnCertEncryptResult callback){
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.userId = userId;
        this.data = data;
        this.dataType = dataType;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        int resultCode = result.resultCode;
        if (resultCode != StsCodeTable.rtnCode_cert_exist) {
            // Only the code and message carry over from the CommonResult into the
            // CertEncryptResult.
            callback.certEncryptCallBack(new CertEncryptResult(result.resultCode, result.resultMsg));
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("app_key", appKey);
            param.put("secret_key", secretKey);
            param.put("unique_id", StsCacheUtil.getUniqueId(context, userId));
            param.put("enc_public_key", "");
            // Line breaks are stripped before sending, e.g. "ab\r\ncd" becomes "abcd"; data must
            // be non-null here or replace throws.
            param.put("data", data.replace("\n", "").replace("\r", ""));
            param.put("data_type", dataType);
            param.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            param.put("nonce", StsBaseUtil.getRandomNumber());
            // time is the current epoch milliseconds as a decimal string, e.g. "1700000000000".
            param.put("time", String.valueOf(System.currentTimeMillis()));

            // The caller's callback goes to CertApi together with the map; this listener does
            // nothing further.
            CertApi.encryptCert(context, userId, param, callback);
        }
    }
}
