/*
 * Handles the reply to a certificate request. On success it reads the certificate identifier, the
 * encryption and signing certificates, their info and their private keys, and stores all seven
 * under cacheKey through StsCacheUtil before signalling success. Any other code, an empty field, a
 * transport failure or unparseable JSON becomes an onNetworkFailure call instead, and the cache is
 * then left as it was.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CertSaveCallback implements RequestCallback {

    final Context context;
    final String cacheKey;
    final NetworkCallback callback;

    CertSaveCallback(Context context, String cacheKey, NetworkCallback callback){
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(String resultMsg) {
        // Transport errors are mapped to rtnCode_network with the transport's own message.
        callback.onNetworkFailure(StsCodeTable.rtnCode_network, resultMsg);
    }

    @Override
    public void onSuccess(String encryptData) {
        try {
            JSONObject response = new JSONObject(encryptData);
            int rtnCode = response.has("rtnCode") ? response.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = response.has("rtnMsg") ? response.getString("rtnMsg") : "服务返回参数为空";
            // Only code 1 counts as success; the server's other codes and messages pass straight
            // to onNetworkFailure.
            if(rtnCode==1){
                String uniqueId = response.has("uniqueId") ? response.getString("uniqueId") : "";
                String encCert = response.has("encCert") ? response.getString("encCert") : "";
                String encCertInfo = response.has("encCertInfo") ? response.getString("encCertInfo") : "";
                String encPrivateKey = response.has("encPrivateKey") ? response.getString("encPrivateKey") : "";
                String signCert = response.has("signCert") ? response.getString("signCert") : "";
                String signCertInfo = response.has("signCertInfo") ? response.getString("signCertInfo") : "";
                String signPrivateKey = response.has("signPrivateKey") ? response.getString("signPrivateKey") : "";

                CertApi.logInfo("uniqueId = " + uniqueId);
                CertApi.logInfo("encCert = " + encCert);
                CertApi.logInfo("encCertInfo = " + encCertInfo);
                // private keys are masked in the log
                CertApi.logInfo("encPrivateKey = " + (encPrivateKey.isEmpty() ? "" : "******"));
                CertApi.logInfo("signCert = " + signCert);
                CertApi.logInfo("signCertInfo = " + signCertInfo);
                CertApi.logInfo("signPrivateKey = " + (signPrivateKey.isEmpty() ? "" : "******"));
                // The check runs before any write, so when CertApi.anyEmpty flags any of the seven
                // values nothing is stored and rtnCode_service_data_empty is reported.
                if(CertApi.anyEmpty(uniqueId, encCert, encCertInfo, encPrivateKey, signCert, signCertInfo, signPrivateKey)){
                    callback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                }else{
                    // All seven values are written under the one cacheKey supplied at
                    // construction.
                    StsCacheUtil.setUniqueId(context, cacheKey, uniqueId);
                    StsCacheUtil.setEncCert(context, cacheKey, encCert);
                    StsCacheUtil.setEncCertInfo(context, cacheKey, encCertInfo);
                    StsCacheUtil.setEncPrivateKey(context, cacheKey, encPrivateKey);
                    StsCacheUtil.setSignCert(context, cacheKey, signCert);
                    StsCacheUtil.setSignCertInfo(context, cacheKey, signCertInfo);
                    StsCacheUtil.setSignPrivateKey(context, cacheKey, signPrivateKey);
                    // Success is signalled only after all seven setter calls have returned, so the
                    // caller is told only once the whole set has been written.
                    callback.onNetworkSuccess(rtnCode, rtnMsg);
                }
            }else{
                callback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // A reply that is not JSON, or whose rtnCode is not an int, reports rtnCode_service
            // with a generic service-error message.
            callback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
