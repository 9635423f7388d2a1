/*
 * Same flow as the other reset-PIN listeners, for a user described by StsVHInfo. A check result
 * that is not rtnCode_cert_exist is returned through the callback. An existing certificate leads
 * to StsResetPinActivity when the cached reset-apply status is 4. In every other case it leads to
 * ResetApplyActivity, carrying the VH info, keys and cert type 10012.
 */
package com.ixnetia.sts;

import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.ResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

/**
 * Listener for reset pin with VH info
 */
class ResetPinVHListener implements OnCheckCertListener {

    final STShield shield;
    final String userId;
    final Context context;
    final StsVHInfo vhInfo;
    final String appKey;
    final String secretKey;
    final OnResetPinResult callback;

    ResetPinVHListener(STShield shield,
                       String userId,
                       Context context,
                       StsVHInfo vhInfo,
                       String appKey,
                       String secretKey,
                       OnResetPinResult callback) {
        this.shield = shield;
        this.userId = userId;
        this.context = context;
        this.vhInfo = vhInfo;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callback = callback;

    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.resetPinCallBack(result);
        } else {
            Intent intent = new Intent();
            intent.putExtra("useId", userId);
            // The status comes from StsCacheUtil for this user at call time; e.g. status 2 selects
            // ResetApplyActivity.
            if (StsCacheUtil.getResetApplyStatus(context, userId) == 4) {
                intent.setClass(context, StsResetPinActivity.class);
            } else {
                intent.setClass(context, ResetApplyActivity.class);
                // 10012 is the "certType" value for the VH variant, next to 10010 for user info
                // and 10011 for company info.
                intent.putExtra("certType", 10012);
                intent.putExtra("stsVHInfo", vhInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
            }
            // No callback is made here; only the chosen screen is started.
            context.startActivity(intent);
        }
    }
}
