/*
 * Contract for a voice and text understanding helper: callers register result listeners, start and
 * stop voice capture, and call onDestroy to release the engines.
 */
package com.iflytek.medicalassistant.widget.voice;

import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.TextUnderstanderListener;

public interface UnderstandSpeechInterface {
    //设置语音
    void setUnderstandListener(SpeechUnderstanderListener mUnderstanderListener);

    void setTextUnderstandListener(TextUnderstanderListener mTextUnderstanderListener);

    //开始语音
    void startSpeech();

    //暂停 停止语音
    void stopSpeech();

    //释放资源
    void onDestroy();
}
