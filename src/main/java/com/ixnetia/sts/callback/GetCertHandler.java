/*
 * Fetches a user's certificates and caches them, or falls back to CertApi.deliverCertResult. On
 * code 1 with all four of signCert, encCert, signCertInfo and encCertInfo present, it stores them
 * through StsCacheUtil and reports a success built from them. The codes 323, 392 and 451 clear the
 * cache and report rtnCode_cert_not_exist. Every other outcome hands the same context, user, type
 * and listener to deliverCertResult. That covers network failure, a partial response, any other
 * code and a JSONException.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GetCertHandler implements RequestCallback {

    final Context context;
    final String userId;
    /**
     * Chooses which certificate info goes into a success result: 1 selects the signing info, and
     * any other value selects the encryption info.
     */
    final int certType;
    final OnGetCertResult listener;

    GetCertHandler(Context context, String userId, int certType, OnGetCertResult listener) {
        this.context = context;
        this.userId = userId;
        this.certType = certType;
        this.listener = listener;
    }

    @Override
    public void onFailure(String resultMsg) {
        // A network failure is not turned into an error result here. It goes through the same
        // fallback as the other non-success paths.
        CertApi.deliverCertResult(context, userId, certType, listener);
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            int rtnCode = responseJson.has("rtnCode") ? responseJson.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            if (rtnCode == 1) {
                String signCert = responseJson.has("signCert") ? responseJson.getString("signCert") : "";
                String encCert = responseJson.has("encCert") ? responseJson.getString("encCert") : "";
                String signCertInfo = responseJson.has("signCertInfo") ? responseJson.getString("signCertInfo") : "";
                String encCertInfo = responseJson.has("encCertInfo") ? responseJson.getString("encCertInfo") : "";
                // All four values must be non-empty before anything is written. For example, a
                // response missing encCertInfo reaches the fallback and leaves the cache
                // untouched.
                if (CertApi.anyEmpty(new String[]{signCert, encCert, signCertInfo, encCertInfo})) {
                    CertApi.deliverCertResult(context, userId, certType, listener);
                    return;
                }
                // These writes must come before the result is built, because stsCertInfo is read
                // back from the cache below rather than taken from the local variables.
                StsCacheUtil.setEncCert(context, userId, encCert);
                StsCacheUtil.setEncCertInfo(context, userId, encCertInfo);
                StsCacheUtil.setSignCert(context, userId, signCert);
                StsCacheUtil.setSignCertInfo(context, userId, signCertInfo);
                GetCertResult result = new GetCertResult();
                result.resultCode = 1;
                result.resultMsg = "成功";
                result.enCert = encCert;
                result.signCert = signCert;
                if (certType == 1) {
                    result.stsCertInfo = StsCacheUtil.getSignCertInfo(context, userId);
                } else {
                    result.stsCertInfo = StsCacheUtil.getEncCertInfo(context, userId);
                }
                listener.getCertCallBack(result);
            } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                // Unlike the fallback paths, the reset codes clear the cache and build the result
                // right here.
                StsCacheUtil.clearCache(context, userId);
                GetCertResult result = new GetCertResult();
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
                listener.getCertCallBack(result);
            } else {
                CertApi.deliverCertResult(context, userId, certType, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // A parse error is logged and then treated like any other unusable response.
            CertApi.deliverCertResult(context, userId, certType, listener);
        }
    }
}
