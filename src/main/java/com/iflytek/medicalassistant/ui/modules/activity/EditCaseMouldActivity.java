/*
 * Lets the user edit a case template's name and text, by typing or by voice dictation, and then
 * saves it to the server as a create-or-update request. onCreate reads the template fields from
 * the launching Intent and fills the two editors. It wires the voice panel so that mic gestures
 * start and stop an IatSpeechUtil session, and it configures a SpeechRecognizer from shared
 * preferences. Recognized text goes through mRecognizerListener into printResult, which inserts it
 * at the cursor. Keyboard show and hide events come from the root ResizeLayout and pass through
 * mHandler, which swaps the voice panel against the content area. A successful save fires an
 * EventBus refresh event and closes the screen.
 */
package com.iflytek.medicalassistant.ui.modules.activity;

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

public class EditCaseMouldActivity extends MyBaseActivity {

    /**
     * 数据管理
     */
    private MedicalApplication application;
    private VolleyTool mVolleyTool;
    /**
     * Empty string marks a new template. Any non-blank value makes the save request an update, as
     * decided in refreshOrCreateCaseMould.
     */
    private String recordId;   // 模板id
    private String caseName;   // 模板名称
    private String itemName;   // 科室名称
    private String caseContent;// 模板内容
    /**
     * Set to "OWN" in initView, whatever the Intent carries.
     */
    private String caseType;   // 模板类型
    /**
     * Filled from the cached login user id when the screen opens.
     */
    private String caseBelong; // 模板所属人ID

