/*
 * Lets a clinician view or edit one voice medical record received as JSON in the CASEVOICEINFO
 * extra. Dictated text goes in at the cursor of the content editor. Record type, time, superior
 * doctor and signing doctor are chosen through pickers or a doctor-list screen. onCreate fills the
 * form from caseVoiceInfo, wires the recognizer, and builds a VolleyTool whose callbacks route
 * every server reply by msgWhat or error code, then requests the doctor lists and the type
 * dictionary. caseVoiceInfo is the shared state that pickers and activity results write into and
 * that makeParams reads back. A record in the 提交 state opens read-only.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyClickAgent;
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
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseModifyInfo;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.modules.activity.MouldManageActivity;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;
import com.iflytek.medicalassistant.ui.patient.bigbang.activity.BigBangNewActivity;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.ui.patient.emr.service.UploadFileService;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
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
import com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity;
import com.iflytek.medicalassistant.p_emr.activity.QuoteCaseActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteTestActivityNew;

/**
 * 编辑语音病历
 */
public class EditCaseActivity extends MyBaseActivity {

    /**
     * Voice input bar: its mic callbacks start and stop recognition through iatSpeechUtil, and
     * resetLayout puts it back to idle after each stop, error or page change.
     */
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    /**
     * Created in initSpeechView; it receives mRecognizerListener for live results and hands each
     * finished recording's file name and duration to saveVoiceItems.
     */
    private IatSpeechUtil iatSpeechUtil;

    private MedicalApplication application;
    /**
     * Built in initVolley, which must run before getSJDoctor and getTypeDic because both send
     * through it; its overridden callbacks handle every reply on this screen.
     */
    private VolleyTool volleyTool;

    // 语音听写对象
    private SpeechRecognizer mIat;
    private SharedPreferences mSharedPreferences;
    public static final String PREFER_NAME = "com.iflytek.setting";
    private int ret = 0; // 函数调用返回值
    private InputMethodManager imm;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Record under edit, parsed from the CASEVOICEINFO extra in onCreate; pickers and activity
     * results write chosen values into it and makeParams reads them back, so it holds exactly what
     * gets sent.
     */
    private CaseVoiceInfo caseVoiceInfo;

    private CustomDialog customDialog;
    /**
     * Superior doctors from the 1006 reply; null until that reply arrives, which is why the
     * superior-doctor click checks it before opening the list.
     */
    private List<CaseDoctorDic> doctorList;
    /**
     * Signing doctors from the same 1006 reply; entry i matches picker row i, since the signing
     * picker has no leading 无 row.
     */
    private List<CaseDoctorDic> signDoctorList;

    private OptionsPickerView doctorOptionsPickerView;
    private OptionsPickerView signDoctorOptionsPickerView;
    /**
     * Created only once a non-empty type dictionary is available, so the type click checks it for
     * null before showing it.
     */
    private OptionsPickerView typeOptionsPickerView;
    /**
     * Record-type dictionary, from the 1005 reply or the cached copy; entry n pairs with picker
     * row n, which lets a selection look up its dict code.
     */
    private List<CaseNewType> typeList;

    private PatientInfo patientInfo;
    // 时间选择器
    private TimePickerView timePickerView;

    private long voiceTime = 0; // 语音时长
    private long voiceStartTime = 0;
    private long voiceStopTime = 0;
    /**
     * Text recognized in the current dictation: recreated in onBeginOfSpeech, appended in
     * printResult and copied into the VoiceCaseModel when the recording is saved.
     */
    private StringBuffer voiceCaseText;
    /**
     * One VoiceCaseModel per recording made on this screen, in order; ChargeFileTask finds entries
     * by file name and makeParams clamps each entry's seconds.
     */
    private List<VoiceCaseModel> voiceCaseTextList;
    // 上传文件缓存dao
    private UploadFileDao uploadFileDao;

    /**
     * True when the record arrived in the 提交 state: the form is locked, back simply finishes, and
     * saveVoice and submitVoice do nothing.
     */
    private boolean isSubmit;
    /**
     * Total voice seconds sent as length: starts from the record's stored length and adds each
     * saved recording's rounded, capped seconds, e.g. 30 + 13 + 170 = 213.
     */
    private double voiceSumTime = 0;

    /**
     * Created on the first submit-button tap and reused afterwards; its buttons are handled by
     * PhotoLinstener.
     */
    private CaseSavePopupWindow caseSavePopupWindow;

    /**
     * Symbols shown in the grid; the tapped grid position is used directly as the index into this
     * list.
     */
    private List<String> allMarks;

    private boolean isLongClick = false;// 长按浮动按钮为true

    private int topVoiceTime = 0;
    private boolean isSpeechListening = false;

    /**
     * Colon-joined names of all voice files, seeded from the record's fileNames; an existing a
     * followed by a new recording b gives a:b, and this string is sent as fileNames.
     */
    private StringBuffer voiceFileNames = new StringBuffer();

    /**
     * Set by onEndOfSpeech and cleared by onBeginOfSpeech; onResult reads it to avoid a second
     * stop on the final result.
     */
    private boolean isSpeechEnding = false;

    /**
     * Tracks whether the content editor has focus; a shrinking root layout hides the voice panel
     * only while this is true.
     */
    private boolean contentFoucus = true;

    /**
     * Touch offset in the content when a long press opened the BigBang editor; it is passed along
     * as selectorPosition.
     */
    private int contentPosition = 0;

