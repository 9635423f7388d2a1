/*
 * Continues a company certificate update after a check. On 10503 it builds a string map and hands
 * it with certId and callback to CertApi.updateCert. The map holds appKey, secretKey, the cached
 * unique id for certId, the company name and phone number from companyInfo, a device
 * identification, a random nonce, a fixed ci value and the current time. Any other code goes to
 * callback.updateCertCallBack as the original CommonResult.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * 处理证书检测结果：证书已存在时用企业信息请求更新证书，否则回调检测结果
 */
class CompanyUpdateCertHandler implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String certId;
    final StsCompanyInfo companyInfo;
    final OnUpdateCertResult callback;

    CompanyUpdateCertHandler(STShield shield, String appKey, String secretKey, Context context,
                             String certId, StsCompanyInfo companyInfo, OnUpdateCertResult callback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.certId = certId;
        this.companyInfo = companyInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", appKey);
            hashMap.put("secret_key", secretKey);
            hashMap.put("unique_id", StsCacheUtil.getUniqueId(context, certId));
            // companyInfo is dereferenced only on this branch, so a null companyInfo throws
            // NullPointerException when the certificate exists and is not read otherwise.
            hashMap.put("user_name", companyInfo.companyName);
            hashMap.put("phone_num", companyInfo.phoneNum);

            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("ci", "a");
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            CertApi.updateCert(context, certId, hashMap, callback);
        } else {
            // The CommonResult is passed on as is, so callback sees the check's own code, for
            // example 10502 when no certificate exists.
            callback.updateCertCallBack(result);
        }
    }
}
