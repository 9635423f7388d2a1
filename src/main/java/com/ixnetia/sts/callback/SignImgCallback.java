/*
 * Reports the server's answer to a signature-image request as one SignImgResult for
 * OnSignImgResult, holding only the code and message and no image. Certificate error codes clear
 * the cached certificate under cacheKey before the result is delivered.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SignImgCallback implements RequestCallback {

    final Context context;
    final String cacheKey;
    final OnSignImgResult callback;

    SignImgCallback(Context context, String cacheKey, OnSignImgResult callback){
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(String resultMsg) {
        SignImgResult result = new SignImgResult();
        // Transport failures become rtnCode_network with the transport's message.
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = resultMsg;
        callback.getSignImgCallBack(result);
    }

    @Override
    public void onSuccess(String encryptData) {
        SignImgResult result = new SignImgResult();
        try {
            JSONObject response = new JSONObject(encryptData);
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            result.resultCode = rtnCode;
            // A success code of 1, and every code other than 323, 392 and 451, is passed on
            // exactly as the server sent it.
            result.resultMsg = rtnMsg;
            // certificate error codes: clear the local cache so the certificate is applied for again
            if(rtnCode==323 || rtnCode==392 || rtnCode==451){
                StsCacheUtil.clearCache(context, cacheKey);
                // The server's code is replaced, so the caller receives rtnCode_cert_not_exist and
                // never 323, 392 or 451.
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // A reply that is not JSON, or has a non-integer rtnCode, ends here with
            // rtnCode_service.
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        callback.getSignImgCallBack(result);
    }
}
