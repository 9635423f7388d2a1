/*
 * Turns the PIN keyboard result into the next signing step: 1 reports a user cancel, 2 continues
 * the flow, and any other value reports a PIN error through the manager's stored sign listener.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSignResult;

class SignPinListener implements StsKeyboardDialogListener {

    final CertSignManager signManager;
    final boolean fingerprintVerified;

    SignPinListener(CertSignManager signManager, boolean verified) {
        this.signManager = signManager;
        fingerprintVerified = verified;
    }

    @Override
    public void pinResult(int resultFlag) {
        if (resultFlag==1) {
            signManager.signResultListener.certSignCallBack(new CertSignResult(StsCodeTable.rtnCode_user_canceled,"失败，用户点击取消"));
            return;
        }
        if (resultFlag==2) {
            // The flag set by verifyUser chooses between fetching the PK cache and submitting with
            // token time "-1".
            if (fingerprintVerified) {
                signManager.fetchPkCache();
                return;
            }
            signManager.submitSign("-1");
            return;
        }
        signManager.signResultListener.certSignCallBack(new CertSignResult(StsCodeTable.rtnCode_pin_error,"失败，PIN错误"));
    }

}
