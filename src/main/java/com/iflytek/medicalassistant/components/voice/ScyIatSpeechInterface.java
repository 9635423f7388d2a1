/*
 * Contract for a dictation helper driven by ScySpeechRecognizer, with start, stop and a
 * recognition-listener setter.
 */
package com.iflytek.medicalassistant.components.voice;

import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;

public interface ScyIatSpeechInterface {
    void startSpeech();
    void stopSpeech();
    void setRecognizerListener(ScySpeechRecognizer.SpeechRecognizeListener recognizerListener);
}
