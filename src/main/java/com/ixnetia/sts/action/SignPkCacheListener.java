/*
 * Forwards the PK cache result string unchanged to submitSign, which sends it as the token_time
 * parameter.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

class SignPkCacheListener implements StsPKCacheDialogListener {

    final CertSignManager signManager;

    SignPkCacheListener(CertSignManager signManager) {
        this.signManager = signManager;
    }

    @Override
    public void pkCacheResult(String data) {
        signManager.submitSign(data);
    }

}
