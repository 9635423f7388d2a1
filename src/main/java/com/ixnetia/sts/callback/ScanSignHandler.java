/*
 * Reports a scan-sign request's outcome to an OnScanSignResult listener as a CommonResult. A
 * transport failure becomes rtnCode_network with its message. A parsed response keeps the server's
 * code and message unless the code is 323, 392 or 451. In that case the user's cache is cleared
 * and the result becomes rtnCode_cert_not_exist with a fixed message. A JSONException becomes
 * rtnCode_service.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanSignHandler implements RequestCallback {

    final Context context;
    final String userId;
    final OnScanSignResult listener;

    ScanSignHandler(Context context, String userId, OnScanSignResult listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        CommonResult result = new CommonResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = resultMsg;
        listener.scanSignCallBack(result);
    }

    @Override
    public void onSuccess(String data) {
        CommonResult result = new CommonResult();
        try {
            JSONObject responseJson = new JSONObject(data);
            // A missing rtnCode gives rtnCode_error. An rtnCode that cannot be read as an int
            // throws into the catch and ends as rtnCode_service.
            result.resultCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = responseJson.has("rtnMsg") ? responseJson.getString("rtnMsg") : "服务返回参数为空";
            if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // Runs before the listener call, so the callback observes the user's cache already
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
        listener.scanSignCallBack(result);
    }
}
