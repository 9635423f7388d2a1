/*
 * Turns a network result into an ApplyCertResult for the certificate-application callback. Failure
 * and success are reported the same way, with only the code and message.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

class CertNetCallback implements NetworkCallback {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * callback 申请证书的回调
     */
    final CertApplyManager owner;
    final OnApplyCertResult callback;

    CertNetCallback(CertApplyManager owner, OnApplyCertResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetworkFailure(int errCode, String errMsg) {
        callback.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
    }

    /**
     * Unlike the user, company and VH network callbacks, success here reads nothing from the
     * cache, so the result has no certificates or info object.
     */
    @Override
    public void onNetworkSuccess(int errCode, String errMsg) {
        callback.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
    }
}
