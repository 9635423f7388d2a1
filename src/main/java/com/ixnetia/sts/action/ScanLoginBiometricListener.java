/*
 * Routes a biometric check's outcome for scan login: success either requests the PK cache or sends
 * a login request with "-1", while failure opens a keyboard dialog for the handler's certificate,
 * reporting to the stored PIN listener.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class ScanLoginBiometricListener implements StsBiometricListener {

    final ScanLoginHandler handler;
    /**
     * Fixed at construction; only consulted on success, to pick between the two paths.
     */
    final boolean proceed;
    final StsKeyboardDialogListener pinListener;

    ScanLoginBiometricListener(ScanLoginHandler handler, boolean proceed, StsKeyboardDialogListener pinListener) {
        this.handler = handler;
        this.proceed = proceed;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean result, String code) {

        // The code argument is not read.
        if (result) {

            if (this.proceed) {
                this.handler.requestPKCache();
            } else {
                this.handler.sendLoginRequest("-1");
            }

        } else {
            (new StsKeyboardUtil()).init(this.handler.activity, this.handler.certId, this.pinListener);
        }
    }
}
