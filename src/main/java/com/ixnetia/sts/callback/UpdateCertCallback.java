/*
 * Parses the server reply to a certificate update and passes one CommonResult to the listener per
 * onSuccess or onFailure call. It follows the same steps as the postpone reply but also requires
 * and stores a sign private key, so on code 1 all six values must be non-empty before any setter
 * runs. Three specific codes call clearCache and are reported as rtnCode_cert_not_exist, and
 * malformed JSON is reported as a service error.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCertCallback implements RequestCallback {

    final OnUpdateCertResult updateListener;
    final String clientId;
    final Context context;

    UpdateCertCallback(Context context, String clientId, OnUpdateCertResult listener) {
        this.context = context;
        this.clientId = clientId;
        updateListener = listener;
    }

    @Override
    public void onSuccess(String result) {
        CommonResult commonResult = new CommonResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // rtnCode falls back to rtnCode_error and rtnMsg to a fixed message when absent; a
            // non-numeric rtnCode throws and ends in the catch block.
            commonResult.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            commonResult.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";
            if (commonResult.resultCode==1) {
                String uniqueId = jsonObject.has("uniqueId") ? jsonObject.getString("uniqueId") : "";
                String encCert = jsonObject.has("encCert") ? jsonObject.getString("encCert") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ? jsonObject.getString("encCertInfo") : "";
                String signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ? jsonObject.getString("signCertInfo") : "";
                // Like the other five fields, a missing signPrivateKey becomes "" and fails the
                // completeness check; it is not passed to logInfo.
                String signPrivateKey = jsonObject.has("signPrivateKey") ? jsonObject.getString("signPrivateKey") : "";
                CertApi.logInfo("uniqueId = "+uniqueId);
                CertApi.logInfo("encCert = "+encCert);
                CertApi.logInfo("encCertInfo = "+encCertInfo);
                CertApi.logInfo("signCert = "+signCert);
                CertApi.logInfo("signCertInfo = "+signCertInfo);
                // All six setters run only when the check passes. A single empty value skips every
                // write and changes the result to rtnCode_service_data_empty.
                if (!CertApi.anyEmpty(new String[]{uniqueId, encCert, encCertInfo, signCert, signCertInfo, signPrivateKey})) {
                    StsCacheUtil.setUniqueId(context, clientId, uniqueId);
                    StsCacheUtil.setEncCert(context, clientId, encCert);
                    StsCacheUtil.setEncCertInfo(context, clientId, encCertInfo);
                    StsCacheUtil.setSignCert(context, clientId, signCert);
                    StsCacheUtil.setSignCertInfo(context, clientId, signCertInfo);
                    StsCacheUtil.setSignPrivateKey(context, clientId, signPrivateKey);
                } else {
                    commonResult.resultCode = StsCodeTable.rtnCode_service_data_empty;
                    commonResult.resultMsg = "服务返回数据为空";
                }
            } else if (commonResult.resultCode==323 || commonResult.resultCode==392 || commonResult.resultCode==451) {
                // clearCache runs for this client before the caller is told to apply for a new
                // certificate.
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
        updateListener.updateCertCallBack(commonResult);
    }

    @Override
    public void onFailure(String result) {
        // Network failures skip parsing and report rtnCode_network with the failure text as the
        // message.
        updateListener.updateCertCallBack(new CommonResult(StsCodeTable.rtnCode_network, result));
    }

}
