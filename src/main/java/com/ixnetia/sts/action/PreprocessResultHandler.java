/*
 * Receives the company preprocess reply for CertApplyManager.applyCompanyCert and turns it into
 * one of four outcomes: an error result, a rejection of a blacklisted or unlisted user, a
 * confirmation dialog, or a direct call to dispatchCompanyAuth. It holds the original request
 * arguments so that the next step can be called with them.
 */
package com.ixnetia.sts.action;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;

import java.util.HashMap;

class PreprocessResultHandler implements StsPreprocessListener {
    final CertApplyManager owner;
    final OnApplyCertResult resultCallback;
    final Activity activity;
    final String useId;
    final String appKey;
    final String secretKey;
    final StsCompanyInfo companyInfo;

    PreprocessResultHandler(CertApplyManager manager, OnApplyCertResult callback,
                            Activity activity, String useId, String appKey,
                            String secretKey, StsCompanyInfo companyInfo) {
        this.owner = manager;
        this.resultCallback = callback;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
    }

    @Override
    public void onPreprocessFailure(int i, String str) {
        // The failure code and message are passed to the caller unchanged.
        resultCallback.applyCertCallBack(new ApplyCertResult(i, str));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> map) {
        // 黑名单判断
        String black = map.get("black");
        // 白名单判断
        String white = map.get("white");
        // 弹窗确认
        String popup = map.get("popup");
        // 弹窗信息
        String popupMsg = map.get("popupMsg");

        // The checks run in order, so black "true" wins over every other flag, and white rejects
        // only on the exact string "false", so a missing white key lets the request go on; for
        // example black "false", white null and popup "true" shows the dialog.
        if ("true".equals(black)) {
            resultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户已被注销，无法申请证书"));
        } else if ("false".equals(white)) {
            resultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户信息不存在，无法申请证书"));
        } else if ("true".equals(popup)) {
            owner.showConfirmDialog(activity, useId, appKey, secretKey, popupMsg, companyInfo, map, resultCallback);
        } else {
            owner.dispatchCompanyAuth(activity, useId, appKey, secretKey, companyInfo, resultCallback, map);
        }
    }
}
