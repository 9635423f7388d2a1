/*
 * Contract for a speech-understanding helper: start, stop, release on destroy, and set the
 * understander listener.
 */
package com.iflytek.medicalassistant.components.voice;

import com.iflytek.cloud.SpeechUnderstanderListener;

public interface UnderstandSpeechInterface {
    void startSpeech();
    void stopSpeech();
    void onDestroy();
    void setUnderstandListener(SpeechUnderstanderListener understandListener);
}
