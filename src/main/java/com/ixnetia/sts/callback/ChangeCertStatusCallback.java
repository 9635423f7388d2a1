/*
 * Parses the server reply to a certificate status change and passes one CommonResult to the
 * listener on each onSuccess or onFailure call. The reply's rtnCode and rtnMsg fill the result,
 * with defaults when a key is missing. StsCacheUtil.clearCache runs for the client after a
 * successful "revoke", or when one of three specific codes comes back.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangeCertStatusCallback implements RequestCallback {

    final OnChangeCertStatusResult statusListener;
    final String action, clientId;
    final Context context;

    ChangeCertStatusCallback(String action, Context context, String clientId, OnChangeCertStatusResult listener) {
        this.action = action;
        this.context = context;
        this.clientId = clientId;
        statusListener = listener;
    }

    @Override
    public void onSuccess(String result) {
        CommonResult commonResult = new CommonResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt also throws JSONException when rtnCode is not numeric, which ends in the
            // service error set in the catch block.
            commonResult.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            commonResult.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";
            // Code 1 with any action other than "revoke" leaves the cache alone and passes the
            // server's result through unchanged.
            if (commonResult.resultCode==1) {
                if ("revoke".equals(action)) {
                    StsCacheUtil.clearCache(context, clientId);
                }
            } else if (commonResult.resultCode==323 || commonResult.resultCode==392 || commonResult.resultCode==451) {
                StsCacheUtil.clearCache(context, clientId);
                commonResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                commonResult.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e："+e.getMessage());
            commonResult.resultCode = StsCodeTable.rtnCode_service;
            commonResult.resultMsg = "服务异常";
        }
        statusListener.changeCertStatusCallBack(commonResult);
    }

    @Override
    public void onFailure(String result) {
        statusListener.changeCertStatusCallBack(new CommonResult(StsCodeTable.rtnCode_network, result));
    }

}
