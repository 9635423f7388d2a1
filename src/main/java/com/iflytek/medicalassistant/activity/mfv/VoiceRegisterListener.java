/*
 * Callback reporting whether one voice registration attempt succeeded; false triggers another.
 */
package com.iflytek.medicalassistant.activity.mfv;

/**
 * 是否注册成功的回调
 */
public interface VoiceRegisterListener {
    public void onResult(boolean isSuccess);
}
