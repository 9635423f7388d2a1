/*
 * Passes the cache dialog's answer, whatever it is, straight to sendLoginRequest as token_time, so
 * "-1" is sent exactly as on the no-cache paths.
 */
package com.ixnetia.sts.action;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

class ScanLoginPKCacheListener implements StsPKCacheDialogListener {

    final ScanLoginHandler handler;

    ScanLoginPKCacheListener(ScanLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void pkCacheResult(String result) {
        this.handler.sendLoginRequest(result);
    }

}
