/*
 * Starts the private-key caching flow once a certificate is known to exist. On 10503 it calls
 * shield.preprocess with a PreprocessResultHandler that keeps a reference to this object and later
 * reads its appKey, secretKey, activity, certId and pkCacheCallback. Any other code is wrapped in
 * a PKCacheResult and given to pkCacheCallback, so preprocessing never starts without an existing
 * certificate.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.PKCacheResult;

/**
 * 处理证书检测结果：证书已存在时先进行预处理，否则回调检测结果
 */
class CheckCertPreprocessHandler implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId;
    final String appKey;
    final String secretKey;
    final String extraInfo;
    final OnPKCacheTimeResult pkCacheCallback;

    CheckCertPreprocessHandler(STShield shield, Activity activity, String certId, String appKey,
                               String secretKey, String extraInfo, OnPKCacheTimeResult pkCacheCallback) {
        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extraInfo = extraInfo;
        this.pkCacheCallback = pkCacheCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // extraInfo is used only as preprocess input; the later cache request built by
            // PreprocessResultHandler does not include it.
            shield.preprocess(activity, certId, appKey, secretKey, extraInfo,
                    new PreprocessResultHandler(this));
        } else {
            pkCacheCallback.setPKCacheTimeCallBack(new PKCacheResult(result.resultCode, result.resultMsg));
        }
    }
}
