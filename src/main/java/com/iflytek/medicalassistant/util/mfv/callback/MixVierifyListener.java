/*
 * Receives one boolean saying whether a combined verification succeeded.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *组合验证成功与失败的回调
 */
public interface MixVierifyListener {
    void onResult(boolean success);
}
