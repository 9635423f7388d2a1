/*
 * Configures a SpeechUnderstander from SharedPreferences before recognition starts. setParam reads
 * each preference by key, falls back to a default when it is unset, and passes the value on as a
 * string parameter.
 */
package com.iflytek.medicalassistant.util;

import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.cloud.SpeechUnderstander;

/**
 * 语音理解
 */
public class SpeechUtil {
    /**
     * 根据偏好设置配置语音理解参数
     */
    public static void setParam(SharedPreferences mSharedPreferences, SpeechUnderstander msu) {
        String language = mSharedPreferences.getString("understander_language_preference", "mandarin");
        // 设置语言
        if (language.equals("en_us")) {

            msu.setParameter("language", "en_us");
        } else {

            msu.setParameter("language", "zh_cn");
            // 设置语言区域
            msu.setParameter("accent", language);
            msu.setParameter("domain", "jdsearch");
            msu.setParameter("sample_rate", "16000");
        }

        msu.setParameter("vad_bos",
                mSharedPreferences.getString("understander_vadbos_preference", "4000"));

        msu.setParameter("vad_eos",
                mSharedPreferences.getString("understander_vadeos_preference", "2000"));

        msu.setParameter("asr_ptt",
                mSharedPreferences.getString("understander_punc_preference", "1"));
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        msu.setParameter("audio_format", "wav");

        // The recording is written under the external storage root at msc/sud.wav.
        msu.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/sud.wav");


    }
}
