/*
 * Reports the server's reply to a private-key cache-time request as one PKCacheResult carrying the
 * code, message and token. When the server returns a certificate error code, it clears the cached
 * certificate under cacheKey.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PKCacheCallback implements RequestCallback {

    final Context context;
    final String cacheKey;
    final OnPKCacheTimeResult callback;

     PKCacheCallback(Context context, String cacheKey, OnPKCacheTimeResult callback){
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Transport failures use the two-argument PKCacheResult with rtnCode_network; no token is
        // set here.
        callback.setPKCacheTimeCallBack(new PKCacheResult(StsCodeTable.rtnCode_network, resultMsg));
    }

    @Override
    public void onSuccess(String encryptData) {
        PKCacheResult result = new PKCacheResult();
        try {
            JSONObject response = new JSONObject(encryptData);
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            // The token is copied whatever the code, so it also travels with non-success and
            // certificate-error results; a missing token becomes an empty string.
            String token = response.has("token") ? response.getString("token") : "";
            result.resultCode = rtnCode;
            result.resultMsg = rtnMsg;
            result.token = token;
            // certificate error codes: clear the local cache so the certificate is applied for again
            if(rtnCode==323 || rtnCode==392 || rtnCode==451){
                StsCacheUtil.clearCache(context, cacheKey);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // Every parse failure happens before the result fields are assigned. The result here
            // therefore carries rtnCode_service and the generic message, with the token left as
            // constructed.
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        callback.setPKCacheTimeCallBack(result);
    }
}
