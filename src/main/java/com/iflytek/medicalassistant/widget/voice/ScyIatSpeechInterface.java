/*
 * Start and stop contract for speech input, with no listener setter.
 */
package com.iflytek.medicalassistant.widget.voice;

public interface ScyIatSpeechInterface {

    void startSpeech();

    void stopSpeech();

}
