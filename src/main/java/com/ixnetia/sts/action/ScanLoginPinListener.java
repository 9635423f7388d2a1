package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;

class ScanLoginPinListener implements StsKeyboardDialogListener {

    final ScanLoginHandler handler;
    final boolean proceed;

    ScanLoginPinListener(ScanLoginHandler handler, boolean proceed) {
        this.handler = handler;
        this.proceed = proceed;
    }

    @Override
    public void pinResult(int resultCode) {

        if (resultCode == 1) {
            this.handler.callback.scanLoginCallBack(new CommonResult(10303, "失败，用户点击取消"));
        } else if (resultCode == 2) {

            if (this.proceed) {
                this.handler.requestPKCache();
            } else {
                this.handler.sendLoginRequest("-1");
            }
        } else {
            this.handler.callback.scanLoginCallBack(new CommonResult(10302, "失败，PIN错误"));
        }
    }
}
