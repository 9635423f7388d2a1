/*
 * Verifies a signature once the certificate check confirms that the certificate exists. Otherwise
 * the check result goes back unchanged. On success, a parameter map with the data, its type and
 * the signature is sent through CertApi.verifySign. There is no preprocess step. Values come from
 * the stored fields plus the unique id, device identification, nonce and time taken from the
 * utility classes.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * Listener for verify sign
 */
class CertVerifySignListener implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String userId;
    final String data;
    final String dataType;
    final String signData;
    final OnCertVerifySignResult callback;

    CertVerifySignListener(STShield shield,
                           String appKey,
                           String secretKey,
                           Context context,
                           String userId,
                           String data,
                           String dataType,
                           String signData,
                           OnCertVerifySignResult callback){
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.userId = userId;
        this.data = data;
        this.dataType = dataType;
        this.signData = signData;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            // The CommonResult is passed through as it is, so the callback sees the check's own
            // code and message.
            callback.certVerifySignCallBack(result);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("app_key", appKey);
            param.put("secret_key", secretKey);
            param.put("unique_id", StsCacheUtil.getUniqueId(context, userId));
            param.put("sign_public_key", "");
            // Line breaks are stripped from data only, e.g. "a\nb" becomes "ab"; signData is sent
            // exactly as given.
            param.put("data", data.replace("\n", "").replace("\r", ""));
            param.put("data_type", dataType);
            param.put("sign_data", signData);
            param.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            param.put("nonce", StsBaseUtil.getRandomNumber());
            param.put("time", String.valueOf(System.currentTimeMillis()));

            // The caller's callback goes to CertApi together with the map; nothing more happens in
            // this listener.
            CertApi.verifySign(context, userId, param, callback);
        }
    }
}
