/*
 * Opens the PIN change screen after a certificate check. A result other than rtnCode_cert_exist is
 * reported through the caller's callback. An existing certificate starts StsModifyPinActivity, and
 * the callback is not called here.
 */
package com.ixnetia.sts;

import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.view.StsModifyPinActivity;

class ModifyPinListener implements OnCheckCertListener {

    final STShield shield;
    final String userId;
    final Context context;
    final OnModifyPinResult callback;

    ModifyPinListener(STShield shield,
                      String userId,
                      Context context,
                      OnModifyPinResult callback) {
        this.shield = shield;
        this.userId = userId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            callback.modifyPinCallBack(result);
        } else {
            Intent intent = new Intent();
            // The user id goes under the extra key "useId", the same key that the reset-PIN
            // listeners use.
            intent.putExtra("useId", userId);
            intent.setClass(context, StsModifyPinActivity.class);
            context.startActivity(intent);
        }
    }
}
