/*
 * Edits one voice-dictated medical record that arrives as JSON. The doctor can dictate or type the
 * text and can pick the record type, the time, a superior doctor and a signing doctor, then save
 * the record as a draft or submit it. onCreate parses the record into caseVoiceInfo, fills the
 * form, sets up dictation and sends two server requests; their replies, routed by message code in
 * initVolley, build the type and doctor pickers. Pickers, picker activities and dictation all
 * write back into caseVoiceInfo, the content field and the voice bookkeeping fields, and
 * makeParams turns that shared state into the request body for saveVoice or submitVoice. A record
 * whose state is "提交" (submitted) opens read-only.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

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
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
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

/**
 * 语音病历编辑界面
 */
public class ScyllaEditCaseActivity extends MyBaseActivity {

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;

    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type;
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor;
    /**
     * Main record text. Dictation results, quoted text and symbols are all inserted at its cursor,
     * and its length is checked against the 4000-character limit before saving or submitting.
     */
    @ViewInject(id = R.id.et_content)
    private CaseContentEditText content;
    /**
     * Microphone panel. Its click, long-click and release callbacks start and stop iatSpeechUtil
     * (wired in initSpeechView), and resetLayout is called on it wherever dictation is stopped
     * from elsewhere.
     */
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;
    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;

    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;
    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;
    @ViewInject(id = R.id.content_scroll_view)
    private ScrollView contentScrollView;
    /**
     * Root layout whose size changes show when the soft keyboard opens or closes. It is used both
     * to measure the keyboard height for the symbol grid and to swap the voice panel in and out.
     */
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;
    /**
     * Collapsible header area toggled by the expand arrow. Both branches of initCaseData leave it
     * hidden when the form is first filled.
     */
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;
    /**
     * Grid of punctuation symbols. initMarksLayout gives it the measured keyboard height so that
     * it fills the space the keyboard would take.
     */
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;
    /**
     * Container of the symbol grid. Its visibility decides whether the grid or the voice panel is
     * shown, and setVoiceLayoutVisible checks it before bringing the voice panel back.
     */
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridview;
    /**
     * Small microphone button that is shown only while the voice panel is collapsed, so the user
     * can switch back from keyboard or symbol input.
     */
    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;

    //主治医生姓名
    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;
    //主治医生签名
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor;
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;
    //底部病历标题和医生按钮
    @ViewInject(id = R.id.ll_quote_view, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout quoteLayout;
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;
    //顶部按钮
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
    private ImageView glWaveformView;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.speech_btn_tip)
    private TextView speechBtnTip;//点击或长按图标说话
    /**
     * Dictation helper. It is created and bound to mRecognizerListener in initSpeechView, and
     * stopSpeech is called on it before every screen change and lifecycle pause.
     */
    private ScyIatSpeechUtil iatSpeechUtil;
    /**
     * Symbol strings loaded from a resource array. A grid position maps directly to an index in
     * this list.
     */
    private List<String> allMarks;
    private TimePickerView timePickerView;
    private OptionsPickerView typeOptionsPickerView;
    private OptionsPickerView doctorOptionsPickerView;
    private OptionsPickerView signDoctorOptionsPickerView;
    /**
     * Record type dictionary from the server or the cache. Its order matches the picker's option
     * list, so a picker index can be used directly as an index into this list.
     */
    private List<CaseNewType> typeList;
    /**
     * Superior doctors from the reply to request 1006. This list can be null until that reply
     * arrives, and the doctor button only opens the chooser once it is set.
     */
    private List<CaseDoctorDic> doctorList;
    /**
     * Candidate signing doctors from the same reply as doctorList. Picker indexes map one-to-one
     * onto this list, with no leading "无" entry.
     */
    private List<CaseDoctorDic> signDoctorList;
    private InputMethodManager imm;
    /**
     * The record being edited. Pickers and chooser results write into it directly, and makeParams
     * copies the text fields into it before it is serialised into the request.
     */
    private CaseVoiceInfo caseVoiceInfo;
    private PatientInfo patientInfo;
    @SuppressWarnings("rawtypes")
	private VolleyTool volleyTool;
    /**
     * True when the loaded record is already submitted. It blocks saveVoice and submitVoice, and
     * it makes the back button simply close the screen.
     */
    private boolean isSubmit;


    private MedicalApplication application;

    private static final int BIGGER = 1;
    private static final int NORMAL = 0;
    private static final int SMALLER = 2;
    /**
     * Text recognised in the current dictation session. It is recreated at each onBeginOfSpeech
     * and copied into the VoiceCaseModel when the audio file is reported.
     */
    private StringBuffer voiceCaseText;

