/*
 * Handles the outcome of a biometric check during certificate login by moving the shared
 * CertLoginManager on to its next step.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class BiometricResultListener implements StsBiometricListener {
    final CertLoginManager flow;
    final boolean biometricEnabled;
    final StsKeyboardDialogListener keyboardListener;

    BiometricResultListener(CertLoginManager manager, boolean enabled, StsKeyboardDialogListener keyboardListener) {
        this.flow = manager;
        this.biometricEnabled = enabled;
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onBiometricResult(boolean success, String message) {
        // On success the biometricEnabled flag chooses between fetchPkCache and submitLogin with
        // the literal "-1".
        if (success) {
            if (biometricEnabled) {
                flow.fetchPkCache();
            } else {
                flow.submitLogin("-1");
            }
        } else {
            //初始化安全键盘
            StsKeyboardUtil keyboard = new StsKeyboardUtil();
            // On failure the message is ignored, and a new security keyboard is set up with the
            // manager's activity and clientId, with keyboardListener passed on to it.
            keyboard.init(flow.activity, flow.clientId, keyboardListener);
        }
    }
}
