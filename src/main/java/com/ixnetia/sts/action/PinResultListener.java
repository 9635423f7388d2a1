/*
 * Maps the security keyboard's integer result onto the login flow of the shared CertLoginManager.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertLoginResult;

class PinResultListener implements StsKeyboardDialogListener {
    final CertLoginManager flow;
    final boolean biometricEnabled;

    PinResultListener(CertLoginManager manager, boolean enabled) {
        this.flow = manager;
        this.biometricEnabled = enabled;
    }

    @Override
    public void pinResult(int i) {
        if (i == 1) {// 点击取消
            flow.loginResultListener.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (i == 2) {// 输入正确的PIN
            // A correct PIN continues exactly as a biometric success does: fetchPkCache when
            // enabled, otherwise submitLogin with "-1".
            if (biometricEnabled) {
                flow.fetchPkCache();
            } else {
                flow.submitLogin("-1");
            }
        } else {// PIN错误
            // Every value other than 1 and 2, not just one particular code, is reported as a PIN
            // error.
            flow.loginResultListener.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
