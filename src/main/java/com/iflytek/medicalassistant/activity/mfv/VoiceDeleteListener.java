/*
 * Callback for a delete request; VoiceRegistMFVActivity ignores the flag.
 */
package com.iflytek.medicalassistant.activity.mfv;

public interface VoiceDeleteListener {
    public void onResult(boolean isSuccess);
}
