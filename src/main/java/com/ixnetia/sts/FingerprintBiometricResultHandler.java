/*
 * Finishes a fingerprint toggle started by FingerprintToggleHandler, reading that owner's context,
 * certId, requested flag and callback. Success writes the requested flag to the cache and reports
 * code 1. Failure leaves the cache unchanged and reports 10305 with the biometric tips as its
 * message.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

class FingerprintBiometricResultHandler implements StsBiometricListener {

    final FingerprintToggleHandler owner;

    FingerprintBiometricResultHandler(FingerprintToggleHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onBiometricResult(boolean isSuccess, String tips) {
        if (isSuccess) {
            StsCacheUtil.setFingerprintFlag(owner.context, owner.certId, owner.fingerprintEnabled);
            owner.callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_success, StsCodeTable.rtnMsg_success));
        } else {
            owner.callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_fingerprint_init_failed, tips));
        }
    }
}
