/*
 * Maps the PIN keyboard's result code onto the seal flow: 1 reports a user-cancelled result, 2
 * submits the seal, and any other value, such as 0 or 3, reports a PIN error through the manager's
 * stored seal listener.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSealResult;

class SealPinListener implements StsKeyboardDialogListener {

    final CertSealManager sealManager;

    SealPinListener(CertSealManager sealManager) {
        this.sealManager = sealManager;
    }

    @Override
    public void pinResult(int resultFlag) {
        if (resultFlag==1) {
            sealManager.sealResultListener.certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_user_canceled,"失败，用户点击取消"));
            return;
        }
        if (resultFlag==2) {
            sealManager.submitSeal();
            return;
        }
        sealManager.sealResultListener.certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_pin_error,"失败，PIN错误"));
    }

}
