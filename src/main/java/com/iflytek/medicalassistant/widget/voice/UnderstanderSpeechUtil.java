/*
 * Runs iFlytek voice and text understanding and keeps each voice recording as a wav file. The
 * constructor creates both understanders with one shared init listener and applies the stored
 * settings. startSpeech is a toggle: if voice understanding is running it stops it; otherwise it
 * picks a new file name, starts, and records the start time. stopSpeech then stops the engine and
 * reports the file name and the elapsed milliseconds to the SpeechOverListener. Result listeners
 * must be set before starting, because their current values are passed in when each session
 * begins.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.medicalassistant.util.DateUtils;

public class UnderstanderSpeechUtil implements UnderstandSpeechInterface {

    private Context mContext;
    private SpeechUnderstander mSpeechUnderstander;
    private TextUnderstander mTextUnderstander;
    private String mEngineType = "cloud";

    /**
     * Return code of the last start call on either understander.
     */
    private int ret = 0;

    public static final String PREFER_NAME = "com.iflytek.setting";
    private SharedPreferences mSharedPreferences;

    private TextUnderstanderListener mTextUnderstanderListener;
    private SpeechUnderstanderListener mUnderstanderListener;
    private SpeechOverListener speechOverListener;
    /**
     * Start time of the current recording in milliseconds; 0 means no recording is waiting to be
     * reported.
     */
    private long voiceTime = 0;

    private String voiceFile;

    public interface SpeechOverListener {
        /**
         * @param fileName 文件名
         * @param time     录音时长（毫秒）
         */
        void onVoiceInfo(String fileName, long time);
    }

    public UnderstanderSpeechUtil(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        //初始化识别无UI识别对象
        //使用SpeechUnderstander对象，可根据回调消息自定义界面；
        mSpeechUnderstander = SpeechUnderstander
                .createUnderstander(mContext.getApplicationContext(), mSpeechUdrInitListener);

        mTextUnderstander = TextUnderstander.createTextUnderstander(mContext.getApplicationContext(), mSpeechUdrInitListener);

        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
        setParam();
    }

    /**
     * The old alarm screen hands in its own init listener: the speech understander is made again
     * with it.
     */
    public void init(InitListener initListener) {
        // Only the speech understander is made again; the text understander keeps its earlier
        // settings, although setParam still writes to it.
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(mContext.getApplicationContext(), initListener);
        setParam();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 设置语言
        String language = mSharedPreferences.getString("understander_language_preference", "mandarin");
        // For "en_us" only the language is set, so accent, domain and sample rate keep any earlier
        // values. Any other stored value, including the default "mandarin", becomes the accent on
        // both understanders.
        if (language.equals("en_us")) {
            // 设置语言
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mSpeechUnderstander.setParameter(SpeechConstant.ACCENT, language);
            mTextUnderstander.setParameter(SpeechConstant.ACCENT, language);

            //此处engineType为“cloud”
            mSpeechUnderstander.setParameter(SpeechConstant.DOMAIN, "jdsearch");
            mTextUnderstander.setParameter(SpeechConstant.DOMAIN, "jdsearch");


            // 设置采样率
            String rate = "16000";
            mSpeechUnderstander.setParameter(SpeechConstant.SAMPLE_RATE, rate);

        }


        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_BOS,
                mSharedPreferences.getString("understander_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_EOS,
                mSharedPreferences.getString("understander_vadeos_preference", "2000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_PTT,
                mSharedPreferences.getString("understander_punc_preference", "0"));

        // 设置语义协议版本
        mSpeechUnderstander.setParameter(SpeechConstant.NLP_VERSION, "2.0");
        mTextUnderstander.setParameter(SpeechConstant.NLP_VERSION, "2.0");

        // 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechUnderstander.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // This default path is replaced by a per-recording path each time startSpeech begins a
        // session.
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                Environment.getExternalStorageDirectory() + "/msc/sud.wav");
    }


    @Override
    public void setUnderstandListener(SpeechUnderstanderListener mUnderstanderListener) {
        this.mUnderstanderListener = mUnderstanderListener;
    }

    @Override
    public void setTextUnderstandListener(TextUnderstanderListener mTextUnderstanderListener) {
        this.mTextUnderstanderListener = mTextUnderstanderListener;
    }

    @Override
    public void startSpeech() {
        // A second call while understanding is running acts as a stop, so one button can start and
        // stop.
        if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
            BaseToast.showToastNotRepeat(mContext, "停止录音", 2000);
        } else {
            // A new name for each recording, so files under the voice folder are not overwritten
            // between sessions.
            voiceFile = DateUtils.getVoiceFileName() + ".wav";
            // 设置本次录音的保存格式和路径
            mSpeechUnderstander.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                    Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile);
            // The listener passed is whatever was set last; if none was set, null is passed.
            ret = mSpeechUnderstander.startUnderstanding(mUnderstanderListener);
            // When startUnderstanding fails, the name and time are cleared, so stopSpeech reports
            // nothing.
            voiceTime = System.currentTimeMillis();
            if (ret != 0) {
                BaseToast.showToastNotRepeat(mContext, "语义理解失败", 2000);
                voiceTime = 0;
                voiceFile = "";
            } else {
                BaseToast.showToastNotRepeat(mContext, "请开始说话", 2000);
            }
        }
    }


    /**
     * 文本理解
     */
    public void understandText(String text) {
        // If text understanding is still running, this call only cancels it and the new text is
        // dropped.
        if (mTextUnderstander.isUnderstanding()) {
            mTextUnderstander.cancel();
        } else {
            ret = mTextUnderstander.understandText(text, mTextUnderstanderListener);
            if (ret != 0) {
                BaseToast.showToastNotRepeat(mContext, "语义理解失败", 2000);
            }
        }
    }

    @Override
    public void stopSpeech() {
        if (mSpeechUnderstander.isUnderstanding()) {
            mSpeechUnderstander.stopUnderstanding();
        }
        // Only a session that started successfully and has not yet been reported is reported. The
        // fields are reset afterwards, so a second stopSpeech reports nothing.
        if (voiceTime > 0 && voiceFile != null && voiceFile != "") {
            // Elapsed time runs to the stop call, not to the engine's own end point; for example,
            // starting at 1000 ms and stopping at 4500 ms reports 3500.
            long time = System.currentTimeMillis() - voiceTime;
            if (null != speechOverListener) {
                speechOverListener.onVoiceInfo(voiceFile, time);
            }
            voiceTime = 0;
            voiceFile = "";
        }
    }


    private InitListener mSpeechUdrInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(mContext, "初始化失败,错误码：" + code, 2000);
            }
        }
    };

    /**
     * Both engines are destroyed, but their fields stay set, so this object cannot be used again
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (null != mSpeechUnderstander) {
            mSpeechUnderstander.destroy();
        }
        if (null != mTextUnderstander) {
            mTextUnderstander.destroy();
        }

    }

    public void setSpeechOverListener(SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }
}
