/*
 * Wraps an iFlytek cloud SpeechUnderstander, saving each session to a timestamped wav file and
 * reporting its name and length when stopped. init must precede every other call except onDestroy:
 * it creates the understander, loads the com.iflytek.setting preferences and applies parameters.
 * Unlike the dictation helpers, startSpeech toggles, stopping a running session instead of
 * starting another. stopSpeech reports once through SpeechOverListener and clears its state, and
 * onDestroy releases the understander.
 */
package com.iflytek.medicalassistant.components.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.medicalassistant.util.DateUtils;

public class UnderstanderSpeechUtil implements UnderstandSpeechInterface{

    private Context mContext;
    private SpeechUnderstanderListener mUnderstanderListener;
    // 语音理解对象
    private SpeechUnderstander mSpeechUnderstander;

    // 引擎类型
    private String mEngineType = "cloud";
    private String voiceFile;

    private int ret = 0; // 函数调用返回值
    private long voiceTime = 0L;

    public static final String PREFER_NAME = "com.iflytek.setting";

    private SharedPreferences mSharedPreferences;


    public UnderstanderSpeechUtil(Context context) {
        mContext = context;
    }


    public void init(InitListener mInitListener) {
        // Created from the application context, while the preferences and toasts use the context
        // passed to the constructor.
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(mContext.getApplicationContext(), mInitListener);
        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        setParam();
    }

    @SuppressLint("SdCardPath")
    private void setParam() {

        // Uses its own understander_ preference keys; as in dictation, only en_us selects English
        // and any other value becomes the Chinese accent.
        String lang = mSharedPreferences.getString("understander_language_preference", "mandarin");
        if (lang.equals("en_us")) {
            mSpeechUnderstander.setParameter("language", "en_us");
        } else {
            // 设置语言
            mSpeechUnderstander.setParameter("language", "zh_cn");
            // 设置语言区域
            mSpeechUnderstander.setParameter("accent", lang);
            mSpeechUnderstander.setParameter("domain", "jdsearch");
            mSpeechUnderstander.setParameter("sample_rate","16000");
        }

        // Defaults differ from dictation: end silence is 2000 instead of 10000, and punctuation is
        // off (0).
        mSpeechUnderstander.setParameter("vad_bos", mSharedPreferences.getString(
                "understander_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mSpeechUnderstander.setParameter("vad_eos", mSharedPreferences.getString(
                "understander_vadeos_preference", "2000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechUnderstander.setParameter("asr_ptt", mSharedPreferences.getString(
                "understander_punc_preference", "0"));

        // 设置音频保存格式和路径
        mSpeechUnderstander.setParameter("audio_format", "wav");
        // Replaced by a per-session path on each start.
        mSpeechUnderstander.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/sud.wav");
    }

    @Override
    public void setUnderstandListener(SpeechUnderstanderListener understanderListener) {
        mUnderstanderListener = understanderListener;
    }

    @Override
    public void startSpeech() {
        // Stopping here leaves voiceTime and voiceFile set, so a later stopSpeech still reports
        // this session.
        if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
            BaseToast.showToastNotRepeat(mContext,"停止录音",2000);
        }else{
            voiceFile = DateUtils.setVoiceFileName() + ".wav";
            mSpeechUnderstander.setParameter("audio_format","wav");
            mSpeechUnderstander.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile);
            ret = mSpeechUnderstander.startUnderstanding(mUnderstanderListener);
            // When startUnderstanding returns an error, the name and time are cleared, so
            // stopSpeech reports nothing.
            voiceTime = System.currentTimeMillis();
            if (ret != 0) {
                BaseToast.showToastNotRepeat(mContext,"语义理解失败",2000);
                voiceTime = 0;
                voiceFile = "";
            } else {
                // The prompt to speak appears only when the start succeeded.
                BaseToast.showToastNotRepeat(mContext,"请开始说话",2000);
            }
        }
    }

    @Override
    public void stopSpeech() {
        if (mSpeechUnderstander.isUnderstanding()) {
            mSpeechUnderstander.stopUnderstanding();
        }
        // Reports only a started, unreported session; a session started at T and stopped at T+2000
        // gives a voiceLen of 2000.
        if (voiceTime > 0L && voiceFile != "" && voiceFile != null) {
            long voiceLen = System.currentTimeMillis() - voiceTime;
            if(speechOverListener!=null)speechOverListener.onVoiceInfo(voiceFile, voiceLen);
            // Clearing makes a repeated stop report nothing.
            voiceTime = 0;
            voiceFile = "";
        }
    }

    private SpeechOverListener speechOverListener;

    public void setSpeechOverListener(SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }

    /**
     * voiceName is the bare file name; voiceLen is the milliseconds since the start.
     */
    public interface SpeechOverListener {
        void onVoiceInfo(String voiceName, long voiceLen);
    }

    @Override
    public void onDestroy() {
        // The null check covers a call made before init.
        if (null != mSpeechUnderstander) {
            // 退出时释放连接
            mSpeechUnderstander.destroy();
        }
    }
}
