/*
 * Runs the same start, stop and report cycle as the cloud dictation helper, on a
 * ScySpeechRecognizer with NLP turned on. setRecognizerListener or init must run before
 * startSpeech or stopSpeech, since both dereference mIat. Each startSpeech names a timestamped wav
 * file and notes the start time. stopSpeech then hands the name and elapsed milliseconds to
 * SpeechOverListener once and clears them.
 */
package com.iflytek.medicalassistant.components.voice;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.util.DateUtils;

public class ScyIatSpeechUtil implements ScyIatSpeechInterface {

    private Context mContext;
    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener;
    // 语音听写对象
    private ScySpeechRecognizer mIat;
    // 引擎类型
    private  String mEngineType = "cloud";
    private String voiceFile;
    private SharedPreferences mSharedPreferences;
    private int ret = 0; // 函数调用返回值
    private long voiceTime = 0L;

    public static final String PREFER_NAME = "com.iflytek.setting";

    public ScyIatSpeechUtil(Context context) {
        mContext = context;
    }

    /**
     * Each call builds a new recognizer, replacing any earlier one.
     */
    public void init(ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener) {
        mIat = new ScySpeechRecognizer(mContext, mSpeechRecognizeListener);
        mIat.setSpeechNlp(true);
    }

    @Override
    public void setRecognizerListener(ScySpeechRecognizer.SpeechRecognizeListener speechRecognizeListener) {
        mSpeechRecognizeListener = speechRecognizeListener;
        // Stops the old recognizer first so it does not keep listening once it is replaced.
        if (mIat != null && mIat.isListening()) {
            mIat.stopListening();
        }
        init(speechRecognizeListener);
    }

    @Override
    public void startSpeech() {
        // Ignored while already listening.
        if(!mIat.isListening()){

            voiceFile = DateUtils.getVoiceFileName() + ".wav";
            mIat.setVoiceFileName(voiceFile);
            mIat.startListening();
            voiceTime = System.currentTimeMillis();
            if (ret != 0) {
                BaseToast.showToastNotRepeat(mContext,"听写失败",1000);
            }
        }
    }

    @Override
    public void stopSpeech() {
        if(mIat.isListening()){
            mIat.stopListening();
        }
        // One report per start with the elapsed milliseconds, after which the name and time are
        // cleared so a repeated stop reports nothing.
        if(voiceTime>0L&&voiceFile!=""&&voiceFile!=null){
            long voiceLen =  System.currentTimeMillis()-voiceTime;
            if(speechOverListener!=null)speechOverListener.onVoiceInfo(voiceFile,voiceLen);
            voiceTime = 0;
            voiceFile = "";
        }
    }

    private SpeechOverListener speechOverListener;
    public void setSpeechOverListener(SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }
    public interface SpeechOverListener{
        void onVoiceInfo(String voiceName,long voiceLen);
    }
}
