/*
 * Edits a personal case template, its name and content, and saves it to the business server. With
 * a recordId extra the page loads that template from the server and fills both fields. Without one
 * it starts a new template from the optional caseName and caseContent extras. The content is not
 * typed here: tapping it opens a separate writing page, and the text that page returns replaces
 * the content. Save checks both fields and sends one add-or-update request whose user fields
 * depend on whether recordId is blank, then closes on success. The class also holds
 * speech-recognition settings, a keyboard-state listener and a handler loop driven by holding the
 * delete key.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.SoftKeyboardStateHelper;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :模板管理.
 */
public class MouldManageActivity extends MyBaseActivity {
    @BindView(R2.id.edt_mould)
    EditText mouldTv;

    @BindView(R2.id.tv_case)
    TextView editText;

    @BindView(R2.id.title_back)
    LinearLayout back;

    @BindView(R2.id.rl_root)
    ResizeLayout rootLayout;

    @BindView(R2.id.rl_content)
    ResizeLayout contentLayout;

    @BindView(R2.id.save)
    LinearLayout save;

    @BindView(R2.id.tv_title)
    TextView tv_title;

    @BindView(R2.id.title)
    RelativeLayout title;

    @BindView(R2.id.ll_delete)
    LinearLayout ll_delete;

    @BindView(R2.id.ll_enter)
    LinearLayout ll_enter;

    @BindView(R2.id.ll_keyboard)
    LinearLayout ll_keyBoard;

    @BindView(R2.id.iv_delete)
    ImageView delete;

    @BindView(R2.id.iv_enter)
    ImageView enter;

    @BindView(R2.id.iv_keyboard)
    ImageView keyBoard;

    @BindView(R2.id.rl_smybol)
    RelativeLayout rl_smybol;

    @BindView(R2.id.isv_container)
    IVoiceLinearLayout iVoiceLinearLayout;

    private InputMethodManager imm;

    private CacheInfo cacheInfo;
    /**
     * Starts with the content shown at setup and is appended with each recognized fragment passed
     * to printResult. It is never cleared in this class.
     */
    private StringBuffer voiceCaseText = new StringBuffer();
    private boolean isSpeechListening = false;
    /**
     * Save returns early while this is false.
     */
    private boolean isSpeechEnding = true;

    /**
     * Blank for a new template; a non-blank value makes the save an update of this record.
     */
    private String recordId;
    private String itemName;
    private String caseType;
    private String caseBelong;

    private String caseName;
    private String caseContent;

    /**
     * 语音听写对象
     */
    private SpeechRecognizer mIat;

    private RecognizerListener mRecognizerListener;

