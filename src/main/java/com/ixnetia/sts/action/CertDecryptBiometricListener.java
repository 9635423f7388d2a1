/*
 * Handles the biometric prompt in the decryption flow. A successful check sends the decrypt
 * request at once. Any failure falls back to the PIN keyboard for the same activity and certId,
 * reusing the PIN listener built by CertDecryptor.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

class CertDecryptBiometricListener implements StsBiometricListener {

    final CertDecryptor decryptor;
    final StsKeyboardDialogListener pinListener;

    CertDecryptBiometricListener(CertDecryptor decryptor, StsKeyboardDialogListener pinListener) {

        this.decryptor = decryptor;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean result, String code) {

        if (result) {
            this.decryptor.sendDecryptRequest();
        } else {
            (new StsKeyboardUtil()).init(this.decryptor.activity, this.decryptor.certId, this.pinListener);
        }

    }
}
