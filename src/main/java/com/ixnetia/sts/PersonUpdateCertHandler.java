/*
 * Continues a personal certificate update after a check. On 10503 it builds a string map and hands
 * it with certId and callback to CertApi.updateCert. The map holds appKey, secretKey, the cached
 * unique id for certId, the user name and phone number from userInfo, a device identification, a
 * random nonce, a fixed ci value and the current time. Any other code reaches
 * callback.updateCertCallBack as the original CommonResult.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * 处理证书检测结果：证书已存在时用个人信息请求更新证书，否则回调检测结果
 */
class PersonUpdateCertHandler implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String certId;
    final StsUserInfo userInfo;
    final OnUpdateCertResult callback;

    PersonUpdateCertHandler(STShield shield, String appKey, String secretKey, Context context,
                            String certId, StsUserInfo userInfo, OnUpdateCertResult callback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.certId = certId;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", appKey);
            hashMap.put("secret_key", secretKey);
            hashMap.put("unique_id", StsCacheUtil.getUniqueId(context, certId));
            // userInfo is dereferenced only on this branch, so a null userInfo throws
            // NullPointerException only when the certificate exists.
            hashMap.put("user_name", userInfo.userName);
            hashMap.put("phone_num", userInfo.phoneNum);

            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("ci", "a");
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            // On this branch callback is handed to CertApi.updateCert and not called here.
            CertApi.updateCert(context, certId, hashMap, callback);
        } else {
            callback.updateCertCallBack(result);
        }
    }
}
