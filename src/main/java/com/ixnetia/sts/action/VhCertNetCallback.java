/*
 * Finishes a VH certificate application after the network call. Failure passes on only the code
 * and message. Success adds the encryption certificate, signing certificate and signing
 * certificate info cached under useId, plus the vhInfo given at construction.
 */
package com.ixnetia.sts.action;

import android.content.Context;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;

class VhCertNetCallback implements NetworkCallback {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * context
     * useId
     * callback 申请证书的回调
     * vhInfo 用户信息
     */
    final CertApplyManager owner;
    final Context context;
    final String useId;
    final OnApplyCertResult callback;
    final StsVHInfo vhInfo;

    VhCertNetCallback(
            CertApplyManager owner, Context context, String useId,
            OnApplyCertResult callback, StsVHInfo vhInfo
    ) {
        this.owner = owner;
        this.context = context;
        this.useId = useId;
        this.callback = callback;
        this.vhInfo = vhInfo;
    }

    @Override
    public void onNetworkFailure(int errCode, String errMsg) {
        callback.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
    }

    @Override
    public void onNetworkSuccess(int errCode, String errMsg) {
        // Read only on success, keyed by the stored context and useId. errCode and errMsg pass
        // through unchanged into the result.
        String encCert = StsCacheUtil.getEncCert(context, useId);
        String signCert = StsCacheUtil.getSignCert(context, useId);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(context, useId);
        callback.applyCertCallBack(
                new ApplyCertResult(errCode, errMsg, encCert, signCert, signCertInfo, vhInfo)
        );
    }
}
