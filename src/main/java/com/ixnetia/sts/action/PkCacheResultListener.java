/*
 * Forwards the string from the pk-cache dialog unchanged to submitLogin on the shared
 * CertLoginManager.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

class PkCacheResultListener implements StsPKCacheDialogListener {
    final CertLoginManager flow;

    PkCacheResultListener(CertLoginManager manager) {
        this.flow = manager;
    }

    @Override
    public void pkCacheResult(String str) {
        flow.submitLogin(str);
    }
}
