/*
 * Continues a certificate status change once an existence check has reported back. When the
 * certificate exists, it maps the requested operation to an update type. It then builds a request
 * map from the app keys, cached and device data, a nonce and the time, and hands it to
 * CertApi.changeCertStatus with the caller's listener. Any other check result is passed to that
 * listener unchanged.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

class ChangeCertStatusListener implements OnCheckCertListener {

    final STShield shield;
    /**
     * operationType selects the update: 1 is freeze, 2 is unfreeze, and every other value,
     * including 0 or negatives, falls to revoke.
     */
    final int operationType; final String appKey; final String secretKey;
    final Context context; final String certId;
    final OnChangeCertStatusResult listener;

    ChangeCertStatusListener(STShield shield, int operationType, String appKey, String secretKey, Context context, String certId, OnChangeCertStatusResult listener) {
        this.shield = shield; this.operationType = operationType; this.appKey = appKey;
        this.secretKey = secretKey; this.context = context; this.certId = certId;
        this.listener = listener;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {

        // Only the cert-exist code starts a request; every other code ends the flow here without a
        // network call.
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            String updateType;
            switch (this.operationType) {
                case 1:
                    updateType = "freeze";
                    break;
                case 2:
                    updateType = "unfreeze";
                    break;
                default:
                    updateType = "revoke";
                    break;
            }

            HashMap<String, String> params = new HashMap();
            params.put("app_key", this.appKey);
            params.put("secret_key", this.secretKey);
            // The cached unique id goes in exactly as read, with no emptiness check before
            // sending.
            params.put("unique_id", StsCacheUtil.getUniqueId(this.context, this.certId));
            params.put("update_type", updateType);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.context));
            // nonce and time give each request a fresh random value and the current epoch
            // milliseconds.
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertApi.changeCertStatus(this.context, updateType, this.certId, params, this.listener);
        } else {
            // The check's own CommonResult is forwarded as is, so the caller sees the original
            // code and message.
            this.listener.changeCertStatusCallBack(result);
        }

    }
}
