/*
 * Converts a signing request's outcome into a CertSignResult for an OnCertSignResult listener. A
 * parsed response supplies the code, message, signData, signCert and a token read from token2.
 * Code 1 with both signData and signCert empty becomes rtnCode_service_data_empty. The codes 323,
 * 392 and 451 clear this user's cache and become rtnCode_cert_not_exist, and a JSONException
 * becomes rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertSignHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnCertSignResult listener;

    CertSignHandler(Context context, String userId, OnCertSignResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        listener.certSignCallBack(new CertSignResult(StsCodeTable.rtnCode_network, resultMsg));
    }

    @Override
    public void onSuccess(String data) {
        CertSignResult result = new CertSignResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            // Missing signature fields default to "" so TextUtils.isEmpty below covers absent and
            // blank values the same way.
            result.signData = responseJson.has("signData") ? responseJson.getString("signData") : "";
            result.signCert = responseJson.has("signCert") ? responseJson.getString("signCert") : "";
            // The token is taken from the key token2 and is not checked for emptiness.
            result.token = responseJson.has("token2") ? responseJson.getString("token2") : "";
            // Needs both fields empty, so {"rtnCode":1,"signData":"s"} still reports code 1 with
            // signCert "".
            if (result.resultCode == 1 && TextUtils.isEmpty(result.signData) && TextUtils.isEmpty(result.signCert)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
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
        // Runs after either branch, giving the listener one result per onSuccess call.
        listener.certSignCallBack(result);
    }
}
