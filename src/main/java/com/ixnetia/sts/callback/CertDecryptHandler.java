/*
 * Turns the outcome of a certificate decryption request into a CommonResult for an
 * OnCertDecryptResult listener. The request layer calls either onFailure or onSuccess. onSuccess
 * parses the JSON body and copies its code and message. The codes 323, 392 and 451 clear this
 * user's cached data and become rtnCode_cert_not_exist, and unparsable JSON becomes
 * rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertDecryptHandler implements RequestCallback {

    final Context context;
    /**
     * Key passed to StsCacheUtil.clearCache, and used only when the server answers with one of the
     * three reset codes.
     */
    final String userId;
    final OnCertDecryptResult listener;

    CertDecryptHandler(Context context, String userId, OnCertDecryptResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        listener.certDecryptCallBack(new CommonResult(StsCodeTable.rtnCode_network, resultMsg));
    }

    @Override
    public void onSuccess(String data) {
        CommonResult result = new CommonResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            // A body without rtnCode, e.g. {"rtnMsg":"x"}, yields rtnCode_error and no exception,
            // while an rtnCode that cannot be read as an int throws into the catch below.
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                StsCacheUtil.clearCache(context, userId);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        // Sits after the try/catch, so the listener gets exactly one result whether parsing
        // succeeded or failed.
        listener.certDecryptCallBack(result);
    }
}