    /**
     * 用户操作界面控件
     */
    @ViewInject(id = R.id.edit_mould_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;                            // 语音输入波形
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;          // 返回按钮
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout save;          // 保存按钮
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText editText;                   // 编辑界面内容
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;      // 浮层
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;   // 语音时间
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout contentLayout;
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;                                  //整体布局跟布局，监听软键盘软键盘事件
    @ViewInject(id = R.id.case_text_type)
    private EditText mouldTv;         // 模板名称

    /**
     * 其他变量定义
     */
    private InputMethodManager imm;                         // 输入法管理
    /**
     * Elapsed seconds shown in the overlay. The count is formatted as mm:ss, so 75 becomes
     * "01:15".
     */
    private int topVoiceTime = 0;                           // 浮层计时
    private boolean isLongClick;                            // 长按监听
    private boolean isSpeechListening = false;              // 是否已经开始记录
    /**
     * Set true by onEndOfSpeech and false by onBeginOfSpeech. onResult reads it so the stop and
     * the panel reset happen only once per session.
     */
    private boolean isSpeechEnding = false;                 // 是否正常停止
    /**
     * Rebuilt at each onBeginOfSpeech, so it holds only the text of the current dictation session.
     */
    private StringBuffer voiceCaseText;                     // 病历文字

    /**
     * 语音转译
     */
    // 语音听写对象
    private SpeechRecognizer mIat;
    private String mEngineType = "cloud";// 引擎类型
    private int ret = 0;                                    // 函数调用返回值
    private SharedPreferences mSharedPreferences;
    /**
     * 语音听写工具
     */
    public static final String PREFER_NAME = "com.iflytek.setting";    // 语音转文字参数配置值
    private IatSpeechUtil iatSpeechUtil;
    /**
     * 键盘弹出或隐藏时切换语音布局
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == BIGGER) {// 键盘隐藏
                        iVoiceLinearLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    } else if (msg.arg1 == SMALLER) {// 键盘弹出
                        iVoiceLinearLayout.setVisibility(View.GONE);
                        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 键盘正常或大小改变
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int NORMAL = 0;

    /****************************************************************************************
     * 初始化
     ***************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quote_case_mould);
        application = (MedicalApplication) getApplication();
        initView();
        initSpeechView();
        // Runs after initSpeechView, and both use the same mInitListener. A failure in either
        // engine's init shows the same "初始化失败" toast.
        initVoice();
        initVolley();
    }

    private void initVoice() {
        mIat = SpeechRecognizer.createRecognizer(EditCaseMouldActivity.this, mInitListener);
        mSharedPreferences = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);
        // Must follow the getSharedPreferences call above, because setParam reads its language and
        // timeout values from mSharedPreferences.
        setParam();
    }
    /**
     * 初始化界面控件内容和监听器
     */
    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the voice panel, then asks for the keyboard. The keyboard's appearance shrinks the
        // root layout, which leads to a SMALLER message.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏语音界面
                setVoiceLayoutInvisible();
                // 手动显示键盘
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // A missing or blank recordId becomes "", so saving creates a new template instead of
        // updating one.
        if (!StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))) {
            recordId = "";
        } else {
            recordId = getIntent().getStringExtra("recordId");
        }
        // A missing or blank name falls back to the default "日常病程记录".
        if (!StringUtils.isNotBlank(getIntent().getStringExtra("caseName"))) {
            caseName = "日常病程记录";
        } else {
            caseName = getIntent().getStringExtra("caseName");
        }
        // Taken without a blank check. A missing extra gives null, which TextView shows as empty
        // text.
        caseContent = getIntent().getStringExtra("caseContent");
        itemName = "";
        caseType = "OWN";
        caseBelong = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        mouldTv.setText(caseName);
        editText.setText(caseContent);
        // 让输入框得到焦点，光标移到末尾
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = NORMAL;
                // Only a drop in height counts as the keyboard opening. For example, 1800 to 1000
                // gives SMALLER, while an equal or larger height gives BIGGER.
                if (h < oldh) {
                    change = SMALLER;// 键盘弹出
                } else {
                    change = BIGGER;// 键盘隐藏
                }
                // The layout change is not made inside the resize callback. It is queued as a
                // message and applied on a later pass of the main loop.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initSpeechView() {
        iatSpeechUtil = new IatSpeechUtil(this);
        // 初始化
        iatSpeechUtil.init(mInitListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // isVoiceOn reports a running session, so a tap toggles dictation on or off.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // A long press only starts a session. onActionUP stops it when the finger is
                // lifted, which gives push-to-talk.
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
            @Override
            public void onVoiceInfo(String fileUrl, long fileLength) {

            }
        });
    }

    /**
     * 语音界面内容隐藏
     */
    private void setVoiceLayoutInvisible() {
        // Posted so it runs after the current layout pass. It leaves the same state as the SMALLER
        // branch of mHandler: weight 0 and the panel gone.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                iVoiceLinearLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initVolley() {
        mVolleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // 发送消息，刷新主界面
                EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
                // Runs only when the request succeeds. The refresh event is fired before finish,
                // so listeners can reload the template list.
                EditCaseMouldActivity.this.finish();
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }
    /**
     * 设置语音转译参数
     */
    private void setParam() {
        // Clears earlier parameters first, so only the values set below apply.
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        // Any value other than "en_us" takes the Chinese branch and is passed on as the accent.
        // For example, the default "mandarin" gives zh_cn with accent mandarin.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("domain", "jdsearch");
            // 设置采样率
            mIat.setParameter("sample_rate", "16000");
            mIat.setParameter("accent", lag);
        }
        // 设置录音超时时间
        mIat.setParameter("speech_timeout", "170000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "1500"));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "10000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
    }

    /****************************************************************************************
     * 响应事件
     ***************************************************************************************/
    public void btnClick(View view) {
        // Receives clicks for the back and save views through their ViewInject bindings.
        switch (view.getId()) {
            case R.id.title_back:
                this.onBackPressed();
                break;
            case R.id.title_right_menu:
                // The name is checked first, and an empty name stops before the content check.
                // Only the length is tested, so text made of spaces passes.
                if (!(mouldTv.getText().toString().length() > 0)) {
                    BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
                    break;
                }
                if (!(editText.getText().toString().length() > 0)) {
                    BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
                    break;
                }
                // The user id is read from the cache again at save time and used as the editing
                // user.
                refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(), itemName, editText.getText().toString(),
                        caseType, caseBelong, UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
                break;
            default:
                break;
        }
    }

    /**
     * 创建或者刷新模板
     */
    private void refreshOrCreateCaseMould(String recordId, String caseName, String itemName, String caseContent,
                                          String caseType, String caseBelong, String user) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("recordId", recordId);
        dataMap.put("caseName", caseName);
        dataMap.put("itemName", itemName);
        dataMap.put("caseContent", caseContent);
        dataMap.put("caseType", caseType);
        dataMap.put("caseBelong", caseBelong);
        // An update sends modifyUser = user and recorder = "". A new template sends the reverse.
        // For example, recordId "" with user u1 gives recorder u1 and an empty modifyUser.
        if (StringUtils.isNotBlank(recordId)) {  // 如果为修改模板取登录人ID不为空 否则为新建模板
            dataMap.put("modifyUser", user);
            dataMap.put("recorder", "");
        } else {
            dataMap.put("modifyUser", "");
            dataMap.put("recorder", user);
        }
        // The field map goes to JSON and is wrapped with service code S0006. It is posted to
        // "<userId>/addOrUpdateCaseTemplate", and its success callback (msgWhat 1001) lands in
        // getRequest.
        String list = CommUtil.changeJson(dataMap);
        String requestMethod =
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/addOrUpdateCaseTemplate";
        mVolleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1,
                requestMethod);
    }

    /**
     * 设置该界面唯一ID
     */
    private void setPageUNIDRequireFlag(boolean b) {
        super.setPageUNIDRequire(b);
    }

    @Override
    public void onBackPressed() {
        // Closes without saving and without asking for confirmation. Unsaved edits are lost.
        finish();
    }

    /**
     * 监控系统语音听写
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // Each new session resets the end flag and the text buffer before any result arrives.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechListening = true;
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onError(SpeechError error) {
            isSpeechListening = false;
            // An audio-record error while CommUtil.getPermission() is false is reported as a
            // permission problem. Any other error shows the SDK's own description. Both paths log
            // status "0", stop the session and reset the panel.
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(EditCaseMouldActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(EditCaseMouldActivity.this, error.getPlainDescription(false), 2000);
            }
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // Stops and resets right away. The flag set here tells onResult not to repeat that
            // work for the final result.
            isSpeechListening = false;
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            isSpeechListening = false;
            printResult(JsonParser.parseIatResult(results.getResultString()));
            // Stops here only if onEndOfSpeech has not already stopped the session, so the stop
            // and the reset run once per session. The "1" log runs once, on the last result.
            if (isLast) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            }
            if (isLast && !isSpeechEnding) {
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Integer division scales the volume for the panel. For example, 29 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * 初始化回调
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    /**
     * 打印语音结果
     */
    private void printResult(String results) {
        // Blank results are skipped, so empty partial results neither move the cursor nor grow the
        // buffer.
        if (!StringUtils.isBlank(results)) {
            insertText2(results);
            voiceCaseText.append(results);
        }
    }

    /**
     * 插入文字
     */
    private void insertText2(String str) {
        // Inserts at the selection start and moves the cursor past the new text. For example, with
        // the cursor at 5, inserting "abc" leaves it at 8. Text that is already selected is not
        // replaced.
        int selIndex = editText.getSelectionStart();
        editText.getEditableText().insert(selIndex, str);
        editText.setSelection(str.length() + selIndex);

    }

    /**
     * 每1s统计一次录音时间
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            topVoiceTime++;
            int minutes = topVoiceTime / 60;
            int seconds = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops dictation when the screen leaves the foreground, so recording does not continue in
        // the background.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the panel and stops any session. The recognizer is then cancelled before it is
        // destroyed, which releases it.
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
