/*
 * Lets the user edit a personal case-record template, with a name field and a body field filled
 * from the launching intent. The user types or dictates into the body, and Save posts the template
 * to the server. A successful reply fires a refresh event and closes the screen. Dictation from
 * the mic panel runs through IatSpeechUtil, and its results reach the shared mRecognizerListener,
 * which inserts each fragment at the body's cursor. A second recognizer, mIat, is configured from
 * shared preferences in setParam and released in onDestroy. Resize callbacks from the root layout
 * are relayed through mHandler to show or hide the voice panel.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 编辑病史模版
 */
public class EditCaseMouldActivity extends MyBaseActivity {
    /**
     * Name of the private SharedPreferences file that setParam reads dictation settings from; when
     * a key is absent there, the defaults written in setParam apply.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Both title buttons route to btnClick, which tells them apart by view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout save;
    @ViewInject(id = R.id.case_text_type)
    private EditText mouldTv;
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText editText;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout contentLayout; // 编辑内容layout
    @ViewInject(id = R.id.edit_mould_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;// 语音布局
    //-----------------------------与病例相关--------------------------------------------------------
    private String recordId;
    private String caseName;
    private String caseContent;
    /**
     * itemName, caseType and caseBelong are fixed in initView (an empty string, "OWN" and the
     * cached user id) and are sent unchanged with every save.
     */
    private String itemName;
    private String caseType;
    private String caseBelong;
    //-----------------------------------------------------------------------------------------------
    private boolean isLongClick;
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    /**
     * Collects every non-blank recognition fragment of the current dictation; onBeginOfSpeech
     * replaces it with a new buffer, so it holds only the latest session's text.
     */
    private StringBuffer voiceCaseText;// 语音内容
    /**
     * Seconds counted by mRunnable for the top voice timer, incremented once per run.
     */
    private int topVoiceTime = 0;
    private boolean isSpeechListening = false; // 语音是否正在听写
    /**
     * Set by onEndOfSpeech and cleared by onBeginOfSpeech; onResult reads it so that a final
     * result arriving after end-of-speech does not stop the session a second time.
     */
    private boolean isSpeechEnding = false;//语音是否已结束
    private IatSpeechUtil iatSpeechUtil;

