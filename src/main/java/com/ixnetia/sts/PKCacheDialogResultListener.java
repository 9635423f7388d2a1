/*
 * Receives the answer from the private-key cache dialog opened by PreprocessResultListener. It
 * reaches back through owner.owner to the PKCacheTimeListener that started the flow. A result of
 * "-1" is reported as a user cancel. Any other value is sent as token_time to CertApi.cachePriKey,
 * together with the cached unique id and sign private key, and that call reports to the same
 * callback.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

class PKCacheDialogResultListener implements StsPKCacheDialogListener {
    /**
     * The preprocess listener; its own owner holds the activity, certId, keys and callback for
     * this flow.
     */
    final PreprocessResultListener owner;

    PKCacheDialogResultListener(PreprocessResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void pkCacheResult(String result) {
        // The dialog signals cancellation with "-1", and in that case no request is made.
        if ("-1".equals(result)) {
            this.owner.owner.callback.setPKCacheTimeCallBack(new PKCacheResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        } else {
            HashMap<String, String> params = new HashMap();
            params.put("app_key", this.owner.owner.appKey);
            params.put("secret_key", this.owner.owner.secretKey);
            PKCacheTimeListener timeListener = this.owner.owner;
            String uniqueId = StsCacheUtil.getUniqueId(timeListener.activity, this.owner.owner.certId);
            params.put("unique_id", uniqueId);
            timeListener = this.owner.owner;
            String signPrivateKey = StsCacheUtil.getSignPrivateKey(timeListener.activity, this.owner.owner.certId);
            params.put("sign_private_key", signPrivateKey);
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.owner.owner.activity));
            // token_time carries the dialog's result string unchanged.
            params.put("token_time", result);
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            PKCacheTimeListener requestOwner = this.owner.owner;

            CertApi.cachePriKey(requestOwner.activity, requestOwner.certId, params, requestOwner.callback);
        }
    }
}
