/*
 * Second stage of the private-key caching flow started by CheckCertPreprocessHandler, whose fields
 * it reads through session. A preprocess failure is reported to pkCacheCallback with its code and
 * message. Success builds a string request map and hands it with certId and pkCacheCallback to
 * CertApi.cachePriKey.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 处理预处理结果：成功后组装参数并提交私钥缓存请求，失败则直接回调失败结果
 */
class PreprocessResultHandler implements StsPreprocessListener {

    final CheckCertPreprocessHandler session;

    PreprocessResultHandler(CheckCertPreprocessHandler session) {
        this.session = session;
    }

    @Override
    public void onPreprocessFailure(int returnCode, String returnMsg) {
        session.pkCacheCallback.setPKCacheTimeCallBack(new PKCacheResult(returnCode, returnMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> resultMap) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", session.appKey);
        map.put("secret_key", session.secretKey);
        // The unique id and sign private key are looked up in the cache at success time, with the
        // session's activity as context.
        map.put("unique_id", StsCacheUtil.getUniqueId(session.activity, session.certId));
        map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(session.activity, session.certId));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(session.activity));
        map.put("token_time", "0");
        map.put("nonce", StsBaseUtil.getRandomNumber());
        // Time is the millisecond clock converted to text with String.valueOf, for example 123456
        // becomes the string 123456.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.cachePriKey(session.activity, session.certId, map, session.pkCacheCallback);
    }
}
