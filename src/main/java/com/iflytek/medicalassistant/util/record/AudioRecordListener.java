/*
 * Callback contract that reports recording volume changes and the end of recording.
 */
package com.iflytek.medicalassistant.util.record;

/**
 * 录音接口
 */
public interface AudioRecordListener {
    void onVolumeChange(int volume);

    void onComplete();
}
