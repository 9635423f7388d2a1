/*
 * Forwards the key-cache dialog's result unchanged to the controller's requestSign, in the same
 * way the scan-login flow does.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

class ScanSignPKCacheListener implements StsPKCacheDialogListener {
    final ScanSignController handler;

    ScanSignPKCacheListener(ScanSignController handler) {
        this.handler = handler;
    }

    @Override
    public void pkCacheResult(String result) {
        this.handler.requestSign(result);
    }
}
