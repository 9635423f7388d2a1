/*
 * Dialog button listener that ends a user certificate application as refused. It reports
 * rtnCode_user_refused with a fixed message to the callback.
 */
package com.ixnetia.sts.action;

import android.content.DialogInterface;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

class UserCertRejectClickListener implements DialogInterface.OnClickListener {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * callback 申请证书的回调
     */
    final CertApplyManager owner;
    final OnApplyCertResult callback;

    UserCertRejectClickListener(CertApplyManager owner, OnApplyCertResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are not checked, so any click attached to this listener
        // gives the same refusal.
        callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_user_refused, "\u7528\u6237\u62d2\u7edd"));
    }
}
