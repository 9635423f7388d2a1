/*
 * Edits one saved voice case record for the current patient. The record arrives as JSON in the
 * "CASEVOICEINFO" extra, is parsed into caseVoiceInfo, and is shown in the form. The activity then
 * loads the record-type dictionary (reply 1005) and the superior and signing doctor lists (reply
 * 1006) through one VolleyTool, whose getRequest switch routes each reply by its message code.
 * Dictation through ScyIatSpeechUtil streams recognised text into the editor at the cursor, and
 * each finished clip is added to voiceCaseTextList and voiceFileNames. Saving or submitting goes
 * from the popup through checkCaseWithSignDoc, saveVoice or submitVoice, and makeParams; a
 * successful reply fires "CASE_REFRESH" and finishes, and a record whose vrState is "提交" is shown
 * read-only.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;
import com.iflytek.medicalassistant.activity.bigbang.EditBigBangActivity;
import com.iflytek.medicalassistant.activity.bigbang.EditCaseMouldActivity;
import com.iflytek.medicalassistant.activity.bigbang.ScyllaEditCaseMouldActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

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
 * Scylla引擎版语音编辑病例
 */

public class ScyllaEditCaseActivity extends MyBaseActivity {
    /**
     * 语音病历录音
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    /**
     * Opens the save/submit popup from btnClick once the type, doctor and content checks pass.
     */
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;
    /**
     * Secondary menu that iv_expand shows and hides; several actions collapse it again.
     */
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;
    /**
     * Shows the same minute-precision time as topTime; both are rewritten together when the time
     * picker fires.
     */
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;
    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type;
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor;
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor;
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;
    /**
     * Its height is set to the measured soft-keyboard height in initMarksLayout, so the symbol
     * panel takes the keyboard's place.
     */
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView; // 符号输入view
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridview;
    /**
     * Main record text; its getClickPosition value is passed to the big-bang editor on long press.
     */
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText content;
    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;
    /**
     * Its layout weight is switched between 1 (keyboard hidden) and 0 (keyboard shown) by the two
     * setVoiceLayout methods.
     */
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;

    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;

    /**
     * This label and the ones below mirror the type, name and doctors elsewhere on the form; the
     * set*Data helpers keep them in step.
     */
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;
    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;
    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;
    /**
     * Row of quote buttons, hidden for a submitted record.
     */
    @ViewInject(id = R.id.ll_quote_view, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout quoteLayout;
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;
    /**
     * Toggles between the symbol grid and the soft keyboard; its icon shows which one a tap will
     * bring up.
     */
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;
    /**
     * Shown only while the keyboard layout is active; tapping it returns to the voice layout.
     */
    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
    private ImageView glWaveformView; // 话筒icon
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.speech_btn_tip)
    private TextView speechBtnTip;
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;
    /**
     * Root view whose resize callback, set in initTextViewListener, tells keyboard open from
     * keyboard closed.
     */
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;  //顶部规律语音提示
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    private MedicalApplication application; // 应用实例
    private PatientInfo patientInfo; // 患者信息
    private TimePickerView timePickerView;
    private OptionsPickerView typeOptionsPickerView;
    private OptionsPickerView doctorOptionsPickerView;
    private OptionsPickerView signDoctorOptionsPickerView;
    /**
     * Superior doctors from reply 1006; the picker puts "无" in front, so picker option n maps to
     * doctorList.get(n - 1).
     */
    private List<CaseDoctorDic> doctorList;
    private List<CaseNewType> typeList;
    /**
     * Signing doctors from reply 1006; picker option n maps to signDoctorList.get(n) directly.
     */
    private List<CaseDoctorDic> signDoctorList;
    private InputMethodManager imm;

    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout; // 底部录音按钮

    /**
     * Text of the current utterance: replaced in onBeginOfSpeech, grown by printResult, copied
     * into the clip's model by saveVoiceItems.
     */
    private StringBuffer voiceCaseText; // 单次语音的文字
    /**
     * One entry per finished recording in this session; makeParams walks it when building a
     * request.
     */
    private List<VoiceCaseModel> voiceCaseTextList; // 录音文字list
    private String voiceFile;
    private long voiceTime = 0;
    private long voiceStartTime = 0; //记录语音开始录音时间
    private long voiceStopTime = 0; //记录语音结束录音时间
    /**
     * Total recorded seconds: starts from the record's stored length and grows by each new clip's
     * rounded, capped duration.
     */
    private double voiceSumTime = 0;// 记录所有语音时长
    /**
     * True when the loaded record's vrState is "提交"; saveVoice and submitVoice return at once, and
     * back leaves without saving.
     */
    private boolean isSubmit = false; // 记录该条语音病历是否提交
    private boolean isLongClick = false; // 记录是否是长按向上滑动取消
    private CaseSavePopupWindow caseSavePopupWindow; // 提交/保存选项
    private VolleyTool volleyTool;
    private final static int BIGGER = 1; // 扩大显示区域
    private final static int NORMAL = 0; // 原始默认显示方式
    private final static int SMALLER = 2; // 缩小显示区域
    private CaseVoiceInfo caseVoiceInfo;
    private UploadFileDao uploadFileDao;
    private int topVoiceTime = 0;
    private ScyIatSpeechUtil iatSpeechUtil;//听写工具类
    private ScySpeechRecognizer mSpeechRecognizer; // 语音识别对象

