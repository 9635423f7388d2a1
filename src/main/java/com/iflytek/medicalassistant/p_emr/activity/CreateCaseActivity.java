/*
 * Builds a new voice case record for the patient held in CacheUtil. Text comes from speech
 * recognition, typing, a symbol grid and quote screens, and each is inserted at the cursor of the
 * content field. When IatSpeechUtil reports a finished recording, the session's recognized text
 * and audio file name go into voiceCaseTextList and voiceFileNames. Case types and doctor lists
 * load from the business service at start, and picker choices update both the visible fields and
 * caseVoiceInfo. On save, checkCaseWithSignDoc yields a numeric code that saveVoice (draft) or
 * submitVoice (publish) turns into a toast or a request built by makeParams.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CertSignResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;
import com.component.bigbang.emrbigbang.BigBangNewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音病历
 * */
public class CreateCaseActivity extends MyBaseActivity implements OnCertSignResult, OnCertEncryptResult {
    /**
     * Request code used when opening BigBangNewActivity from a long press on the content.
     * onActivityResult matches on it to replace the whole content with the edited text and restore
     * the returned cursor.
     */
    public static final int BIG_BANG_EDIT_CODE = 4611;
    //病历名称
    @BindView(R.id.case_text_name) EditText      caseTextName;
    //类别
    @BindView(R.id.case_type)      TextView      type;
    //病历内容
    @BindView(R.id.tv_content)     CaseContentEditText     content;
    //上级医生
    @BindView(R.id.case_text_doctor)     TextView      doctor;
    //签名医生
    @BindView(R.id.case_sign_doctor)     TextView      signDoctor;

    //记录时间
    @BindView(R.id.case_text_time) TextView      time;
    /**
     * Its click runs titleRightMenuClick, which checks the form and then shows the save popup.
     */
    @BindView(R.id.title_right_menu) LinearLayout submit;
    //标题
    @BindView(R.id.title_text) TextView      titleText;
    /**
     * Its click runs drawBack, so it takes the same path as the hardware back key, including the
     * automatic draft save.
     */
    @BindView(R.id.right_btn) LinearLayout      back;
    //病例导航字样(标题显示)
    @BindView(R.id.case_type_beside_name) TextView      caseTypeBesideName;

    /**
     * The mic control: its listener starts or stops recognition, and resetLayout returns it to the
     * idle look after every stop.
     */
    @BindView(R.id.ll_voice)  IVoiceLinearLayout iVoiceLinearLayout;

    /**
     * Resize callbacks from this root tell whether the soft keyboard opened or closed.
     * KeyBoardUtil also uses this root to measure the keyboard height for the symbol grid.
     */
    @BindView(R.id.new_case_root) ResizeLayout rootLayout;
    @BindView(R.id.expand) ImageView expand;

    /**
     * Each of these quote entries, like the one below, opens a quote screen with request code
     * 8197; the returned QUOTE_CONTENT is inserted at the cursor.
     */
    @BindView(R.id.case_quto_record) LinearLayout qutoRecord;
    @BindView(R.id.case_quto_check) LinearLayout qutoCheck;
    @BindView(R.id.case_quto_test) LinearLayout qutoTest;

    /**
     * Its click runs caseImportMouldClick, which opens the mould quote screen with the same 8197
     * request code.
     */
    @BindView(R.id.case_quote_history) LinearLayout saveAsMould;

    @BindView(R.id.case_type_beside_quote) TextView caseTypeBesideQuote;
    @BindView(R.id.top_time_text) TextView topTime;
    @BindView(R.id.chie_doctor_name) TextView chiefDoctorName;
    @BindView(R.id.signature_name) TextView signDoctorName;


    //删除
    @BindView(R.id.case_title_delete) LinearLayout llDelete;
    @BindView(R.id.ll_newline) LinearLayout llNewLine;

    /**
     * Message code that mHandler acts on; runnable sends it once per tick of a held delete key.
     */
    private static final int THREAD = 3;

    private InitListener                 mInitListener;
    private RecognizerListener           mRecognizerListener;
    private PatientInfo                  patientInfo;
    /**
     * Replaced with a fresh buffer in onBeginOfSpeech and appended by printResult, so it holds
     * only the current session's text. It stays null until the first session begins, which
     * saveVoiceItems checks for.
     */
    private StringBuffer                 voiceCaseText;
    //后台配置的病历类型列表
    private List<CaseNewType>            typeList;

    private CaseVoiceInfo                caseVoiceInfo;
    /**
     * One entry per finished recording, added by saveVoiceItems and read by makeParams.
     */
    private List<VoiceCaseModel>         voiceCaseTextList;
    //录音总时长(秒)
    private double voiceSumTime = 0;
    /**
     * Set by onEndOfSpeech and cleared by onBeginOfSpeech. onResult logs success and stops only
     * while it is false, so a last result that arrives after end of speech (already stopped and
     * reset there) only inserts its text.
     */
    private boolean                      isSpeechEnding = false;

    //语音数据库操作
    private UploadFileDao uploadFileDao;
    //录音文件名
    private StringBuffer voiceFileNames = new StringBuffer();
    //长按内容时的光标位置
    private int contentPosition = 0;
    private boolean isFromSoftMethod = false;
    //病历类型选择
    private OptionsPickerView typeOptionsPickerView;
    //上级医生选择
    private List<CaseDoctorDic> doctorList;
    //医生签名选择
    private List<CaseDoctorDic> signDoctorList;

    /**
     * Created on the first tap of the title menu and reused after that; PhotoLinstener handles its
     * buttons.
     */
    private CaseSavePopupWindow caseSavePopupWindow;

