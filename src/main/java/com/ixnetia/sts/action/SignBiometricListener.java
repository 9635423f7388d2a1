/*
 * Handles the biometric result of a signing flow. On success, the flag given by the manager picks
 * the next step: true fetches the PK cache and false submits with token time "-1". On failure, the
 * PIN keyboard opens with the manager's PIN listener, which carries the same flag, so the fallback
 * path ends in the same place.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class SignBiometricListener implements StsBiometricListener {

    final CertSignManager signManager;
    final boolean fingerprintVerified;
    final StsKeyboardDialogListener pinListener;

    SignBiometricListener(CertSignManager signManager, boolean fingerprintVerified,
                          StsKeyboardDialogListener pinListener) {
        this.signManager = signManager;
        this.fingerprintVerified = fingerprintVerified;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean resultFlag, String resultMsg) {
        if (resultFlag) {
            if (fingerprintVerified) {
                signManager.fetchPkCache();
                return;
            }
            signManager.submitSign("-1");
            return;
        }
        StsKeyboardUtil keyboardUtil = new StsKeyboardUtil();
        keyboardUtil.init(signManager.activity, signManager.clientId, pinListener);
    }

}
