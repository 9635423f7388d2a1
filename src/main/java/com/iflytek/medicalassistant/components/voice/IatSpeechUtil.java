/*
 * Drives an iFlytek cloud SpeechRecognizer for dictation and reports each recording's file name
 * and length once it ends. init must run first: it creates the recognizer, opens the
 * com.iflytek.setting preferences and applies parameters, and startSpeech and stopSpeech
 * dereference mIat without a check. The RecognizerListener stored by setRecognizerListener is only
 * read when startSpeech begins listening, so it must be set before starting. Each start sets a
 * per-recording wav path and a start time, which stopSpeech turns into one SpeechOverListener
 * report before clearing them.
 */
package com.iflytek.medicalassistant.components.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.util.DateUtils;

public class IatSpeechUtil implements IatSpeechInterface {

    private Context mContext;
    private RecognizerListener mRecognizerListener;
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 引擎类型
    private  String mEngineType = "cloud";
    private String voiceFile;
    private SharedPreferences mSharedPreferences;
    private int ret = 0; // 函数调用返回值
    /**
     * Start time in epoch milliseconds; 0 means no recording is waiting to be reported.
     */
    private long voiceTime = 0L;

    public static final String PREFER_NAME = "com.iflytek.setting";

    public IatSpeechUtil(Context context) {
        mContext = context;
    }

    public void init(InitListener mInitListener) {
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        setParam();
    }

    /**
     * Called from init; the asr_audio_path set here is replaced by startSpeech for every
     * recording.
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置识别引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Only en_us selects English; any other stored value, including the default mandarin,
        // selects Chinese and is passed on as the accent.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("domain", "jdsearch");

            mIat.setParameter("sample_rate","16000");

            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // The end-point and punctuation values below are read from preferences as strings, so the
        // preferences must store them as strings.
        mIat.setParameter("speech_timeout", "170000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString(
                "iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString(
                "iat_vadeos_preference", "10000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString(
                "iat_punc_preference", "1"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public void setRecognizerListener(RecognizerListener recognizerListener) {
        mRecognizerListener = recognizerListener;
    }

    @Override
    public void startSpeech() {
        // A call while already listening does nothing, so the running recording keeps its file and
        // start time.
        if(!mIat.isListening()){

            voiceFile = DateUtils.setVoiceFileName() + ".wav";
            mIat.setParameter("audio_format","wav");
            // Each recording gets its own file under ZHYL/voice in external storage.
            mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/ZHYL/voice/"+voiceFile);
            ret = mIat.startListening(mRecognizerListener);
            // When startListening returns an error, the name and time are cleared, so stopSpeech
            // reports nothing.
            voiceTime = System.currentTimeMillis();
            if (ret != 0) {
                BaseToast.showToastNotRepeat(mContext,"听写失败",1000);
                voiceTime = 0;
                voiceFile = "";
            }
        }
    }

    @Override
    public void stopSpeech() {
        if(mIat.isListening()){
            mIat.stopListening();
        }
        // Reports only for a start that succeeded and has not yet been reported; a start at time T
        // stopped at T+3500 gives a voiceLen of 3500.
        if(voiceTime>0L&&voiceFile!=""&&voiceFile!=null){
            long voiceLen =  System.currentTimeMillis()-voiceTime;
            if(speechOverListener!=null)speechOverListener.onVoiceInfo(voiceFile,voiceLen);
            // Clearing makes a repeated stop call report nothing.
            voiceTime = 0;
            voiceFile = "";
        }
    }

    private SpeechOverListener speechOverListener;
    public void setSpeechOverListener(SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }
    /**
     * voiceName is the bare file name without the directory; voiceLen is the milliseconds from
     * startSpeech to stopSpeech.
     */
    public interface SpeechOverListener{
        void onVoiceInfo(String voiceName,long voiceLen);
    }
}
