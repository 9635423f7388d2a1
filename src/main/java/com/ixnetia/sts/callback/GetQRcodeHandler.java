/*
 * Turns a QR code request's outcome into a GetQRcodeResult for an OnGetQRcodeResult listener. A
 * parsed response copies rtnCode and rtnMsg, and on code 1 also reads the QR content from the key
 * data. The codes 323, 392 and 451 clear the user's cache and become rtnCode_cert_not_exist.
 * Network failure becomes rtnCode_network, and unparsable JSON becomes rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GetQRcodeHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnGetQRcodeResult listener;

    GetQRcodeHandler(Context context, String userId, OnGetQRcodeResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Only code and message are set, so qrCode keeps the default of a new GetQRcodeResult.
        GetQRcodeResult result = new GetQRcodeResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = resultMsg;
        listener.getQRcodeCallBack(result);
    }

    @Override
    public void onSuccess(String data) {
        GetQRcodeResult result = new GetQRcodeResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            if (result.resultCode == 1) {
                // Read only for code 1. A missing data key leaves code 1 with an empty qrCode,
                // since no emptiness check follows here.
                result.qrCode = responseJson.has("data") ? responseJson.getString("data") : "";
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
        // After the try/catch, so the listener is called once per onSuccess whatever happened
        // while parsing.
        listener.getQRcodeCallBack(result);
    }
}
