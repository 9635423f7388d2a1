package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 清除私钥缓存时间：证书存在时以缓存时长 0 提交私钥缓存请求，否则把检查结果交给回调
 */
class ClearPKCacheTimeListener extends PKCacheTimeListener {

    ClearPKCacheTimeListener(STShield shield, Activity activity, String certId, String appKey, String secretKey, String extraInfo, OnPKCacheTimeResult callback) {
        super(shield, activity, certId, appKey, secretKey, extraInfo, callback);
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            this.callback.setPKCacheTimeCallBack(new PKCacheResult(result.resultCode, result.resultMsg));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, certId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, certId));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type", "android");
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("token_time", "0");
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.cachePriKey(activity, certId, params, callback);
    }
}
