/*
 * Single-method callback that receives one boolean success flag.
 */
package com.iflytek.medicalassistant.activity.mfv;

public interface VoiceQueryListener {
    public void onResult(boolean isSuccess);
}
