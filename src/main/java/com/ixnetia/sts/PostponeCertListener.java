/*
 * Continues a certificate postponement after an existence check. If the certificate exists, it
 * builds a request from the app keys, the cached unique id, the device identification, a fresh
 * nonce, a fixed ci value and the current time. It sends that request with CertApi.postponeCert,
 * which reports to the caller's callback. Otherwise the check's CommonResult goes straight to that
 * callback.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

class PostponeCertListener implements OnCheckCertListener {
    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String certId;
    final OnPostponeCertResult callback;

    PostponeCertListener(STShield shield, String appKey, String secretKey, Context context, String certId, OnPostponeCertResult callback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        // Any code other than cert-exist ends the flow here without a request.
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap();
            params.put("app_key", this.appKey);
            params.put("secret_key", this.secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(this.context, this.certId));
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.context));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("ci", "a");
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertApi.postponeCert(this.context, this.certId, params, this.callback);
        } else {
            this.callback.postponeCertCallBack(result);
        }

    }
}