    private AudioManager mAudioManager;

    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
    private ImageView glWaveformView;
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type; // 病历类别
    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;// 病历类别--名称旁
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;// 病历类别--引用区
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;// 时间
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;// 顶部时间
    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;// 主治医生--底部显示状态
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout; // 展开区域布局
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor; // 上级医生
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor; // 医生签字
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout; // 上级医生、医生签字、时间
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName; // 医生签名数据显示
    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;// 病历名称
    @ViewInject(id = R.id.title_text)
    private TextView titleText;// 标题
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;// 返回
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;// 提交
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;// 顶部显示语音条
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;// 顶部语音时长
    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;// 引用病历
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;// 引用检验
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;// 引用检查
    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;// 存为模板
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;// 符号symbol
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;// 键盘语音
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridview;
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;
    @ViewInject(id = R.id.ll_quote_view, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout quoteLayout;
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;
    @ViewInject(id = R.id.speech_btn_tip)
    private TextView speechBtnTip;
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText content;

    /**
     * 默认-0 变大字-1 变小字-2
     */
    private static final int NORMAL = 0;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    private String voiceFile;
    /**
     * Request code for BigBangNewActivity; onActivityResult matches it to replace the content with
     * the returned text.
     */
    public static final int BIG_BANG_EDIT_CODE = 4611;

    @ViewInject(id = R.id.content_scroll_view)
    private ScrollView contentScrollView;
    //标记是保存还是提交,1为保存2为提交
    private int tagOfSaveOrSubmit = 0;
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        // Any init code other than ErrorCode.SUCCESS is reported to the user as a short toast.
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    /**
     * Recognition callbacks: results are written into the editor as they arrive, and each ending
     * path (error, end of speech, last result) stops the session and resets the voice bar.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // Logs the start, then gives this dictation a fresh voiceCaseText so it collects only
            // its own text.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onError(SpeechError error) {

            // A record-audio error while CommUtil.getPermission() is false is shown as a
            // permission problem; any other error shows the SDK's plain description. Both are
            // logged with status 0.
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(EditCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(EditCaseActivity.this, error.getPlainDescription(false), 2000);
            }

            // Whatever the error, the session is stopped and the bar reset so the next tap can
            // start again.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // Flags the end before stopping, so the final onResult call skips its own stop and
            // reset.
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each result, partial or final, is inserted into the editor at the cursor before the
            // last-result check.
            printResult(results);
            // Stops on the final result only when end of speech was not already handled, since
            // onEndOfSpeech stops and resets on its own.
            if (isLast && !isSpeechEnding) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The bar receives a third of the reported volume using integer division, e.g. 27
            // becomes 9 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话id事件
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                // Keeps the session id in VoiceLogUtil so later log uploads for this dictation
                // carry it.
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * caseVoiceInfo is parsed first because setPageUNIDRequireFlag reads its id, and both happen
     * before super.onCreate. initCaseData runs after setContentView because it fills the layout's
     * views, and initVolley must precede getSJDoctor and getTypeDic, which send through
     * volleyTool.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        caseVoiceInfo = new Gson().fromJson(getIntent().getStringExtra("CASEVOICEINFO"), CaseVoiceInfo.class);
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // 显示标题
        titleText.setText(patientInfo.getHosBedNum() + "床 " + " " + patientInfo.getPatName() + "(病历)");
        voiceCaseTextList = new ArrayList<>();

        // Existing voice file names are carried over so new recordings are appended after them.
        if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
            voiceFileNames.append(caseVoiceInfo.getFileNames());
        }

        initCaseData();

        initSpeechView();
        initVolley();
        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();
        // Only an unsubmitted record gets an enabled voice bar.
        if (!"提交".equals(caseVoiceInfo.getVrState())) {
            iVoiceLinearLayout.setEnabled(true);
        }
        iVoiceLinearLayout.setTag(Integer.valueOf(0));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume of an editable record hides the keyboard and brings back the voice panel;
        // imm and caseVoiceInfo are checked because onCreate is what sets them.
        if (imm != null && caseVoiceInfo != null && !"提交".equals(caseVoiceInfo.getVrState())) {
            setVoiceLayoutVisible();
        }
    }

    /**
     * Hides the soft keyboard, then gives the content area weight 1 and shows the voice bar unless
     * the symbol grid is open; the small keyboard-voice icon is hidden while the bar is shown.
     */
    private void setVoiceLayoutVisible() {
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);//强制隐藏键盘
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);//强制隐藏键盘
        // Posted so the size and visibility change runs on the UI thread after the layout work
        // already queued.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                if (ll_gridview.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counterpart for typing: collapses the doctor panel if open, drops the content area to weight
     * 0, hides the voice bar and symbol grid, and shows the small voice icon so the user can
     * return to dictation.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                //如果底部上级医生、签字布局显示,则隐藏
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));//输入布局置0
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 符号面板
     */
    private void initMarksLayout() {
        //获取全局变量第一次时传入    全局变量变true   从第二次开始为false
        KeyBoardUtil.isFirst = true;
        //这里将root传入 要不然不够精确
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            // Sets the symbol grid's height to the measured soft-keyboard height, so the grid
            // takes the keyboard's space when it replaces it.
            @Override
            public void onShowed(int height) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        final BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped symbol at the cursor of the content editor.
                insertSymbolText(content, allMarks.get(position));
            }
        });

    }

    /**
     * 在当前光标位置插入文本
     *
     * @param content
     * @param mText
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        // Inserting into the live Editable changes the text in place; e.g. with the cursor at 3 in
        // abcdef, a comma yields abc,def.
        Editable mEditable = content.getText();    //实例化成可编辑文本
        int start = getEditTextCursorIndex(content);    //获取当前光标位
        mEditable.insert(start, mText);            //在当前光标位置插入mText
    }


    /**
     * 获取光标位置
     *
     * @param mEditText
     * @return
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();    //返回光标位置
    }

    /**
     * Asks the base activity to require a page UNID and uses the record's id as that UNID, which
     * is why onCreate parses caseVoiceInfo first.
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);

        super.setCustomPageUnid(String.valueOf(caseVoiceInfo.getId()));
    }

    /**
     * A mic tap toggles on isVoiceOn, a long press only starts, and lifting the finger always
     * stops; starting also collapses the doctor panel. When a recording finishes, its file name
     * and length go to saveVoiceItems.
     */
    private void initSpeechView() {
        iatSpeechUtil = new IatSpeechUtil(this);
        iatSpeechUtil.init(mInitListener);

        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {

                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                    //如果底部上级医生、签字布局显示,则隐藏
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                    //如果底部上级医生、签字布局显示,则隐藏
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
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
            public void onVoiceInfo(String fileName, long voiceLen) {
                saveVoiceItems(fileName, voiceLen);
            }
        });
    }

    // 设置病历数据
    private void initCaseData() {
        // Copies caseVoiceInfo into the form. The record time appears at minute precision in both
        // time labels, save-as-template is enabled only for non-empty content, and the cursor goes
        // to the end of the text.
        caseTextName.clearFocus();
        content.requestFocus();
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        topTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));

        content.setText(caseVoiceInfo.getContent());

        if (content.getText().length() > 0) {
            saveAsMould.setEnabled(true);
        } else {
            saveAsMould.setEnabled(false);
        }
        content.setSelection(content.getText().length());
        setCaseTypeData(caseVoiceInfo.getVrType());
        // A blank superior doctor is normalized to 无 with an empty id so the label always shows a
        // value.
        if (StringUtils.isBlank(caseVoiceInfo.getSuperDoctorName())) {
            caseVoiceInfo.setSuperDoctorName("无");
            caseVoiceInfo.setSuperDoctorId("");
        }
        doctor.setText(caseVoiceInfo.getSuperDoctorName());
        // A case name of 无 is shown as an empty field; any other name is also mirrored into the
        // quote-area label.
        if (StringUtils.isEquals(caseVoiceInfo.getVrName(), "无")) {
            caseTextName.setText("");
            caseTextName.setSelection(0);
        } else {
            caseTextName.setText(caseVoiceInfo.getVrName());
            caseTextName.setSelection(caseVoiceInfo.getVrName().length());
            chiefDoctorNameQuote.setText(caseVoiceInfo.getVrName());
        }
        chiefDoctorName.setText(caseVoiceInfo.getSuperDoctorName());
        setSignDoctorNameData(caseVoiceInfo.getSignDoc());
        // Posted so the scroll to the top happens after the new content has been laid out.
        contentScrollView.post(new Runnable() {
            @Override
            public void run() {
                contentScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // A submitted record becomes read-only: pickers and fields stop responding, and the voice
        // bar, quote area, submit button and symbol button are hidden.
        if ("提交".equals(caseVoiceInfo.getVrState())) {
            isSubmit = true;
            // 禁止顶部上级医生、签字
            chooseLayout.setVisibility(View.GONE);
            time.setClickable(false);
            content.setEnabled(false);
            type.setClickable(false);
            doctor.setClickable(false);
            caseTextName.setFocusable(false);
            signDoctor.setClickable(false);
            iVoiceLinearLayout.setVisibility(View.GONE);
            quoteLayout.setVisibility(View.GONE);
            submit.setVisibility(View.INVISIBLE);
            symbol.setVisibility(View.INVISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            doctorNameBottomLayout.setVisibility(View.VISIBLE);
            isSubmit = false;
            // The stored length seeds the running voice total; e.g. a stored 30 plus a new
            // 13-second recording gives 43.
            voiceSumTime = Double.valueOf(caseVoiceInfo.getLength());

            // Listeners are installed only for editable records, so a submitted record never
            // switches panels on touch or resize.
            initTextViewListener();
        }
    }


    /**
     * 监听TextView 改变状态
     */
    private void initTextViewListener() {
        // Keeps the quote-area label equal to the case name while it is typed.
        caseTextName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                chiefDoctorNameQuote.setText(s.toString());
            }
        });

        // Touching the case name hides the voice bar and symbol grid; returning false lets the
        // EditText still handle the touch and take focus.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });

        // A tap on the content switches to keyboard mode, but only while the input method manager
        // reports active.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // A long press on non-empty content opens the BigBang editor with the text and the touched
        // offset; on empty content it acts like a tap. Returning false leaves the event to other
        // handlers.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(EditCaseActivity.this, BigBangNewActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else {
                    if (imm.isActive()) {
                        setVoiceLayoutInvisible();
                        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

                return false;
            }
        });

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                contentFoucus = b;
            }
        });

        // Root height drives the panel: an equal or larger height restores the voice panel, a
        // smaller height hides it only while the content editor has focus, so typing in the case
        // name leaves it alone.
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                } else if (contentFoucus) {
                    setVoiceLayoutInvisible();
                }
            }
        });
    }

    /**
     * getRequest dispatches successful replies by the msgWhat given at send time: 1001 to 1004
     * refresh the case list, toast and close the screen, 1005 loads the type dictionary and 1006
     * the doctor lists. These codes are separate from onActivityResult request codes that share
     * the values 1001 and 1002.
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        refreshCaseList();

                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "新建语音病历成功", 2000);
                        finish();
                        break;
                    case 1002:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "修改语音病历成功", 2000);
                        finish();
                        break;
                    case 1003:
                    case 1004:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "提交语音病历成功", 2000);
                        finish();
                        break;
                    case 1005:
                        initTypeData(result);
                        break;
                    case 1006: // 获取上级医生信息
                        // The 1006 reply holds both lists, and both pickers are rebuilt from them.
                        SuperAndSignDocInfo superAndSignDoc = new Gson().fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {

                        }.getType());

                        doctorList = superAndSignDoc.getSuperDoc();

                        signDoctorList = superAndSignDoc.getSign();

                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                }

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The error code decides the reaction: 00033 falls back to the cached type
                // dictionary, 00055 blocks superior-doctor selection, 00092 closes, 00127 reports
                // who submitted and when and closes, 00105 offers to overwrite a concurrent edit,
                // and anything else is logged as a failure and shown.
                if ("00033".equals(result.getErrorCode())) {
                    initTypeList();
                } else if ("00055".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, result.getErrorName(), 2000);
                    doctor.setClickable(false);
                } else if (StringUtils.isEquals(result.getErrorCode(), "00092")) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, result.getErrorName(), 2000);
                    finish();
                } else if (StringUtils.isEquals(result.getErrorCode(), "00127")) {
                    // For 00127 and 00105 the error name carries a JSON CaseModifyInfo with the
                    // modifier's name and time, plus the version that 00105 uses.
                    CaseModifyInfo caseModifyInfo = new Gson().fromJson(result.getErrorName(), CaseModifyInfo.class);
                    String date = DateUtils.getFormatDateString("MM-dd HH:mm:ss", caseModifyInfo.getOpTime());
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, "用户" + caseModifyInfo.getModifyRecordName() + "已在" + date + "提交病历，该病历无法修改", 2000);
                    finish();
                } else if (StringUtils.isEquals(result.getErrorCode(), "00105")) {
                    final CaseModifyInfo caseModifyInfo = new Gson().fromJson(result.getErrorName(), CaseModifyInfo.class);

                    String date = DateUtils.getFormatDateString("MM-dd HH:mm:ss", caseModifyInfo.getOpTime());
                    CustomDialog customDialog = new CustomDialog(EditCaseActivity.this, R.layout.custom_layout_dialog, caseModifyInfo.getModifyRecordName() + "于" + date + "对病历进行了修改。\n是否覆盖？", "覆盖", "取消") {

                        @Override
                        public void onSingleClick() {

                        }

                        // Overwrite resends the last request with the version from the error
                        // payload instead of the record's own version; a submitted record sends
                        // nothing.
                        @Override
                        public void onDoubleRightClick() {
                            if (!isSubmit) {
                                // 1 repeats the draft save as msgWhat 1002, 2 the save-and-submit
                                // as 1004; while it is still 0 no request was made and the dialog
                                // only dismisses.
                                if(tagOfSaveOrSubmit == 1) {
                                    String list = CommUtil.changeJson(makeParams(isSubmit, caseModifyInfo.getVersion()));
                                    VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                                    volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                                            1, UserCacheInfoManager.getInstance().getCacheInfo().getUserId() +
                                                    "/editvoicerecord6");
                                }else if(tagOfSaveOrSubmit == 2) {
                                    String list = CommUtil.changeJson(makeParams(isSubmit, caseModifyInfo.getVersion()));
                                    VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
                                    volleyTool.sendJsonRequest(1004, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                                            1, UserCacheInfoManager.getInstance().getCacheInfo().getUserId() +
                                                    "/editandsubmitvcr6");
                                }

                            }

                            dismiss();
                        }

                        // Cancel closes the dialog and the screen without sending anything.
                        @Override
                        public void onDoubleLeftClick() {
                            dismiss();
                            finish();
                        }
                    };
                    customDialog.show();
                } else {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, result.getErrorName(), 2000);
                }

            }
        };
    }

    /**
     * Parses the 1005 payload: version and dict are cached for the next request and for the 00033
     * fallback, then dict becomes typeList and the picker is built.
     */
    private void initTypeData(SoapResult result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result.getData());
        String version = jsonObject.optString("version");
        String dicStr = jsonObject.optString("dict");
        CacheUtil.getInstance().setCaseDicVersion(version);
        CacheUtil.getInstance().setCaseDicData(dicStr);
        typeList = new Gson().fromJson(dicStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        initTypeOptions();
    }

    /**
     * Used for error 00033: rebuilds typeList from the cached dict, leaving it empty when nothing
     * is cached, in which case initTypeOptions builds no picker.
     */
    private void initTypeList() {
        typeList = new ArrayList<>();
        String typeDicStr = CacheUtil.getInstance().getCaseDicData();
        if (StringUtils.isNotBlank(typeDicStr)) {
            typeList = new Gson().fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {

            }.getType());
        }
        initTypeOptions();
    }

    /**
     * Builds the type picker from dict names in typeList order and preselects the record's type.
     * Choosing row n sets the labels, the record's vrType and the courseTypeCode of typeList entry
     * n.
     */
    private void initTypeOptions() {
        if (typeList == null || typeList.size() == 0)
            return;
        final ArrayList<String> caseTypeList = new ArrayList<>(); // 病历类型集合，从集合中取值
        for (int i = 0; i < typeList.size(); i++) {
            caseTypeList.add(typeList.get(i).getDictName());
        }
        typeOptionsPickerView = new OptionsPickerView(this);

        typeOptionsPickerView.setPicker(caseTypeList);

        typeOptionsPickerView.setCyclic(false);
        // 设置默认选中项
        typeOptionsPickerView.setSelectOptions(caseTypeList.indexOf(caseVoiceInfo.getVrType()));
        type.setText(caseVoiceInfo.getVrType());
        // 监听确定选择按钮
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {

                String caseType = caseTypeList.get(options1);
                setCaseTypeData(caseType);
                caseVoiceInfo.setVrType(caseTypeList.get(options1));

                caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
            }
        });
    }

    /**
     * Row 0 is always 无, so picker row n maps to doctorList entry n-1. Other rows are shouPin,
     * padding (eight spaces for a two-character real name, six otherwise) and the real name;
     * selections remove all spaces and the first character to recover the name.
     */
    private void initDoctorOptions() {
        if (doctorList == null) {
            doctorList = new ArrayList<>();
        }
        final ArrayList<String> caseDoctorList = new ArrayList<>(); // 上级医生，至少有一条数据
        caseDoctorList.add("无");
        for (int i = 0; i < doctorList.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(doctorList.get(i).getShouPin());
            buffer.append(doctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
            buffer.append(doctorList.get(i).getRealName());

            caseDoctorList.add(buffer.toString());
        }
        doctorOptionsPickerView = new OptionsPickerView(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        // With a stored superior doctor id, its name is preselected; otherwise row 0 is selected,
        // the label shows 无 in gray for submitted records or a prompt for editable ones, and the
        // record's superior doctor is cleared.
        if (doctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSuperDoctorId())) {
            // 设置默认选中项
            doctorOptionsPickerView.setSelectOptions(indexOfDisplayName(caseDoctorList, caseVoiceInfo.getSuperDoctorName()));
            doctor.setText(caseVoiceInfo.getSuperDoctorName());
        } else {
            doctorOptionsPickerView.setSelectOptions(0);
            if ("提交".equals(caseVoiceInfo.getVrState())) {
                doctor.setText(caseDoctorList.get(0));
                doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            } else {
                doctor.setText("请选择医生");
                doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
            }

            caseVoiceInfo.setSuperDoctorId("");
            caseVoiceInfo.setSuperDoctorName("");
        }

        // 监听确定选择按钮
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String doctorName = null;
                // Row 0 yields 无 with an empty id; row n yields the cleaned name and the username
                // of doctorList entry n-1, e.g. row 2 uses entry 1.
                if (options1 == 0) {
                    doctorName = caseDoctorList.get(options1);
                } else {
                    doctorName = caseDoctorList.get(options1).replace(" ", "").substring(1);
                }
                setChiefDoctorNameData(doctorName);
                if (options1 == 0) {
                    caseVoiceInfo.setSuperDoctorId("");
                } else {
                    caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                }
                caseVoiceInfo.setSuperDoctorName(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "")
                        .substring(1));
            }
        });
    }

    /**
     * Finds the row whose text, with every space and then its first character removed, equals
     * name, e.g. X      Abc becomes XAbc and then Abc; returns -1 if nothing matches. This mirrors
     * the selection listeners' cleaning, so it relies on a one-character prefix.
     */
    private int indexOfDisplayName(List<String> names, String name) {
        for (int i = 0; i < names.size(); i++) {
            String entry = names.get(i).replace(" ", "");
            if (entry.length() > 0 && entry.substring(1).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the signing picker, which has no 无 row, so row n maps straight to signDoctorList
     * entry n. An empty or missing list returns early with no picker, which the sign click also
     * checks.
     */
    private void initSignDoctorOptions() {
        if (signDoctorList == null || signDoctorList.size() == 0)
            return;
        final ArrayList<String> signDoctorNameList = new ArrayList<>();
        for (int i = 0; i < signDoctorList.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(signDoctorList.get(i).getShouPin());
            buffer.append(signDoctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
            buffer.append(signDoctorList.get(i).getRealName());

            signDoctorNameList.add(buffer.toString());
        }
        signDoctorOptionsPickerView = new OptionsPickerView(this);

        signDoctorOptionsPickerView.setPicker(signDoctorNameList);

        signDoctorOptionsPickerView.setCyclic(false);
        // 当签字医生有数据,且病历签字医生不为空,则设置默认值。否则找是否有与用户名相同的签字医生
        if (signDoctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSignDoc())) {
            // 设置默认选中项
            signDoctorOptionsPickerView.setSelectOptions(indexOfDisplayName(signDoctorNameList, caseVoiceInfo.getSignDoc()));
            signDoctor.setText(caseVoiceInfo.getSignDoc());
        } else {
            // Without a stored signer, rows are scanned for the current user's name, ignoring
            // case. Each non-matching row sets row 0 as the default; a match selects that row,
            // stores its name and username and stops the scan. E.g. the user at row 2 ends on row
            // 2, an absent user ends on row 0.
            String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
            for (int i = 0; i < signDoctorNameList.size(); i++) {
                if (signDoctorNameList.get(i).replace(" ", "").substring(1).equalsIgnoreCase(userName)) {
                    signDoctorNameList.indexOf(userName);
                    signDoctorOptionsPickerView.setSelectOptions(i);
                    setSignDoctorNameData(signDoctorNameList.get(i).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDoc(signDoctorNameList.get(i).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
                    break;
                } else {
                    signDoctorOptionsPickerView.setSelectOptions(0);
                    setSignDoctorNameData(signDoctorNameList.get(0).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDoc(signDoctorNameList.get(0).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
                }
            }
        }
        // 监听确定选择按钮
        signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // A selection writes the cleaned display name and the matching entry's username
                // into the record.
                setSignDoctorNameData(signDoctorNameList.get(options1).replace(" ", "").substring(1));
                caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1).replace(" ", "").substring(1));
            }
        });
    }

    /**
     * The chosen date is shown at minute precision in both time labels and stored at second
     * precision in modifyDate, the value sent to the server.
     */
    private void initTimeOptions() {
        // 时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }
        });
    }

    /**
     * Formats as yyyy-MM-dd HH:mm in 24-hour time, with a new SimpleDateFormat per call.
     */
    public static String getTime(Date date) {
        Date curDate = new Date(date.getTime());
        // HH:mm:ss 24小时制 hh:mm:ss 12小时制
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    /**
     * Same as getTime but with seconds, the form stored in modifyDate.
     */
    public static String getTimeDefault(Date date) {
        Date curDate = new Date(date.getTime());
        // HH:mm:ss 24小时制 hh:mm:ss 12小时制
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }

    /**
     * 获取病历类型数据字典
     */
    private void getTypeDic() {
        // Requests the bllx dictionary along with the cached version; the outcome arrives as
        // msgWhat 1005 or as error 00033.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1005, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1,
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsysdict" + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
    }

    // 获取上级医生的数据
    private void getSJDoctor() {
        // Requests superior and signing doctors for the user's department; the reply arrives as
        // msgWhat 1006.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1006, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1,
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsuperioruserinfo2");
    }

    /**
     * 刷新病历列表
     */
    private void refreshCaseList() {
        // Fires the two named events on the framework EventBus after each successful save or
        // submit.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");
    }

    /**
     * 保存语音信息
     *
     * @param voiceFile
     * @param voiceTime
     */
    private void saveVoiceItems(String voiceFile, long voiceTime) {
        // Duration is rounded up to whole seconds and capped at 170: 12340 ms gives 13, 200000 ms
        // gives 170. The model takes the current dictation text, its file name joins
        // voiceFileNames, its seconds join voiceSumTime, and ChargeFileTask then attaches the file
        // path in the background.
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : (String.valueOf((int) Math.ceil(voiceTime / 1000.0))));
        if (voiceCaseText != null) {
            voiceModel.setText(voiceCaseText.toString());
        }
        voiceModel.setVoiceFile(voiceFile);
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }
        voiceCaseTextList.add(voiceModel);
        voiceSumTime += Double.valueOf(voiceModel.getVoieTime());
        ChargeFileTask chargeFileTask = new ChargeFileTask(this, voiceModel);//记录语音文件路径
        chargeFileTask.execute();
    }

    /**
     * Inserts at the cursor and then resets the whole text with setText, so the cursor has to be
     * set again: cursor 5 plus a 3-character quote leaves it at 8. Used for quoted content.
     */
    private void insertText(String addText) {
        int startIndex = content.getSelectionStart();
        Editable editable = content.getText().insert(startIndex, addText);
        String str = editable.toString();
        content.setText(str);
        content.setSelection(startIndex + addText.length());
    }

    /**
     * Inserts directly into the editor's Editable without replacing the text, then moves the
     * cursor past the insertion; used for speech results.
     */
    private void insertText2(String addText) {
        int startIndex = content.getSelectionStart();
        content.getEditableText().insert(startIndex, addText);
        content.setSelection(startIndex + addText.length());
    }

    /**
     * Turns the recognizer JSON into plain text with JsonParser, inserts it at the cursor and
     * appends it to voiceCaseText for this recording's model.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        insertText2(text);
        voiceCaseText.append(text);
    }

    /**
     * Click handler named in the ViewInject annotations; dispatches on view id. The quote, test,
     * check and template actions stop dictation first and share request code 8197, whose result is
     * inserted at the cursor.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back on an editable record goes through onBackPressed so non-empty content gets
                // saved; a submitted record just closes.
                if (!isSubmit) {
                    onBackPressed();
                } else {
                    finish();
                }
                break;
            case R.id.title_right_menu:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc","104");
                // Checks type, superior doctor, at most 4000 characters and non-blank content in
                // that order before opening the popup; the signing doctor is only demanded by the
                // submit button.
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, "病历类别不能为空", 2000);
                    return;
                }
                if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, "上级医生不能为空", 2000);
                    return;
                }

                if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, "病历字数超出字数限制，请修改后提交", 2000);
                    return;
                }
                if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(EditCaseActivity.this, "请输入病历内容", 2000);
                    return;
                }
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                }
                // The popup is created once and reused, and shown at the bottom only when not
                // already showing.
                if (caseSavePopupWindow == null) {
                    caseSavePopupWindow = new CaseSavePopupWindow(EditCaseActivity.this, new PhotoLinstener());
                }
                // 显示窗口
                if (!caseSavePopupWindow.isShowing()) {
                    View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
                    caseSavePopupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
                break;

            case R.id.case_import_linear:// 引用病历
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl","104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(this, QuoteCaseActivityNew.class);
                startActivityForResult(intent, 8197);
                break;

            case R.id.case_import_test:// 引用检验
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy","104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 8197);
                break;
            case R.id.case_import_check:// 引用检查
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc","104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 8197);
                break;
            case R.id.case_save_as_linear:// 引用模板
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb","104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent modleIntent = new Intent(this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 8197);
                break;
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            case R.id.case_text_type:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            case R.id.iv_expand:
                // Expanding stops dictation, shows the doctor panel, closes the symbol grid and
                // keyboard, keeps the voice bar for editable records and scrolls to the top after
                // layout; collapsing hides the panel and shows the bottom doctor summary.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                if (chooseLayout.getVisibility() == View.GONE) {//如果上级医生,医生签字布局不显示
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck","104");
                    chooseLayout.setVisibility(View.VISIBLE);
                    expand.setBackgroundResource(R.mipmap.button_case_up);
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                    }
                    if (!"提交".equals(caseVoiceInfo.getVrState())) {
                        iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    }

                    contentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            contentScrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                } else {//如果上级医生,医生签字布局显示
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    doctorNameBottomLayout.setVisibility(View.VISIBLE);//显示默认医生
                }
                break;

            case R.id.case_text_time:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;

            case R.id.case_text_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                // Superior doctors are picked in ChoseDocListActivity with request code 1001 and
                // the list passed as JSON; before the 1006 reply the list is null and the click
                // does nothing.
                if (doctorList != null) {
                    Intent supDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    supDocIntent.putExtra("DOC_LIST", new Gson().toJson(doctorList));
                    supDocIntent.putExtra("DOC_NAME", "上级医生");
                    startActivityForResult(supDocIntent, 1001);
                }
                break;

            case R.id.case_text_sign_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                // The signing doctor uses request code 1002 and needs a non-empty list.
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            case R.id.iv_case_symbol://符号点击
                // Toggles the symbol grid: opening hides the keyboard and voice bar and collapses
                // the doctor panel; closing switches to keyboard mode and asks for the keyboard
                // again.
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);//强制隐藏键盘
                smallVoice.setVisibility(View.VISIBLE);
                if (ll_gridview.getVisibility() == View.GONE) {//符号打开
                    iVoiceLinearLayout.setVisibility(View.GONE);
                    ll_gridview.setVisibility(View.VISIBLE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);

                    chooseLayout.setVisibility(View.GONE);

                    expand.setBackgroundResource(R.mipmap.button_case_down);
                } else {//符号关闭
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);//重新显示键盘
                }
                break;
            case R.id.iv_case_keyboard_voice:
                // The small voice icon swaps an open symbol grid for the voice bar and hides the
                // keyboard.
                if (ll_gridview.getVisibility() == View.VISIBLE) {
                    ll_gridview.setVisibility(View.GONE);
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    smallVoice.setVisibility(View.GONE);
                }
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Background step after a recording: finds the model with the same voice file name in
     * voiceCaseTextList and stores a path in its voiceBase64 field. Returns 1 when the entry is
     * found, 0 when it is not or an exception is thrown, and only 0 produces a toast.
     */
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        private VoiceCaseModel mVoiceCaseModel;

        ChargeFileTask(Context context, VoiceCaseModel voiceCaseModel) {
            super();
            this.context = context;
            this.mVoiceCaseModel = voiceCaseModel;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The path is the external storage directory plus ZHYL/voice/ and the file name; no
            // file is read at this point.
            String voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + mVoiceCaseModel.getVoiceFile();
            try {
                for (int i = 0; i < voiceCaseTextList.size(); i++) {
                    if (voiceCaseTextList.get(i).getVoiceFile().equals(mVoiceCaseModel.getVoiceFile())) {
                        voiceCaseTextList.get(i).setVoiceBase64(voicePath);
                        return 1;
                    }
                }
            } catch (Exception e) {
                return 0;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            switch (integer) {
                case 0:
                    BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * 组装保存/提交病历的请求参数，version取自参数
     *
     * @return 请求参数
     */
    @SuppressWarnings("unused")
    private Map<String, String> makeParams(boolean isSubmit, String version) {

        // Variant used by the overwrite dialog: same fields as makeParams(boolean), but version
        // comes from the 00105 payload and no unid is added. Each recording's seconds are clamped
        // to 170, and length is the rounded-up voiceSumTime.
        List<VoiceUpload> voiceFileList = new ArrayList<>();
        for (VoiceCaseModel model : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);
            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }
        }
        long saveTime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> dataMap = new HashMap<>();
        Date date = new Date(saveTime);
        // The unsubmitted branch identifies the record by vrId; the other branch sends hosId, the
        // current time as date, the recorder and the department instead.
        if (!isSubmit) {
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            dataMap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("vrType", caseVoiceInfo.getVrType());// 病历类别
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());// 病历类别code
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());// 上级医生
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());// 上级医生
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());// 签字医生
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());// 签字医生id
            dataMap.put("vrName", caseVoiceInfo.getVrName());// 病历名称
            dataMap.put("fileNames", voiceFileNames.toString());
            dataMap.put("version", version);
        } else {
            caseVoiceInfo.setHosId(patientInfo.getHosId());
            caseVoiceInfo.setDate(format.format(date));
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
            caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
            dataMap.put("hosId", caseVoiceInfo.getHosId());
            dataMap.put("date", caseVoiceInfo.getDate());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("recordName", caseVoiceInfo.getRecordName()); // 记录人
            dataMap.put("zSection", caseVoiceInfo.getzSection()); // 科室
            dataMap.put("vrType", caseVoiceInfo.getVrType());// 病历类别
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());// 病历类别code
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());// 上级医生
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());// 上级医生
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());// 签字医生
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());// 签字医生id
            dataMap.put("vrName", caseVoiceInfo.getVrName());// 病历名称
            dataMap.put("fileNames", voiceFileNames.toString());
            dataMap.put("version", version);
        }
        return dataMap;

    }

    /**
     * 组装保存/提交病历的请求参数，version取自病历
     *
     * @return 请求参数
     */
    @SuppressWarnings("unused")
    private Map<String, String> makeParams(boolean isSubmit) {

        // Copies content, name and length from the form into caseVoiceInfo, then builds the map
        // from it with the record's own version and the page UNID. saveVoice and submitVoice pass
        // isSubmit, which is false whenever they get here, so both use the vrId branch and differ
        // only in endpoint.
        List<VoiceUpload> voiceFileList = new ArrayList<>();
        for (VoiceCaseModel model : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);
            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }
        }
        long saveTime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> dataMap = new HashMap<>();
        Date date = new Date(saveTime);
        if (!isSubmit) {
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            dataMap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("vrType", caseVoiceInfo.getVrType());// 病历类别
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());// 病历类别code
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());// 上级医生
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());// 上级医生
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());// 签字医生
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());// 签字医生id
            dataMap.put("vrName", caseVoiceInfo.getVrName());// 病历名称
            dataMap.put("fileNames", voiceFileNames.toString());
            dataMap.put("version", caseVoiceInfo.getVersion());
            dataMap.put("unid", IFlyClickAgent.getPageUNId(this.getClass().getName()));
        } else {
            caseVoiceInfo.setHosId(patientInfo.getHosId());
            caseVoiceInfo.setDate(format.format(date));
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
            caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
            dataMap.put("hosId", caseVoiceInfo.getHosId());
            dataMap.put("date", caseVoiceInfo.getDate());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("recordName", caseVoiceInfo.getRecordName()); // 记录人
            dataMap.put("zSection", caseVoiceInfo.getzSection()); // 科室
            dataMap.put("vrType", caseVoiceInfo.getVrType());// 病历类别
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());// 病历类别code
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());// 上级医生
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());// 上级医生
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());// 签字医生
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());// 签字医生id
            dataMap.put("vrName", caseVoiceInfo.getVrName());// 病历名称
            dataMap.put("fileNames", voiceFileNames.toString());
            dataMap.put("version", caseVoiceInfo.getVersion());
            dataMap.put("unid", IFlyClickAgent.getPageUNId(this.getClass().getName()));
        }
        return dataMap;

    }


    // 保存草稿
    private void saveVoice(int checkFlag) {
        // Does nothing for a submitted record or code -1; codes 1, 2, 4 and 5 show their message;
        // 0 and 3 send, so a draft needs no signing doctor. The request goes to editvoicerecord6
        // as msgWhat 1002, and tagOfSaveOrSubmit becomes 1 for a possible overwrite.
        if (!isSubmit && -1 != checkFlag) {

            if (1 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
            } else if (2 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
            } else if (4 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
            } else if(5 == checkFlag){
                BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
            }else {
                String list = CommUtil.changeJson(makeParams(isSubmit));
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                        1, UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/editvoicerecord6");
                tagOfSaveOrSubmit = 1;
            }
        }
    }

    /**
     * Submit proceeds only on code 0; codes 1 to 5 each show a message. It is called with
     * checkCaseWithSignDoc(false), which never yields -1, and sends to editandsubmitvcr6 as
     * msgWhat 1004, setting tagOfSaveOrSubmit to 2.
     */
    private void submitVoice(int checkFlag) {
        if (!isSubmit) {
            if (1 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
            } else if (2 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
            } else if (3 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "医生签名不能为空", 2000);
            } else if (4 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
            }else if(5 == checkFlag){
                BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
            } else {
                String list = CommUtil.changeJson(makeParams(isSubmit));
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
                volleyTool.sendJsonRequest(1004, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                        1, UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/editandsubmitvcr6");
                tagOfSaveOrSubmit = 2;
            }
        }
    }

    /**
     * 保存语音文件上传信息并启动上传服务
     */
    private void saveFileInfo(String vrId) {
        // Stores one UploadFileInfo per recording, keyed to vrId, through uploadFileDao, then
        // starts UploadFileService.
        for (VoiceCaseModel model : voiceCaseTextList) {
            UploadFileInfo info = new UploadFileInfo();
            info.setFileName(model.getVoiceFile());
            info.setFileBase64(model.getVoiceBase64());
            info.setFileId(vrId);
            uploadFileDao.saveOrUpdateUploadFileInfo(info);
        }
        startService(new Intent(this, UploadFileService.class));
    }

    /**
     * Handles the save popup's buttons; every click first stops dictation.
     */
    private class PhotoLinstener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {

                case R.id.save_draft: // 保存草稿
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc","104");
                    caseSavePopupWindow.dismiss();
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.save_moulde:
                    // A template needs content; it opens MouldManageActivity with the content and,
                    // as the name, the case name followed by the type label.
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "内容为空,无法保存模板", 2000);
                    } else {
                        iVoiceLinearLayout.resetLayout();
                        iatSpeechUtil.stopSpeech();
                        Intent mouldIntent = new Intent();
                        mouldIntent.putExtra("caseContent", content.getText().toString());
                        mouldIntent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                        mouldIntent.setClass(EditCaseActivity.this, MouldManageActivity.class);
                        startActivity(mouldIntent);
                        caseSavePopupWindow.dismiss();
                    }
                    break;
                case R.id.submit_layout: // 修改保存并提交
                    // Submit checks the signing-doctor label before closing the popup, then
                    // validates through checkCaseWithSignDoc(false).
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "医生签名不能为空", 2000);
                        return;
                    }
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj","104");
                    caseSavePopupWindow.dismiss();
                    submitVoice(checkCaseWithSignDoc(false));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Blank type text is ignored; otherwise the type is shown in all three type labels.
     */
    private void setCaseTypeData(String typeText) {
        if (!StringUtils.isBlank(typeText)) {
            type.setText(typeText);
            caseTypeBesideName.setText(typeText);
            caseTypeBesideQuote.setText(typeText);
        }
    }

    /**
     * Ignores blank names. Sets the doctor label in normal gray and the bottom summary, and also
     * writes the name into the case-name field and quote label, clearing the case-name field when
     * the name is 无.
     */
    private void setChiefDoctorNameData(String nameText) {
        if (!StringUtils.isBlank(nameText)) {
            doctor.setText(nameText);
            doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            if (StringUtils.isEquals(nameText, "无")) {
                caseTextName.setText("");
                caseTextName.setSelection(0);
            } else {
                caseTextName.setText(nameText);
                caseTextName.setSelection(nameText.length());
                chiefDoctorNameQuote.setText(nameText);
            }
            chiefDoctorName.setText(nameText);
        }
    }

    /**
     * Ignores blank names; otherwise shows the signer in the picker label and in the bottom
     * summary.
     */
    private void setSignDoctorNameData(String nameText) {
        if (!StringUtils.isBlank(nameText)) {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }

    /**
     * 判定病历提交 - 数据合法性
     *
     * @return 1 当没有选中病例类别 2 当上级医生为空 3 当医生签字为空 4 当病历内容超出4000字符
     * 5 当病历内容为空（离开界面时为-1） 0 合法
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        // Returns the first failing check in order, e.g. blank type plus blank content gives 1.
        // Only blank content depends on isBack: -1 when leaving, 5 otherwise. The limit counts
        // characters, so exactly 4000 passes.
        if (type != null && StringUtils.isBlank(type.getText().toString().trim())) {// 没有选择病例类型
            return 1;
        } else if (doctor != null && StringUtils.isBlank(doctor.getText().toString().trim())) {// 上级医生数据为空
            return 2;
        } else if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {// 签字医生数据为空
            return 3;
        } else if (content != null && content.getText().length() > 4000) {// 病历内容过多
            return 4;
        } else if (content != null && StringUtils.isBlank(content.getText().toString())) {//病历内容为空
            if (isBack) {
                return -1;
            } else {
                return 5;
            }
        } else {
            return 0;
        }
    }

    /**
     * Only RESULT_OK is handled. 8197 inserts quoted text at the cursor; 1001 sets the superior
     * doctor, storing empty name and id for 无; 1002 sets the signer; BIG_BANG_EDIT_CODE replaces
     * the content, restores the cursor (end of text when no position comes back) and switches to
     * keyboard mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            String result;
            switch (requestCode) {
                case 8197:
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        result = data.getStringExtra("QUOTE_CONTENT");
                        insertText(result);
                    }
                    break;
                case 1001:
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setChiefDoctorNameData(doc_name);
                        if (StringUtils.isEquals(doc_name, "无")) {
                            caseVoiceInfo.setSuperDoctorName("");
                            caseVoiceInfo.setSuperDoctorId("");
                        } else {
                            caseVoiceInfo.setSuperDoctorName(doc_name);
                            caseVoiceInfo.setSuperDoctorId(doc_name_id);
                        }
                    }
                    break;
                case 1002:
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setSignDoctorNameData(doc_name);
                        caseVoiceInfo.setSignDoc(doc_name);
                        caseVoiceInfo.setSignDocId(doc_name_id);
                    }
                    break;
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        result = data.getStringExtra("result_text");
                        int selectPosition = data.getIntExtra("result_select", result.length());
                        content.setText(result);
                        //恢复光标位置
                        content.setSelection(selectPosition);
                        setVoiceLayoutInvisible();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the bar and stops any running dictation when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null)
            iatSpeechUtil.stopSpeech();

    }

    /**
     * For an editable record, blank content is logged and closed at once; otherwise dictation is
     * stopped and the draft saved, and the screen closes when the 1002 reply arrives. Blank
     * content is handled first, so the -1 code never reaches saveVoice from here.
     */
    @Override
    public void onBackPressed() {
        if (!isSubmit) {
            if( StringUtils.isBlank(content.getText().toString())){
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
               finish();
            }else {
                if (iVoiceLinearLayout.getVoiceState()) {
                    iatSpeechUtil.stopSpeech();
                }
                saveVoice(checkCaseWithSignDoc(true));
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Media play starts dictation and the bar; media pause stops and resets; every key still
     * reaches the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (iatSpeechUtil != null) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (iatSpeechUtil != null) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the foreground stops dictation and resets the bar.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }
}
