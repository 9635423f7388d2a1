/*
 * Starts the key-cache-time flow after a certificate existence check. If the certificate exists,
 * it calls STShield.preprocess with a PreprocessResultListener chained to this object. Otherwise
 * it reports the check's code and message through the PKCacheResult callback. The fields are read
 * later by that listener and by PKCacheDialogResultListener, so they serve the whole chain.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.PKCacheResult;

class PKCacheTimeListener implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId; final String appKey; final String secretKey;
    /**
     * extraInfo is only forwarded to preprocess; callback receives every outcome of the chain,
     * from failure here to the final cache request.
     */
    final String extraInfo; final OnPKCacheTimeResult callback;

    PKCacheTimeListener(STShield shield, Activity activity, String certId, String appKey, String secretKey, String extraInfo, OnPKCacheTimeResult callback) {

        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extraInfo = extraInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {

        int resultCode = result.resultCode;
        if (resultCode == StsCodeTable.rtnCode_cert_exist) {
            this.shield.preprocess(this.activity, this.certId, this.appKey, this.secretKey, this.extraInfo, new PreprocessResultListener(this));
        } else {
            this.callback.setPKCacheTimeCallBack(new PKCacheResult(resultCode, result.resultMsg));
        }

    }
}
