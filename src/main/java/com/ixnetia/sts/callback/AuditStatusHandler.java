/*
 * Parses the server's reply to a reset-application audit query, records the outcome in
 * StsCacheUtil for the account, and then reports it through the NetworkCallback. Reply bodies
 * arrive in onSuccess and transport errors in onFailure. Parse errors and transport errors are
 * mapped to StsCodeTable codes. A pending audit is stored as 2, where AuditStatusSecondaryHandler
 * stores 3.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置申请审核状态回调
 */

final class AuditStatusHandler implements RequestCallback {

    final Context context;
    final String account;
    final NetworkCallback callback;

    AuditStatusHandler(Context context, String account, NetworkCallback callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // A missing rtnCode falls back to StsCodeTable.rtnCode_error. A non-numeric value
            // makes getInt throw, which lands in the JSONException branch.
            int rtnCode = responseObj.has("rtnCode") ? responseObj.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = responseObj.has("rtnMsg") ? responseObj.getString("rtnMsg") : "服务返回参数为空";
            if (rtnCode == 1) {
                // With no status field the reply counts as 102, so a bare rtnCode of 1 is treated
                // as approval.
                String status = responseObj.has("status") ? responseObj.getString("status") : "102";
                // This pending branch reports through onNetworkFailure while passing rtnCode,
                // which is 1 here, so the listener tells it apart by the message.
                if ("101".equals(status)) { // 正在审核，请等待
                    // 设置审核中状态
                    StsCacheUtil.setResetApplyStatus(context, account, 2);
                    // 回调
                    callback.onNetworkFailure(rtnCode, "正在审核，请等待");
                } else if ("102".equals(status)) { // 审核通过
                    // 清空缓存的uniqueReset
                    StsCacheUtil.setUniqueReset(context, account, "");
                    // 设置审核状态
                    StsCacheUtil.setResetApplyStatus(context, account, 4);
                    // 回调
                    callback.onNetworkSuccess(rtnCode, rtnMsg);
                } else if ("103".equals(status)) { // 审核被拒绝
                    // 设置审核状态
                    StsCacheUtil.setResetApplyStatus(context, account, 1);
                    // 回调
                    callback.onNetworkFailure(rtnCode, "审核被拒绝，请重新提交或联系工作人员");
                }
            } else {
                callback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertApi.logError(context, "JSONException e：" + e.getMessage());
            // Any malformed body is reported as rtnCode_service with a fixed message in place of
            // the parser's text.
            callback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }

    @Override
    public void onFailure(String errMsg) {
        callback.onNetworkFailure(StsCodeTable.rtnCode_network, errMsg);
    }
}
