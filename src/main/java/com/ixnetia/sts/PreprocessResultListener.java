/*
 * Bridges preprocess results back into the key-cache-time flow. A failure goes to the owner's
 * PKCacheResult callback with the same code and message. A success opens the private-key cache
 * dialog using the kit value from the returned params, and PKCacheDialogResultListener receives
 * the user's choice.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

class PreprocessResultListener implements StsPreprocessListener {
    final PKCacheTimeListener owner;

    PreprocessResultListener(PKCacheTimeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int resultCode, String resultMsg) {
        this.owner.callback.setPKCacheTimeCallBack(new PKCacheResult(resultCode, resultMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> params) {
        // kit is passed as read, so a map without that key hands null to the dialog.
        String kit = params.get("kit");
        (new StsPKCacheUtil()).init(this.owner.activity, kit, new PKCacheDialogResultListener(this));
    }
}
