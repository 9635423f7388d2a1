/*
 * Handles the biometric prompt in the scan-sign flow of ScanSignController. Success with proceed
 * true calls initPkCache, and success with proceed false calls requestSign with "-1". Failure
 * opens the PIN keyboard for the controller's activity and useId, with the given pin listener
 * carrying the same proceed choice.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class ScanSignBiometricListener implements StsBiometricListener {

    final ScanSignController handler; final boolean proceed; final StsKeyboardDialogListener pinListener;

    ScanSignBiometricListener(ScanSignController handler, boolean proceed, StsKeyboardDialogListener pinListener) {
        this.handler = handler; this.proceed = proceed; this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean result, String code) {

        if (result) {
            if (this.proceed) {
                this.handler.initPkCache();
            } else {
                this.handler.requestSign("-1");
            }
        } else {
            (new StsKeyboardUtil()).init(this.handler.activity, this.handler.useId, this.pinListener);
        }
    }
}
