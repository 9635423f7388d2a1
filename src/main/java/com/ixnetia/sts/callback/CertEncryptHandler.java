/*
 * Builds a CertEncryptResult from an encryption request's outcome and hands it to an
 * OnCertEncryptResult listener. A network failure becomes rtnCode_network with the transport's
 * message. A parsed response copies rtnCode, rtnMsg and encData, then rewrites two cases. Code 1
 * with no encData becomes rtnCode_service_data_empty. Codes 323, 392 or 451 clear the user's cache
 * and become rtnCode_cert_not_exist. JSON that fails to parse becomes rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertEncryptHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnCertEncryptResult listener;

    CertEncryptHandler(Context context, String userId, OnCertEncryptResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        listener.certEncryptCallBack(new CertEncryptResult(StsCodeTable.rtnCode_network, resultMsg, ""));
    }

    @Override
    public void onSuccess(String data) {
        CertEncryptResult result = new CertEncryptResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            // A missing encData falls back to "", so the emptiness test below treats a missing key
            // and a blank value alike.
            result.encryptData = responseJson.has("encData") ? responseJson.getString("encData") : "";
            // Example: {"rtnCode":1} with no encData ends as rtnCode_service_data_empty with a
            // fixed message, not as a success carrying nothing.
            if (result.resultCode == 1 && TextUtils.isEmpty(result.encryptData)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // The cache is cleared before the listener runs, so the callback already sees the
                // user's cached data gone.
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
        listener.certEncryptCallBack(result);
    }
}
