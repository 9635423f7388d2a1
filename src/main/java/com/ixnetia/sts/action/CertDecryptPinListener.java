package com.ixnetia.sts.action;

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
            this.decryptor.callback.certDecryptCallBack(new CommonResult(10303, "失败，用户点击取消"));
        } else if (resultCode == 2) {
            this.decryptor.sendDecryptRequest();
        } else {
            this.decryptor.callback.certDecryptCallBack(new CommonResult(10302, "失败，PIN错误"));
        }
    }
}
