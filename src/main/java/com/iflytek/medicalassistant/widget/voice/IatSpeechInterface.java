/*
 * Contract for a dictation helper: set a result listener, then start and stop speech.
 */
package com.iflytek.medicalassistant.widget.voice;

import com.iflytek.cloud.RecognizerListener;

public interface IatSpeechInterface {

    void setRecognizerListener(RecognizerListener recognizerListener);

    void startSpeech();

    void stopSpeech();

}
