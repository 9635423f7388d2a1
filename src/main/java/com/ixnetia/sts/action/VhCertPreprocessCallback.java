/*
 * Preprocessing callback for the QCID-based path. It checks only the popup flag: "true" shows the
 * owner's confirmation dialog with no info object, and anything else goes straight to
 * dispatchQcidAuth with extra. Preprocessing failure passes on only the code and message.
 */
package com.ixnetia.sts.action;

import android.app.Activity;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;

import java.util.HashMap;

class VhCertPreprocessCallback implements StsPreprocessListener {

    /**
     * owner 所属于的 CertApplyManager 对象。
     * activity
     * useId
     * appKey
     * secretKey
     * callback 申请证书的回调
     * extra 附加参数
     */
    final CertApplyManager owner;
    final Activity activity;
    final String useId;
    final String appKey;
    final String secretKey;
    final OnApplyCertResult callback;
    final String extra;

    VhCertPreprocessCallback(
            CertApplyManager owner, Activity activity, String useId,
            String appKey, String secretKey, OnApplyCertResult callback, String extra
    ) {
        this.owner = owner;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void onPreprocessFailure(int errCode, String errMsg) {
        callback.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> stsParams) {
        // No black or white checks are made here, so those keys in stsParams have no effect on
        // this path.
        String popup = stsParams.get("popup");
        String popupMsg = stsParams.get("popupMsg");
        if ("true".equals(popup)) {
            // Null is passed as the info object, and popupMsg is null if the map lacks it.
            owner.showConfirmDialog(
                    activity, useId, appKey, secretKey, popupMsg, null, stsParams, callback);
        } else {
            // A popup value that is absent or anything other than "true" comes here, with the full
            // preprocessing map.
            owner.dispatchQcidAuth(activity, useId, appKey, secretKey, extra, callback, stsParams);
        }
    }
}
