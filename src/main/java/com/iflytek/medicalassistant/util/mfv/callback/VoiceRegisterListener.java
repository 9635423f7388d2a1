/*
 * Receives one boolean saying whether a voiceprint registration succeeded.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *声纹注册成功与失败的回调
 */
public interface VoiceRegisterListener {
    void onResult(boolean success);
}