    //语音输入参数设置
    private IatSpeechUtil iatSpeechUtil;

    /**
     * Set in initData during onCreate, and read by nearly every click handler to hide or show the
     * keyboard.
     */
    private InputMethodManager imm;//管理虚拟键盘

    /**
     * Built once in initTimeOptions; its selection updates both time labels and the modify date in
     * caseVoiceInfo.
     */
    private TimePickerView timePickerView;

    /**
     * Its height is set to the measured keyboard height, so the symbol grid fills the space the
     * keyboard used.
     */
    @BindView(R.id.gv_marks) GridView gridView;
    @BindView(R.id.ll_symbol) LinearLayout ll_symbol;
    @BindView(R.id.ll_gridView) LinearLayout ll_gridView;
    @BindView(R.id.iv_key_symbol) ImageView symbol;
    /**
     * Shown whenever the large voice layout is hidden; tapping it brings the voice layout back in
     * place of the symbol grid.
     */
    @BindView(R.id.button_small_voice) ImageView smallVoice;//关闭符号弹窗 展现语音小图标
    @BindView(R.id.ll_recorder) LinearLayout contentLayout;
    @BindView(R.id.rl_title) RelativeLayout title;
    @BindView(R.id.ll_choose) LinearLayout chooseLayout;
    /**
     * Loaded from resources in initMarksLayout; a grid item's position indexes this list directly.
     */
    private List<String> allMarks;
    @BindView(R.id.iv_dele)ImageView ivDelete;//删除按钮
    @BindView(R.id.iv_newLine) ImageView ivNewLine;//新一行按键
    @BindView(R.id.ll_quote_check) TextView chiefDoctorNameQuote;//病历引用(简介部分)
    @BindView(R.id.chiedoctor_name) LinearLayout doctorNameBottomLayout;//签名医生底部按钮部分


