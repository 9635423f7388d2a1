/*
 * Runs a voice search for a patient: a tap on the mic or either pulse image starts or stops a
 * speech-understanding session, and the recognized text or bed slot is returned to the caller as
 * an activity result. onCreate sets up the WebView help page, the recognizer and two looping scale
 * animations. speech() applies parameters from shared preferences and then toggles the session.
 * The listener callbacks drive the animations, log each outcome through VoiceLogUtil and, on
 * success, hand the JSON to transResult, which sets the result and finishes.
 */
package com.iflytek.medicalassistant.activity.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSearchPatientActivity extends MyBaseActivity{
    private String TAG = "SpeechActivity";
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Created in onCreate and used by speech, setParam and onDestroy; onDestroy cancels and
     * destroys it.
     */
    private SpeechUnderstander mSpeechUnderstander;
    /**
     * Preferences file named by PREFER_NAME; setParam reads the language, endpoint and punctuation
     * settings from it.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Holds this activity so the init listener can show a toast.
     */
    private Context context;

    @ViewInject(id = R.id.speech_btnBack,listenerName ="onClick",methodName="onClick")
    private LinearLayout speechBack;
    @ViewInject(id=R.id.speech,listenerName = "onClick",methodName = "onClick")
    private ImageView startSpeech;

    @ViewInject(id=R.id.ani1,listenerName = "onClick",methodName = "onClick")
    private ImageView ani1;
    @ViewInject(id=R.id.ani2,listenerName = "onClick",methodName = "onClick")
    private ImageView ani2;
    @ViewInject(id=R.id.recognized)
    private ImageView recognized;
    @ViewInject(id=R.id.webview)
    private WebView webView;

    /**
     * Started in onBeginOfSpeech and cleared on end of speech, on error and on manual stop.
     */
    private ScaleAnimation animation1;
    private ScaleAnimation animation2;

    private WebSettings mWebSettings;
    /**
     * Return code of the last startUnderstanding call; any value other than 0 is reported as a
     * failure.
     */
    int ret = 0;

	@Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set while the base class's onCreate
        // runs.
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        context = this;
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.loadUrl("file:///android_asset/voice_search_patient_helper.html");

        // 初始化识别对象
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this,
                mSpeechUdrInitListener);
        // Must be assigned before the first setParam call, which happens only on a tap, so its
        // place after createUnderstander is fine.
        mSharedPreferences = getSharedPreferences(PREFER_NAME,
                MODE_PRIVATE);

        // 坐标、长、宽，值可自定改
        animation1 = new ScaleAnimation(1.0f, 2f, 1.0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With one cycle over the 2000 ms duration, the image grows toward double size and shrinks
        // back to 1.0 within each repeat, so the pulse loops smoothly.
        animation1.setInterpolator(new CycleInterpolator(1)); // 设置插补器，CycleInterpolator就是正弦曲线
        animation1.setDuration(2000);// 设置动画时间
        animation1.setRepeatCount(Animation.INFINITE);// 设置播放次数，-1的话就是无限循环

        // Uses the default interpolator, so each 1500 ms repeat jumps back from 1.8 to 1.0; it
        // runs beside animation1 at a different period, giving two offset pulses.
        animation2 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);
    }

    private void setPageUNIDRequireFlag(){
        super.setPageUNIDRequire(true);
    }
    /**
     * The back area finishes the activity; the mic image and both animated images all call
     * speech(), so a tap on any of them toggles the session.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.speech_btnBack:
                finish();
                break;
            case R.id.ani2:
                speech();
                break;
            case R.id.ani1:
                speech();
                break;
            case R.id.speech:
                speech();
                break;

        }
    }
    /**
     * Parameters are reapplied on every tap, so a preference change takes effect from the next
     * session. If a session is running, this tap stops it and clears the animations; otherwise it
     * starts one.
     */
    private void speech(){
        setParam();
        if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
            ani1.clearAnimation();
            ani2.clearAnimation();
            BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, "停止录音", 2000);
        } else {
            ret = mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
            if (ret != 0) {
            	BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, "语义理解失败", 2000);
            }  else {
            	BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, "请开始说话", 2000);
            }
        }
    }
    /**
     * A field initializer, so it exists before onCreate passes it to createUnderstander. A nonzero
     * init code is shown to the user with the code.
     */
    private InitListener mSpeechUdrInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
            	BaseToast.showToastNotRepeat(context, "初始化失败,错误码：" + code,2000);
            }
        }
    };
    /**
     * Also a field initializer, so it is ready by the time speech() first passes it to
     * startUnderstanding.
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onResult(final UnderstanderResult result) {

            if (null != result) {
                try {
                    // A non-JSON result string makes transResult throw, and control falls to the
                    // catch below; a null result takes the else branch. Both log a failure with
                    // status "0" and toast the same message.
                    transResult(result.getResultString());

                }catch (JSONException e){
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试!",true);
                    BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试!",true);
                BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onEndOfSpeech() {
            // The animations stop as soon as input ends, before a result arrives.
            ani1.clearAnimation();
            ani2.clearAnimation();
        }

        @Override
        public void onBeginOfSpeech() {
        	//开始录音
        	VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
            // Both images start pulsing only once the recognizer reports that speech has begun,
            // not when the session is started.
            ani1.startAnimation(animation1);
            ani2.startAnimation(animation2);
        }

        @Override
        public void onError(SpeechError error) {
        	// Errors are logged with status "0" and shown using the error's plain description.
        	VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getPlainDescription(false),true);
        	BaseToast.showToastNotRepeat(VoiceSearchPatientActivity.this, error.getPlainDescription(false), 2000);
            ani1.clearAnimation();
            ani2.clearAnimation();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Only event type 20001 is handled; its bundle's "session_id" is stored in
            // VoiceLogUtil for later log uploads.
            if (20001 == eventType) {
            	String sid = obj.getString("session_id");
            	VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * Parses the recognizer's JSON result and sets "voice_result" on the returned intent. A
     * non-empty "semantic" object logs success ("1") and prefers slots.bed over the raw "text".
     * For example, text "bed three" with slots {"bed":"3"} returns "3", while a blank or missing
     * bed returns "bed three". Without semantic data it logs "0" and returns the raw text. Either
     * way it sets RESULT_OK and finishes.
     */
    public void transResult(String value) throws JSONException {

        JSONObject jsonObject = new JSONObject(value);
        String type = jsonObject.optString("text");
        JSONObject semantic = jsonObject.optJSONObject("semantic");
        Intent intent = new Intent();
        

        if (null!=semantic&&semantic.length()>0) {
        	//返回语音转正码成功识别
        	VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
            JSONObject toempty = semantic.optJSONObject("slots");
            // A missing "slots" object gives an empty bed, which the blank check below treats like
            // a missing value.
            String bed = null == toempty ? "" : toempty.optString("bed");
            if(StringUtils.isNotBlank(bed)){
                intent.putExtra("voice_result", bed);  
            }else{
                intent.putExtra("voice_result", type);
            }
        } else {
        	VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无病人信息",true);
            intent.putExtra("voice_result", type);
        }
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * The language preference defaults to "mandarin". Only the exact value "en_us" selects
     * English. Any other value selects Chinese, passes the preference string as the accent, and
     * also sets domain and sample rate. Those two parameters are never set in the English branch.
     */
    public void setParam() {
        String lang = mSharedPreferences.getString("understander_language_preference",
                "mandarin");
        if (lang.equals("en_us")) {
            // 设置语言
            mSpeechUnderstander.setParameter("language", "en_us");
        } else {
            // 设置语言
            mSpeechUnderstander.setParameter("language", "zh_cn");
            // 设置语言区域
            mSpeechUnderstander
                    .setParameter("accent", lang);
            mSpeechUnderstander.setParameter("domain", "jdsearch");
            mSpeechUnderstander.setParameter("sample_rate", "16000");
        }

        // 设置语音前端点
        mSpeechUnderstander.setParameter("vad_bos",
                mSharedPreferences.getString("understander_vadbos_preference",
                        "4000"));

        // 设置语音后端点
        mSpeechUnderstander.setParameter("vad_eos",
                mSharedPreferences.getString("understander_vadeos_preference",
                        "2000"));

        // 设置标点符号
        mSpeechUnderstander.setParameter("asr_ptt",
                mSharedPreferences.getString("understander_punc_preference", "0"));
        // Each session's audio is written as WAV to msc/sud.wav under external storage, replacing
        // the previous recording.
        mSpeechUnderstander.setParameter("audio_format", "wav");
        mSpeechUnderstander.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()
                + "/msc/sud.wav");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops any session still running before destroy releases the recognizer; the null
        // check covers the case where it was never created.
        if (null != mSpeechUnderstander) {
            //停止录音
            mSpeechUnderstander.cancel();
            mSpeechUnderstander.destroy();
        }
    }
  
}
