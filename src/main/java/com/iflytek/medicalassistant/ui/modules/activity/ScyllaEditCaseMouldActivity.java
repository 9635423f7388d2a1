/*
 * Lets the user edit a named text template and save it to a server, with optional voice dictation
 * inserted at the cursor. The name and body are prefilled from intent extras. The save button
 * checks that both fields are filled, builds a field map and sends it through a request tool; on
 * success that tool fires a refresh event and closes the screen. Speech recognition callbacks feed
 * recognized text into the body and reset the voice panel after a final result or an error. A
 * resize listener on the root layout posts messages to a handler that hides the voice panel when
 * the layout shrinks and shows it again when it grows.
 */
package com.iflytek.medicalassistant.ui.modules.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ScyllaEditCaseMouldActivity extends MyBaseActivity {
    /**
     * Save button in the title bar; the injection annotation routes its click to btnClick, as it
     * does for the back button.
     */
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout save;
    // 返回
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    // title
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;

    /**
     * Root layout whose size changes drive the voice panel's visibility through mHandler.
     */
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;
    /**
     * Content area whose layout weight is set to 1 or 0 when the root layout grows or shrinks.
     */
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout contentLayout;
    // 编辑
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText editText;
    /**
     * Editable template name; saving is refused while it is empty.
     */
    @ViewInject(id = R.id.case_text_type)
    private EditText mouldTv;
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    /**
     * Created in initVolley, which onCreate calls, so a save can only be sent after onCreate has
     * finished.
     */
    private VolleyTool mVolleyTool;

    /**
     * An empty recordId means the save creates a template, and a non-empty one means it updates
     * one; caseType and caseBelong are fixed in initView.
     */
    private String recordId, caseName, caseContent, itemName, caseType, caseBelong;
    private MedicalApplication application;

    /**
     * Resize direction codes carried in arg1 of handler message 1; NORMAL is only the starting
     * value before BIGGER or SMALLER is chosen.
     */
    private static final int NORMAL = 0;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;


     /**
      * The flag is set before super.onCreate runs, and initView reads the injected views, so it
      * runs after setContentView.
      */
     protected void onCreate(Bundle savedInstanceState) {
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quote_case_mould);
        application = (MedicalApplication) getApplication();
        initView();
        initSpeechView();
        initVolley();
    }

    private void initView() {
        // A blank or missing recordId becomes the empty string, so refreshOrCreateCaseMould treats
        // the save as a create.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))) {
            recordId = getIntent().getStringExtra("recordId");
        } else {
            recordId = "";
        }
        // A blank name falls back to the default daily record title.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("caseName"))) {
            caseName = getIntent().getStringExtra("caseName");
        } else {
            caseName = "日常病程记录";
        }
        // The body has no default, so this value may be null when the extra is absent.
        caseContent = getIntent().getStringExtra("caseContent");


        itemName = "";
        caseType = "OWN";
        // The owner is the cached user's id, the same id later sent as modifier or recorder.
        caseBelong = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        mouldTv.setText(caseName);
        editText.setText(caseContent);
        // Puts the cursor at the end so dictated text inserted by insertText2 follows the existing
        // body.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Any height that is not smaller counts as BIGGER: h 700 with oldh 1200 gives
                // SMALLER, while h 1200 with oldh 800, or equal heights, give BIGGER.
                int change = NORMAL;
                if (h < oldh) {
                    change = SMALLER;
                } else {
                    change = BIGGER;
                }
                // The view changes are posted to mHandler instead of being made inside the resize
                // callback.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right_menu:
                // The name is checked before the body; each failure shows a toast and returns
                // without sending anything.
                if (mouldTv.getText().toString().length() <= 0) {
                    BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
                    return;
                }
                if (editText.getText().toString().length() <= 0) {
                    BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
                    return;
                }
                // The current user id passed last becomes either modifyUser or recorder in the
                // request.
                refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(), itemName, editText.getText().toString(), caseType, caseBelong, UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
                break;
            default:
                break;
        }
    }

    /**
     * Builds a flat string map, turns it into JSON with CommUtil.changeJson, wraps it under
     * service code S0006 and posts it to the user-scoped addOrUpdateCaseTemplate path; the reply
     * arrives in the callbacks set up in initVolley.
     */
    private void refreshOrCreateCaseMould(String recordId, String caseName, String itemName, String caseContent, String caseType, String caseBelong, String user) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("recordId", recordId);
        dataMap.put("caseName", caseName);
        dataMap.put("itemName", itemName);
        dataMap.put("caseContent", caseContent);
        dataMap.put("caseType", caseType);
        dataMap.put("caseBelong", caseBelong);
        // With an existing recordId the user goes into modifyUser and recorder stays empty; with
        // an empty recordId the roles swap, so recordId "" and user "u1" give modifyUser "" and
        // recorder "u1".
        if (StringUtils.isNotBlank(recordId)) {
            dataMap.put("modifyUser", user);
            dataMap.put("recorder", "");
        } else {
            dataMap.put("modifyUser", "");
            dataMap.put("recorder", user);
        }
        String list = CommUtil.changeJson(dataMap);

        // The request path starts with the current user's id.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/addOrUpdateCaseTemplate";
        String params = new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list));
        //发送请求
        mVolleyTool.sendJsonRequest(1001, true, params, 1, requestMethod);
    }

    private void initVolley() {
        // An error only shows the error name and keeps the screen open; success ignores both
        // msgWhat and the result body.
        mVolleyTool = new VolleyTool(this) {
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(application, result.getErrorName(), 2000);
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The refresh event is fired before finish so a listening screen can reload the
                // saved template.
                EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
                finish();
            }

            // Being offline gives the user no feedback here.
            @Override
            public void onNetUnConnected() {
            }
        };
    }

    //语音听写
    private ScySpeechRecognizer mSpeechRecognizer;
    private int topVoiceTime = 0;
    private boolean isSpeechListening = false;
    private StringBuffer voiceCaseText;
    private ScyIatSpeechUtil iatSpeechUtil;

    /**
     * The recognizer listener is registered before the mic buttons are wired, so speech started
     * from the panel already reports to it.
     */
    private void initSpeechView() {
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mSpeechRecognizeListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {

            @Override
            public void onMicClick(View view, boolean isListening) {
                // A tap toggles dictation, stopping it if listening and starting it otherwise; a
                // long press only starts it and onActionUP stops it, which gives press-and-hold
                // dictation.
                if (isListening) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isListening) {
                if (!isListening) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();
            }

        });
        // The timestamp and length reported at the end of speech are not used on this screen.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {

            @Override
            public void onVoiceInfo(String timeStamp, long len) {

            }
        });
    }

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {

        @Override
        public void onVolumeChanged(int volume) {//当音量发生变化时触发
            // Integer division by 3 scales the volume before the panel shows it, so 29 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {//开始说话
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechListening = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            // A fresh buffer at each start of speech keeps voiceCaseText limited to the current
            // session.
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onEndOfSpeech() {//话音已断开
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            isSpeechListening = false;
        }

        @Override
        public void onResult(SpeechResult recognizerResult, boolean isLast) {
            printResult(recognizerResult.getResult());
            // Cleanup runs only on the last result after onEndOfSpeech has cleared
            // isSpeechListening; a last result that arrives while still listening only inserts its
            // text.
            if (isLast && !isSpeechListening) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onError(int errorCode, String errorStr) {//发生异常
            // Clears the listening state, logs the failure with its error text, then stops speech
            // and resets the panel as a final result does.
            isSpeechListening = false;
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", errorStr, true);
            BaseToast.showToastNotRepeat(getApplicationContext(), errorStr, 2000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sid) {
            // Stores the session id in VoiceLogUtil for the log entries uploaded by onResult and
            // onError.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };
    /**
     * Handles only message 1: weight 1 lets the content area fill the space left by the visible
     * voice panel, and weight 0 drops its weighted share while the panel is gone.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if (msg.arg1 == BIGGER) {
                        iVoiceLinearLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    } else if (msg.arg1 == SMALLER) {
                        iVoiceLinearLayout.setVisibility(View.GONE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean isLongClick;

    /**
     * Passes the flag to the base class's setPageUNIDRequire; onCreate calls this before
     * super.onCreate.
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }


    /**
     * Blank results are dropped; any other result goes into the editor at the cursor and into the
     * session buffer.
     */
    private void printResult(String result) {
        if (StringUtils.isBlank(result)) return;
        insertText2(result);
        voiceCaseText.append(result);
    }

    private void insertText2(String result) {
        // Text is inserted at the selection start without replacing any selected range, and the
        // cursor then moves past it, so cursor 10 plus "abc" leaves the cursor at 13.
        int startSelction = editText.getSelectionStart();
        editText.getEditableText().insert(startSelction, result);
        editText.setSelection(startSelction + result.length());
    }

    /**
     * Back simply closes the screen without saving or prompting, so unsaved edits are lost.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // iatSpeechUtil is only set in initSpeechView; leaving the foreground stops dictation and
        // resets the panel.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The panel is reset before speech is stopped, the reverse of the order in onPause.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
