/*
 * Handles the reply that delivers a certificate set: a unique id plus encryption and signing
 * certificates, their info strings and private keys. On rtnCode 1 it checks that all seven values
 * are present, writes each into StsCacheUtil for the account, and only then reports success to the
 * NetworkCallback. A missing value, a code other than 1, a parse error or a transport failure goes
 * to onNetworkFailure instead, and none of these paths writes to the cache.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertInfoResponseHandler implements RequestCallback {

    final Context context;
    final String account;
    final NetworkCallback callback;

    CertInfoResponseHandler(Context context, String account, NetworkCallback callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // A missing rtnCode falls back to StsCodeTable.rtnCode_error, and a non-numeric one
            // throws into the JSONException branch.
            int rtnCode = responseObj.has("rtnCode") ? responseObj.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = responseObj.has("rtnMsg") ? responseObj.getString("rtnMsg") : "服务返回参数为空";
            if (rtnCode == 1) {
                // Each field defaults to an empty string when absent, so a missing field reaches
                // the anyEmpty check as an empty value rather than throwing.
                String uniqueId = responseObj.has("uniqueId") ? responseObj.getString("uniqueId") : "";
                String encCert = responseObj.has("encCert") ? responseObj.getString("encCert") : "";
                String encCertInfo = responseObj.has("encCertInfo") ? responseObj.getString("encCertInfo") : "";
                String encPrivateKey = responseObj.has("encPrivateKey") ? responseObj.getString("encPrivateKey") : "";
                String signCert = responseObj.has("signCert") ? responseObj.getString("signCert") : "";
                String signCertInfo = responseObj.has("signCertInfo") ? responseObj.getString("signCertInfo") : "";
                String signPrivateKey = responseObj.has("signPrivateKey") ? responseObj.getString("signPrivateKey") : "";

                // The id, the certificates and their info strings are logged, but the two private
                // keys are left out of the log.
                CertApi.logInfo("uniqueId = " + uniqueId);
                CertApi.logInfo("encCert = " + encCert);
                CertApi.logInfo("encCertInfo = " + encCertInfo);
                CertApi.logInfo("signCert = " + signCert);
                CertApi.logInfo("signCertInfo = " + signCertInfo);

                // If CertApi.anyEmpty reports an empty value among the seven, the method returns
                // before any cache write, so this path stores no partial set.
                if (CertApi.anyEmpty(new String[]{uniqueId, encCert, encCertInfo, encPrivateKey,
                        signCert, signCertInfo, signPrivateKey})) {
                    callback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                    return;
                }
                // The seven values are written one after another, and the success callback comes
                // last so code run from it can read the new certificates.
                StsCacheUtil.setUniqueId(context, account, uniqueId);
                StsCacheUtil.setEncCert(context, account, encCert);
                StsCacheUtil.setEncCertInfo(context, account, encCertInfo);
                StsCacheUtil.setEncPrivateKey(context, account, encPrivateKey);
                StsCacheUtil.setSignCert(context, account, signCert);
                StsCacheUtil.setSignCertInfo(context, account, signCertInfo);
                StsCacheUtil.setSignPrivateKey(context, account, signPrivateKey);
                callback.onNetworkSuccess(rtnCode, rtnMsg);
            } else {
                callback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // A malformed body is reported as rtnCode_service with a fixed message.
            callback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }

    @Override
    public void onFailure(String errMsg) {
        callback.onNetworkFailure(StsCodeTable.rtnCode_network, errMsg);
    }
}
