/*
 * Callbacks a voice input layout implements for mic volume, taps, long presses and their release,
 * and for resetting itself.
 */
package com.iflytek.medicalassistant.widget.voice;

public interface VoiceLayoutInterface {
    //音量变化
    void onVoiceVolumeChange(int nVolume);
    //重置布局
    void resetLayout();
    //长按录音
    void onMicLongClick();
    //长按录音手指松开
    void onMicLongClickUP();
    //语音监听点击
    void onMicClick(boolean show);
}
