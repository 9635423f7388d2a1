/*
 * Confirmation-dialog listener for the biometric user-certificate path. On click, a stored
 * StsUserInfo is passed to the owner's dispatchUserAuthWithBiometric, together with the keys,
 * extra, the fingerprint flag, the callback and the preprocessing params.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;

import java.util.HashMap;

class UserCertDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * info 用户信息
     * activity
     * useId
     * appKey
     * secretKey
     * extra 附加参数
     * callback 申请证书的回调
     * params 预处理返回的参数
     * fingerprint
     */
    final CertApplyManager owner;
    final Object info;
    final Activity activity;
    final String useId;
    final String appKey;
    final String secretKey;
    final String extra;
    /**
     * Passed through unchanged from construction to dispatchUserAuthWithBiometric.
     */
    final boolean fingerprint;
    final OnApplyCertResult callback;
    final HashMap params;

    UserCertDialogClickListener(
            CertApplyManager owner, Object info, Activity activity, String useId, String appKey, String secretKey,
            String extra, boolean fingerprint, OnApplyCertResult callback, HashMap params
    ) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extra = extra;
        this.fingerprint = fingerprint;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (info == null) {
        } else if (info instanceof StsUserInfo) {
            // info is held as Object, so the instanceof test above is what makes this cast valid.
            // The dialog and button index are not checked.
            owner.dispatchUserAuthWithBiometric(activity, useId, appKey, secretKey, extra, fingerprint, (StsUserInfo) info, callback, params);
        } else if (info instanceof StsCompanyInfo) {
        } else if (info instanceof StsVHInfo) {
        }
    }
}