    /**
     * 长按删除键时循环删除光标前的字符
     */
    public Handler mHandler = new Handler() {
        // Each THREAD message deletes the single character before the cursor, for example cursor 5
        // removes the range 4 to 5. A cursor at 0 leaves the text unchanged.
        @Override public void handleMessage(Message msg) {
            if (msg.what == THREAD) {
                int index = content.getSelectionStart();
                if (0 >= index) {
                    return;
                }
                Editable editable = content.getText();
                editable.delete(index - 1, index);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * This re-posts itself every 150 ms, so deletion repeats until ACTION_UP or ACTION_CANCEL
     * removes it or onDestroy clears the handler.
     */
    private Runnable runnable = new Runnable() {
        // Deletion happens through a message, not directly in run, so each tick removes exactly
        // one character through handleMessage.
        @Override public void run() {
            Message message = new Message();
            message.what = THREAD;
            mHandler.sendMessage(message);
            //内部再发一个延时的Runnable
            mHandler.postDelayed(runnable, 150);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        ButterKnife.bind(this);

        // initData must run first, because initView reads patientInfo for the title and its
        // listeners use imm and caseVoiceInfo.
        initData();
        initView();
    }

    @Override protected void onResume() {
        super.onResume();
        // imm is set in onCreate, so every resume shows the voice layout and the newline and
        // delete keys again and hides the keyboard.
        if (imm != null) {
            setVoiceLayoutVisible();
            setEditLayoutVisible();
        }
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        uploadFileDao = new UploadFileDao();
        // Cached patient used for the title, hosId and the patient id in the save paths; the code
        // here expects it to be present.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        voiceCaseTextList = new ArrayList<>();
        caseVoiceInfo = new CaseVoiceInfo();
        // The modify date starts as the creation time with seconds and is replaced only when the
        // time picker makes a choice.
        String date = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
        caseVoiceInfo.setModifyDate(date);
    }

    private void initView() {
        //病历头标题显示
        titleText.setText(patientInfo.getHosBedNum() + "床" + "  " + patientInfo.getPatName()+"(病历)");

        // Focus is moved to the content so cursor-based inserts from voice, symbols and quotes
        // land there.
        caseTextName.clearFocus();
        content.requestFocus();

        // Both labels show minute precision, while caseVoiceInfo keeps seconds in its modify date.
        time.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        topTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));

        //后退删除键的长按监听
        llDelete.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Pressing schedules the repeating delete after 150 ms, and lifting or cancelling
                // removes it. Returning false lets the click listener below still fire, so a quick
                // tap deletes one character through the click alone.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(runnable, 150);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.removeCallbacks(runnable);
                }
                return false;
            }
        });
        //后退删除键的单击监听
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int index = content.getSelectionStart();
                if (0 >= index) {
                    return;
                }
                Editable editable = content.getText();
                editable.delete(index - 1, index);
            }
        });

        // initTextViewListener and initSpeechView wire the input paths before the network loads
        // start. getSJDoctor and getTypeDic return at once and fill their fields later, when their
        // responses arrive.
        initTextViewListener();
        initSpeechView();

        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();

    }

    private void initMarksLayout() {
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override public void onShowed(int softHeight) {
                // Height equals the keyboard height reported by KeyBoardUtil, so the grid replaces
                // the keyboard without shifting the layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softHeight);
                gridView.setLayoutParams(params);
            }
        });

        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter adapter = new BigBangMarksAdapter(this, allMarks);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The symbol string at the tapped position is inserted at the content's cursor.
                insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    private void insertSymbolText(CaseContentEditText editTex, String content) {
        //调用editText获取内容方法----获取光标所在位置，添加字符内容
        editTex.getText().insert(getEditTextCursorIndex(editTex), content);
    }

    private void setPageUNIDRequireFlag(boolean isRequire) {
        super.setPageUNIDRequire(isRequire);
    }

    /**
     * 获取光标位置的方法
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * 语音设置
     */
    private void initSpeechView() {
        mInitListener = new InitListener() {
            @Override public void onInit(int code) {
                // Any nonzero init code only shows a toast; recognition is still wired up below.
                if (code != 0) {
                    BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
                }
            }
        };
        iatSpeechUtil = new IatSpeechUtil(this);
        iatSpeechUtil.init(mInitListener);

        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            // A tap toggles recognition. Starting also collapses the quote panel and turns the
            // expand icon back to its down state.
            @Override public void onMicClick(View v, boolean isVoiceStarted) {
                if (isVoiceStarted) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
                }
            }

            // A long press only starts recognition; releasing triggers onActionUP, which stops it.
            @Override public void onMicLongClick(View v, boolean isVoiceStarted) {
                if (!isVoiceStarted) {
                    iatSpeechUtil.startSpeech();
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();
            }
        });

        mRecognizerListener = new RecognizerListener() {
            @Override public void onBeginOfSpeech() {
                //开始识别
                VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
                isSpeechEnding = false;
                BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
                // A new buffer per session means saveVoiceItems stores only what this recording
                // produced.
                voiceCaseText = new StringBuffer();
            }

            @Override public void onError(SpeechError error) {
                // Error code 20006 picks its toast based on CommUtil.getPermission; all other
                // codes log the SDK description and show its plain text.
                if (error.getErrorCode() == 20006) {
                    if (!CommUtil.getPermission()) {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "请检查录音权限", 2000);
                    } else {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, error.getPlainDescription(false), 2000);
                    }
                } else {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, error.getPlainDescription(false), 2000);
                }
                // Every error stops recognition and resets the mic view, so the next tap starts a
                // new session.
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }

            @Override public void onEndOfSpeech() {
                // End of speech stops and resets here; the final result may still arrive
                // afterwards and is inserted by onResult.
                isSpeechEnding = true;
                BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }

            @Override public void onResult(RecognizerResult results, boolean isLast) {
                // 解析识别结果并插入内容
                printResult(results);
                // The success log and stop happen here only if onEndOfSpeech has not already done
                // them.
                if (isLast && !isSpeechEnding) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
            }

            @Override public void onVolumeChanged(int volume, byte[] data) {
                // Volume is scaled down by integer division before display, for example 30 becomes
                // 10 and 2 becomes 0.
                iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
            }

            @Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 会话ID事件
                if (20001 == eventType) {
                    // The session id from this event is stored on the VoiceLogUtil singleton.
                    String sid = obj.getString("session_id");
                    VoiceLogUtil.getInstance().setmSid(sid);
                }
            }
        };
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            // Called when a recording finishes; saveVoiceItems pairs the file with the text in
            // voiceCaseText from the same session.
            @Override public void onVoiceInfo(final String voiceFileName, final long durationTime) {
                saveVoiceItems(voiceFileName, durationTime);
            }
        });
    }

    /**
     * 病历名称及病历内容输入框的监听
     */
    private void initTextViewListener() {
        caseTextName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Every edit of the name field is mirrored into the quote summary label.
                chiefDoctorNameQuote.setText(s.toString());
            }
        });
            //点击病历名称输入框时隐藏语音和符号布局
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Touching the name field hides the voice and symbol layouts; returning false lets
                // the EditText still take focus and place the cursor.
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });

            //监听病历编辑内容---内容操作时,需要把录音和符号等图标消失掉
        content.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The layout changes and the keyboard request happen only while the input method
                // reports it is active.
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                    setEditLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);//主动开启输入框
                }

            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                LogUtil.d("touch", "onLongClick");
                // Non-empty content opens the BigBang editor with the full text and the touched
                // position. Empty content instead hides the voice layout and asks for the
                // keyboard.
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(CreateCaseActivity.this, BigBangNewActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    // The touch position is saved in contentPosition and passed along so the
                    // editor can start at the spot the user pressed.
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else if (getWindow().peekDecorView() != null) {
                    //无内容时隐藏语音布局并弹出输入法
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);//主动开启输入框
                }
                // Returning false leaves the long press unconsumed, so the EditText's own
                // long-press handling can still run.
                return false;
            }
        });
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // Kept in contentFoucus for the resize listener below.
                contentFoucus = hasFocus;
            }
        });

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override public void OnResize(int w, int h, int oldw, int oldh) {
                //高度未变小说明虚拟键盘已收起,显示语音布局;否则内容有焦点时隐藏语音布局
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                    setEditLayoutVisible();
                } else if (contentFoucus) {
                    setVoiceLayoutInvisible();
                }
            }
        });
    }

    /**
     * Starts true, so a keyboard opening before any focus change still hides the voice layout.
     */
    private boolean contentFoucus = true;

    /**
     * 语音布局可见
     */
    private void setVoiceLayoutVisible() {
        // The keyboard is hidden at once, while the layout change is posted so it runs after the
        // current layout pass. Weight 1.0 lets the content area take the free space. The voice
        // layout is shown only when the symbol grid is not showing.
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
        contentLayout.post(new Runnable() {
            @Override public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                if (!(ll_gridView.getVisibility() == View.VISIBLE)) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 语音布局不可见
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override public void run() {
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                // Weight 0 shrinks the content area to its own height so the keyboard has room.
                // The quote panel, voice layout and symbol grid are all closed, and only the small
                // voice icon is shown.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**显示新行和删除键*/
    private void setEditLayoutVisible() {
        // These keys show with the voice layout and hide when the content is tapped.
        llNewLine.setVisibility(View.VISIBLE);
        llDelete.setVisibility(View.VISIBLE);
    }

    /**隐藏新行和删除键*/
    private void setEditLayoutInvisible() {
        llNewLine.setVisibility(View.GONE);
        llDelete.setVisibility(View.GONE);
    }

    /**
     * 请求错误处理，00033时使用缓存的病历类型字典
     */
    private void errorRequestDispose(HttpResult result) {
        // The type, doctor, draft-save and submit requests all share this handler. A save that
        // fails with 00033 therefore also rebuilds the type picker from cache.
        if ("00033".equals(result.getErrorCode())) {
            initTypeList();
        } else if ("00055".equals(result.getErrorCode())) {
            BaseToast.showToastNotRepeat(this, result.getErrorMessage(), 2000);
            // After code 00055 the superior-doctor field no longer reacts to taps, so the
            // placeholder text stays.
            doctor.setClickable(false);
        } else {
            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
            BaseToast.showToastNotRepeat(this, result.getErrorMessage(), 2000);
        }
    }

    /**
     * 从请求结果中获取到最新的病历类型数组，将字典存储起来
     */
    private void initTypeData(HttpResult result) throws JSONException {
        // The data is a JSON object whose version and dict strings are both cached, so
        // initTypeList can rebuild the list later without the network.
        JSONObject jdata = new JSONObject(result.getData());
        String version = jdata.optString("version");
        String dict = jdata.optString("dict");
        CacheUtil.getInstance().setCaseDicVersion(version);
        CacheUtil.getInstance().setCaseDicData(dict);

        Gson gson = new Gson();
        // An empty dict makes Gson return null, and initTypeOptions then builds no picker.
        typeList = gson.fromJson(dict, new TypeToken<List<CaseNewType>>() { }.getType());

        initTypeOptions();
    }

    /**
     * 使用缓存的病历类型字典
     */
    private void initTypeList() {
        // Starts as an empty list, so with no cached dict the picker is simply not built.
        typeList = new ArrayList<>();

        String dicData = CacheUtil.getInstance().getCaseDicData();
        if (StringUtils.isNotBlank(dicData)) {
            Gson gson = new Gson();
            typeList = gson.fromJson(dicData, new TypeToken<ArrayList<CaseNewType>>() { }.getType());
        }

        initTypeOptions();
    }

    /**
     * 初始化时间弹出框
     */
    private void initTimeOptions() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);

        // The wheels stop at their ends instead of wrapping around.
        timePickerView.setCyclic(false);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The labels get minute precision, and caseVoiceInfo gets the same moment with
                // seconds.
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }
        });
        timePickerView.setCancelable(true);
    }

    /**
     * 根据后台版本号与缓存版本号是否一致，确定是否刷新获取病历类型字典
     */
    private void getTypeDic() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The cached dictionary version is sent with the request; a 00033 reply makes
        // errorRequestDispose fall back to the cached dict.
        paramsMap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        paramsMap.put("type", "bllx");
        String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosCode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        String path = loginName + "/getsysdict/" + hosCode;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getTypeDic(loginName, hosCode, NetUtil.getRequestParam(this, paramsMap, "S0006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override protected void onSuccess(HttpResult result) throws Exception {
                        initTypeData(result);
                    }

                    @Override protected void onCodeError(HttpResult result) throws Exception {
                        errorRequestDispose(result);
                    }

                    // Network errors are ignored here, so typeOptionsPickerView stays null and
                    // taps on the type field do nothing.
                    @Override protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * 获取上级医生及签名医生(签名医生默认为自己，找不到时为第一个)
     * */
    private void getSJDoctor() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String urlPath = loginName + "/getsuperioruserinfo2";
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getSJDoctor(loginName,NetUtil.getRequestParam(this, paramsMap, "S0006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        SuperAndSignDocInfo info = gson.fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() { }.getType());
                        // Both lists come from one response; the superior list feeds
                        // caseTextDoctorClick and the sign list feeds caseTextSignDoctorClick.
                        doctorList = info.getSuperDoc();
                        signDoctorList = info.getSign();
                        //默认选择为其他再赋值
                        setChiefDoctorNameData("请选择医生");
                        caseVoiceInfo.setSuperDoctorId("");
                        caseVoiceInfo.setSuperDoctorName("");

                        // The first sign doctor is the default. The loop below overrides it with
                        // any entry whose username matches the current user, ignoring case; if
                        // several match, the last one wins. Example: with entries A and the user,
                        // the user is selected.
                        if (!signDoctorList.isEmpty()) {
                            setSignDoctorNameData(signDoctorList.get(0).getRealName());
                            caseVoiceInfo.setSignDoc(signDoctorList.get(0).getRealName());
                            caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
                        }
                        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
                        for (int i = 0; i < signDoctorList.size(); i++) {
                            if (signDoctorList.get(i).getUsername().equalsIgnoreCase(userId)) {
                                setSignDoctorNameData(signDoctorList.get(i).getRealName());
                                caseVoiceInfo.setSignDoc(signDoctorList.get(i).getRealName());
                                caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
                            }
                        }
                    }

                    @Override protected void onCodeError(HttpResult result) throws Exception {
                        errorRequestDispose(result);
                    }

                    @Override protected void onNetError(String error) throws Exception {

                    }
                });
    }


    /**
     * 初始化病历类型选择列表
     */
    private void initTypeOptions() {

        // With no types, no picker is built and the type field keeps its layout text.
        // titleRightMenuClick then stops on a blank type.
        if (typeList != null && typeList.size() != 0) {
            final ArrayList<String> caseTypeList = new ArrayList<>();
            for (int i = 0; i < typeList.size(); i++) {
                caseTypeList.add(typeList.get(i).getDictName());
            }

            typeOptionsPickerView = new OptionsPickerView(this);
            typeOptionsPickerView.setPicker(caseTypeList);
            typeOptionsPickerView.setCyclic(false);

            //默认选择第一项
            typeOptionsPickerView.setSelectOptions(0);
            // The first type is preselected on the wheel, in all three labels and in
            // caseVoiceInfo, so a record is never sent without a type once the list loads.
            setCaseTypeData(typeList.get(0).getDictName());
            caseVoiceInfo.setVrType(typeList.get(0).getDictName());
            caseVoiceInfo.setCourseTypeCode(typeList.get(0).getDictCode());
            typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // caseTypeList was built from typeList in the same order, so options1 indexes
                    // both lists: the name from one, the code from the other.
                    setCaseTypeData(caseTypeList.get(options1));

                    caseVoiceInfo.setVrType(caseTypeList.get(options1));
                    caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
                }
            });
        }
    }

    private void refreshCaseList() {
        // These events are fired before the activity finishes, so list and count screens refresh
        // for the new record.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");
    }


    /**
     * 保存录音片段信息(时长最多记170秒)
     */
    private void saveVoiceItems(String fileName, long durationTime) {
        LogUtil.v(getLogTag(), "---saveVoiceItems-----");
        VoiceCaseModel voiceCaseModel = new VoiceCaseModel();

        // Milliseconds are rounded up to whole seconds and capped at 170. Example: 2300 ms gives
        // 2.3, then 3, stored as "3"; 185000 ms gives 185, stored as "170".
        double duration = (double) durationTime / 1000;
        duration = Math.ceil(duration);
        voiceCaseModel.setVoieTime(duration > 170 ? "170" : String.valueOf((int) duration));

        if (voiceCaseText != null) {
            voiceCaseModel.setText(voiceCaseText.toString());
        }
        voiceCaseModel.setVoiceFile(fileName);

        // File names are joined with colons, for example a then b gives "a:b"; the joined string
        // is sent as fileNames.
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(fileName);
        } else {
            voiceFileNames.append(":" + fileName);
        }
        voiceCaseTextList.add(voiceCaseModel);
        // The total adds the already capped seconds of each clip, so one 185-second recording
        // counts as 170.
        voiceSumTime += Double.valueOf(voiceCaseModel.getVoieTime());
    }

    /**
     * insert操作
     * 插入指定位置,在回调方法里面调用，没有取消光标的功能
     * @param insertText 要插入的内容
     */
    private void insertText(String insertText) {
        // 获取光标位置
        int index = content.getSelectionStart();
        // 在光标处插入后的内容
        String contentString = content.getText().insert(index, insertText).toString();
        // The Editable is changed in place and then the whole text is set again, so the cursor is
        // restored explicitly. Example: "abc" with cursor 1 and input "XY" gives "aXYbc" with
        // cursor 3.
        content.setText(contentString);
        content.setSelection(index + insertText.length());
    }

    private void insertText2(String insertText) {
        // 获取光标位置
        int index = content.getSelectionStart();
        // Inserts into the live Editable without resetting the text, then moves the cursor past
        // the new piece.
        content.getEditableText().insert(index, insertText);
        content.setSelection(index + insertText.length());
    }

    private void printResult(RecognizerResult results) {
        // A session can deliver several partial results. Each is parsed, inserted at the current
        // cursor and appended to voiceCaseText, which onBeginOfSpeech has already created.
        String text = JsonParser.parseIatResult(results.getResultString());

        insertText2(text);
        voiceCaseText.append(text);
    }

    /**
     * initView also gives this view a click listener after ButterKnife.bind, and a view keeps only
     * its latest click listener. Both listeners delete the one character before the cursor.
     */
    @OnClick(R.id.case_title_delete) public void llDeleteClick() {
        int index = content.getSelectionStart();
        if (0 >= index) {
            return;
        }
        Editable editable = content.getText();
        editable.delete(index - 1, index);
    }

    @OnClick(R.id.ll_newline) public void llNewLineClick() {
        int index = content.getSelectionStart();
        Editable editable = content.getText();
        // Inserts a line break at the cursor; any selected text stays in place.
        editable.insert(index, "\n");
    }

    @OnClick(R.id.button_small_voice) public void caseKeyboardVoiceClick() {
        //语音选择
        if (ll_gridView.getVisibility() == View.VISIBLE) {
                ll_gridView.setVisibility(View.GONE);
                iVoiceLinearLayout.setVisibility(View.VISIBLE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.GONE);
        }
        if (imm.isActive()) {
            // The keyboard is also hidden so the voice layout is not pushed aside.
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);

        }
    }

    @OnClick(R.id.iv_key_symbol) public void caseSymbolClick() {
        // The keyboard is hidden first and the small voice icon is shown.
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
        smallVoice.setVisibility(View.VISIBLE);
        //符号选择
        if (ll_gridView.getVisibility() == View.GONE) {
            iVoiceLinearLayout.setVisibility(View.GONE);
            ll_gridView.setVisibility(View.VISIBLE);
            symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);
            chooseLayout.setVisibility(View.GONE);
            expand.setBackgroundResource(R.mipmap.button_case_down);
        } else {
            ll_gridView.setVisibility(View.GONE);
            symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            setVoiceLayoutInvisible();
            imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.expand) public void ivExpandClick() {
        // Any running recognition is stopped before the quote panel opens or closes.
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        // Opening the panel logs the click, hides the symbol grid and keyboard, and keeps the
        // voice layout visible under it; closing only hides the panel.
        if (chooseLayout.getVisibility() == View.GONE) {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
            chooseLayout.setVisibility(View.VISIBLE);
            expand.setBackgroundResource(R.mipmap.button_case_up);
            ll_gridView.setVisibility(View.GONE);//病历引用时候 隐藏符号
            symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
            }
            iVoiceLinearLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            expand.setBackgroundResource(R.mipmap.button_case_down);
        }
    }

    @OnClick(R.id.tv_content) public void etContentClick() {
        chooseLayout.setVisibility(View.GONE);
        symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
    }

    @OnClick(R.id.case_quote_history) public void caseImportMouldClick() {
        // All quote screens share request code 8197, so onActivityResult treats their results
        // alike and inserts QUOTE_CONTENT at the cursor.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
        // Recognition is stopped before leaving, so no result arrives while the quote screen is
        // open.
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();

        Intent intent = new Intent();
        intent.setClassName(this, "com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew");
        startActivityForResult(intent, 8197);
    }

    @OnClick(R.id.case_quto_check) public void caseImportCheckClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();

        Intent intent = new Intent(this, QuoteCheckActivityNew.class);
        startActivityForResult(intent, 8197);
    }

    @OnClick(R.id.case_quto_test) public void caseImportTestClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();

        Intent intent = new Intent(this, QuoteTestActivityNew.class);
        startActivityForResult(intent, 8197);
    }

    @OnClick(R.id.case_quto_record) public void caseImportLinearClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();

        startActivityForResult(new Intent(this, QuoteCaseActivityNew.class), 8197);
    }

    @OnClick(R.id.case_sign_doctor) public void caseTextSignDoctorClick() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);

        }
        // The list goes to ChoseDocListActivity as a JSON extra; the choice comes back under
        // request code 1002 with DOC_NAME and DOC_NAME_ID.
        if (signDoctorList != null && signDoctorList.size() > 0) {
            Intent intent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(signDoctorList);
            intent.putExtra("DOC_LIST", json);
            intent.putExtra("DOC_NAME", "医生签名");
            startActivityForResult(intent, 1002);
        }
    }

    @OnClick(R.id.case_text_doctor) public void caseTextDoctorClick() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
        }

        // Only a null list is rejected; an empty list still opens the chooser, and the result
        // comes back under request code 1001.
        if (doctorList == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(doctorList);
        intent.putExtra("DOC_LIST", json);
        intent.putExtra("DOC_NAME", "上级医生");
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.case_type) public void caseTextTypeClick() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
        }
        // The picker exists only after the type dictionary has loaded from the server or the
        // cache.
        if (typeOptionsPickerView != null) {
            typeOptionsPickerView.show();
        }
    }

    @OnClick(R.id.case_text_time) public void caseTextTimeClick() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
        }
        timePickerView.show();
    }

    @OnClick(R.id.title_right_menu) public void titleRightMenuClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc", "104");
        // These checks repeat the order of checkCaseWithSignDoc but leave out the sign doctor,
        // which is checked later only for submit. Note that after getSJDoctor the doctor field
        // holds the placeholder text, so the superior-doctor check passes.
        if (StringUtils.isBlank(type.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(this, "病历类别不能为空", 2000);
            return;
        }
        if (StringUtils.isBlank(doctor.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(this, "上级医生不能为空", 2000);
            return;
        }
        // The limit is 4000 characters; the length counts raw characters, including whitespace.
        if (content.getText().length() > 4000) {
            BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
            return;
        }
        if (StringUtils.isBlank(content.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入病历内容", 2000);
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);

        }
        //弹出编辑布局

        if (caseSavePopupWindow == null) {
            // The popup is built once and reuses one PhotoLinstener for its buttons.
            caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
        }

        // It is shown only when not already on screen, so repeated taps do not stack popups.
        if (!caseSavePopupWindow.isShowing()) {
            View parent = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
            caseSavePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

    }

    @OnClick(R.id.right_btn) public void drawBack() {
       onBackPressed();
    }

    /**综合检查病历类型、上级医生、签名医生、字数限制及病历内容*/
    public int checkCaseWithSignDoc(boolean isNormalBack) {
        if (type != null
                && StringUtils.isBlank(type.getText().toString()
                .trim())) {
            return 1;
        }
        if (doctor != null
                && StringUtils.isBlank(doctor.getText().toString()
                .trim())) {
            return 2;
        }
        if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {
            return 3;
        }
        if (content != null && content.getText().length() > 4000) {
            return 4;
        }
        if (content != null && StringUtils.isBlank(content.getText().toString())) {
            if (isNormalBack) {
                return -1;
            }
            return 5;
        }
        return 0;
    }

    /**
     * 本地展示记录时间为精确的分钟
     */
    public static String getTime(Date date) {
        // A new formatter is made per call, so no formatter instance is shared between callers.
        Date dateCurrent = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(dateCurrent);
    }

    /**
     * 精确到秒的记录时间
     */
    public static String getTimeDefault(Date date) {
        // Same as getTime, with seconds; this is the form stored as the modify date.
        Date dateCurrent = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(dateCurrent);
    }

    /**
     * 拼装上传参数
     */
    private Map<String, Object> makeParams() {
        //编码录音
        List<VoiceUpload> voiceList = new ArrayList<>();
        for (VoiceCaseModel casemode : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(casemode.getVoiceFile());
            voiceUpload.setFileStr(casemode.getVoiceBase64());
            voiceList.add(voiceUpload);
            // Clip times above 170 seconds are lowered to 170 on the stored models.
            if (Double.valueOf(casemode.getVoieTime()) > 170) {
                casemode.setVoieTime("170");
            }
        }
        //获取SystemTime
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Map<String, Object> params = new HashMap<>();
        caseVoiceInfo.setHosId(patientInfo.getHosId());

        Date date = new Date(systemTime);

        // date is the moment of sending, while modifyDate is the record time chosen on screen, or
        // the creation time if none was chosen.
        caseVoiceInfo.setDate(formats.format(date));
        // length is the summed clip seconds rounded up, for example clips of 3 and 170 seconds
        // give "173".
        caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
        caseVoiceInfo.setContent(content.getText().toString());
        // The case name, recorder name and department are read at send time, so the latest edits
        // are included.
        caseVoiceInfo.setVrName(caseTextName.getText().toString());
        caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
        caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());

        params.put("hosId", caseVoiceInfo.getHosId());
        params.put("date", caseVoiceInfo.getDate());
        params.put("modifyDate", caseVoiceInfo.getModifyDate());
        params.put("length", caseVoiceInfo.getLength());
        params.put("content", caseVoiceInfo.getContent());
        params.put("recordName", caseVoiceInfo.getRecordName());
        params.put("zSection", caseVoiceInfo.getzSection());
        params.put("vrType", caseVoiceInfo.getVrType());
        params.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());

        params.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
        params.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
        //病历签写人
        params.put("signDoc", caseVoiceInfo.getSignDoc());
        params.put("signDocId", caseVoiceInfo.getSignDocId());
        params.put("vrName", caseVoiceInfo.getVrName());
        // The colon-joined names of every finished recording in this screen, empty if nothing was
        // recorded.
        params.put("fileNames", voiceFileNames.toString());
        // The page id comes from IFlyClickAgent for this class name.
        params.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
        return params;
    }

    private void saveVoice(int flag) {
        // -1 ends silently. Code 3 is not rejected here, so a draft can be saved without a sign
        // doctor; only 0 and 3 reach the request.
        if (-1 == flag) {
            return;
        }
        if (1 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
            return;
        }
        if (2 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
            return;
        }
        if (4 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
            return;
        }
        if (5 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
            return;
        }
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
        //保存病历
        String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();//登陆名
        String patientId = patientInfo.getPatId();//患者ID
        String path = loginName + "/writevoicerecord5/" + patientId;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.saveVoiceCase(loginName, patientId, NetUtil.getRequestParam(this, makeParams(), "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override protected void onSuccess(HttpResult result) throws Exception {
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "新建语音病历成功", 2000);
                        // On success the result is RESULT_OK and the activity finishes after the
                        // lists have been told to refresh.
                        Intent _intent = new Intent();
                        //设置返回数据
                        CreateCaseActivity.this.setResult(RESULT_OK, _intent);
                        //关闭Activity
                        CreateCaseActivity.this.finish();
                    }

                    @Override protected void onCodeError(HttpResult result) throws Exception {
                        errorRequestDispose(result);
                    }

                    @Override protected void onNetError(String error) throws Exception {

                    }
                });
    }

    private void submitVoice(int flag) {
        // Unlike saveVoice, code 3 is rejected here, so publishing needs a sign doctor; only 0
        // reaches the request.
        if (1 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
            return;
        }
        if (2 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
            return;
        }
        if (3 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "医生签名不能为空", 2000);
            return;
        }
        if (4 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
            return;
        }
        if (5 == flag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
            return;
        }
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
        //发布病历
        String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String patientId = patientInfo.getPatId();
        String path = loginName + "/saveandsubmitvcr5/" + patientId;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.submitVoiceCase(loginName, patientId, NetUtil.getRequestParam(this, makeParams(), "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override protected void onSuccess(HttpResult result) throws Exception {
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "提交语音病历成功", 2000);
                        // Finishes without setting a result, after the refresh events.
                        CreateCaseActivity.this.finish();
                    }

                    @Override protected void onCodeError(HttpResult result) throws Exception {
                        errorRequestDispose(result);
                    }

                    @Override protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * 设置病历类别的显示
     */
    private void setCaseTypeData(String type) {
        // Blank values are ignored, so a blank type never overwrites the three labels.
        if (StringUtils.isBlank(type)) {
            return;
        }
        this.type.setText(type);
        caseTypeBesideName.setText(type);
        caseTypeBesideQuote.setText(type);
    }

    /**
     * 设置上级医生的显示
     */
    private void setChiefDoctorNameData(String chiefDoctorName) {
        if (StringUtils.isBlank(chiefDoctorName)) {
            return;
        }
        // The placeholder and "无" both clear the case name field, and the placeholder gets the
        // lighter filter colour. Any real doctor name is copied into the case name field and the
        // quote label, with the cursor at its end.
        this.doctor.setText(chiefDoctorName);
        this.doctor.setTextColor(getResources().getColor(R.color.comm_gray));

        if (StringUtils.isEquals(chiefDoctorName, "无") || StringUtils.isEquals(chiefDoctorName, "请选择医生")) {
            if (StringUtils.isEquals(chiefDoctorName, "请选择医生")) {
                this.doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
            } else {
                this.doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            }
            caseTextName.setText("");
            caseTextName.setSelection(caseTextName.getText().toString().length());
        } else {
            caseTextName.setText(chiefDoctorName);
            caseTextName.setSelection(chiefDoctorName.length());
            chiefDoctorNameQuote.setText(chiefDoctorName);
        }

        this.chiefDoctorName.setText(chiefDoctorName);
    }

    private void setSignDoctorNameData(String signDoctorName) {

        if (StringUtils.isBlank(signDoctorName)) {
            return;
        }
        // Both the form field and the bottom signature label show the name; blank names are
        // ignored.
        this.signDoctor.setText(signDoctorName);
        this.signDoctorName.setText(signDoctorName);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // Cancelled results are ignored; only RESULT_OK data is applied.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8197:
                    // Quoted text goes through insertText, which sets the whole text again with
                    // the cursor after the quote.
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        //当前光标位置插入文字,而非最后插入
                        content.setCursorVisible(true);
                        insertText(data.getStringExtra("QUOTE_CONTENT"));
                    }
                    break;
                case 1002:
                    // The display and caseVoiceInfo take the chosen name; the id comes from
                    // DOC_NAME_ID and may be absent.
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String docName = data.getStringExtra("DOC_NAME");
                        String docNameId = data.getStringExtra("DOC_NAME_ID");
                        setSignDoctorNameData(docName);
                        caseVoiceInfo.setSignDoc(docName);
                        caseVoiceInfo.setSignDocId(docNameId);
                    }

                    break;
                case 1001:
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String docName = data.getStringExtra("DOC_NAME");
                        String docNameId = data.getStringExtra("DOC_NAME_ID");
                        setChiefDoctorNameData(docName);
                        // Choosing "无" shows that word but stores an empty superior doctor name
                        // and id.
                        if (StringUtils.isEquals(docName, "无")) {
                            caseVoiceInfo.setSuperDoctorName("");
                            caseVoiceInfo.setSuperDoctorId("");
                        } else {
                            caseVoiceInfo.setSuperDoctorName(docName);
                            caseVoiceInfo.setSuperDoctorId(docNameId);
                        }
                    }
                  break;
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        String resultBigBangText = data.getStringExtra("result_text");
                        // When no position is returned the cursor goes to the end of the edited
                        // text; the voice layout is then hidden so editing can go on.
                        int position = data.getIntExtra("result_select", resultBigBangText.length());
                        content.setText(resultBigBangText);
                        content.setSelection(position);
                        setVoiceLayoutInvisible();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recognition is stopped and the handler emptied, so a held delete key's runnable cannot
        // keep running.
        iVoiceLinearLayout.resetLayout();
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // With blank content the activity just closes. Otherwise, when the checks pass, a draft
        // save is started and the activity closes right away; the request result arrives after
        // finish has already been called. A failed check shows a toast and keeps the page open.
        if (StringUtils.isBlank(content.getText().toString())) {
            VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
            finish();
        } else {
            LogUtil.v(getLogTag(), "-----iVoiceLinearLayout.getVoiceState()------" + iVoiceLinearLayout.getVoiceState());
            // A running recording is stopped before the draft is checked and saved.
            if (iVoiceLinearLayout.getVoiceState()) {
                iatSpeechUtil.stopSpeech();
            }
            // The content is not blank on this branch, so -1 never comes back here. Codes 0 and 3
            // are the ones saveVoice sends, and only they close the page below.
            int checkFlag = checkCaseWithSignDoc(true);
            saveVoice(checkFlag);
            if (checkFlag == 0 || checkFlag == 3) {
                Intent _intent = new Intent();
                setResult(RESULT_OK, _intent);
                finish();
            }
        }
    }

    /**
     * 耳机线控键及媒体播放/暂停键控制语音识别
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Media pause stops recognition and media play starts it. The headset button starts on its
        // first press and stops on the repeats of a held press. Every key still goes on to
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (null != iatSpeechUtil) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (null != iatSpeechUtil) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (event.getRepeatCount() == 0) {
                    if (null != iatSpeechUtil) {
                        iatSpeechUtil.startSpeech();
                        iVoiceLinearLayout.start();
                    }
                } else {
                    if (null != iatSpeechUtil) {
                        iatSpeechUtil.stopSpeech();
                        iVoiceLinearLayout.resetLayout();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recognition never runs in the background; leaving the screen stops it and resets the mic
        // view.
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override public void certEncryptCallBack(CertEncryptResult certEncryptResult) {

    }

    @Override public void certSignCallBack(CertSignResult certSignResult) {

    }

    /**
     * Handles the save popup's three buttons: draft save, submit, and save as mould.
     */
    private class PhotoLinstener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Recognition is stopped before any popup action, so no late result changes the
            // content being saved.
            iatSpeechUtil.stopSpeech();
            int id = v.getId();
            if (id == R.id.save_draft) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "104");
                caseSavePopupWindow.dismiss();
                saveVoice(checkCaseWithSignDoc(false));
            } else if (id == R.id.submit_layout) {
                // Submit checks the sign doctor before checkCaseWithSignDoc as well, with the
                // popup still open; the draft button skips this check.
                if (StringUtils.isBlank(signDoctor.getText()
                        .toString().trim())) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "医生签名不能为空", 2000);
                    return;
                }
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj", "104");
                caseSavePopupWindow.dismiss();
                submitVoice(checkCaseWithSignDoc(false));
            } else if (id == R.id.save_moulde) {
                // Any content, even only whitespace, can become a mould. The mould name is the
                // case name followed by the type text shown beside it.
                if (content.getText().length() > 0) {
                    iVoiceLinearLayout.resetLayout();
                    Intent intent = new Intent();
                    intent.putExtra("caseContent", content.getText().toString());
                    intent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                    intent.setClassName(CreateCaseActivity.this, ClassPathConstant.MouldManageActivityPath);
                    startActivity(intent);
                    caseSavePopupWindow.dismiss();
                } else {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "内容为空,无法保存模板", 2000);
                }
            }
        }
    }
}
