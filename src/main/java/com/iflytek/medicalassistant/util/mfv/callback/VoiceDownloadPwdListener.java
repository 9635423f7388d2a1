/*
 * Receives one boolean saying whether downloading a voiceprint password succeeded.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *下载声纹密码成功与失败的回调
 */
public interface VoiceDownloadPwdListener {
    void onResult(boolean success);
}