    private long voiceTime = 0L;
    private long voiceStartTime = 0L;
    private long voiceStopTime = 0L;

	public static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * One entry per finished dictation clip, holding the file name, the rounded length and the
     * text. makeParams reads it to cap clip lengths.
     */
    private List<VoiceCaseModel> voiceCaseTextList;
    /**
     * Total audio length in seconds. It starts from the stored record length and grows by each
     * clip's rounded length; makeParams rounds it up into the length field.
     */
    private double voiceSumTime = 0;
    private String voiceFile;
    private boolean isLongClick = false;//判断短按还是长按
    private int topVoiceTime = 0;//顶部按钮语音时长

    /**
     * Set to false when speech begins and to true when speech ends. A last result therefore stops
     * the recogniser only if it arrives before onEndOfSpeech.
     */
    private boolean isSpeechListening = false;
    private boolean isSpeechEnding = false;

    /**
     * Audio file names joined by ":". It is seeded with the record's existing names and sent as
     * fileNames on save or submit.
     */
    private StringBuffer voiceFileNames = new StringBuffer();
    private ScySpeechRecognizer mSpeechRecognizer;

    private UploadFileDao uploadFileDao;
    /**
     * Request code for the big-bang text editor; onActivityResult matches results against it.
     */
    public static final int BIG_BANG_EDIT_CODE = 4611;
    /**
     * Character offset of the long-press. It is passed to the big-bang editor as the initial
     * selection.
     */
    private int contentPosition = 0;
    /**
     * Tracks whether the content field has focus. When the keyboard opens, the voice panel is
     * hidden only if this is true.
     */
    private boolean contentFoucus = true;
    /**
     * Save/submit popup. It is created on the first valid tap of the title menu and reused after
     * that.
     */
    private CaseSavePopupWindow caseSavePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The record must be parsed before super.onCreate, because setPageUNIDRequireFlag reads
        // its id to set the page id; a missing or malformed extra would fail here.
        caseVoiceInfo = new Gson().fromJson(getIntent().getStringExtra("CASEVOICEINFO"), CaseVoiceInfo.class);

        // The page-id flags are set ahead of super.onCreate, so the base activity already has them
        // when it starts.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_case);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();