    /**
     * Resize directions passed as msg.arg1 to mHandler, whose switch compares against the literal
     * values 1 and 2, so these numbers must stay in step with it.
     */
    private static final int NORMAL = 0;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    private VolleyTool mVolleyTool;
    private MedicalApplication application;
    private InputMethodManager imm;// 输入法管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quote_case_mould);
        application = (MedicalApplication) getApplication();
        initView();
        initSpeechView();
        // initSpeechView and initVoice both register mInitListener, so a failed start of either
        // engine shows the same toast.
        initVoice();
        initVolley();
    }

    private void initVoice() {

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // The preferences must be assigned before setParam runs, because it reads the language,
        // endpoint and punctuation settings from them.
        mSharedPreferences = getSharedPreferences(PREFER_NAME,
                Activity.MODE_PRIVATE);
        setParam();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(MedicalApplication.INPUT_METHOD_SERVICE);
        // Tapping the body hides the voice panel and asks for the soft keyboard, so typing and the
        // voice panel are not shown together.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceLayoutInvisible();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // 是否有记录Id
        if (StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))) {
            // A missing or blank recordId becomes an empty string, which later makes the save a
            // create (recorder set) rather than an update (modifyUser set).
            recordId = getIntent().getStringExtra("recordId");
        } else {
            recordId = "";
        }
        // 是否有模版名称
        if (StringUtils.isNotBlank(getIntent().getStringExtra("caseName"))) {
            caseName = getIntent().getStringExtra("caseName");
        } else {
            // A blank or missing caseName falls back to a fixed default template name.
            caseName = "日常病程记录";
        }
        caseContent = getIntent().getStringExtra("caseContent");
        itemName = "";
        caseType = "OWN";
        caseBelong = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        mouldTv.setText(caseName);
        editText.setText(caseContent);
        // The cursor is placed at the end of the loaded content, so dictated text, which
        // insertText2 inserts at the cursor, is appended after it unless the user moves the
        // cursor.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        // Every root resize becomes a message with what=1 for mHandler: a shorter height is
        // SMALLER, which hides the panel, and any other change, including an equal height, is
        // BIGGER, which shows it.
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = NORMAL;
                if (h < oldh) {
                    change = SMALLER;
                } else {
                    change = BIGGER;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initSpeechView() {
        // Panel dictation goes through IatSpeechUtil, not mIat; it receives the same init and
        // recognizer listeners, so its results land in mRecognizerListener.
        iatSpeechUtil = new IatSpeechUtil(this);
        iatSpeechUtil.init(mInitListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }
        });
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            // The recorded file path and duration are not used here; only the recognized text
            // reaches the field.
            @Override
            public void onVoiceInfo(String voicePath, long voiceTime) {
            }
        });

    }

    private void setVoiceLayoutInvisible() {
        // Queued on contentLayout to run later on the view's thread; it sets the same state that
        // mHandler sets for SMALLER, content weight 0 with the voice panel gone.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0));
                iVoiceLinearLayout
                        .setVisibility(View.GONE);
            }
        });
    }

    /**
     * 网络请求初始化
     */
    private void initVolley() {
        // The reply's msgWhat is not checked, so any successful reply fires EDIT_MOULD_REFRESH on
        // the event bus and closes the screen. The no-network and error callbacks do nothing,
        // which leaves the user on the page with their edits.
        mVolleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
                finish();
            }

            @Override
            public void onErrorRequest(SoapResult soap) throws Exception {
            }
        };
    }

    /**
     * Configured by setParam and driven by speech(); onDestroy cancels and destroys it.
     */
    private SpeechRecognizer mIat;
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private int ret = 0; // 函数调用返回值

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, the main thread, and the view changes it makes run there.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // An arg1 of 1 (BIGGER) shows the panel and gives the content weight 1, and an
                    // arg1 of 2 (SMALLER) hides the panel and drops the weight to 0. Any other
                    // arg1 changes nothing.
                    if (msg.arg1 == 1) {    // BIGGER
                        iVoiceLinearLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));

                    } else if (msg.arg1 == 2) {  // SMALLER
                        iVoiceLinearLayout.setVisibility(View.GONE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 0));

                    }
                    break;
                }
                default:
                    break;

            }

            super.handleMessage(msg);
        }

    };

    /**
     * Clearing PARAMS first drops earlier settings, so each call starts from the same base. Then
     * engine, JSON result format, language, timeout, front and back endpoint values (defaults
     * "1500" and "10000") and punctuation (default "1", on) are applied.
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // A value of "en_us" selects English with no domain or accent. Any other value, including
        // the default "mandarin", selects Chinese with the jdsearch domain and a 16000 sample
        // rate, and is itself passed as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.DOMAIN, "jdsearch");
            mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000"); // 采样率
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置听写超时时间
        mIat.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT, "170000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,
                mSharedPreferences.getString("iat_vadbos_preference", "1500"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS,
                mSharedPreferences.getString("iat_vadeos_preference", "10000"));


        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT,
                mSharedPreferences.getString("iat_punc_preference", "1"));
    }

    /**
     * Save checks the name and then the content, and only an empty string is rejected, so
     * whitespace-only text passes and is sent. The current cached user id is passed as the acting
     * user.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right_menu:
                if (mouldTv.getText().toString().length() <= 0) {
                    BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
                } else if (editText.getText().toString().length() <= 0) {
                    BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
                } else {
                    refreshOrCreateCaseMould(recordId,mouldTv.getText().toString(), itemName,
                            editText.getText().toString(), caseType, caseBelong,
                            UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
                }
                break;
        }
    }

    /**
     * 刷新或者创建病历模版
     *
     */
    private void refreshOrCreateCaseMould(String recordId, String caseName, String itemName,
                                          String caseContent, String caseType, String caseBelong, String user) {
        // Builds the template as a string map, converts it to JSON with CommUtil.changeJson and
        // wraps it with CommUtil.getRequestParam under "S0006". It is then posted as request 1001
        // to the user-specific addOrUpdateCaseTemplate path.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("recordId", recordId);
        dataMap.put("caseName", caseName);
        dataMap.put("itemName", itemName);
        dataMap.put("caseContent", caseContent);
        dataMap.put("caseType", caseType);
        dataMap.put("caseBelong", caseBelong);
        // A non-blank recordId means update, so the user goes into modifyUser and recorder stays
        // empty; a new template swaps the two. Example: recordId "" with user u1 sends recorder u1
        // and modifyUser "".
        if (StringUtils.isNotBlank(recordId)) {
            dataMap.put("modifyUser", user);
            dataMap.put("recorder", "");
        } else {
            dataMap.put("modifyUser", "");
            dataMap.put("recorder", user);
        }
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId() + "/addOrUpdateCaseTemplate";
        mVolleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1, requestMethod);
    }

    /**
     * Toggles mIat: when it is listening, both it and the wave view stop; otherwise it starts with
     * the shared mRecognizerListener, so its callbacks update the same text and flags as panel
     * dictation.
     */
    private void speech() {
        if (mIat.isListening()) {
            mIat.stopListening();
            miniWaveSurface.stopListening();
        } else {
            mIat.startListening(mRecognizerListener);
        }
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // A session start is logged and voiceCaseText is replaced here, so fragments from an
            // earlier session are not kept.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechListening = true;
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onError(SpeechError error) {
            isSpeechListening = false;
            // A recording failure while CommUtil.getPermission() is false gets the permission
            // message, and every other error shows the speech SDK's plain description. Both paths
            // upload a log entry with status "0", where onResult uses "1" for a final result.
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(EditCaseMouldActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                        "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(EditCaseMouldActivity.this, error.getPlainDescription(false), 2000);
            }
            // After any error the session is stopped and the mic panel reset, so the next tap
            // starts fresh.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();

        }

        @Override
        public void onEndOfSpeech() {
            isSpeechListening = false;
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            isSpeechListening = false;
            // Each partial result is parsed from its JSON and inserted at the cursor at once, so
            // text appears piece by piece during dictation.
            printResult(JsonParser.parseIatResult(results.getResultString()));
            if (isLast) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            }
            // A final result with no earlier onEndOfSpeech still stops the session and resets the
            // panel; if onEndOfSpeech came first, it has already done both.
            if (isLast && !isSpeechEnding) {
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume is integer-divided by 3 before it reaches the panel: 30 becomes 10 and 31
            // also becomes 10.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Only the session-id event is used; the id goes to VoiceLogUtil, and other event
            // types are ignored.
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any non-success init code shows a short toast; nothing is retried and the recognizer
            // objects are kept.
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }

    };

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Advances the timer by one second per run and reschedules itself on mHandler after
            // 1000 ms. Example: topVoiceTime 75 gives 75/60 = 1 and 75%60 = 15, shown as 01:15.
            topVoiceTime++;
            int minute = topVoiceTime / 60;
            int second = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minute) + ":"
                    + String.format("%02d", second));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    private void showTopSpeechLayout() {
        // Swaps the title bar for the top voice bar; hideTopSpeechLayout reverses it.
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private void printResult(String text) {
        // Blank fragments are skipped, so neither the field nor voiceCaseText receives them.
        if (!StringUtils.isBlank(text)) {
            insertText2(text);
            voiceCaseText.append(text);
        }

    }

    private void insertText2(String addText) {
        // Inserts at the selection start and moves the cursor past the new text: a cursor at 5
        // plus "abc" ends at 8. With a range selected, the text goes before the range and the
        // range stays.
        int i = editText.getSelectionStart();
        editText.getEditableText().insert(i, addText);
        editText.setSelection(addText.length() + i);
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen directly, and edits not yet saved are dropped.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops dictation whenever the screen leaves the foreground, so recording does not
        // continue in the background.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops panel dictation and then cancels and destroys mIat, which releases the recognizer;
        // mIat cannot be used after this.
        super.onDestroy();
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }
}
