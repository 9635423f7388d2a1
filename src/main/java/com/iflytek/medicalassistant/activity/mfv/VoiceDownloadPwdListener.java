/*
 * Callback reporting whether the number password was fetched successfully.
 */
package com.iflytek.medicalassistant.activity.mfv;

public interface VoiceDownloadPwdListener {
    public void onResult(boolean isSuccess);
}
