/*
 * Maps the outcome of a certificate login request to a CertLoginResult for an OnCertLoginResult
 * listener. A parsed response fills the code, message, signData, signCert and token. Code 1 with
 * both signature fields empty becomes rtnCode_service_data_empty. The codes 323, 392 and 451 clear
 * the user's cache and become rtnCode_cert_not_exist, and unparsable JSON becomes rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertLoginHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnCertLoginResult listener;

    CertLoginHandler(Context context, String userId, OnCertLoginResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Only the code and message are set here, so signData, signCert and token keep whatever a
        // new CertLoginResult starts with.
        CertLoginResult result = new CertLoginResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = resultMsg;
        listener.certLoginCallBack(result);
    }

    @Override
    public void onSuccess(String data) {
        CertLoginResult result = new CertLoginResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            result.signData = responseJson.has("signData") ? responseJson.getString("signData") : "";
            result.signCert = responseJson.has("signCert") ? responseJson.getString("signCert") : "";
            // The token comes from the key token2 and plays no part in the emptiness test below.
            result.token = responseJson.has("token2") ? responseJson.getString("token2") : "";
            // Both fields must be empty for this branch, e.g. {"rtnCode":1,"signCert":"c"} stays
            // code 1 with signData "".
            if (result.resultCode == 1 && TextUtils.isEmpty(result.signData) && TextUtils.isEmpty(result.signCert)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // Runs before the listener call, so the callback already sees the user's cache
                // cleared.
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
        // Reached after the try or the catch, so each onSuccess call reports exactly once.
        listener.certLoginCallBack(result);
    }
}
