/*
 * Callbacks a voice-input view implements to show idle, tapped, long-pressed and volume states.
 */
package com.iflytek.medicalassistant.components.voice;

public interface VoiceLayoutInterface {
    void onMicClick(boolean isVoiceOn);
    void onMicLongClick();
    void onMicLongClickUP();
    void resetLayout();
    void onVoiceVolumeChange(int volume);
}
