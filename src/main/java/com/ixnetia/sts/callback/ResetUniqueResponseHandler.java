/*
 * Processes the reply to a reset request and records in StsCacheUtil how the account's reset
 * stands. Status 100 stores apply status 4, the value the audit handlers store on approval, and
 * reports success. Statuses 101 and 102 must carry a uniqueReset, which is cached with apply
 * status 2 or 3. The audit handlers clear that same uniqueReset once they see approval.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetUniqueResponseHandler implements RequestCallback {

    final Context context;
    final String account;
    final NetworkCallback callback;

    ResetUniqueResponseHandler(Context context, String account, NetworkCallback callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // An absent rtnCode becomes StsCodeTable.rtnCode_error, and a non-numeric one throws
            // into the JSONException branch.
            int rtnCode = responseObj.has("rtnCode") ? responseObj.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = responseObj.has("rtnMsg") ? responseObj.getString("rtnMsg") : "服务返回参数为空";
            if (rtnCode == 1) {
                // An absent status is read as 100, so a bare success reply marks the reset as done
                // without storing a uniqueReset.
                String status = responseObj.has("status") ? responseObj.getString("status") : "100";
                if ("100".equals(status)) {
                    StsCacheUtil.setResetApplyStatus(context, account, 4);
                    callback.onNetworkSuccess(rtnCode, rtnMsg);
                } else if ("101".equals(status)) {
                    String uniqueReset = responseObj.has("uniqueReset") ? responseObj.getString("uniqueReset") : "";
                    // An empty or missing uniqueReset fails with rtnCode_service_data_empty and
                    // leaves the cache untouched.
                    if (TextUtils.isEmpty(uniqueReset)) {
                        callback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                    } else {
                        // The uniqueReset is cached before the apply status and the callback, so a
                        // listener reacting to success finds both values in place.
                        StsCacheUtil.setUniqueReset(context, account, uniqueReset);
                        StsCacheUtil.setResetApplyStatus(context, account, 2); // 审核中
                        callback.onNetworkSuccess(rtnCode, rtnMsg);
                    }
                } else if ("102".equals(status)) {
                    String uniqueReset = responseObj.has("uniqueReset") ? responseObj.getString("uniqueReset") : "";
                    if (TextUtils.isEmpty(uniqueReset)) {
                        callback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                    } else {
                        StsCacheUtil.setUniqueReset(context, account, uniqueReset);
                        // The value 3 here is the pending value AuditStatusSecondaryHandler
                        // writes, while the 101 branch uses the value 2 that AuditStatusHandler
                        // writes.
                        StsCacheUtil.setResetApplyStatus(context, account, 3);
                        callback.onNetworkSuccess(rtnCode, rtnMsg);
                    }
                }
            } else {
                callback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            callback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }

    @Override
    public void onFailure(String errMsg) {
        // Transport failures carry the transport's message under rtnCode_network without touching
        // the cache.
        callback.onNetworkFailure(StsCodeTable.rtnCode_network, errMsg);
    }
}
