/*
 * Turns a seal request's outcome into a CertSealResult for an OnCertSealResult listener. A parsed
 * response copies rtnCode and rtnMsg, and puts the value under the JSON key tokens into the token
 * field. Code 1 with no token becomes rtnCode_service_data_empty. The codes 323, 392 and 451 clear
 * the user's cache and become rtnCode_cert_not_exist, and unparsable JSON becomes rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertSealHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnCertSealResult listener;

    CertSealHandler(Context context, String userId, OnCertSealResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        listener.certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_network, resultMsg));
    }

    @Override
    public void onSuccess(String data) {
        CertSealResult result = new CertSealResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            // The JSON key is tokens, plural, while the field is token, and a missing key gives
            // "".
            result.token = responseJson.has("tokens") ? responseJson.getString("tokens") : "";
            // Example: {"rtnCode":1} yields rtnCode_service_data_empty. Since 1 is none of 323,
            // 392 or 451, the else-if never hides a reset code.
            if (result.resultCode == 1 && TextUtils.isEmpty(result.token)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // The cache is cleared before the listener is told, so the callback observes the
                // reset state.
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
        // Follows the try/catch, so the listener is called once for every onSuccess, including
        // after a parse error.
        listener.certSealCallBack(result);
    }
}
