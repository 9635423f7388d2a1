/*
 * Speaks text aloud through the iFlytek speech synthesizer, with voice settings read from shared
 * preferences. The constructor creates the synthesizer and opens the preference file. Each
 * startSpeak call applies all parameters again before speaking, so a preference changed between
 * calls takes effect on the next utterance. Stop, pause and resume pass straight to the
 * synthesizer and do nothing if it is null. Init failures and start failures are only logged.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.medicalassistant.log.LogUtil;

public class TtsSpeechUtil {
    private SpeechSynthesizer mTts;
    private String[] mCloudVoicersEntries;
    private String[] mCloudVoicersValue;
    private String voicer = "xiaoyan";
    private String PREFER_NAME = "com.iflytek.setting";
    private SharedPreferences mSharedPreferences;
    /**
     * Never reassigned in this class, so setParam always takes the cloud branch.
     */
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    public TtsSpeechUtil(Context context) {
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        mSharedPreferences = context.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
    }

    public void startSpeak(String text) {
        // Parameters are set before every utterance, so speed, pitch, volume and stream
        // preferences saved since the last call are picked up.
        setParam();
        int code = mTts.startSpeaking(text, mTtsListener);
        // A failing start code is only logged; the caller gets no return value or callback.
        if (code != ErrorCode.SUCCESS) {
            LogUtil.d("TTS", "合成失败,错误码：" + code);
        }
    }

    public void stopSpeak() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    public void pauseSpeak() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void resumeSpeak() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    private void setParam() {
        // Clearing all parameters first means only the values set below apply to this utterance.
        mTts.setParameter(SpeechConstant.PARAMS, null);
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            // Speed, pitch and volume are stored as strings and default to "50" when the user has
            // never set them.
            mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "50"));
            mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
            mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "50"));
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }

        mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));

        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Synthesized audio is also written as wav under the external storage directory, at the
        // same fixed path for every utterance.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }


    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                LogUtil.d("TTS", "初始化失败,错误码：" + code);
            }
        }
    };
    /**
     * Every callback is empty, so progress, pause, resume and completion, including completion
     * errors, are ignored.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
