/*
 * Preprocessing callback for the biometric user-certificate path. A black flag of "true" or a
 * white flag of "false" ends the application with code 10102. A popup flag of "true" shows the
 * owner's biometric confirmation dialog. Otherwise it goes straight to
 * dispatchUserAuthWithBiometric. In both continuing cases, extra and the fingerprint flag from
 * construction are passed along with the preprocessing map. Preprocessing failure passes on only
 * the code and message.
 */
package com.ixnetia.sts.action;

import android.app.Activity;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;

import java.util.HashMap;

class UserPopupPreprocessCallback implements StsPreprocessListener {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * callback 申请证书的回调
     * activity
     * useId
     * appKey
     * secretKey
     * extra 附加参数
     * fingerprint
     * userInfo 用户信息
     */
    final CertApplyManager owner;
    final OnApplyCertResult callback;
    final Activity activity;
    final String useId;
    final String appKey;
    final String secretKey;
    final String extra;
    /**
     * Not read here; passed unchanged to whichever owner method continues the flow.
     */
    final boolean fingerprint;
    final StsUserInfo userInfo;

    UserPopupPreprocessCallback(
            CertApplyManager owner, OnApplyCertResult callback, Activity activity,
            String useId, String appKey, String secretKey, String extra, boolean fingerprint, StsUserInfo userInfo
    ) {
        this.owner = owner;
        this.callback = callback;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extra = extra;
        this.fingerprint = fingerprint;
        this.userInfo = userInfo;
    }

    @Override
    public void onPreprocessFailure(int errCode, String errMsg) {
        callback.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> stsParams) {
        String black = stsParams.get("black");
        String white = stsParams.get("white");
        String popup = stsParams.get("popup");
        String popupMsg = stsParams.get("popupMsg");
        // Black is checked before white and popup, and each flag must equal the exact string, so a
        // missing key counts as not set. Example: black=null, white="true", popup="true" shows the
        // biometric confirmation dialog.
        if ("true".equals(black)) {
            callback.applyCertCallBack(new ApplyCertResult(
                    10102, "\u7528\u6237\u5df2\u88ab\u6ce8\u9500\uff0c\u65e0\u6cd5\u7533\u8bf7\u8bc1\u4e66")
            );
        } else if ("false".equals(white)) {
            callback.applyCertCallBack(new ApplyCertResult(
                    10102, "\u7528\u6237\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u65e0\u6cd5\u7533\u8bf7\u8bc1\u4e66")
            );
        } else if ("true".equals(popup)) {
            // Unlike the other preprocessing callbacks, this one keeps extra and fingerprint in
            // the dialog call, so the flow after confirmation still has them.
            owner.showBiometricConfirmDialog(activity, useId, appKey, secretKey, extra, fingerprint, popupMsg,userInfo,stsParams, callback);
        } else{
            owner.dispatchUserAuthWithBiometric(activity, useId, appKey, secretKey, extra, fingerprint, userInfo, callback, stsParams);
        }
    }
}
