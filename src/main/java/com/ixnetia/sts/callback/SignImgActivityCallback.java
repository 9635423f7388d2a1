/*
 * Finishes a signing flow run inside an Activity: it reports the outcome of the request to the
 * image callback held by the SignatureLauncher singleton, then closes the activity. The image
 * bytes are already known when this object is built and are returned only if the server answers
 * with code 1. Certificate error codes clear the cached certificate under cacheKey.
 */
package com.ixnetia.sts.callback;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.SignatureLauncher;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SignImgActivityCallback implements RequestCallback {

    /**
     * Image supplied by the caller at construction; the reply itself is not read for image data.
     */
    final byte[] signImage;
    final Activity activity;
    final String cacheKey;

    SignImgActivityCallback(byte[] signImage, Activity activity, String cacheKey){
        this.signImage = signImage;
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(String resultMsg) {
        SignImgResult result = new SignImgResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = resultMsg;
        // The callback is looked up on the singleton at delivery time rather than stored in this
        // object.
        SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(result);
        // The activity is finished on every outcome, failure and success alike, after the result
        // has been handed over.
        activity.finish();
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
                result.signImg = signImage;
            }
            // certificate error codes: clear the local cache so the certificate is applied for again
            else if(rtnCode==323 || rtnCode==392 || rtnCode==451){
                StsCacheUtil.clearCache(activity, cacheKey);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(activity, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(result);
        activity.finish();
    }
}
