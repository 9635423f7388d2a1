/*
 * Wraps a speech recognizer for dictation that is fed with audio supplied by the caller instead of
 * the microphone. init creates the recognizer and applies settings read from shared preferences,
 * and every other method dereferences that recognizer, so init must run first. A session is opened
 * by startListening, receives buffers through startRecord and is closed by stopSpeech. Recognition
 * results go to the RecognizerListener passed to startListening.
 */
package com.iflytek.medicalassistant.util.record;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音模块工具类
 */
public class IatRecordUtil {

    public static final String PREFER_NAME = "com.iflytek.setting";
    private String mEngineType = "cloud";
    private SpeechRecognizer mIat;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the code returned by the latest startListening call, which is compared with
     * ErrorCode.SUCCESS.
     */
    private int ret = 0;

    private Context mContext;

    public IatRecordUtil(Context context) {
        this.mContext = context;
    }

    public void init(InitListener listener) {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, listener);
        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME,
                Activity.MODE_PRIVATE);
        // setParam reads mSharedPreferences, so it must run after that assignment.
        setParam();

    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // The stored value also serves as the accent: any value except en_us selects Chinese. For
        // example, the default mandarin gives LANGUAGE zh_cn and ACCENT mandarin.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置应用领域
            mIat.setParameter(SpeechConstant.DOMAIN, "jdsearch");
            // The sample rate is set only on the Chinese branch; the English branch leaves it
            // unset.
            mIat.setParameter("sample_rate", "16000");
            mIat.setParameter(SpeechConstant.ACCENT, lag);

        }

        // 设置录音超时时间
        mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "170000");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS,
                mSharedPreferences.getString("iat_vadeos_preference", "10000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT,
                mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频来源为外部写入的音频数据
        mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
    }

    public void startListening(RecognizerListener listener) {
        // A non-success code only shows a toast; the caller gets no return value or exception to
        // detect it.
        ret = mIat.startListening(listener);
        if (ret != ErrorCode.SUCCESS) {
            BaseToast.showToastNotRepeat(mContext, "听写失败",
                    1000);

        }
    }

    public void startRecord(byte[] buffer) {
        // Writes the whole buffer from offset 0; a null buffer throws at buffer.length.
        mIat.writeAudio(buffer, 0, buffer.length);
    }

    public void stopSpeech() {
        // The guard makes a call with no active session do nothing.
        if (mIat.isListening()) {
            mIat.stopListening();
        }
    }

    public boolean isListening() {

        return mIat.isListening();
    }

    /**
     * Callback that carries a JSON string together with a time value.
     */
    public interface SpeechOverListener {
        void onVoiceInfo(String json, long time);
    }
}
