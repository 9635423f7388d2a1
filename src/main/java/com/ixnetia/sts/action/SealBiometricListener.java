/*
 * Handles the biometric result of a seal. Success submits the seal at once. Failure opens the PIN
 * keyboard with the PIN listener the manager created, so a failed biometric check falls back to
 * PIN entry instead of ending the flow.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class SealBiometricListener implements StsBiometricListener {

    final CertSealManager sealManager;
    final StsKeyboardDialogListener pinListener;

    SealBiometricListener(CertSealManager certSealManager, StsKeyboardDialogListener resultListener) {
        sealManager = certSealManager;
        pinListener = resultListener;
    }

    @Override
    public void onBiometricResult(boolean resultFlag, String resultMsg) {
        if (resultFlag) {
            sealManager.submitSeal();
            return;
        }
        StsKeyboardUtil keyboardUtil = new StsKeyboardUtil();
        keyboardUtil.init(sealManager.activity, sealManager.clientId, pinListener);
    }

}
