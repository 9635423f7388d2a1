/*
 * Contract for a dictation helper that starts and stops listening and takes a RecognizerListener
 * for results.
 */
package com.iflytek.medicalassistant.components.voice;

import com.iflytek.cloud.RecognizerListener;

public interface IatSpeechInterface {
    void startSpeech();
    void stopSpeech();
    void setRecognizerListener(RecognizerListener recognizerListener);
}
