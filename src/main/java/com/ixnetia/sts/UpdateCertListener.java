/*
 * Requests a certificate update once the certificate check confirms that one exists; other results
 * go back unchanged. On success, a parameter map is sent through CertApi.updateCert. It holds the
 * keys, the unique id, the user name from the StsVHInfo, the device identification, a nonce, a
 * fixed "ci" of "a" and the time.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * Listener for update cert
 */
class UpdateCertListener implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String userId;
    /**
     * Although it is named userInfo, this is a StsVHInfo; only its userName is read.
     */
    final StsVHInfo userInfo;
    final OnUpdateCertResult callback;

    UpdateCertListener(STShield shield,
                       String appKey,
                       String secretKey,
                       Context context,
                       String userId,
                       StsVHInfo userInfo,
                       OnUpdateCertResult callback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.userId = userId;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.updateCertCallBack(result);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("app_key", appKey);
            param.put("secret_key", secretKey);
            param.put("unique_id", StsCacheUtil.getUniqueId(context, userId));
            // userInfo must be non-null when the certificate exists, because its userName is read
            // here.
            param.put("user_name", userInfo.userName);
            param.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            param.put("nonce", StsBaseUtil.getRandomNumber());
            param.put("ci", "a");
            param.put("time", String.valueOf(System.currentTimeMillis()));
            // No preprocess step runs; the callback goes to CertApi together with the map.
            CertApi.updateCert(context, userId, param, callback);
        }
    }
}
