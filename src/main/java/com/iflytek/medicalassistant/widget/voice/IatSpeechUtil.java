/*
 * Wraps a SpeechRecognizer for dictation. init creates the recognizer and applies its parameters,
 * startSpeech begins a session that saves audio to a fresh wav file named from the date, and
 * stopSpeech ends it and reports the file name and elapsed milliseconds to the SpeechOverListener.
 * init must run before start, stop or restart, since each of them uses mIat. voiceTime and
 * voiceFile together mark an open session, so a session is reported only once. Most parameters
 * come from SharedPreferences named PREFER_NAME, with fixed fallbacks.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;

public class IatSpeechUtil implements IatSpeechInterface{

    private Context mContext;
    public static final String PREFER_NAME = "com.iflytek.setting";
    // 语音听写类
    private SpeechRecognizer mIat;

    private String voiceFile;
    private String mEngineType = "cloud";

    private SharedPreferences mSharedPreferences;
    private int ret = 0; // 函数调用返回值
    private long voiceTime = 0;

    /**
     * Optional fallback for the end-of-speech silence setting; when blank, 10000 ms is used.
     */
    private String time = "";

    private RecognizerListener mRecognizerListener;

    public IatSpeechUtil(Context context) {
        this.mContext = context;
    }

    public IatSpeechUtil(Context context, String time) {
        this.mContext = context;
        this.time = time;
    }

    public void init(InitListener initListener) {
        // The recognizer and the preferences must both exist before setParam, which reads both, so
        // it runs last.
        mIat = SpeechRecognizer.createRecognizer(mContext, initListener);
        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME,
                Context.MODE_PRIVATE);
        setParam();
    }

    /**
     * 参数设置
     *
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // Any value other than en_us is treated as Chinese and is also passed on as the accent, so
        // the default mandarin becomes the accent value.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

            // 设置领域
            mIat.setParameter(SpeechConstant.DOMAIN, "jdsearch");

            // 设置采样率
            mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");

            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);

        }

        // 设置录音超时时间，单位：ms
        mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "170000");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理，单位：ms
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音，单位：ms
        if (StringUtils.isNotBlank(this.time)) {
            // A stored preference takes precedence; this.time applies only when no preference
            // exists.
            mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", this.time));
        } else {
            mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "10000"));
        }

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存格式及路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

        // A default save path; startSpeech replaces it with a per-session file before each
        // session.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }

    @Override
    public void setRecognizerListener(RecognizerListener RecognizerListener){
        this.mRecognizerListener = RecognizerListener;
    }

    @Override
    public void startSpeech() {
        // A call while already listening does nothing, so the running session keeps its file and
        // start time.
        if (!mIat.isListening()) {
            voiceFile = DateUtils.getVoiceFileName() + ".wav";
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile);

            // Results go to whichever listener was set before this call.
            ret = mIat.startListening(mRecognizerListener);
            voiceTime = System.currentTimeMillis();

            // On failure the session markers are cleared, so the following stopSpeech reports
            // nothing.
            if (ret != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(mContext, "听写失败", 1000);
                voiceTime = 0;
                voiceFile = "";
            }

        }
    }

    public void restartListen() {
        // Starts listening again without a new file name or start time, so audio goes to the last
        // path set and stopSpeech sees no new session.
        mIat.startListening(mRecognizerListener);
    }

    @Override
    public void stopSpeech() {
        if (mIat.isListening()) {
            mIat.stopListening();
        }
        // Reports only when a successful start is pending; for example, a start at 1000 ms and a
        // stop at 4500 ms report 3500 ms.
        if (voiceTime > 0 && voiceFile != null && voiceFile != "") {
            long recordingTime = System.currentTimeMillis() - voiceTime;

            speechOverListener.onVoiceInfo(voiceFile, recordingTime);
            // Cleared after reporting, so a second stop does not report again.
            voiceTime = 0;
            voiceFile = "";
        }
    }

    public void setSpeechOverListener(SpeechOverListener listener){
        this.speechOverListener = listener;
    }

    private SpeechOverListener speechOverListener;

    /**
     * Receives the file name only, not the directory, plus the duration in milliseconds.
     */
    public interface SpeechOverListener{
        void onVoiceInfo(String voicePath, long recordingTime);
    }
}
