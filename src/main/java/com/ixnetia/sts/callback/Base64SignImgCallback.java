/*
 * Turns the reply to a signature-image request into one SignImgResult handed to OnSignImgResult,
 * decoding the image from Base64 when the server reports success. Certificate error codes wipe the
 * cached certificate under cacheKey. Every path, including transport and parse failures, ends in
 * exactly one getSignImgCallBack call.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.util.Base64;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class Base64SignImgCallback implements RequestCallback {

    final Context context;
    /**
     * Key of the locally cached certificate data that certificate error codes clear.
     */
    final String cacheKey;
    final OnSignImgResult callback;

    Base64SignImgCallback(Context context, String cacheKey, OnSignImgResult callback){
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(String resultMsg) {
        SignImgResult result = new SignImgResult();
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
            result.resultMsg = rtnMsg;
            if(rtnCode==1){
                // getJSONObject throws when data is absent. A success code without data therefore
                // ends in the catch, and the result's code of 1 is replaced by rtnCode_service.
                JSONObject dataObj = response.getJSONObject("data");
                String data_base64 = dataObj.has("data_base64") ? dataObj.getString("data_base64") : "";
                // A missing data_base64 becomes an empty string and so an empty image array.
                result.signImg = Base64.decode(data_base64, Base64.NO_WRAP);
            }
            // certificate error codes: clear the local cache so the certificate is applied for again
            else if(rtnCode==323 || rtnCode==392 || rtnCode==451){
                StsCacheUtil.clearCache(context, cacheKey);
                // The server's code is overwritten, so the caller never sees 323, 392 or 451, only
                // rtnCode_cert_not_exist with the reset message.
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        callback.getSignImgCallBack(result);
    }
}
