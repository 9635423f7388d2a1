/*
 * Applies a fingerprint on/off request for certId after a certificate check. Only when the check
 * reports 10503 and the cached flag differs from fingerprintEnabled does it start a biometric
 * step. That step's FingerprintBiometricResultHandler stores the new flag and replies later; every
 * other case replies to callback at once.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 处理证书检测结果：证书已存在且指纹开关状态有变化时发起生物识别，识别成功后缓存新状态；否则回调对应结果
 */
class FingerprintToggleHandler implements OnCheckCertListener {

    final STShield shield;
    final Context context;
    final String certId;
    final boolean fingerprintEnabled;
    final OnFingerprintResult callback;

    FingerprintToggleHandler(STShield shield, Context context, String certId,
                             boolean fingerprintEnabled, OnFingerprintResult callback) {
        this.shield = shield;
        this.context = context;
        this.certId = certId;
        this.fingerprintEnabled = fingerprintEnabled;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // Equal flags mean no change (for example, cached true and requested true), so 10304
            // is reported and no biometric step starts.
            if (StsCacheUtil.getFingerprintFlag(context, certId) == fingerprintEnabled) {
                callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_repeated, StsCodeTable.rtnMsg_repeated));
            } else {
                StsBiometricUtil biometricUtil = new StsBiometricUtil();
                // The reply comes only through FingerprintBiometricResultHandler, which reads this
                // object's fields.
                biometricUtil.init(context, new FingerprintBiometricResultHandler(this));
            }
        } else {
            // 证书不存在或检测失败
            callback.openFingerprintCallBack(result);
        }
    }
}