    //是否已结束说话
    private boolean isSpeechListening = false;
    //是否已经提示了结束录音
    private boolean isSpeechEnding = false;
    /**
     * Colon-separated list of recording file names, seeded with the record's existing names and
     * sent as "fileNames".
     */
    private StringBuffer voiceFileNames = new StringBuffer();
    private List<String> allMarks;
    /**
     * Request code for EditBigBangActivity; its result replaces the whole content in
     * onActivityResult.
     */
    public static final int BIG_BANG_EDIT_CODE = 4611;
    private int contentPosition = 0;
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Tracks whether the content editor has focus, so the resize listener changes to the keyboard
     * layout only while the editor is focused.
     */
    private boolean contentFoucus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "CASEVOICEINFO" extra is required: if it is missing, Gson returns null and the calls
        // below that read caseVoiceInfo throw.
        Intent intent = getIntent();
        String caseVoice = intent.getStringExtra("CASEVOICEINFO");
        caseVoiceInfo = new Gson().fromJson(caseVoice, CaseVoiceInfo.class);
        // Placed after the parse and before super.onCreate because it reads caseVoiceInfo.getId()
        // as the page id handed to the base class.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();
        patientInfo = application.getPatientInfo();
        // For bed 12 the title reads "12床  " followed by the patient name and "(病历)".
        titleText.setText(patientInfo.getHosBedNum() + "床  "
                + patientInfo.getPatName() + "(病历)");
        voiceCaseTextList = new ArrayList<VoiceCaseModel>();
        // Existing file names are kept so clips recorded now are appended after them with ':'
        // separators.
        if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
            voiceFileNames.append(caseVoiceInfo.getFileNames());
        }
        // initCaseData runs first because it fills caseVoiceInfo defaults and the lock state that
        // later steps read; initVolley must come before getSJDoctor and getTypeDic, which send
        // through volleyTool.
        initCaseData();
        initSpeechView();
        initVolley();
        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();//语音编辑病历添加插入符号功能
        // An editable record gets a live mic button; a submitted one is disabled and made
        // unclickable.
        if (!"提交".equals(caseVoiceInfo.getVrState())) {
            iVoiceLinearLayout.setEnabled(true);//规律语音标记是否可点
        } else {
            iVoiceLinearLayout.setEnabled(false);//规律语音标记是否可点
            iVoiceLinearLayout.setClickableFalse();
        }
    }

    /**
     * 回到Activity的时候，隐藏输入法并显示录音布局
     */
    @Override
    protected void onResume() {
        // Returning to the screen hides the keyboard and brings back the full-height voice layout.
        super.onResume();

        // imm is only null if onCreate did not get as far as reading the input service.
        if (imm != null) {
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0); // 隐藏输入法
            setVoiceLayoutVisible();
        }
    }

    //键盘关闭的时候内容区域 Layout_weight: 1，并显示录音按钮
    //键盘打开的时候内容区域 Layout_weight: 0，并隐藏录音按钮
    private void setVoiceLayoutVisible() {
        // Posted so the layout change runs after the current layout pass. Weight 1 lets the
        // content fill the screen again, and the voice button comes back only when the symbol grid
        // is not on screen, so the two never share the bottom area.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                if (ll_gridview.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keyboard layout: the open secondary menu is closed and its arrow reset, the content weight
     * becomes 0 so it fits above the keyboard, the voice button and symbol grid are hidden, and
     * the small voice toggle appears.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets KeyBoardUtil's shared isFirst flag before asking it to measure the keyboard, then
     * sizes the grid to the reported height so the symbol panel covers the same area.
     */
    private void initMarksLayout() {
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int i) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, i);
                gridView.setLayoutParams(linearParams);
            }
        });
        // The grid shows the marks_all_list resource array, and a tap inserts the chosen mark at
        // the editor's cursor.
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    /**
     * Inserts into the live Editable at the selection start, so the text is edited in place rather
     * than replaced.
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        content.getText().insert(getEditTextCursorIndex(content), mText);
    }

    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * Marks the page as needing a page id and uses the record id, as a string, for it.
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
        super.setCustomPageUnid(String.valueOf(caseVoiceInfo.getId()));
    }

    /**
     * 天龙座版语音初始化
     */
    private void initSpeechView() {
        // mRecognizerListener is a field initialiser, so it already exists when init is called
        // here.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mRecognizerListener);
        // A tap toggles dictation, a long press starts it only if it is off, and lifting the
        // finger stops it, which makes long press work as push-to-talk.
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
        // When a clip ends the util reports its file path and duration in milliseconds, and
        // saveVoiceItems stores them.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voicePath, long voiceTime) {
                saveVoiceItems(voicePath, voiceTime);
            }
        });
    }

    /**
     * 展示病历基础信息
     */
    private void initCaseData() {
        // Focus moves from the name field to the content editor, so dictation and symbols go into
        // the record body.
        caseTextName.clearFocus();
        //直接将焦点放在编辑框
        content.requestFocus();

        // Both time labels start from the record's modifyDate at minute precision.
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        topTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        content.setText(caseVoiceInfo.getContent());
        // Template saving is enabled only when the loaded content is non-empty; this state is set
        // once and is not updated as the text changes.
        if (content.getText().length() > 0) {
            saveAsMould.setEnabled(true);
        } else {
            saveAsMould.setEnabled(false);
        }
        // Cursor goes to the end so new dictation is appended after the existing text.
        content.setSelection(content.getText().length());
        setCaseTypeData(caseVoiceInfo.getVrType());
        // A blank superior doctor becomes "无" with an empty id, so the label and picker have a
        // value to show.
        if (StringUtils.isBlank(caseVoiceInfo.getSuperDoctorName())) {
            caseVoiceInfo.setSuperDoctorName("无");
            caseVoiceInfo.setSuperDoctorId("");
        }
        doctor.setText(caseVoiceInfo.getSuperDoctorName());

        // A vrName of "无" shows as an empty name field; any other value is shown with the cursor
        // after it and copied to the quote-row label.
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

        // A submitted record locks every editable control and hides the voice, quote, submit and
        // symbol controls; no edit listeners are attached in this branch.
        if ("提交".equals(caseVoiceInfo.getVrState())) { // 已提交的病历禁止修改
            isSubmit = true;
            chooseLayout.setVisibility(View.GONE);
            time.setClickable(false);
            content.setEnabled(false);
            type.setClickable(false);
            doctor.setClickable(false);
            caseTextName.setFocusable(false);
            signDoctor.setClickable(false);
            iVoiceLinearLayout.setVisibility(View.INVISIBLE);
            quoteLayout.setVisibility(View.GONE);
            submit.setVisibility(View.INVISIBLE);
            symbol.setVisibility(View.INVISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            doctorNameBottomLayout.setVisibility(View.VISIBLE);
            isSubmit = false;
            // The stored length must parse as a number, or Double.valueOf throws; it seeds the
            // running total that later clips add to.
            voiceSumTime = Double.valueOf(caseVoiceInfo.getLength());
            // Text, touch, focus and resize listeners are attached only for editable records.
            initTextViewListener();
        }
    }

    private void initTextViewListener() {
        caseTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the quote-row label equal to whatever is typed in the name field.
                chiefDoctorNameQuote.setText(s.toString());
            }
        });

        // Touching the name field hides the voice button and symbol grid; returning false lets the
        // EditText still take focus and open the keyboard.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the editor while the input method is active switches to the keyboard
                // layout.
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                }
            }
        });
        // With text present, a long press opens EditBigBangActivity with the full text and the
        // touched position. With no text, it shows the keyboard layout instead. Returning false
        // leaves the long click unconsumed.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(ScyllaEditCaseActivity.this, EditBigBangActivity.class);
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
            public void onFocusChange(View v, boolean hasFocus) {
                contentFoucus = hasFocus;
            }
        });

        // A height that grows or stays the same means the keyboard closed, so the voice layout
        // returns; a shrink means it opened, and the layout changes only if the content editor has
        // focus.
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                } else {
                    if (contentFoucus) {
                        setVoiceLayoutInvisible();
                    }
                }
            }
        });
    }

    private void initVolley() {
        // Anonymous VolleyTool subclass: each request is sent with a message code, and replies
        // come back to getRequest or onErrorRequest.
        volleyTool = new VolleyTool(this) {

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On "00033" the type list is rebuilt from the cached dictionary rather than the
                // server reply.
                if ("00033".equals(result.getErrorCode())) {
                    initTypeList();
                } else if ("00055".equals(result.getErrorCode())) { // 医生所在科室为无效科室
                    // Shows the server's error name and blocks opening the superior-doctor
                    // chooser.
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, result.getErrorName(), 2000);
                    doctor.setClickable(false);
                } else {
                    //上传日志 保存失败，提交失败，新建失败
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "服务器异常，请稍后重试", 2000);
                }
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // The case labels match the message codes passed to sendJsonRequest: 1002 from
                // saveVoice, 1004 from submitVoice, 1005 from getTypeDic and 1006 from
                // getSJDoctor.
                switch (msgWhat) {
                    case 1002:
                        //上传日志 保存修改病历成功
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "修改语音病历成功", 2000);
                        finish();
                        break;
                    case 1001:
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "新建语音病历成功", 2000);
                        finish();
                        break;
                    case 1005: // 获取类别字典
                        initTypeData(result);
                        break;
                    case 1006: // 获取上级、签名 医生数据
                        // The reply data holds the superior list and the signing list together;
                        // both pickers are built from it.
                        Gson gson = new Gson();
                        SuperAndSignDocInfo superAndSignDoc = gson.fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {
                        }.getType());
                        doctorList = superAndSignDoc.getSuperDoc();
                        signDoctorList = superAndSignDoc.getSign();
                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                    case 1003:
                    case 1004:
                        //上传日志 保存提交成功
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "提交语音病历成功", 2000);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // 获取类别数据
    private void initTypeData(SoapResult result) throws JSONException {
        // The reply carries "version" and "dict". Both are cached, so the next getTypeDic sends
        // this version and initTypeList can rebuild the list offline; optString yields "" when a
        // key is absent.
        JSONObject jsonObject = new JSONObject(result.getData());
        String version = jsonObject.optString("version");
        String dicStr = jsonObject.optString("dict");
        ACache.get(this).put("CASE_DIC_VERSION", version);
        ACache.get(this).put("CASE_DIC_DATA", dicStr);
        Gson gson = new Gson();
        typeList = gson.fromJson(dicStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        initTypeOptions();
    }

    private void initTypeList() {
        // Starts empty so that, when no dictionary is cached, initTypeOptions builds no picker.
        typeList = new ArrayList<>();
        String typeDicStr = ACache.get(this).getAsString("CASE_DIC_DATA");
        if (StringUtils.isNotBlank(typeDicStr)) {
            Gson gson = new Gson();
            typeList = gson.fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {
            }.getType());
        }
        initTypeOptions();
    }

    private void initTypeOptions() {
        // No picker is created for a null or empty list, so the type click in btnClick does
        // nothing.
        if (typeList != null && typeList.size() != 0) {
            // Names are added in typeList order, so option i matches typeList.get(i) when the code
            // is looked up on selection.
            final ArrayList<String> caseTypeList = new ArrayList<String>();
            for (int i = 0; i < typeList.size(); i++) {
                caseTypeList.add(typeList.get(i).getDictName());
            }
            typeOptionsPickerView = new OptionsPickerView(this);
            typeOptionsPickerView.setPicker(caseTypeList);

            typeOptionsPickerView.setCyclic(false);

            typeOptionsPickerView.setSelectOptions(caseTypeList.indexOf(caseVoiceInfo.getVrType()));
            type.setText(caseVoiceInfo.getVrType());
            // A selection updates all type labels and stores both the display name and its
            // dictionary code on the record.
            typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    String caseType = caseTypeList.get(options1);
                    setCaseTypeData(caseType);
                    caseVoiceInfo.setVrType(caseTypeList.get(options1));
                    caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
                }
            });
        }
    }

    // 初始化上级医生列表
    private void initDoctorOptions() {
        // A null list is treated as empty so the picker still offers "无".
        if (doctorList == null) {
            doctorList = new ArrayList<>();
        }
        final ArrayList<String> caseDoctorList = new ArrayList<String>();
        // "无" sits at index 0. For doctorList [A, B] the options are ["无", A, B], and picking
        // option 2 stores B's username.
        caseDoctorList.add("无");
        for (int i = 0; i < doctorList.size(); i++) {
            caseDoctorList.add(doctorList.get(i).getRealName());
        }
        doctorOptionsPickerView = new OptionsPickerView(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        // With a stored doctor id the picker preselects that doctor by name. Otherwise it selects
        // "无" and clears the stored id and name; the label shows "无" in grey for a submitted
        // record or the "请选择医生" prompt for an editable one.
        if (doctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSuperDoctorId())) {
            doctorOptionsPickerView.setSelectOptions(caseDoctorList.indexOf(caseVoiceInfo.getSuperDoctorName()));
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
        doctorOptionsPickerView
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        // setChiefDoctorNameData also overwrites the name field with the chosen
                        // doctor; option 0 stores an empty id with the name "无".
                        setChiefDoctorNameData(caseDoctorList.get(options1));
                        if (options1 == 0) {
                            caseVoiceInfo.setSuperDoctorId("");
                        } else {
                            caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                        }
                        caseVoiceInfo.setSuperDoctorName(caseDoctorList.get(options1));
                        doctor.setText(caseDoctorList.get(options1));
                    }
                });
    }

    // 初始化签名医生列表
    private void initSignDoctorOptions() {
        // With no signing doctors the method returns early, leaving the picker null and the label
        // unchanged.
        if (signDoctorList == null || signDoctorList.size() == 0)
            return;
        final ArrayList<String> signDoctorNameList = new ArrayList<String>();
        for (int i = 0; i < signDoctorList.size(); i++) {
            signDoctorNameList.add(signDoctorList.get(i).getRealName());
        }
        signDoctorOptionsPickerView = new OptionsPickerView(this);
        signDoctorOptionsPickerView.setPicker(signDoctorNameList);
        signDoctorOptionsPickerView.setCyclic(false);
        // A stored signer is preselected by name. Otherwise the current user is chosen if listed,
        // and failing that the first entry; either default is written into caseVoiceInfo so a save
        // carries a signer.
        if (signDoctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSignDoc())) {
            signDoctorOptionsPickerView.setSelectOptions(signDoctorNameList.indexOf(caseVoiceInfo.getSignDoc()));
            signDoctor.setText(caseVoiceInfo.getSignDoc());
        } else {
            String userName = application.getUserInfo().getUserName();
            if (signDoctorNameList.contains(userName)) {
                int index = signDoctorNameList.indexOf(userName);
                signDoctorOptionsPickerView.setSelectOptions(index);
                setSignDoctorNameData(signDoctorNameList.get(index));
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(index));
                caseVoiceInfo.setSignDocId(signDoctorList.get(index).getUsername());
            } else {
                signDoctorOptionsPickerView.setSelectOptions(0);
                signDoctor.setText(signDoctorNameList.get(0));
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(0));
                caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
            }
        }
        signDoctorOptionsPickerView
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {
                        // Index options1 is used on both parallel lists, which works because the
                        // names were built in signDoctorList order.
                        setSignDoctorNameData(signDoctorNameList.get(options1));
                        caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                        caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1));
                    }
                });
    }

    // 时间选择器底部时间项
    private void initTimeOptions() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        // The labels get minute precision, while modifyDate stores seconds through getTimeDefault;
        // makeParams sends the stored value.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }
        });
    }

    private void getTypeDic() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Sends the cached dictionary version, which is null before the first successful fetch,
        // with the fixed type key "bllx"; the reply comes back as 1005.
        dataMap.put("version", ACache.get(this).getAsString("CASE_DIC_VERSION"));
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        // The path is the user id, "/getsysdict/" and the hospital code.
        String requestMethod = application.getUserInfo().getUserId() + "/getsysdict/" + application.getUserInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
                1, requestMethod);
    }

    // 获取上级医生、签名医生列表
    private void getSJDoctor() {
        // Asks for the doctors of the user's department; the reply comes back as 1006.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dptCode", application.getUserInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/getsuperioruserinfo2";
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
                1, requestMethod);
    }

    // 通知病历列表刷新
    private void refreshCaseList() {
        // Other screens listening for "CASE_REFRESH" on the framework EventBus reload their case
        // lists.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
    }

    private void saveVoiceItems(final String voiceFile, long voiceTime) {
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // Duration is rounded up to whole seconds and capped at 170: 2300 ms gives "3", and 200000
        // ms gives 200, stored as "170".
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : ((int) Math.ceil(voiceTime / 1000.0)) + "");
        // Stays null if no begin-of-speech callback has arrived yet, in which case the clip's text
        // is left unset.
        if (voiceCaseText != null) {
            voiceModel.setText(voiceCaseText.toString());
        }
        voiceModel.setVoiceFile(voiceFile);
        // Names are joined with ':' so two clips give "first:second"; the first name goes in
        // without a leading separator.
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }
        voiceCaseTextList.add(voiceModel);
        // The capped value is added, so one over-long clip adds 170 seconds.
        voiceSumTime = voiceSumTime + Double.valueOf(voiceModel.getVoieTime());
    }

    /**
     * 往光标处插入引用的文字
     *
     * @param addText
     */
    private void insertText(String addText) {
        // Inserts into the Editable, then sets the resulting string back and places the cursor
        // after the quote: with the cursor at 5 and a 3-character quote, the cursor ends at 8.
        int i = content.getSelectionStart();
        String text = content.getText().insert(i, addText).toString();
        content.setText(text);
        content.setSelection(addText.length() + i);
    }

    /**
     * 实时向光标处添加语音
     *
     * @param addText
     */
    private void insertText2(String addText) {
        // Edits the Editable in place without setText, so streaming results can land repeatedly at
        // the moving cursor.
        int i = content.getSelectionStart();
        content.getEditableText().insert(i, addText);
        content.setSelection(addText.length() + i);
    }

    private void printResult(SpeechResult results) {
        // Blank parse results are dropped; otherwise the text goes both into the editor at the
        // cursor and into the current utterance buffer.
        String text = JsonParser.parseIatResult(results.getResult());
        if (!StringUtils.isBlank(text)) {
            insertText2(text);
            voiceCaseText.append(text);
        }
    }

    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back: // 点击 ‘返回’
                // An editable record goes through onBackPressed, which auto-saves; a submitted one
                // just closes.
                if (!isSubmit) {
                    onBackPressed();
                } else {
                    finish();
                }
                break;
            case R.id.title_right_menu: // 点击‘保存’

                // Same order as checkCaseWithSignDoc (type, doctor, the 4000-character limit,
                // empty content) but without the sign-doctor check, which the popup's submit
                // action does itself.
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "病历类别不能为空", 2000);
                    return;
                }

                if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "上级医生不能为空", 2000);
                    return;
                }
                if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "病历字数超出字数限制，请修改后提交", 2000);
                    return;
                }
                if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "请输入病历内容", 2000);
                    return;
                }
                // The popup is created once, with PhotoLinstener as its click handler, and shown
                // only if it is not already showing.
                if (caseSavePopupWindow == null) {
                    caseSavePopupWindow = new CaseSavePopupWindow(ScyllaEditCaseActivity.this, new PhotoLinstener());
                }
                if (!caseSavePopupWindow.isShowing()) {
                    View popupView = LayoutInflater.from(ScyllaEditCaseActivity.this).inflate(
                            R.layout.popupwindow_save_case, null);
                    caseSavePopupWindow.showAtLocation(popupView,
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.case_text_type: // 点击病历类别
                // 先退出输入法
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                // Null until the type dictionary has loaded, so early taps do nothing.
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            case R.id.iv_expand: // 点击二级菜单隐藏按钮
                // Dictation is stopped and the mic reset before the menu changes.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();

                // Opening the menu closes the symbol grid and the keyboard and, for an editable
                // record, shows the voice button; closing it shows the bottom doctor row.
                if (chooseLayout.getVisibility() == View.GONE) { // 当前已隐藏二级菜单
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
                    chooseLayout.setVisibility(View.VISIBLE);
                    expand.setBackgroundResource(R.mipmap.button_case_up);
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);

                    if (imm.isActive()) // 先隐藏输入法
                        imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);

                    // 如果不是提交的病历，还是显示混合录音button
                    if (!"提交".equals(caseVoiceInfo.getVrState())) {
                        iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    doctorNameBottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.case_text_time: // 点击病历发生时间
                // 先退出输入法
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;
            case R.id.case_text_doctor: // 点击上级医生
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                // Opens the chooser with the list as JSON under request code 1001; this is an
                // activity-result code, separate from the 1001 message code in getRequest.
                if (doctorList != null) {
                    Intent supDocIntent = new Intent(getApplicationContext(),
                            ChoseDocListActivity.class);
                    supDocIntent.putExtra("DOC_LIST", new Gson().toJson(doctorList));
                    supDocIntent.putExtra("DOC_NAME", "上级医生");
                    startActivityForResult(supDocIntent, 1001);
                }
                break;
            case R.id.case_text_sign_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                // The signing chooser opens only when the list has entries, under request code
                // 1002.
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(),
                            ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            // All quote screens share request code 8197, and each returns "QUOTE_CONTENT" to be
            // inserted at the cursor.
            case R.id.case_import_linear: // 引用病历
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                intent = new Intent(this, QuoteCaseActivityNew.class);
                startActivityForResult(intent, 8197);
                break;
            case R.id.case_import_test: // 引用检验结果
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 8197);
                break;
            case R.id.case_import_check: // 引用检查结果
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 8197);
                break;
            // Despite the save-as id, this opens QuoteMouldActivityNew to quote a template.
            case R.id.case_save_as_linear: // 引用模板
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent modleIntent = new Intent(this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 8197);
                break;
            case R.id.iv_case_symbol: //点击符号输入按钮
                // The keyboard is hidden first; an open grid then gives way to the keyboard
                // layout, and a closed grid opens in place of the voice button and secondary menu.
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                smallVoice.setVisibility(View.GONE);
                if (ll_gridview.getVisibility() == View.GONE) {
                    iVoiceLinearLayout.setVisibility(View.GONE);
                    ll_gridview.setVisibility(View.VISIBLE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                } else {
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case R.id.iv_case_keyboard_voice:
                //先切换到语音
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
        }
    }

    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        // Formats a copy of the date at minute precision with the device's default time zone and
        // locale; a new formatter is made on each call.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    public static String getTimeDefault(Date date) {// 可根据需要自行截取数据显示
        // Same as getTime but to the second; this form is stored in modifyDate.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }

    private Map<String, String> makeParams(boolean isSubmit) {
        VoiceUpload voiceUpload;
        List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();
        // One upload entry per clip recorded this session, and each clip's duration is held to 170
        // seconds.
        for (VoiceCaseModel model : voiceCaseTextList) {
            voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);

            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }

        }

        long saveTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Map<String, String> dataMap = new HashMap<String, String>();
        Date date = new Date(saveTime);
        if (!isSubmit) {
            // Save fields: the rounded-up total length (12.0 + 3 + 170 gives "185"), content,
            // name, the record id as vrId, and the current type, doctors and file names.
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));//总时长
            caseVoiceInfo.setContent(content.getText().toString());//病历内容
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            dataMap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("vrType", caseVoiceInfo.getVrType());
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());
            dataMap.put("vrName", caseVoiceInfo.getVrName());
            dataMap.put("fileNames", voiceFileNames.toString());
        } else {
            // With the flag true the map instead carries hospital id, the current time as "date",
            // the recorder's name and department, and the same edit fields, with no vrId.
            caseVoiceInfo.setHosId(patientInfo.getHosId());
            caseVoiceInfo.setDate(format.format(date));//病历发生时间
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));//总时长
            caseVoiceInfo.setContent(content.getText().toString());//病历内容
            caseVoiceInfo.setVrName(caseTextName.getText().toString());
            caseVoiceInfo.setRecordName(application.getUserInfo().getUserName());
            caseVoiceInfo.setzSection(application.getUserInfo().getDptCode());
            dataMap.put("hosId", caseVoiceInfo.getHosId());
            dataMap.put("date", caseVoiceInfo.getDate());
            dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
            dataMap.put("length", caseVoiceInfo.getLength());
            dataMap.put("content", caseVoiceInfo.getContent());
            dataMap.put("recordName", caseVoiceInfo.getRecordName());
            dataMap.put("zSection", caseVoiceInfo.getzSection());
            dataMap.put("vrType", caseVoiceInfo.getVrType());
            dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            dataMap.put("signDoc", caseVoiceInfo.getSignDoc());
            dataMap.put("signDocId", caseVoiceInfo.getSignDocId());
            dataMap.put("vrName", caseVoiceInfo.getVrName());
            dataMap.put("fileNames", voiceFileNames.toString());
        }
        return dataMap;
    }

    /**
     * 保存当前病历
     */
    private void saveVoice(int checkFlag) {
        if (isSubmit) { // 如果已提交，则返回
            return;
        }
        // -1 is the empty-on-back case and returns quietly; 1, 2, 4 and 5 show a message; 0 and 3
        // continue, so a missing signer does not block a save.
        if (-1 == checkFlag) {
            return;
        } else if (1 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (2 == checkFlag) {
            Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (4 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
            return;
        } else if (5 == checkFlag) {
            Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
            return;
        }

        String list = CommUtil.changeJson(makeParams(isSubmit));
        // Logs the start of a save action before the request goes out.
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
        String requestMethod = "";
        int msgWhat = 0;
        if (!isSubmit) {
            // Sent to the user's "/editvoicerecord5" path as message 1002, handled in getRequest.
            requestMethod = application.getUserInfo().getUserId() + "/editvoicerecord5";
            msgWhat = 1002;
        }
        volleyTool.sendJsonRequest(msgWhat, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
    }

    /**
     * 提交当前病历
     */
    private void submitVoice(int checkFlag) {
        if (isSubmit) {
            return;
        }
        // Unlike saveVoice, flag 3 (no signer) blocks submission; -1 is not checked because the
        // only caller passes false for isBack.
        if (1 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (2 == checkFlag) {
            Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (3 == checkFlag) {
            Toast.makeText(getApplicationContext(), "医生签名不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (4 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
            return;
        } else if (5 == checkFlag) {
            Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String list = CommUtil.changeJson(makeParams(isSubmit));
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
        String requestMethod = "";
        int msgWhat = 0;
        if (!isSubmit) {
            // Sent to "/editandsubmitvcr5" as message 1004, with the second argument true where
            // saveVoice passes false.
            requestMethod = application.getUserInfo().getUserId() + "/editandsubmitvcr5";
            msgWhat = 1004;
        }
        volleyTool.sendJsonRequest(msgWhat, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
    }

    private void setCaseTypeData(String typeText) {
        // Blank input is ignored, so the three type labels keep their earlier text.
        if (!StringUtils.isBlank(typeText)) {
            type.setText(typeText);
            caseTypeBesideName.setText(typeText);
            caseTypeBesideQuote.setText(typeText);
        }
    }

    private void setChiefDoctorNameData(String nameText) {
        // A chosen superior doctor's name is also written into the name field ("无" empties it),
        // and the quote-row label is updated only for a real name.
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

    private void setSignDoctorNameData(String nameText) {
        // Blank names are ignored; otherwise both sign-doctor labels get the name.
        if (!StringUtils.isBlank(nameText)) {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }

    /**
     * Returns the first failing check: 1 type, 2 superior doctor, 3 signer, 4 content over 4000
     * characters, 5 empty content, 0 all pass. Blank type and empty content together give 1. With
     * isBack, empty content gives -1 instead of 5. A null view skips its check.
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        // 判断病历类型，上级医生，医生签名，病历内容是否完整
        if (type != null && StringUtils.isBlank(type.getText().toString().trim())) {
            return 1;
        }
        if (doctor != null && StringUtils.isBlank(doctor.getText().toString().trim())) {
            return 2;
        }

        if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {
            return 3;
        }

        if (content != null && content.getText().length() > 4000) {
            return 4;
        }

        if (content != null && StringUtils.isBlank(content.getText().toString())) {
            if (isBack) {
                return -1;
            }
            return 5;
        }
        return 0;
    }

    /**
     * Handles the three popup actions; dictation is stopped first so recognition does not keep
     * writing into the text while it is being saved.
     */
    private class PhotoLinstener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                case R.id.save_draft: // 保存草稿箱，隐藏popwindow
                    // The popup closes before the checks run, so a failed save leaves only the
                    // toast.
                    caseSavePopupWindow.dismiss();
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.submit_layout:
                    // The signer is checked before dismissing, so the popup stays open when it is
                    // missing.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "医生签名不能为空", 2000);
                        return;
                    }
                    caseSavePopupWindow.dismiss();
                    submitVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.save_moulde:
                    // A template needs content. The template editor gets the content and a name
                    // made from the name field followed by the type label.
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "内容为空,无法保存模板", 2000);
                        break;
                    }
                    iVoiceLinearLayout.resetLayout();
                    iatSpeechUtil.stopSpeech();
                    Intent mouldIntent = new Intent();
                    mouldIntent.putExtra("caseContent", content.getText().toString());
                    mouldIntent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                    // IS_PRIVATECLUDE_TAG goes through Boolean.parseBoolean, so only the text
                    // "true" (any case) picks the Scylla template editor.
                    if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                        mouldIntent.setClass(ScyllaEditCaseActivity.this, ScyllaEditCaseMouldActivity.class);
                    } else {
                        mouldIntent.setClass(ScyllaEditCaseActivity.this, EditCaseMouldActivity.class);
                    }
                    startActivity(mouldIntent);
                    caseSavePopupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results fall straight through to super.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setChiefDoctorNameData(doc_name);
                        // Choosing "无" shows "无" on the labels but clears the stored name and id.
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
                case 8197:
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        String result = data.getStringExtra("QUOTE_CONTENT");
                        insertText(result);
                    }
                    break;
                // The edited text replaces the whole content, and the cursor goes to
                // "result_select", or to the end when that extra is absent.
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        String result = data.getStringExtra("result_text");
                        int count = data.getIntExtra("result_select", result.length());
                        content.setText(result);
                        content.setSelection(count);
                        setVoiceLayoutInvisible();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 未提交的病历返回时自动保存
    @Override
    public void onBackPressed() {
        // Editable records are auto-saved on back; submitted ones use the default back behaviour.
        if (!isSubmit) {
            // Empty content logs a no-action exit and closes without sending anything.
            if (StringUtils.isBlank(content.getText().toString())) {
                //上传日志 返回无操作
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
                finish();
            } else {
                // isBack is true here, so empty content would give -1; the screen closes only for
                // 0 or 3, the flags saveVoice actually sends, and stays open with a message
                // otherwise.
                int checkFlag = checkCaseWithSignDoc(true);
                saveVoice(checkFlag);
                if (checkFlag == 0 || checkFlag == 3) {
                    finish();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The media play and pause keys let a media remote start and stop dictation. The
            // event still goes on to super.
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
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops dictation and resets the mic so no recording continues in
        // the background.
        super.onPause();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onStop() {
        // Repeats the stop on onStop; the mic layout is reset even before the null check on the
        // speech util.
        super.onStop();
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }

    //语音初始化回调
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any non-zero init code is reported as an initialisation failure.
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    //语音转写回调
    private ScySpeechRecognizer.SpeechRecognizeListener mRecognizerListener
            = new ScySpeechRecognizer.SpeechRecognizeListener() {

        @Override
        public void onVolumeChanged(int i) {
            // The engine's volume is divided by 3 in integer arithmetic before it reaches the
            // waveform, so 27 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(i / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            //上传日志 开始录音
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            // Each utterance starts with a fresh text buffer and the end-of-speech flag cleared.
            isSpeechListening = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onEndOfSpeech() {
            // Marks that the engine reported the end of speech.
            isSpeechListening = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(final SpeechResult speechResult, boolean b) {
            // Each partial result goes into the editor at once. When the last result arrives
            // before any end-of-speech report, dictation is stopped and the mic reset here.
            printResult(speechResult);
            if (b && !isSpeechListening) {
                //上传日志 录音停止
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onError(int errorCode, String description) {
            // Error code 20006 with CommUtil.getPermission() false gets the permission message;
            // every other error shows the engine's description.
            if (errorCode == 20006 && !CommUtil.getPermission()) {
                //上传日志 录音失败
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "请检查录音权限", 2000);
            } else {
                //上传日志 录音失败
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", description, true);
                BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, description, 2000);
            }
            // Every error stops dictation and resets the mic button.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String mSid) {
            // Passes the session id to VoiceLogUtil so later log entries carry it.
            VoiceLogUtil.getInstance().setmSid(mSid);
        }
    };


}
