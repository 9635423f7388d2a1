/*
 * Receives one boolean saying whether querying a voiceprint model succeeded.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *查询声纹模型成功与失败的回调
 */
public interface VoiceQueryListener {
    void onResult(boolean success);
}
