/*
 * Screen for writing a new voice medical record for the patient held in CacheUtil. Dictated text
 * from ScyIatSpeechUtil, quoted passages and symbols from a grid are all inserted at the cursor of
 * one content field, while pickers and chooser screens fill in the record type, superior doctor,
 * signing doctor and time. Every selection and each finished recording segment builds up in
 * caseVoiceInfo, voiceCaseTextList, voiceFileNames and voiceSumTime, and makeParams turns these
 * into the request map. One VolleyTool routes replies by message code: 1005 and 1006 load
 * dictionaries at start, while 1001 or 1003 confirm a draft save or a submission, refresh the case
 * lists through EventBus and close the screen. The keyboard, voice bar, symbol grid and expanded
 * header share the same space, so most handlers hide some of them when they show another.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.modules.activity.EditCaseMouldActivity;
import com.iflytek.medicalassistant.ui.modules.activity.ScyllaEditCaseMouldActivity;
import com.iflytek.medicalassistant.ui.patient.bigbang.activity.EditBigBangActivity;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;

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

public class ScyllaCreateCaseActivity extends MyBaseActivity {
    private static final int BIGGER = 1;
    private static final int NORMAL = 0;
    private static final int SMALLER = 2;


    private ScySpeechRecognizer mSpeechRecognizer;
    private AudioManager mAudioManager;

    /**
     * --------------------------UI相关-------------------------------
     **/
    //根布局
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;

    //标题（整个）布局
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;

    //返回按钮
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    //标题文字+床号内容
    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    //提交按钮
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;

    //可扩展布局里面的内容（包含：病历名称、日期、病历类别、上级医生这四个内容的一个大布局）
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;

    //病历名称
    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;

    //病历名称旁显示的病历类别
    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;

    //日期选择控件(展开布局里面的)
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;

    //（按钮）日期选择控件(顶部的)
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;

    //病历类别
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type;

    //引用处显示的病历类别
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;

    //上级医生
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor;

    //上级医生名称显示
    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;

    /**
     * Mirrors the record name field through that field's TextWatcher, so every name change,
     * including one made by setChiefDoctorNameData, shows up here as well.
     */
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;

    /**
     * Made visible in onCreate while the expandable header starts hidden, so the doctor names stay
     * on screen when the header is collapsed.
     */
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;

    //医生签名
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor;

    /**
     * Always set together with signDoctor by setSignDoctorNameData, so the two labels show the
     * same signer.
     */
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;

    //引用病历模板语音文件地布局
    @ViewInject(id = R.id.fl_gl_view)
    private FrameLayout bottomVoiceView;

    //小话筒
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
    private ImageView glWaveformView;

    //音量动画
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;


    //语音按钮提示按住说话/松开 静听
    @ViewInject(id = R.id.speech_btn_tip)
    private TextView speechBtnTip;

    //底部（语音+写，引用三个功能）布局
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    //病历内容（编辑的地方）
    @ViewInject(id = R.id.et_content, listenerName = "onClick", methodName = "btnClick")
    private CaseContentEditText content;

    /**
     * Its layout weight is switched between 1 and 0 by setVoiceLayoutVisible and
     * setVoiceLayoutInvisible. This lets the content either fill the spare height or shrink to
     * make room for the keyboard.
     */
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;

    /**
     * --------------------------引用布局内容-------------------------------
     **/
    //引用病历功能
    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;

    //引用检验功能
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;

    //引用检查功能
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;

    //保存为模板功能
    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;

    /**
     * Container for the symbol grid. While it is visible, setVoiceLayoutVisible will not bring
     * back the voice bar, so the grid and the voice bar never show together through that path.
     */
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridview;

    /**
     * Its height is set to the measured soft keyboard height in initMarksLayout, so opening the
     * grid takes the keyboard's place without the layout jumping.
     */
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;

    /**
     * Symbols loaded from the marks_all_list resource. A grid position maps straight to an index
     * here.
     */
    private List<String> allMarks;

    /**
     * --------------------------下面编辑功能-------------------------------
     **/
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;

    /**
     * Shown when the symbol grid opens and hidden again when the voice bar returns through its own
     * click case.
     */
    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;

    /**
     * Its background shows the header state: button_case_up while chooseLayout is open and
     * button_case_down while it is closed. Every path that collapses the header resets it.
     */
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;


    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;

    /**
     * --------------------------挂号界面顶部语音内容-------------------------------
     **/
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    /** --------------------------判断变量-------------------------------*/
    //录音时间
    private long voiceTime = 0;
    private long voiceStartTime = 0;
    private long voiceStopTime = 0;

    //录音时长累计相加
    private double voiceSumTime = 0;

    //判断是否是长按
    private boolean isLongClick = false;


    private int topVoiceTime = 0;

    /**
     * Set to false at the start of speech and to true after it ends. onResult stops the recognizer
     * on a final result only while this is still false.
     */
    private boolean isSpeechListening = false;

    //录音文件名，以冒号分隔
    private StringBuffer voiceFileNames = new StringBuffer();
    /**
     * Replaced with a new buffer in onBeginOfSpeech, so it holds only the current segment's text.
     * printResult appends to it, and saveVoiceItems copies it into that segment's model.
     */
    private StringBuffer voiceCaseText;

    // 语音服务变量
    private ScyIatSpeechUtil iatSpeechUtil;

    /** --------------------------全局变量-------------------------------*/
    private PatientInfo patientInfo;
    /**
     * Holds every value the request needs: type and code, superior and signing doctor with ids,
     * and modify date. Pickers and chooser results write into it, and makeParams fills the rest at
     * send time.
     */
    private CaseVoiceInfo caseVoiceInfo;
    //服务请求
    private MedicalApplication application;
    /**
     * Created in initVolley, which onCreate runs before getSJDoctor and getTypeDic, because both
     * send through it right away.
     */
    private VolleyTool volleyTool;
    private UploadFileDao uploadFileDao;
    /**
     * Used throughout to hide or show the keyboard. onResume checks it for null because it is only
     * set in onCreate.
     */
    private InputMethodManager imm;

    //病历类别
    private OptionsPickerView typeOptionsPickerView;
    //上级医生
    private OptionsPickerView doctorOptionsPickerView;
    //医生签名
    private OptionsPickerView signDoctorOptionsPickerView;

    //时间
    private TimePickerView timePickerView;

    private String voiceFile;
    /**
     * One entry per finished recording segment, in recording order, added by saveVoiceItems.
     */
    private List<VoiceCaseModel> voiceCaseTextList;

    /**
     * Created on the first valid tap of the title submit button and reused afterwards. Its buttons
     * are handled by PhotoLinstener.
     */
    private CaseSavePopupWindow caseSavePopupWindow;
    private CustomDialog customDialog;

    /**
     * -------------------------上级医生的内容---------------------------
     **/
    public static final int BIG_BANG_EDIT_CODE = 0x1203;
    /**
     * Filled from the 1006 reply. A null value keeps the superior doctor chooser from opening, but
     * an empty list still opens it.
     */
    private List<CaseDoctorDic> doctorList;
    /**
     * Filled from the 1006 reply together with doctorList. The signing doctor chooser opens only
     * when this list holds at least one doctor.
     */
    private List<CaseDoctorDic> signDoctorList;
    /**
     * Filled from the 1005 reply or, when the dictionary request fails with 00033, from the cached
     * dictionary. Its indexes line up with the type picker's rows.
     */
    private List<CaseNewType> typeList;
    /**
     * Cursor offset taken from the content view when a long press opens the bang editor. It is
     * passed there as selectorPosition.
     */
    private int contentPosition = 0;
    /**
     * Tracks the content field's focus, so a shrinking layout hides the voice bar only when the
     * keyboard is opening for the content field and not for the name field.
     */
    private boolean contentFoucus = true;


    /**
     * Runs setup in order: layout and services, patient title, default dates, listeners, speech,
     * network, pickers. It then fires the two dictionary requests and prepares the symbol grid.
     * The patient from CacheUtil is used without a null check, so it must be cached before this
     * screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turned on ahead of super.onCreate. makeParams later reads the page UNID for this class
        // name and sends it as unid.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);

        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();

        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Title is bed number, then the patient name, then a fixed suffix. For example, bed 12
        // gives "12床  <name>(病历)".
        titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName() + "(病历)");

        voiceCaseTextList = new ArrayList<>();
        caseVoiceInfo = new CaseVoiceInfo();
        //设置成默认不编辑
        caseTextName.clearFocus();
        content.requestFocus();
        // Modify date defaults to now in seconds precision, while both time labels show minutes
        // only. The time picker later replaces all three together.
        caseVoiceInfo.setModifyDate(DateUtils.getDate("yyyy-MM-dd HH:mm:ss"));
        time.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        topTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));

        //占位布局和扩展布局互斥
        chooseLayout.setVisibility(View.GONE);
        // The header starts collapsed, and this bottom row shows the doctor names in its place.
        doctorNameBottomLayout.setVisibility(View.VISIBLE);

        // initVolley must run before getSJDoctor and getTypeDic, which use volleyTool straight
        // away. initTimeOptions must run before any tap on a time label, because that case calls
        // show without a null check.
        initTextViewListener();
        initSpeechView();
        initVolley();
        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();
    }


    /**
     * Each time the screen returns, for example from a quote or chooser screen, the keyboard is
     * closed and the voice bar is brought back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imm != null) {
            //隐藏软盘
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
            //显示语音
            setVoiceLayoutVisible();
        }
    }

    /**
     * Posted to contentLayout's queue, so the change applies after the current layout pass, for
     * example right after a keyboard resize. Weight 1 lets the content fill the spare height
     * again.
     */
    private void setVoiceLayoutVisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                // The voice bar is skipped while the symbol grid is open, because both take the
                // same bottom space.
                if (ll_gridview.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Prepares the screen for the keyboard: the header collapses, the content weight drops to 0,
     * and the voice bar and symbol grid both hide. The symbol icon is reset to its closed look.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                //隐藏便签状态
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            }
        });
    }

    private void initMarksLayout() {
        KeyBoardUtil.isFirst = true;
        // The listener reports the soft keyboard height once it is known. The grid is sized to
        // that height, so switching between keyboard and grid keeps the content area the same.
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });

        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));

        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped symbol at the content cursor. The position indexes allMarks,
                // which the adapter also displays.
                insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    /**
     * Inserts in place without moving the cursor. If text is selected, the symbol goes in at the
     * start of the selection and the selected text stays.
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        content.getText().insert(getEditTextCursorIndex(content), mText);
    }

    /**
     * 功能描述:获取EditText光标位置
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * Passes the flag to the base class. It only wraps setPageUNIDRequire.
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }

    /**
     * 语音相关初始化
     */
    private void initSpeechView() {
        // The recognizer listener is attached here, so results, volume and errors arrive at
        // mRecognizerListener.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mRecognizerListener);
        //语音录入打开
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // A tap toggles recording: a running session is stopped, otherwise a new one
                // starts.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // A long press only starts recording when it is off. Releasing the press then
                // stops it through onActionUP, which gives hold-to-talk.
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }
        });
        //语音结束回调监听
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String fileName, long voiceLen) {
                // Called once per finished recording with the file name and its length in
                // milliseconds. Each call adds one segment to the lists sent on save.
                saveVoiceItems(fileName, voiceLen);
            }

        });
    }

    /**
     * 输入框简单监听
     */
    private void initTextViewListener() {
        caseTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the record name is copied to chiefDoctorNameQuote, including text
                // set from code.
                chiefDoctorNameQuote.setText(editable.toString());
            }
        });

        //触摸事件，当点击时应该把语音框隐藏右
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the voice bar and symbol grid as the name field takes focus. Returning
                // false lets the EditText still handle the touch normally and place the cursor.
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });

        //弹出键盘，触摸显示，点击隐藏
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the input method is active, a tap on the content hides the bottom panels to
                // make room for the keyboard.
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                }
            }
        });

        //内容变化时控制保存为模板是否可点击
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save as template button can only be clicked while the content holds at least
                // one character.
                if (content.getText().length() > 0) {
                    saveAsMould.setClickable(true);
                } else {
                    saveAsMould.setClickable(false);
                }
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With text present, a long press opens EditBigBangActivity with the full text and
                // the cursor offset. Its result comes back under BIG_BANG_EDIT_CODE and replaces
                // the content.
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(ScyllaCreateCaseActivity.this, EditBigBangActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else {
                    // With empty content there is nothing to split, so a long press just hides the
                    // panels and asks for the keyboard.
                    if (imm.isActive()) {
                        setVoiceLayoutInvisible();
                        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                // Returning false leaves the long press unconsumed, so the EditText's own long
                // press handling still runs.
                return false;
            }
        });

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                contentFoucus = hasFocus;
            }
        });

        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Root height growing or unchanged means the keyboard closed, so the voice bar
                // comes back. For example, 1200 to 1800 shows it and 1800 to 1200 hides it, but
                // only while the content has focus.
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


    /**
     * 服务请求
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the code given to sendJsonRequest. 1001 comes from saveVoice, 1003
                // from submitVoice, 1005 from getTypeDic and 1006 from getSJDoctor.
                switch (msgWhat) {
                    //保存
                    case 1001:
                        // Logs success for the save action, then notifies lists through EventBus
                        // before closing, so the screens below show the new record.
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "新建语音病历成功", 2000);
                        // Closing here ends the screen even when onBackPressed already called
                        // finish after sending the same save.
                        finish();
                        break;
                    //修改
                    case 1002:
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "修改语音病历成功", 2000);
                        finish();
                        break;
                    //提交
                    case 1003:
                    case 1004:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "提交语音病历成功", 2000);
                        finish();
                        break;
                    //字典
                    case 1005:
                        initTypeData(result);
                        break;
                    //super doctor & sign doctor
                    case 1006:
                        // The 1006 reply carries both doctor lists in one object. The superior and
                        // signing pickers are each rebuilt from it.
                        SuperAndSignDocInfo superAndSignDoc = new Gson().fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {
                        }.getType());
                        doctorList = superAndSignDoc.getSuperDoc();
                        signDoctorList = superAndSignDoc.getSign();
                        // The superior picker is built even when the list is null or empty, so it
                        // still offers the placeholder row. The signing picker returns early in
                        // that case.
                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                //字典错误
                if ("00033".equals(result.getErrorCode())) {
                    // With dictionary error 00033, the type list falls back to the dictionary
                    // cached by an earlier 1005 reply.
                    initTypeList();
                }
                //上级医生返回无数据
                else if ("00055".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, result.getErrorName(), 2000);
                    // With error 00055, the superior doctor label stops taking clicks and the
                    // chooser cannot open.
                    doctor.setClickable(false);
                }
                else {
                    // Any other error is logged as a failed action and its message is shown. The
                    // screen stays open.
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, result.getErrorName(), 2000);
                }
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * 如果成功，初始化数据，views
     *
     * @param result
     * @throws JSONException
     */
    private void initTypeData(SoapResult result) throws JSONException {
        // The reply holds a version and a dict string. Both are cached, so the next getTypeDic
        // sends this version and a later 00033 failure can rebuild the list from the cached dict.
        JSONObject jsonObject = new JSONObject(result.getData());
        String version = jsonObject.optString("version");
        String dicStr = jsonObject.optString("dict");
        CacheUtil.getInstance().setCaseDicVersion(version);
        CacheUtil.getInstance().setCaseDicData(dicStr);
        // The dict string is parsed as a list of CaseNewType. An empty list leaves the type picker
        // unbuilt, and the type label stays blank.
        typeList = new Gson().fromJson(dicStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        initTypeOptions();
    }

    /**
     * 如果失败，那么获取缓存中的数据(如果有数据就初始化数据，views)
     */
    private void initTypeList() {
        // Starts from an empty list, so a blank cache leaves no types and initTypeOptions returns
        // without building a picker.
        typeList = new ArrayList<>();
        String typeDicStr = CacheUtil.getInstance().getCaseDicData();
        if (StringUtils.isNotBlank(typeDicStr)) {
            typeList = new Gson().fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {
            }.getType());
        }
        initTypeOptions();
    }

    /**
     * 初始化上级医生的下拉列表（只是一个选择框，这里只是初始化，点击才显示）
     */
    private void initDoctorOptions() {
        // A null list becomes empty here, so the picker always has at least the placeholder row.
        if (doctorList == null) {
            doctorList = new ArrayList<>();
        }
        final ArrayList<String> caseDoctorList = new ArrayList<>();
        // Row 0 is a placeholder, so picker row n maps to doctorList entry n - 1.
        caseDoctorList.add("请选择医生");
        for (int i = 0; i < doctorList.size(); i++) {
            caseDoctorList.add(doctorList.get(i).getRealName());
        }
        doctorOptionsPickerView = new OptionsPickerView(ScyllaCreateCaseActivity.this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        doctorOptionsPickerView.setSelectOptions(0);
        setChiefDoctorNameData(caseDoctorList.get(0));
        // The placeholder is selected by default, so the superior doctor id and name start empty.
        caseVoiceInfo.setSuperDoctorId("");
        caseVoiceInfo.setSuperDoctorName("");
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setChiefDoctorNameData(caseDoctorList.get(options1));
                // Row 0 clears the id. Any other row uses the doctor shifted by one, for example
                // row 2 gives doctorList.get(1).
                if (options1 == 0) {
                    caseVoiceInfo.setSuperDoctorId("");
                } else {
                    caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                }
                // The stored name is the picked row's text, so choosing the placeholder stores the
                // placeholder text as the name while the id stays empty.
                caseVoiceInfo.setSuperDoctorName(caseDoctorList.get(options1));
            }
        });
    }

    /**
     * 初始化医生签名的下拉列表（只是一个选择框，这里只是初始化，点击才显示）
     */
    private void initSignDoctorOptions() {
        // A null or empty signer list builds no picker and leaves the signer blank.
        // checkCaseWithSignDoc then returns 3 and submission is refused.
        if (signDoctorList == null || signDoctorList.size() == 0) {
            return;
        }
        final ArrayList<String> signDoctorNameList = new ArrayList<>();
        for (int i = 0; i < signDoctorList.size(); i++) {
            signDoctorNameList.add(signDoctorList.get(i).getRealName());
        }
        signDoctorOptionsPickerView = new OptionsPickerView(ScyllaCreateCaseActivity.this);
        signDoctorOptionsPickerView.setPicker(signDoctorNameList);
        signDoctorOptionsPickerView.setCyclic(false);
        // The current user is chosen by default when their cached user name matches a signer's
        // real name. Otherwise the first signer is chosen.
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
        // The name and doctor lists share indexes, so indexOf on the names gives the matching
        // doctor in signDoctorList.
        if (signDoctorNameList.contains(userName)) {
            int index = signDoctorNameList.indexOf(userName);
            signDoctorOptionsPickerView.setSelectOptions(index);
            setSignDoctorNameData(signDoctorNameList.get(index));
            caseVoiceInfo.setSignDoc(signDoctorNameList.get(index));
            caseVoiceInfo.setSignDocId(signDoctorList.get(index).getUsername());
        } else {
            signDoctorOptionsPickerView.setSelectOptions(0);
            setSignDoctorNameData(signDoctorNameList.get(0));
            caseVoiceInfo.setSignDoc(signDoctorNameList.get(0));
            caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
        }
        signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setSignDoctorNameData(signDoctorNameList.get(options1));
                // No placeholder row here, so picker row n maps straight to signDoctorList entry
                // n.
                caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1));
            }
        });
    }


    /**
     * 初始化日期时间
     */
    private void initTimeOptions() {
        // Type ALL lets the user pick both a date and a time. One listener updates both time
        // labels and the modify date.
        timePickerView = new TimePickerView(ScyllaCreateCaseActivity.this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                // Labels show minute precision, while the stored modify date keeps seconds. For
                // example, a picked date gives "2020-01-05 08:30" on the labels and "2020-01-05
                // 08:30:00" in caseVoiceInfo.
                caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }
        });
    }


    /**
     * 获取病历字典
     */
    private void getTypeDic() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Sends the cached dictionary version together with type bllx. The reply comes back as
        // 1005, or as error 00033, which falls back to the cache.
        dataMap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        // The endpoint path is built from the cached user id and hospital code.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsysdict/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1, requestMethod);
    }


    /**
     * 调用接口：获取上级医生对应医生列表以及签名医生
     */
    private void getSJDoctor() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsuperioruserinfo2";
        // Asks for both doctor lists of the cached department in one request. The reply arrives as
        // 1006 or as error 00055.
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1, requestMethod);
    }

    /**
     * 初始化病历类别的下拉列表（只是一个选择框，这里只是初始化，点击才显示）
     */
    private void initTypeOptions() {
        // With no types, the picker stays null, the type label stays blank, and submission stops
        // at check 1.
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        final ArrayList<String> caseTypeList = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            caseTypeList.add(typeList.get(i).getDictName());
        }
        typeOptionsPickerView = new OptionsPickerView<>(ScyllaCreateCaseActivity.this);
        typeOptionsPickerView.setPicker(caseTypeList);
        typeOptionsPickerView.setCyclic(false);
        typeOptionsPickerView.setSelectOptions(0);

        // The first dictionary entry is preselected. Its name fills the three type labels, and its
        // name and code go into caseVoiceInfo.
        setCaseTypeData(typeList.get(0).getDictName());
        caseVoiceInfo.setVrType(typeList.get(0).getDictName());
        caseVoiceInfo.setCourseTypeCode(typeList.get(0).getDictCode());
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String caseType = caseTypeList.get(options1);
                setCaseTypeData(caseType);
                caseVoiceInfo.setVrType(caseTypeList.get(options1));
                // Picker rows match typeList indexes, so the code comes from the same position as
                // the chosen name.
                caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
            }
        });
    }

    /**
     * 刷新病历列表
     */
    private void refreshCaseList() {
        //保存
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        // Three events are fired in a row for any listeners to refresh case lists and counts and
        // to switch to the voice case view.
        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");
    }

    /**
     * 语音结果打印
     *
     * @param results 返回结果
     */
    private void printResult(SpeechResult results) {
        // Blank partial results are dropped. Each kept piece goes into the content at the cursor
        // and into the current segment's text.
        String text = results.getResult();
        if (!StringUtils.isBlank(text)) {
            insertText2(text);
            voiceCaseText.append(text);
        }
    }


    /**
     * Inserts in place and moves the cursor past the new text, so the next result continues from
     * there. For example, cursor 5 and "abc" leave the cursor at 8.
     */
    private void insertText2(String addText) {
        int i = content.getSelectionStart();
        content.getEditableText().insert(i, addText);
        content.setSelection(addText.length() + i);//将光标移至插入文字之后

    }

    /**
     * 录音结束时回调（保存语音文件名，语音文本,时长）
     *
     * @param voiceFile
     * @param voiceTime
     */
    private void saveVoiceItems(String voiceFile, long voiceTime) {
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // Length is rounded up to whole seconds and capped at 170. For example, 2300 ms gives "3"
        // and 185400 ms gives "170".
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : String.valueOf((int) Math.ceil(voiceTime / 1000.0)));
        // voiceCaseText is null until the first onBeginOfSpeech, so a segment that ends before
        // speech began gets no text.
        if (voiceCaseText != null) {
            voiceModel.setText(voiceCaseText.toString());
        }
        voiceModel.setVoiceFile(voiceFile);
        // File names are joined with colons in recording order. For example, a then b gives "a:b",
        // which makeParams sends as fileNames.
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }
        voiceCaseTextList.add(voiceModel);
        // Adds the capped seconds of this segment. For example, segments of "3" and "170" make
        // 173.0, which makeParams sends as "173".
        voiceSumTime += Double.valueOf(voiceModel.getVoieTime());
    }


    /**
     * Unlike insertText2, this sets the whole text again after the insert, then puts the cursor
     * just past the inserted quote.
     */
    private void insertText(String addText) {
        int i = content.getSelectionStart();
        String text = content.getText().insert(i, addText).toString();
        content.setText(text);
        content.setSelection(addText.length() + i);//将光标移至插入文字之后

    }

    /**
     * -------------------------Click------------------------------
     */
    /**
     * 点击事件的综合
     *
     * @param v
     */
    public void btnClick(View v) {
        // One handler for every view injected with methodName btnClick, chosen by view id.
        switch (v.getId()) {
            //返回
            case R.id.title_back:
                onBackPressed();
                break;
            //提交
            case R.id.title_right_menu:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc", "104");
                // The title submit button checks type, superior doctor, length and content before
                // it opens the save popup. The signing doctor is checked later, only by the submit
                // choice.
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "病历类别不能为空", 2000);
                    return;
                }
                if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "上级医生不能为空", 2000);
                    return;
                }
                // The text must have 4000 characters or fewer. A 4001 character record is refused
                // before it reaches the server.
                if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "病历字数超出字数限制，请修改后提交", 2000);
                    return;
                }
                if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入病历内容", 2000);
                    return;
                }

                // The popup is built once with PhotoLinstener handling its buttons. Later taps
                // reuse it and show it again only when it is not already showing.
                if (caseSavePopupWindow == null) {
                    caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
                }
                if (!caseSavePopupWindow.isShowing()) {
                    View popupContentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case,
                            null);
                    caseSavePopupWindow.showAtLocation(popupContentView,
                            Gravity.BOTTOM, 0, 0);
                }

                break;
            //引用一
            case R.id.case_import_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
                // Recording is reset and stopped before leaving, so no session keeps running while
                // the quote screen is open.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(ScyllaCreateCaseActivity.this, QuoteCaseActivityNew.class);
                // All four quote screens use request code 0x2005. onActivityResult handles them
                // alike and inserts QUOTE_CONTENT at the cursor.
                startActivityForResult(intent, 0x2005);
                break;
            //引用二
            case R.id.case_import_test:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(ScyllaCreateCaseActivity.this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 0x2005);
                break;
            //引用三
            case R.id.case_import_check:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(ScyllaCreateCaseActivity.this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 0x2005);
                break;
            //引用四
            case R.id.case_save_as_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent modleIntent = new Intent(ScyllaCreateCaseActivity.this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 0x2005);
                break;
            // Tapping the content collapses the header and resets the symbol icon. The grid itself
            // is left as it is.
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            //病历类别的下拉列表
            case R.id.case_text_type:
                // Hides the keyboard before showing the picker, so the picker is not covered.
                // Before the dictionary has loaded, the tap only hides the keyboard.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            //展开/收起扩展布局
            case R.id.iv_expand:
                // Any recording is stopped before the header expands or collapses.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                // Expanding also closes the symbol grid and the keyboard and brings back the voice
                // bar, so only the header and voice bar share the bottom area.
                if (chooseLayout.getVisibility() == View.GONE) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
                    chooseLayout.setVisibility(View.VISIBLE);
                    expand.setBackgroundResource(R.mipmap.button_case_up);
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                    }
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    speechBtnTip.setVisibility(View.VISIBLE);
                }
                break;
            //日期选择
            case R.id.case_text_time:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                }
                // The picker is built in onCreate, so it exists before any tap.
                timePickerView.show();
                break;
            //上级医生的选择
            case R.id.case_text_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                // The chooser gets the whole list as JSON and answers under request code 1001.
                // This is an activity request code, separate from VolleyTool's 1001 save reply.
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
                // The signing chooser needs at least one doctor. It answers under request code
                // 1002.
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            case R.id.iv_case_symbol:
                // Hides the keyboard first, because the grid opens in the space the keyboard took.
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                smallVoice.setVisibility(View.VISIBLE);
                // Opening the grid hides the voice bar and the header. Closing it goes back to
                // keyboard typing through setVoiceLayoutInvisible and an explicit keyboard
                // request.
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
                // Switches from the symbol grid back to the voice bar. With the grid already
                // hidden, it only closes the keyboard.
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


    /**
     * 获取系统时间(带分)
     *
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        // Formats to minute precision. For example, 8:30:45 on 5 January 2020 gives "2020-01-05
        // 08:30".
        Date curDate = new Date(date.getTime());
        java.text.SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(curDate);
    }

    /**
     * 获取默认时间(日期，时间都带着)
     *
     * @param date
     * @return
     */
    public static String getTimeDefault(Date date) {
        // Same as getTime but keeps seconds, which is the format used for modify and entry dates.
        Date curDate = new Date(date.getTime());
        java.text.SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate);
    }


    /**
     * Fills the remaining caseVoiceInfo fields from the current screen, then copies the fields
     * into a flat string map. Values set earlier by pickers or choosers are sent as they are, and
     * empty strings stand for no superior doctor.
     */
    private Map<String, String> makeParams() {
        /**
         * 整理语音文件列表，超过170秒的时长按170秒计
         */
        List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();
        for (VoiceCaseModel model : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);
            // Any segment length above 170 seconds is rewritten to 170 on the stored model itself.
            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }
        }
        // The entry date is the moment of sending. The modify date is whatever the time picker
        // last set, or the time the screen opened.
        long saveTime = System.currentTimeMillis();
        String entryDate = "";
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> dataMap = new HashMap<String, String>();
        Date date = new Date(saveTime);
        entryDate = date_format.format(date);
        caseVoiceInfo.setHosId(patientInfo.getHosId());
        caseVoiceInfo.setDate(entryDate);
        // Total seconds rounded up. For example, 12.0 plus 170.0 gives "182".
        caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
        caseVoiceInfo.setContent(content.getText().toString());
        caseVoiceInfo.setVrName(caseTextName.getText().toString());
        // The recorder name and section come from the cached logged-in user, not from the form.
        caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
        caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        dataMap.put("hosId", caseVoiceInfo.getHosId());
        dataMap.put("date", caseVoiceInfo.getDate());
        dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
        dataMap.put("length", caseVoiceInfo.getLength());
        dataMap.put("content", caseVoiceInfo.getContent());
        dataMap.put("recordName", caseVoiceInfo.getRecordName());
        dataMap.put("zSection", caseVoiceInfo.getzSection());

        //类型
        dataMap.put("vrType", caseVoiceInfo.getVrType());
        dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());

        //上级医生
        dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
        dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());

        //签名
        dataMap.put("signDoc", caseVoiceInfo.getSignDoc());
        dataMap.put("signDocId", caseVoiceInfo.getSignDocId());

        dataMap.put("vrName", caseVoiceInfo.getVrName());
        // All recordings joined with colons, or an empty string when nothing was recorded.
        dataMap.put("fileNames", voiceFileNames.toString());
        // Looks up the page UNID registered for this activity's class name. onCreate turns that
        // requirement on before anything else.
        dataMap.put("unid", IFlyClickAgent.getPageUNId(ScyllaCreateCaseActivity.this.getClass().getName()));
        return dataMap;
    }


    /**
     * 调用保存
     */
    private void saveVoice(int checkFlag) {
        // -1 means nothing to save and sends nothing. Flags 1, 2, 4 and 5 show their message and
        // send nothing. Any other flag, 0 or the missing signer 3, sends the draft.
        if (-1 != checkFlag) {
            if (1 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
            } else if (2 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
            } else if (4 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
            } else if (5 == checkFlag) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
            } else {
                // Logs the start of a save action, then sends the map from makeParams as a 1001
                // request to the writevoicerecord5 endpoint for this patient.
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                String list = CommUtil.changeJson(makeParams());
                int msgWhat = 1001;
                String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                        + "/writevoicerecord5/" + patientInfo.getPatId();
                volleyTool.sendJsonRequest(msgWhat, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
            }
        }
    }

    /**
     * 调用提交
     */
    private void submitVoice(int checkFlag) {
        // Submission needs every check including the signer, so flags 1 to 5 each show their
        // message and only 0 goes on to send.
        if (1 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
        } else if (2 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
        } else if (3 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "医生签名不能为空", 2000);
        } else if (4 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
        } else if (5 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
        } else {
            // Logs the start of a submit action before the map is built and sent.
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
            String list = CommUtil.changeJson(makeParams());
            String requestMethod = "";
            int msgWhat = 0;
            if (content.getText().length() > 4000) {
                BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
                submit.setClickable(true);
                return;
            } else if (msgWhat == 0) {
                requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                        + "/saveandsubmitvcr5/" + patientInfo.getPatId();
                msgWhat = 1003;
            }
            // Sent with message code 1003. On success the VolleyTool handler logs, refreshes the
            // lists, shows a toast and closes the screen.
            volleyTool.sendJsonRequest(msgWhat, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
        }
    }

    /**
     * Returns the first failed check in a fixed order: 1 type, 2 superior doctor, 3 signer, 4 over
     * 4000 characters, 5 blank content, 0 when all pass. For example, blank type and blank content
     * give 1.
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        // The null checks let a missing view skip its check instead of failing.
        if ((type != null && StringUtils.isBlank(type.getText().toString().trim()))) {
            return 1;
        } else if ((doctor != null && StringUtils.isBlank(doctor.getText().toString().trim()))) {
            return 2;
        } else if ((signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim()))) {
            return 3;
        } else if ((content != null && content.getText().length() > 4000)) {
            return 4;
        } else if ((content != null && StringUtils.isBlank(content.getText().toString()))) {
            // When leaving by back, blank content gives -1, which saveVoice treats as nothing to
            // save. Any other caller gets 5.
            if (isBack) {
                return -1;
            }
            return 5;
        }
        return 0;
    }


    /**
     * 设置病历类别
     */
    private void setCaseTypeData(String typeText) {
        // Blank text is ignored, so the labels keep their last value. One type name goes to the
        // type label and both side labels.
        if (!StringUtils.isBlank(typeText)) {
            type.setText(typeText);//设置病例类别
            caseTypeBesideName.setText(typeText);//设置默认病例名称
            caseTypeBesideQuote.setText(typeText);//设置引用病例名称
        }
    }

    /**
     * 设置上级医生名称
     *
     * @param nameText
     */
    private void setChiefDoctorNameData(String nameText) {
        // Besides the doctor labels, this also rewrites the record name field. The placeholder or
        // 无 clears it, and a real name replaces it, which the name watcher then copies to
        // chiefDoctorNameQuote.
        if (!StringUtils.isBlank(nameText)) {
            doctor.setText(nameText);//上级医生
            doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            // The placeholder is shown in the lighter filter_text_gray color, while 无 and real
            // names keep comm_gray.
            if (StringUtils.isEquals(nameText, "无") || StringUtils.isEquals(nameText, "请选择医生")) {//根据上级医生名称改变病历名称
                if (StringUtils.isEquals(nameText, "请选择医生")) {
                    doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
                } else {
                    doctor.setTextColor(getResources().getColor(R.color.comm_gray));
                }
                // Clearing the name also clears the quote label through the name field's
                // TextWatcher.
                caseTextName.setText("");
                caseTextName.setSelection(0);
            } else {
                caseTextName.setText(nameText);
                caseTextName.setSelection(nameText.length());
                chiefDoctorNameQuote.setText(nameText);
            }
            chiefDoctorName.setText(nameText);//病历类别对应的上级医生

        }
    }

    /**
     * 设置医生签名名称
     *
     * @param nameText
     */
    private void setSignDoctorNameData(String nameText) {
        // Blank names are ignored, which leaves the previous signer on screen.
        if (!StringUtils.isBlank(nameText)) {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }


    /**
     * Handles results from the bang editor, the four quote screens under 0x2005, and the two
     * doctor choosers under 1001 and 1002.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results go straight to super and leave the form
        // untouched.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        String result = data.getStringExtra("result_text");
                        // The returned selection defaults to the end of the returned text. For
                        // example, a 20 character result with no result_select puts the cursor at
                        // 20.
                        int count = data.getIntExtra("result_select", result.length());
                        // The edited text replaces the whole content, not just the selection. The
                        // panels are hidden afterwards so typing can go on.
                        content.setText(result);
                        content.setSelection(count);
                        setVoiceLayoutInvisible();
                    }
                    break;


                case 0x2005:
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        String result = data.getStringExtra("QUOTE_CONTENT");
                        // The quote is inserted at the cursor position the content field kept
                        // while the quote screen was open.
                        insertText(result);
                    }

                    break;


                case 1001://上级医生
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setChiefDoctorNameData(doc_name);
                        // Choosing 无 keeps the label text but stores an empty name and id, the
                        // same as no superior doctor.
                        if (StringUtils.isEquals(doc_name, "无")) {
                            caseVoiceInfo.setSuperDoctorName("");
                            caseVoiceInfo.setSuperDoctorId("");
                        } else {
                            caseVoiceInfo.setSuperDoctorName(doc_name);
                            caseVoiceInfo.setSuperDoctorId(doc_name_id);
                        }
                    }
                    break;
                case 1002://签名医生
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        // The signer name and id from the chooser are stored as they are, with no
                        // 无 handling.
                        setSignDoctorNameData(doc_name);
                        caseVoiceInfo.setSignDoc(doc_name);
                        caseVoiceInfo.setSignDocId(doc_name_id);
                    }
                    break;
                default:
                    break;
            }

        }
        // The base class is called on every path, including cancelled results and other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Blank content leaves without saving. Otherwise, when the checks pass, a draft save is
        // sent and the screen closes at once, without waiting for the response; the 1001 success
        // case also calls finish.
        if (StringUtils.isBlank(content.getText().toString())) {
            VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9,
                    System.currentTimeMillis(), "1", true);
            finish();
        } else {
            // A missing type, a missing superior doctor or over-long text only shows a toast here,
            // and the screen stays open so the record can be corrected.
            int checkFlag = checkCaseWithSignDoc(true);
            // saveVoice still sends the draft for flag 3, because a draft does not need a signer.
            // That is why flag 3 also finishes here.
            saveVoice(checkFlag);
            if (checkFlag == 0 || checkFlag == 3) {
                finish();
            }
        }
    }


    /**
     * Media play and pause keys start and stop dictation and keep the voice bar in step. The key
     * still goes to the base class afterwards.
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
     * Recording stops whenever the screen loses the foreground, so audio capture never outlives
     * the visible screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    /**
     * Repeats the stop and reset from onPause, in the opposite order, for the case where the
     * screen is fully hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }

    /**
     * -----------------------------语音识别掉接口----------------------------
     */

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A failed init code shows a short toast and nothing else.
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    /**
     * Callbacks from the recognizer attached in initSpeechView. They drive the voice bar, insert
     * results into the content and stop the session on a final result or an error.
     */
    private ScySpeechRecognizer.SpeechRecognizeListener mRecognizerListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // Volume is divided by 3 before it drives the voice bar animation. For example, 30
            // becomes 10 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            // A new speech segment begins: the listening flag is cleared and a new text buffer is
            // started for saveVoiceItems.
            isSpeechListening = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onEndOfSpeech() {
            // After the end of speech is reported, a later final result no longer stops the
            // session from here.
            isSpeechListening = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(SpeechResult speechResult, boolean isLast) {
            printResult(speechResult);
            // Only a final result that comes before onEndOfSpeech logs success and stops the
            // recorder itself.
            if (isLast && !isSpeechListening) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            //录音出错且无录音权限时提示检查权限
            if (errorCode == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", errorMsg, true);
                BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, errorMsg, 2000);
            }
            // Every error, whatever its code, stops the session and resets the voice bar, so a new
            // tap starts fresh.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sid) {
            // The session id is kept by VoiceLogUtil, so later voice logs can be tied to this
            // session.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    /**
     * 保存PopupWindow里面的按钮点击监听
     */
    private class PhotoLinstener implements View.OnClickListener {
        /**
         * Handles the three popup buttons: save draft, save as template and submit. Every button
         * stops recording first.
         */
        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                case R.id.save_draft:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "104");
                    caseSavePopupWindow.dismiss();
                    // The draft check uses isBack false, so blank content gives 5 and shows a
                    // message instead of leaving quietly.
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.save_moulde:
                    // A template needs at least one character of content. Otherwise the popup
                    // stays open with a message.
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "内容为空,无法保存模板", 2000);
                        return;
                    }
                    iVoiceLinearLayout.resetLayout();
                    iatSpeechUtil.stopSpeech();
                    Intent mouldIntent = new Intent();
                    mouldIntent.putExtra("caseContent", content.getText().toString());
                    // The template name is the record name followed by the type shown beside it.
                    // For example, a name field holding a doctor's name plus the selected type.
                    mouldIntent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());

                    //根据私有云标记选择模板编辑页面
                    if (IPConfigManager.getInstance().getPrivatecludeTag()) {
                        // IPConfigManager's configuration flag decides which template editor
                        // opens. Both receive the same caseContent and caseName extras.
                        mouldIntent.setClass(ScyllaCreateCaseActivity.this, ScyllaEditCaseMouldActivity.class);
                    } else {
                        mouldIntent.setClass(ScyllaCreateCaseActivity.this, EditCaseMouldActivity.class);
                    }
                    startActivity(mouldIntent);
                    caseSavePopupWindow.dismiss();
                    break;
                case R.id.submit_layout:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj", "104");
                    // Submit needs a signer. Without one the popup stays open, and submitVoice is
                    // never reached with flag 3 from here.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "医生签名不能为空", 2000);
                        return;
                    }
                    caseSavePopupWindow.dismiss();
                    submitVoice(checkCaseWithSignDoc(false));
                    break;
                default:
                    break;
            }
        }
    }
}
