/*
 * Turns the server's certificate-check reply into one CommonResult for an OnCheckCertListener,
 * updating the account's cached certificates on the way. A code of 1 becomes
 * StsCodeTable.rtnCode_cert_exist. Codes 323, 392 or 451 clear the account cache and become
 * rtnCode_cert_not_exist, and any other code is passed on with the server's message. Unparsable
 * bodies and transport failures become the service and network codes.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertCheckResponseHandler implements RequestCallback {

    final Context context;
    final String account;
    final OnCheckCertListener listener;

    CertCheckResponseHandler(Context context, String account, OnCheckCertListener listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // The result is filled in step by step and sent once at the end, so the catch block only
        // overwrites its two fields.
        CommonResult commonResult = new CommonResult();
        try {
            JSONObject responseObj = new JSONObject(response);
            commonResult.resultCode = responseObj.has("rtnCode") ? responseObj.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            commonResult.resultMsg = responseObj.has("rtnMsg") ? responseObj.getString("rtnMsg") : "服务返回参数为空";
            // All four certificate fields are read before the code is checked, and each defaults
            // to an empty string when absent.
            String signCert = responseObj.has("signCert") ? responseObj.getString("signCert") : "";
            String signCertInfo = responseObj.has("signCertInfo") ? responseObj.getString("signCertInfo") : "";
            String encCert = responseObj.has("encCert") ? responseObj.getString("encCert") : "";
            String encCertInfo = responseObj.has("encCertInfo") ? responseObj.getString("encCertInfo") : "";
            if (commonResult.resultCode == 1) {
                // The cached certificates are replaced only when all four values are non-empty.
                // Otherwise the old cache stays, yet the result is still reported as cert_exist.
                if (!TextUtils.isEmpty(signCert) && !TextUtils.isEmpty(signCertInfo) &&
                        !TextUtils.isEmpty(encCert) && !TextUtils.isEmpty(encCertInfo)) {
                    StsCacheUtil.setEncCert(context, account, encCert);
                    StsCacheUtil.setEncCertInfo(context, account, encCertInfo);
                    StsCacheUtil.setSignCert(context, account, signCert);
                    StsCacheUtil.setSignCertInfo(context, account, signCertInfo);
                }
                commonResult.resultCode = StsCodeTable.rtnCode_cert_exist;
                commonResult.resultMsg = "证书已存在";
            } else if (commonResult.resultCode == 323 || commonResult.resultCode == 392 || commonResult.resultCode == 451) {
                // These three server codes go through StsCacheUtil.clearCache and are all reported
                // as the same not-exist code, so the listener cannot tell them apart.
                StsCacheUtil.clearCache(context, account);
                commonResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                commonResult.resultMsg = "证书不存在或已损坏";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            commonResult.resultCode = StsCodeTable.rtnCode_service;
            commonResult.resultMsg = "服务异常";
        }
        listener.onCheckCertResult(commonResult);
    }

    @Override
    public void onFailure(String errMsg) {
        // Transport failures skip parsing and carry the transport's message under rtnCode_network.
        listener.onCheckCertResult(new CommonResult(StsCodeTable.rtnCode_network, errMsg));
    }
}
