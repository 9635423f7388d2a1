/*
 * Turns the PIN keyboard result into the scan-sign outcome through the controller's callback. 1
 * reports a user cancel, and any code other than 1 or 2 reports a PIN error. 2 continues to
 * initPkCache when proceed is true, or to requestSign with "-1" when it is false.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;

class ScanSignPinListener implements StsKeyboardDialogListener {
    final ScanSignController handler;
    final boolean proceed;

    ScanSignPinListener(ScanSignController handler, boolean proceed) {
        this.handler = handler;
        this.proceed = proceed;
    }

    @Override
    public void pinResult(int resultCode) {

        if (resultCode == 1) {
            this.handler.callback.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));

        } else if (resultCode == 2) {

            if (this.proceed) {
                this.handler.initPkCache();

            } else {
                this.handler.requestSign("-1");
            }

        } else {
            this.handler.callback.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }

    }
}
