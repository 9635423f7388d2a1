/*
 * Callback that passes back a single token string through pkCacheResult.
 */
package com.ixnetia.sts.listener;

public interface StsPKCacheDialogListener {
    void pkCacheResult(String token);
}
