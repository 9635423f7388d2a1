/*
 * Implements the start and stop contract without any recognizer: startSpeech only forms a new
 * date-based wav file name into voiceFile, and stopSpeech returns at once.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.medicalassistant.util.DateUtils;

public class ScyIatSpeechUtil implements ScyIatSpeechInterface {

    private Context mContext;
    public static final String PREFER_NAME = "com.iflytek.setting";

    private String voiceFile;
    private String mEngineType = "cloud";

    private SharedPreferences mSharedPreferences;
    private int ret = 0; // 函数调用返回值
    private long voiceTime = 0;


    public ScyIatSpeechUtil(Context context) {
        this.mContext = context;
    }

    private void setParam() {
        // Reads the stored language preference and falls back to mandarin.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        lag.equals("en_us");
    }

    @Override
    public void startSpeech() {
        voiceFile = DateUtils.getVoiceFileName() + ".wav";
    }

    @Override
    public void stopSpeech() {
    }

    private SpeechOverListener speechOverListener;

    /**
     * Callback shape for reporting a recorded file and its duration.
     */
    public interface SpeechOverListener{
        void onVoiceInfo(String voicePath, long duration);
    }
}
