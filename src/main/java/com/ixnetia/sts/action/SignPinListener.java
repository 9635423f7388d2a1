package com.ixnetia.sts.action;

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
            signManager.signResultListener.certSignCallBack(new CertSignResult(10303,"失败，用户点击取消"));
            return;
        }
        if (resultFlag==2) {
            if (fingerprintVerified) {
                signManager.fetchPkCache();
                return;
            }
            signManager.submitSign("-1");
            return;
        }
        signManager.signResultListener.certSignCallBack(new CertSignResult(10302,"失败，PIN错误"));
    }

}