    /**
     * Message codes for mHandler. BIGGER and SMALLER also describe the direction of a layout size
     * change, and THREAD marks a repeat tick from runnable.
     */
    private static final int NORMAL = 0;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int THREAD = 3;
    /**
     * 引擎类型
     */
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    private SharedPreferences mSharedPreferences;
    public static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * Created with the default constructor, so it runs on the thread that builds the activity, the
     * main thread. runnable and the resize listener post to it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick sends a THREAD message and reposts itself 150 ms later. While the delete
            // key is held, a message therefore arrives about every 150 ms until the touch listener
            // removes the callback.
            Message message = new Message();
            message.what = THREAD;
            mHandler.sendMessage(message);
            mHandler.postDelayed(runnable, 150);
        }
    };

    private ResizeLayout.OnResizeListener onResizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
            // The direction goes in arg1 while what is always BIGGER. Example: h 900 and oldh 1500
            // give SMALLER (2); h 1500 and oldh 900, or equal heights, give BIGGER (1).
            int change = h < oldh ? SMALLER : BIGGER;
            Message msg = new Message();
            msg.what = BIGGER;
            msg.arg1 = change;
            mHandler.sendMessage(msg);
        }

    };

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any code other than success shows a short toast; success shows nothing.
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mould_manager);
        ButterKnife.bind(this);
        // cacheInfo must be loaded before initView, which reads its user id for caseBelong.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
    }

    private void initKeyboard() {
        // The listener hides the symbol row and the voice bar while the soft keyboard is open.
        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(this);
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(mKeyboardStateListener);
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setCursorVisible(true);

        // A non-blank recordId means edit mode, and the fields are filled when the server
        // responds. Otherwise missing or blank extras become empty strings, and the title shows
        // the new-template label.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))) {
            recordId = getIntent().getStringExtra("recordId");
            getMoudleContent(recordId);
        } else {
            caseName = StringUtils.isNotBlank(getIntent().getStringExtra("caseName")) ? getIntent().getStringExtra("caseName") : "";
            caseContent = StringUtils.isNotBlank(getIntent().getStringExtra("caseContent")) ? getIntent().getStringExtra("caseContent") : "";
            recordId = "";
            tv_title.setText("新建模板");
            mouldTv.setText(caseName);
            editText.setText(caseContent);
            mouldTv.setSelection(mouldTv.getText().length());
        }

        // Seeds voiceCaseText with whatever the content view holds at this point.
        voiceCaseText.append(editText.getText().toString());
        itemName = "";
        // New and updated templates are always sent as type OWN, belonging to the current user,
        // with an empty item name.
        caseType = "OWN";
        caseBelong = cacheInfo.getUserId();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard for the name field is requested 400 ms after setup.
                imm.showSoftInput(mouldTv, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 400);

        // Holding the delete key starts the runnable loop after a first 150 ms delay, and lifting
        // or cancelling removes it. Returning false leaves the event to the view's other handlers.
        ll_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(runnable, 150);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.removeCallbacks(runnable);
                }
                return false;
            }
        });

    }

    /**
     * 参数设置.
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // The language preference picks the branch. en_us sets only the language. Any other value,
        // mandarin by default, sets Chinese with a search domain and 16000 Hz sampling, and uses
        // the value itself as the accent.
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
            // 设置采样率和口音
            mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // The speech timeout is fixed at 170000 ms. The endpoint and punctuation values below come
        // from preferences, with defaults of 4000 ms, 10000 ms and "1".
        mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "170000");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "10000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

    }

    private SoftKeyboardStateHelper.SoftKeyboardStateListener mKeyboardStateListener =
            new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    // The symbol row and the voice bar are hidden while the soft keyboard is open
                    // and shown again when it closes.
                    rl_smybol.setVisibility(View.GONE);
                    iVoiceLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    rl_smybol.setVisibility(View.VISIBLE);
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);

                }
            };

    @OnClick(R2.id.save)
    public void rightMenuClick() {
        // The checks run in order and each failing one returns: speech still ending, then a blank
        // name, then blank content. Because of trim, text made only of spaces counts as blank.
        if (!isSpeechEnding) {
            return;
        }
        if (mouldTv.getText().toString().trim().length() <= 0) {
            BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
            return;
        }
        if (editText.getText().toString().trim().length() <= 0) {
            BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
            return;
        }
        // The untrimmed text is sent, so leading and trailing spaces reach the server.
        refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(), itemName, editText.getText()
                .toString(), caseType, caseBelong, cacheInfo.getUserId());
    }

    @OnClick(R2.id.title_back)
    public void drawBack() {
        onBackPressed();
    }

    @OnClick(R2.id.tv_case)
    public void contentClick() {
        Intent intent = new Intent();
        // The writing page is named by class string and resolved at run time. Request code 10001
        // is matched in onActivityResult.
        intent.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
        intent.putExtra("CONSUL_WRITE_CONTENT", editText.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "书写模板内容");
        intent.putExtra("IS_FROM_CASE_HTML", true);
        //不可用引用
        intent.putExtra("IS_CAN_QUOTE", false);
        startActivityForResult(intent, 10001);
        overridePendingTransition(com.iflytek.medicalassistant.common_base.R.anim.activity_jump_enter,
                com.iflytek.medicalassistant.common_base.R.anim.activity_jump_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result 300 for request 10001 is handled. Its Intent's CONSUL_WRITE_CONTENT replaces
        // the whole content rather than being inserted at the cursor, and other results leave the
        // field unchanged.
        if (requestCode == 10001 && resultCode == 300) {
            String content = data.getStringExtra("CONSUL_WRITE_CONTENT");
            editText.setText(content);
        }
    }


    /**
     * 创建、更新模板
     */
    private void refreshOrCreateCaseMould(String recordId, String shortcutName, String itemName, String content, String caseType,
                                          String caseBelong, String userId) {
        Map<String, Object> param = new HashMap<>();
        param.put("recordId", recordId);
        param.put("caseName", shortcutName);
        param.put("itemName", itemName);
        param.put("caseContent", content);
        param.put("caseType", caseType);
        param.put("caseBelong", caseBelong);
        // A blank recordId means create: the user goes in recorder and modifyUser is empty.
        // Otherwise the user goes in modifyUser and recorder is empty. Example: recordId "" gives
        // recorder = userId and modifyUser = "".
        if (StringUtils.isNotBlank(recordId)) {//更新
            param.put("modifyUser", userId);
            param.put("recorder", "");
        } else {
            param.put("modifyUser", "");
            param.put("recorder", userId);
        }

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // The cached user id is passed as the first argument, and the map is wrapped by
        // NetUtil.getRequestParam with service code S0006.
        businessService.addOrUpdateCaseTemplate(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, param, "S0006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MouldManageActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        // Success logs event mould_0001 and closes the page. A code error logs
                        // mould_0002 with the server message as reason and shows that message,
                        // keeping the page open for another try. onNetError has an empty body
                        // here.
                        IDataUtil.getInstance().onEvent("mould", "mould_0001");
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("reason", response.getErrorMessage());
                        IDataUtil.getInstance().onEvent("mould", "mould_0002", map);
                        BaseToast.showToastNotRepeat(MouldManageActivity.this, response.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });

    }

    private void getMoudleContent(String recordId) {
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();

        // Uses service code S0004 with no extra parameters; the record id is passed as its own
        // argument.
        businessService.getCaseTemplate(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), recordId, NetUtil.getRequestParam(this, null, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MouldManageActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {

                        // The data field is parsed as a JSON array of QuoteMouldInfo. Only the
                        // first element fills the name and content, so the response needs at least
                        // one item.
                        String textStatusJson = response.getData();
                        Gson textStatusGson = new Gson();
                        Type textStatusType = new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType();
                        List<QuoteMouldInfo> moudleList = textStatusGson.fromJson(textStatusJson, textStatusType);

                        mouldTv.setText(moudleList.get(0).getCaseName());
                        editText.setText(moudleList.get(0).getCaseContent());
                        // 设置光标位置到编辑器最后
                        mouldTv.setSelection(mouldTv.getText().length());

                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {
                        // On either kind of failure the page shows the message and closes, since
                        // there is no template to edit.
                        BaseToast.showToastNotRepeat(MouldManageActivity.this, response.getErrorMessage(), 2000);
                        finish();
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        BaseToast.showToastNotRepeat(MouldManageActivity.this, errorMsg, 2000);
                        finish();
                    }
                });

    }

    private void setPageUNIDRequireFlag(boolean flag) {
        super.setPageUNIDRequire(flag);
    }


    /**
     * Blank text is dropped. Other text is inserted at the cursor of the content view and also
     * appended to voiceCaseText, so the buffer follows arrival order, not cursor position.
     */
    private void printResult(String text) {

        if (StringUtils.isBlank(text)) {
            return;
        }

        insertText2(text);
        voiceCaseText.append(text);
    }

    /**
     * 插入文本
     */
    private void insertText2(String str) {
        // Inserts at the selection start, so text lands where the cursor is rather than at the
        // end.
        int index = editText.getSelectionStart();//获取光标所在位置
        Editable edit = editText.getEditableText();//获取EditText的文字
        edit.insert(index, str);//光标所在位置插入文字
    }

    @Override
    public void onBackPressed() {
        // Back closes the page without saving and without setting a result.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending callbacks and messages stops the delete-key runnable loop if the
        // page is destroyed while the key is held.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setVoiceLayoutInvisible() {
    }

}