        // The patient comes from the shared cache rather than the intent. The title shows the bed
        // number followed by "床", two spaces, the patient name and "(病历)".
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        titleText.setText(patientInfo.getHosBedNum() + "床" + "  " + patientInfo.getPatName() + "(病历)");
        voiceCaseTextList = new ArrayList<VoiceCaseModel>();
        // Existing audio file names are carried over so that newly dictated clips are appended
        // after them instead of replacing them.
        if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
            voiceFileNames.append(caseVoiceInfo.getFileNames());
        }
        // Order matters here. initCaseData fills the fields and sets voiceSumTime, initVolley must
        // come before getSJDoctor and getTypeDic because they send through volleyTool, and
        // initMarksLayout wires the symbol grid last.
        initCaseData();
        initSpeechView();
        initVolley();
        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();
       
        // Submitted records get a disabled microphone panel that also ignores clicks; all other
        // records keep the panel active.
        if(!"提交".equals(caseVoiceInfo.getVrState())){
        	iVoiceLinearLayout.setEnabled(true);
        }else {
        	  iVoiceLinearLayout.setEnabled(false);
        	  iVoiceLinearLayout.setClickableFalse();
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the keyboard is dismissed and the voice panel is restored,
        // so dictation is the default input.
        if (imm != null) {
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
            setVoiceLayoutVisible();
        }
    }

    /**
     * Gives the content area weight 1 and restores the voice panel unless the symbol grid is open.
     * The work is posted to the view queue so it runs after any pending layout pass.
     */
    private void setVoiceLayoutVisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                if (ll_gridview.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collapses the header options, gives the content area weight 0, hides both the voice panel
     * and the symbol grid, and shows the small microphone button. Used when the keyboard or the
     * big-bang editor takes over input.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;

    /**
     * 初始化符号布局
     */
    private void initMarksLayout() {
        // The static isFirst flag is reset before measuring, so KeyBoardUtil reports the height
        // again for this screen.
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(ScyllaEditCaseActivity.this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                // The grid takes the reported keyboard height. For example, a 780-pixel keyboard
                // gives a 780-pixel grid, so switching between keyboard and symbols does not shift
                // the layout.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(ScyllaEditCaseActivity.this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped symbol goes in at the content cursor through insertSymbolText.
                insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    /**
     * Inserts directly into the field's Editable at the selection start, so the existing text and
     * spans stay in place and the cursor is not moved by this method.
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        content.getText().insert(getEditTextCursorIndex(content), mText);
    }

    /**
     * Returns the selection start, which is where all inserted text lands.
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * Marks the page as needing a page id and uses the record id as that id; the same id is later
     * read back through IFlyClickAgent.getPageUNId into the unid request field.
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
        super.setCustomPageUnid(String.valueOf(caseVoiceInfo.getId()));
    }

    /**
     * 初始化语音相关事件
     */
    private void initSpeechView() {
        // The helper is built with this activity and bound to mRecognizerListener, so recognition
        // callbacks reach the fields of this screen.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mRecognizerListener);

        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // A short tap toggles dictation: if the panel reports voice as on, the tap stops
                // it, otherwise it starts.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // A long press only starts dictation; it stops when the finger lifts (onActionUP),
                // which gives press-to-talk behaviour.
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }
        });


        // When a clip ends, the helper reports its audio file and its length in milliseconds, and
        // saveVoiceItems records them for the next save.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String fileName, long voiceLen) {
                saveVoiceItems(fileName, voiceLen);
            }
        });
    }

    /**
     * 初始化监听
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
     * 语音听写结果回调接口
     */
    private ScySpeechRecognizer.SpeechRecognizeListener mRecognizerListener = new ScySpeechRecognizer.SpeechRecognizeListener() {

        // The volume is scaled down by integer division for the panel animation; for example, 30
        // becomes 10 and 2 becomes 0.
        @Override
        public void onVolumeChanged(int volume) {
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            // A new session starts with a fresh text buffer and the end flag cleared.
            isSpeechListening = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onEndOfSpeech() {
            // After this, onResult no longer stops the recogniser on a last result; the helper's
            // own end handling takes over.
            isSpeechListening = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(SpeechResult speechResult, boolean lastResult) {
            printResult(speechResult);
            // Each partial result is inserted right away. When the final one arrives before speech
            // has ended, the session is logged and stopped, and the panel is reset.
            if (lastResult && !isSpeechListening) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // Code 20006 combined with CommUtil.getPermission() returning false shows a
            // record-permission message. Every other error shows and logs the recogniser's own
            // message.
            if (errorCode  == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", message, true);
                BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, message, 2000);
            }
            // Whatever the error, dictation is stopped and the panel reset so the next tap starts
            // a clean session.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sid) {
            // The session id is handed to the voice log so later log uploads can be tied to it.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    /**
     * 初始化界面
     */
    private void initCaseData() {
        // Focus goes to the content field rather than the name field, so the content field is the
        // one that receives the cursor.
        caseTextName.clearFocus();
        content.requestFocus();
        // Both time labels show the stored modify date to the minute; initTimeOptions later keeps
        // them in step.
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        topTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        content.setText(caseVoiceInfo.getContent());
        // Saving as a template is enabled only when the record already has text.
        if(content.getText().length()>0)
        {
        	saveAsMould.setEnabled(true);
        	
        }else {
        	saveAsMould.setEnabled(false);
		}
        // Placing the cursor at the end means new dictation is appended unless the user moves it.
        content.setSelection(content.getText().length());
        setCaseTypeData(caseVoiceInfo.getVrType());
        // A blank superior doctor is shown as "无" (none) with an empty id.
        if (StringUtils.isBlank(caseVoiceInfo.getSuperDoctorName())) {
            caseVoiceInfo.setSuperDoctorName("无");
            caseVoiceInfo.setSuperDoctorId("");
        }
        doctor.setText(caseVoiceInfo.getSuperDoctorName());
        // A record name of "无" is shown as an empty name field. Any other name fills the field,
        // moves the cursor to its end and is mirrored into the quote-bar label.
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
        // 滚动到顶部
        contentScrollView.post(new Runnable() {
            // Posted so it runs after the content has been laid out; otherwise the scroll view
            // could still be scrolled to the focused, cursor-at-end content.
            @Override
            public void run() {
                contentScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Submitted records lock every editable control and hide the voice, quote, submit and
        // symbol controls.
        if ("提交".equals(caseVoiceInfo.getVrState())) {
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
            // Editable records start the running audio total from the stored length; the length
            // string must parse as a number here.
            voiceSumTime = Double.valueOf(caseVoiceInfo.getLength());
            initTextViewListener();
        }
    }

    private void initTextViewListener() {
        // Keeps the quote-bar label equal to the record name as it is typed.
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

        // Touching the name field hides the voice panel and the symbol grid, so the keyboard has
        // room. Returning false lets the field handle the touch normally.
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
                // Tapping the content while the input method is active switches the layout to
                // keyboard mode.
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on non-empty content opens the big-bang editor with the full text
                // and the pressed offset. On empty content it falls back to showing the keyboard.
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
                // Recorded so the resize handler knows whether the keyboard opened for the content
                // or for another field.
                contentFoucus = hasFocus;
            }
        });
        //键盘改变的回调事件
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            // A layout that stays the same height or grows means the keyboard closed, so the voice
            // panel returns. A shrinking layout means the keyboard opened, and only then, if the
            // content has focus, is the voice panel hidden.
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                //键盘收起时显示语音布局，弹起时隐藏
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                } else if (contentFoucus) {
                    setVoiceLayoutInvisible();
                }
            }

        });
    }

    /**
     * 初始化网络请求
     */
    @SuppressWarnings("rawtypes")
	private void initVolley() {
        // Replies are routed by the message code given to sendJsonRequest: 1001 to 1004 are record
        // saves or submits, 1005 is the type dictionary and 1006 is the doctor lists.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    // Each successful save or submit fires the refresh events, shows a toast and
                    // closes the screen.
                    case 1001:
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "新建语音病历成功", 2000);
                        finish();
                        break;
                    case 1002:
                        //保存按钮正常
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "修改语音病历成功", 2000);
                        finish();
                        break;
                    // Both submit codes share one success path; submitVoice sends 1004.
                    case 1003:
                    case 1004:
                        //提交按钮正常
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                                "提交语音病历成功", 2000);
                        finish();
                        break;
                    // The type dictionary reply is parsed and cached, and then the type picker is
                    // built.
                    case 1005:

                        initTypeData(result);

                        break;
                    case 1006:

                        // One reply carries both doctor lists. The two pickers are rebuilt from
                        // them, which also applies the default signing doctor.
                        SuperAndSignDocInfo superAndSignDoc = new Gson().fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {
                        }.getType());
                        doctorList = superAndSignDoc.getSuperDoc();
                        signDoctorList = superAndSignDoc.getSign();
                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // An error reply with code "00033" falls back to the cached type dictionary. Code
                // "00055" shows the server's message and disables the superior-doctor button. All
                // other errors log a failed action and show a generic server error.
                if ("00033".equals(result.getErrorCode())) {
                    initTypeList();
                } else if ("00055".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this,
                            result.getErrorName(), 2000);
                    doctor.setClickable(false);
                } else {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "服务器异常，请稍后重试", 2000);
                }
            }
        };
    }

    /**
     * The reply's version and dictionary string are stored in CacheUtil, so getTypeDic can send
     * that version next time and initTypeList can fall back to this copy.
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
     * Starts from an empty list so initTypeOptions sees an empty list, not null, when nothing is
     * cached; a blank cache leaves the picker unbuilt.
     */
    private void initTypeList() {
        typeList = new ArrayList<CaseNewType>();
        String typeDicStr = CacheUtil.getInstance().getCaseDicData();
        if (StringUtils.isNotBlank(typeDicStr)) {
            typeList = new Gson().fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {
            }.getType());
        }
        initTypeOptions();
    }

    /**
     * 初始化弹出框
     */
    private void initTypeOptions() {
        // With no types there is nothing to pick, so the picker stays null and the type button
        // does nothing.
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        final ArrayList<String> caseTypeList = new ArrayList<String>();
        for (int i = 0; i < typeList.size(); i++) {
            caseTypeList.add(typeList.get(i).getDictName());
        }
        typeOptionsPickerView = new OptionsPickerView(this);
        typeOptionsPickerView.setPicker(caseTypeList);
        typeOptionsPickerView.setCyclic(false);
        // The picker opens on the record's current type. indexOf gives -1 when that type is not in
        // the dictionary.
        typeOptionsPickerView.setSelectOptions(caseTypeList.indexOf(caseVoiceInfo.getVrType()));
        type.setText(caseVoiceInfo.getVrType());
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen index selects both the display name and, through the same index in
                // typeList, the course type code stored on the record.
                String caseType = caseTypeList.get(options1);
                setCaseTypeData(caseType);
                caseVoiceInfo.setVrType(caseTypeList.get(options1));
                caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
            }

        });
    }

    /**
     * 初始化医生数据
     */
    private void initDoctorOptions() {
        // A null list is treated as empty, so the picker still offers the "无" entry.
        if (doctorList == null) {
            doctorList = new ArrayList<CaseDoctorDic>();
        }

        final ArrayList<String> caseDoctorList = new ArrayList<String>();
        // "无" takes index 0, which shifts every doctor by one. Picking index 3 therefore means
        // doctorList.get(2).
        caseDoctorList.add("无");
        for (int i = 0; i < doctorList.size(); i++) {
            caseDoctorList.add(doctorList.get(i).getRealName());
        }
        doctorOptionsPickerView = new OptionsPickerView(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        // With a stored superior doctor id the picker opens on that name. Otherwise the doctor
        // fields on the record are blanked and the label shows a prompt, or "无" in grey for a
        // submitted record.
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
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setChiefDoctorNameData(caseDoctorList.get(options1));
                // Index 0 ("无") clears the id. Any other index takes the username of doctorList at
                // index minus one.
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

    /**
     * 初始化签名医生数据
     */
    private void initSignDoctorOptions() {
        // With no signing candidates the picker stays null and the record's signing doctor is left
        // unchanged.
        if (signDoctorList == null || signDoctorList.size() == 0) {
            return;
        }

        final ArrayList<String> signDoctorNameList = new ArrayList<String>();
        for (int i = 0; i < signDoctorList.size(); i++) {
            signDoctorNameList.add(signDoctorList.get(i).getRealName());
        }
        signDoctorOptionsPickerView = new OptionsPickerView(this);
        signDoctorOptionsPickerView.setPicker(signDoctorNameList);
        signDoctorOptionsPickerView.setCyclic(false);

        // A stored signing doctor wins. Otherwise the current user is chosen if their name is in
        // the list, and failing that the first candidate. Either way, the record gets a signing
        // name and id before any save.
        if (signDoctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSignDoc())) {
            signDoctorOptionsPickerView.setSelectOptions(signDoctorNameList.indexOf(caseVoiceInfo.getSignDoc()));
            signDoctor.setText(caseVoiceInfo.getSignDoc());
        } else {
            String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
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
        // Picker indexes map straight onto signDoctorList, so name and id always come from the
        // same entry.
        signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setSignDoctorNameData(signDoctorNameList.get(options1));
                caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1));

            }

        });
    }

    /**
     * 初始化时间数据
     */
    private void initTimeOptions() {
        // Time picker covering the full date and time; its selection updates both labels and the
        // record.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The labels get minute precision while the record gets seconds, through getTime
                // and getTimeDefault respectively.
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                caseVoiceInfo.setModifyDate(getTimeDefault(date));

            }
        });

    }

    /**
     * 获取类别字典
     */
    @SuppressWarnings("unchecked")
	private void getTypeDic() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Sends the cached dictionary version together with type "bllx"; the reply is handled
        // under code 1005.
        dataMap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        // The endpoint path is built from the user id and the hospital code of the cached user.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsysdict/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
                1, requestMethod);
    }

    /**
     * 获取上级签名医生数据
     */
    @SuppressWarnings("unchecked")
	private void getSJDoctor() {
        // Asks for the superior and signing doctors of the user's department; the reply is handled
        // under code 1006.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsuperioruserinfo2";
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
                1, requestMethod);
    }


    /**
     * 刷新病历列表并跳转到音频病历界面
     */
    private void refreshCaseList() {
        // Two events go out over the app EventBus: one asks for the record list to refresh, the
        // other to switch to the voice record fragment.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");

    }


    /**
     * 记录语音上传音频等信息
     * @param voiceFile
     * @param voiceTime
     */
    private void saveVoiceItems(String voiceFile, long voiceTime) {

        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // Milliseconds are rounded up to whole seconds and capped at 170. For example, 2300 ms
        // becomes "3" and 185000 ms becomes "170".
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : String.valueOf((int) Math.ceil(voiceTime / 1000.0)));
        if (voiceCaseText != null)
            voiceModel.setText(voiceCaseText.toString());
        voiceModel.setVoiceFile(voiceFile);
        // The first name is written as is and later ones get a ":" prefix. "a.wav" followed by
        // "b.wav" gives "a.wav:b.wav".
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
        	voiceFileNames.append(":"+voiceFile);
        }
        voiceCaseTextList.add(voiceModel);

        // The running total grows by the rounded, capped clip length; a stored 12 plus a 3-second
        // clip gives 15.
        voiceSumTime += Double.valueOf(voiceModel.getVoieTime());
    }

    /**
     * Inserts at the cursor, resets the whole text and then places the cursor after the insert.
     * For example, a cursor at 5 plus "abc" ends at 8. Used for quoted content.
     */
    private void insertText(String addText) {
        int i = this.content.getSelectionStart();//获取光标所在位置
        String text = content.getText().insert(i, addText).toString();//这里时关键，通过获取当前EditText内容，将值插入光标位置。
        content.setText(text);
        content.setSelection(addText.length() + i);//定位光标
    }

    /**
     * Inserts in place through the Editable without resetting the text, then moves the cursor past
     * the insert so the next dictation fragment follows on.
     */
    private void insertText2(String addText) {
        int i = this.content.getSelectionStart();//获取光标所在位置
        content.getEditableText().insert(i, addText);
        content.setSelection(addText.length() + i);//定位光标

    }

    /**
     * 语音输入结果在界面中显示
     * @param results
     */
    private void printResult(SpeechResult results) {
        // The recogniser's raw result is turned into plain text by JsonParser. Blank text is
        // skipped, so it is neither inserted nor added to the session buffer.
        String text = JsonParser.parseIatResult(results.getResult());
        if (!StringUtils.isBlank(text)) {
            insertText2(text);
            voiceCaseText.append(text);
        }
    }

    /**
     * 点击响应事件
     * @param v
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // An editable record leaves through onBackPressed, which may save a draft; a
                // submitted one just closes.
                if (!isSubmit) {
                    onBackPressed();
                } else {
                    finish();
                }
                break;
            case R.id.title_right_menu:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc", "104");

                // Same order as checkCaseWithSignDoc, but without the signing-doctor check, which
                // happens when Submit is chosen in the popup.
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(this, "病历类别不能为空", 2000);
                } else if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(this, "上级医生不能为空", 2000);
                } else if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
                } else if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入病历内容", 2000);
                } else {
                    // The popup is made once and reused. The inflated view only serves as the
                    // anchor for showing it at the bottom of the screen.
                    if (caseSavePopupWindow == null)
                        caseSavePopupWindow = new CaseSavePopupWindow(ScyllaEditCaseActivity.this, new PhotoLinstener());
                    if (!caseSavePopupWindow.isShowing()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
                        caseSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    }
                }

                break;
            case R.id.case_import_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");

                // Dictation is stopped before opening the quote screen, so the recognizer does not
                // keep feeding text into this screen while the quote screen is open.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(this, QuoteCaseActivityNew.class);
                // All four quote screens use request code 8197; whatever they return as
                // QUOTE_CONTENT is inserted at the cursor.
                startActivityForResult(intent, 8197);
                break;

            case R.id.case_import_test:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");

                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 8197);
                break;
            case R.id.case_import_check:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");

                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 8197);
                break;
            case R.id.case_save_as_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");

                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                // This option opens the template quote screen on request code 8197, so the chosen
                // template text is inserted like any other quote.
                Intent modleIntent = new Intent(this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 8197);
                break;
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            case R.id.case_text_type:
                // The keyboard is hidden first so the picker is not covered; nothing opens until
                // the type dictionary has loaded.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            case R.id.iv_expand:
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                // Opening the header hides the symbol grid and the keyboard, shows the voice panel
                // for editable records and scrolls to the top. Closing it only collapses it and
                // shows the bottom doctor row.
                if (chooseLayout.getVisibility() == View.GONE) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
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
                    // 滚动到顶部
                    contentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            contentScrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                } else {
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    doctorNameBottomLayout.setVisibility(View.VISIBLE);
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
                // Superior doctors are chosen in a separate list screen fed with the JSON list;
                // result code 1001 comes back to onActivityResult. Before the list loads, the tap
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
                // The signing-doctor chooser opens only with a non-empty list and returns under
                // code 1002.
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            case R.id.iv_case_symbol:
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                smallVoice.setVisibility(View.GONE);
                // Toggles between the symbol grid and the keyboard. Opening the grid hides the
                // voice panel and the header. Closing it switches to keyboard layout and asks for
                // the keyboard on the content field.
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
                // Leaves symbol mode for voice mode and hides the keyboard; if the grid is not
                // open, only the keyboard is hidden.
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
     * 时间转换为字符串
     * @param date
     * @return
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats a copy of the date to the minute for the on-screen labels.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    /**
     * 时间转换为字符串
     * @param date
     * @return
     */
    public static String getTimeDefault(Date date) {//可根据需要自行截取数据显示
        Date curDate = new Date(date.getTime());
        // Formats a copy of the date to the second, which is the form stored in the record's
        // modify date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }

    /**
     * Builds the request fields from caseVoiceInfo, the current form text, voiceSumTime and
     * voiceFileNames. The parameter shadows the field of the same name; callers pass the field.
     */
    private Map<String, String> makeParams(boolean isSubmit) {
        //音频list
        List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();
        // The VoiceUpload list is filled but not added to the map. The loop also caps each clip's
        // stored length at 170 seconds.
        for (VoiceCaseModel model : voiceCaseTextList
                ) {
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

        Map<String, String> dataMap = new HashMap<String, String>();
        Date date = new Date(saveTime);
        // When the flag is false, the update form is built around the record id (vrId). When it is
        // true, hospital id, creation date, recorder name and department are added instead of
        // vrId.
        if (!isSubmit) {
            // The running total is rounded up to whole seconds; for example, 14.2 becomes "15".
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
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
            dataMap.put("version",caseVoiceInfo.getVersion());
            // The page id set in onCreate from the record id is sent back as unid.
            dataMap.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
        } else {
            // The creation date is the current time to the second, while modifyDate keeps whatever
            // the user picked or loaded.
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
            dataMap.put("version",caseVoiceInfo.getVersion());
            dataMap.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
        }
        return dataMap;
    }

    /**
     * 保存到草稿
     */
    private void saveVoice(int checkFlag) {
        // Nothing is saved for a submitted record, or for the -1 flag that checkCaseWithSignDoc
        // returns on a back press with blank content.
        if (isSubmit || -1 == checkFlag) {
            return;
        }
        // Flag 3 (no signing doctor) has no branch here, so a draft is still saved without one;
        // the server call uses code 1002.
        if (1 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
        } else if (2 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
        } else if (4 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
        } else if (5 == checkFlag) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
        } else {
            String list = CommUtil.changeJson(makeParams(isSubmit));
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");

            // Drafts go to the editvoicerecord5 endpoint under message code 1002, and the action
            // log is started with "2".
            String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/editvoicerecord5";
            volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                    1, requestMethod);
        }
    }

    /**
     * 保存并提交
     */
    private void submitVoice(int checkFlag) {
        // Unlike saveVoice, a missing signing doctor (flag 3) stops submission with a message.
        if (isSubmit) {
            return;
        }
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
            String list = CommUtil.changeJson(makeParams(isSubmit));
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");

            String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/editandsubmitvcr5";
            // Submissions go to editandsubmitvcr5 under message code 1004, with true as the second
            // argument where the draft save passes false.
            volleyTool.sendJsonRequest(1004, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                    1, requestMethod);

        }
    }

    /**
     * 修改病历类别
     * @param typeText
     */
    private void setCaseTypeData(String typeText) {
        // Blank input is ignored, so the picker cannot clear the type. Otherwise the type label
        // and both mirror labels beside the name and the quote bar are updated together.
        if (!StringUtils.isBlank(typeText)) {
            type.setText(typeText);
            caseTypeBesideName.setText(typeText);
            caseTypeBesideQuote.setText(typeText);
        }
    }

    /**
     * 修改病历主治医生名称
     * @param nameText
     */
    private void setChiefDoctorNameData(String nameText) {
        // Updates the doctor button in normal grey, copies the name into the name field ("无"
        // clears it) and into the chief-doctor labels. Blank names change nothing.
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
     * 修改签名医生
     * @param nameText
     */
    private void setSignDoctorNameData(String nameText) {
        // Blank names are ignored; otherwise both signing-doctor labels get the name.
        if (!StringUtils.isBlank(nameText)) {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }

    /**
     * Returns the first failing check in order: 1 for no type, 2 for no superior doctor, 3 for no
     * signing doctor, 4 for over 4000 characters, 5 for blank content, and 0 when all pass. Type
     * empty plus 5000 characters gives 1.
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        if (type != null && StringUtils.isBlank(type.getText().toString().trim())) {
            //病历类别不能为空
            return 1;
        } else if (doctor != null && StringUtils.isBlank(doctor.getText().toString().trim())) {
            //请选择上级医生
            return 2;
        } else if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {
            return 3;
        } else if (content != null && content.getText().length() > 4000) {
            //病历内容超出字数限制
            return 4;
        } else if (content != null && StringUtils.isBlank(content.getText().toString())) {
            // On a back press blank content gives -1 instead of 5, so saveVoice skips silently
            // rather than showing a toast.
            if (isBack) {
                return -1;
            }
            return 5;
        }
        return 0;
    }

    /**
     * Ativity回调
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled screens leave the form unchanged. These
        // request codes are separate from the network message codes with the same numbers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //上级医生
                case 1001:
                    // A returned "无" clears the stored superior doctor name and id; any other name
                    // is stored with its returned id.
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
                //签名
                case 1002:
                    if (data != null) {
                        if (data.hasExtra("DOC_NAME")) {
                            String doc_name = data.getStringExtra("DOC_NAME");
                            String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                            setSignDoctorNameData(doc_name);
                            caseVoiceInfo.setSignDoc(doc_name);
                            caseVoiceInfo.setSignDocId(doc_name_id);
                        }
                    }
                    break;
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        String result = data.getStringExtra("result_text");
                        // The editor's text replaces the content. The cursor goes to
                        // result_select, or to the end when that extra is absent; for example, 42
                        // characters gives 42.
                        int count = data.getIntExtra("result_select", result.length());
                        content.setText(result);
                        content.setSelection(count);
                        setVoiceLayoutInvisible();
                    }
                    break;
                // Quoted text is inserted at the current cursor, not appended at the end.
                case 8197:
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        String result = data.getStringExtra("QUOTE_CONTENT");
                        insertText(result);
                    }
                    break;
                default:
                    break;
            }
        }
        // Always forwarded to the base activity, whatever the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回按钮监听
     * <p>
     * 病历内容不为空时保存到草稿，否则直接返回。
     */
    @Override
    public void onBackPressed() {
        // Blank content closes without saving. Otherwise a draft save is attempted, and the screen
        // closes only when the check passed or failed just on the signing doctor, the one case
        // saveVoice still saves.
        if (!isSubmit) {
            if (StringUtils.isBlank(content.getText().toString())) {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
                finish();
            } else {
                int checkFlag = checkCaseWithSignDoc(true);
                saveVoice(checkFlag);
                // For flags 1, 2 and 4 saveVoice has shown a message and sent nothing, so the
                // screen stays open for correction. The -1 flag cannot reach this point because
                // blank content was handled above.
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
        // Media play and pause keys start and stop dictation, with the panel animation kept in
        // step; the event is still passed on to the base class.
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
     * Leaving the foreground stops any running dictation, so recognition never continues while the
     * screen is paused.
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
     * Stops dictation again on stop; the panel is reset first here, before the null check on the
     * helper.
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
     *
     * 保存弹窗监听
     *<p>
     *包括保存草稿，保存模板，提交
     */
    private class PhotoLinstener implements View.OnClickListener {
        /**
         * Handles the three popup choices: draft, template and submit. Dictation is stopped first
         * so no more recognised text lands in the content while the request body is built.
         */
        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                //草稿
                case R.id.save_draft:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "104");
                    caseSavePopupWindow.dismiss();
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                //模板
                case R.id.save_moulde:
                    // A template needs non-empty content. The template name passed on is the
                    // record name followed by the type label.
                    if (content.getText().length() > 0) {
                        iVoiceLinearLayout.resetLayout();
                        iatSpeechUtil.stopSpeech();
                        Intent mouldIntent = new Intent();
                        mouldIntent.putExtra("caseContent", content.getText().toString());
                        mouldIntent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                        // IPConfigManager.getPrivatecludeTag() chooses which template editor
                        // opens; both receive the same extras.
                        if (IPConfigManager.getInstance().getPrivatecludeTag()) {
                            mouldIntent.setClass(
                                    ScyllaEditCaseActivity.this,
                                    ScyllaEditCaseMouldActivity.class);

                        } else {
                            mouldIntent.setClass(
                                    ScyllaEditCaseActivity.this,
                                    EditCaseMouldActivity.class);
                        }

                        startActivity(mouldIntent);
                        caseSavePopupWindow.dismiss();
                    } else {
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "内容为空,无法保存模板", 2000);
                    }
                    break;
                //提交
                case R.id.submit_layout:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj", "104");
                    // The signing doctor is checked here before the popup closes, so on failure
                    // the popup stays open; the full check then runs again in submitVoice.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(ScyllaEditCaseActivity.this, "医生签名不能为空", 2000);
                    } else {
                        caseSavePopupWindow.dismiss();
                        submitVoice(checkCaseWithSignDoc(false));
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
