/*
 * Finishes a certificate lookup after an existence check. When the certificate exists, it loads
 * five pieces from the local cache: the unique id, the sign and enc certificates, and their info
 * objects. If all five are present, it queries CertApi.getCertInfo, sending the sign certificate.
 * If any piece is missing, it clears that certificate's cache and reports rtnCode_cert_not_exist.
 * Any other check result is converted into a GetCertResult with the same code and message.
 */
package com.ixnetia.sts;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

class GetCertListener implements OnCheckCertListener {

    final STShield shield;
    final Context context; final String certId; final OnGetCertResult callback;
    /**
     * certType is not read in this class; it is only passed through to CertApi.getCertInfo.
     */
    final String appKey; final String secretKey; final int certType;

    GetCertListener(STShield shield, Context context, String id, OnGetCertResult callback, String appKey, String secretKey, int certType) {

        this.shield = shield;
        this.context = context;
        this.certId = id;
        this.callback = callback;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.certType = certType;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            String uniqueId = StsCacheUtil.getUniqueId(this.context, this.certId);
            StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this.context, this.certId);
            StsCertInfo encCertInfo = StsCacheUtil.getEncCertInfo(this.context, this.certId);
            String signCert = StsCacheUtil.getSignCert(this.context, this.certId);
            String encCert = StsCacheUtil.getEncCert(this.context, this.certId);
            // All five cached pieces must be present; for example, a record with both certificates
            // but an empty unique id counts as missing or damaged.
            if (signCertInfo != null && encCertInfo != null && !TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(signCert) && !TextUtils.isEmpty(encCert)) {
                HashMap<String, String> params = new HashMap();
                params.put("app_key", this.appKey);
                params.put("secret_key", this.secretKey);
                params.put("unique_id", uniqueId);
                params.put("sign_cert", signCert);
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.context));
                params.put("nonce", StsBaseUtil.getRandomNumber());
                // ci is sent as the fixed value "a", the same as in PostponeCertListener.
                params.put("ci", "a");
                params.put("time", String.valueOf(System.currentTimeMillis()));
                CertApi.getCertInfo(this.context, params, this.certId, this.certType, this.callback);
            } else {
                // The cache for this certId is wiped before the failure callback runs, so the
                // caller is told only after the partial record is cleared.
                StsCacheUtil.clearCache(this.context, this.certId);
                this.callback.getCertCallBack(new GetCertResult(StsCodeTable.rtnCode_cert_not_exist, "证书不存在或已损坏"));
            }
        } else {
            // The check gives a CommonResult, so its code and message are copied into the
            // GetCertResult type the callback expects.
            this.callback.getCertCallBack(new GetCertResult(result.resultCode, result.resultMsg));
        }

    }
}
