/*
 * Confirmation-dialog listener that resumes a certificate application once the dialog is clicked.
 * It routes by the runtime type of the stored info object to the matching dispatch method on the
 * owner, passing the same keys, callback and preprocessing params.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;

import java.util.HashMap;

class ScanSignDialogClickListener implements DialogInterface.OnClickListener {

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
     */
    final CertApplyManager owner;
    final Object info;
    final Activity activity;
    final String useId;
    final String appKey;
    final String secretKey;
    final String extra;
    final OnApplyCertResult callback;
    final HashMap params;

    ScanSignDialogClickListener(
            CertApplyManager owner, Object info, Activity activity, String useId, String appKey,
            String secretKey, String extra, OnApplyCertResult callback, HashMap params
    ) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extra = extra;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null info selects dispatchQcidAuth, the only branch that uses extra. StsUserInfo goes
        // to the user dispatch, StsCompanyInfo to the company dispatch and StsVHInfo to the VH
        // dispatch. In each case info is held as Object, so the instanceof test is what makes the
        // cast valid.
        if (info == null) {
            owner.dispatchQcidAuth(activity, useId, appKey, secretKey, extra, callback, params);
        } else if (info instanceof StsUserInfo) {
            owner.dispatchUserAuth(
                    activity, useId, appKey, secretKey, (StsUserInfo) info, callback, params
            );
        } else if (info instanceof StsCompanyInfo) {
            owner.dispatchCompanyAuth(
                    activity, useId, appKey, secretKey, (StsCompanyInfo) info, callback, params
            );
        } else if (info instanceof StsVHInfo) {
            owner.dispatchVhAuth(
                    activity, useId, appKey, secretKey, (StsVHInfo) info, callback, params
            );
        }
    }
}
