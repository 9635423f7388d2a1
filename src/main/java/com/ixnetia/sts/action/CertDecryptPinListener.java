/*
 * Maps the PIN keyboard's result code to the decryption outcome: 1 reports a user cancel, 2 sends
 * the decrypt request, and any other code reports a PIN error, all through the callback stored on
 * CertDecryptor.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;

class CertDecryptPinListener implements StsKeyboardDialogListener {

    final CertDecryptor decryptor;

    CertDecryptPinListener(CertDecryptor decryptor) {
        this.decryptor = decryptor;
    }

    @Override
    public void pinResult(int resultCode) {

        if (resultCode == 1) {
            this.decryptor.callback.certDecryptCallBack(new CommonResult(StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (resultCode == 2) {
            this.decryptor.sendDecryptRequest();
        } else {
            this.decryptor.callback.certDecryptCallBack(new CommonResult(StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
