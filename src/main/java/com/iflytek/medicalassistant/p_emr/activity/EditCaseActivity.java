/*
 * Edits one stored voice medical record, read as JSON from the intent, through typing, symbol
 * insertion, text quoted from other screens and live speech recognition that inserts text at the
 * cursor. Each finished recording becomes a VoiceCaseModel whose length adds to voiceSumTime and
 * whose file name joins voiceFileNames. Doctor and record-type dictionaries load from the server
 * at startup, and pickers or list screens write their choices into caseVoiceInfo. Save and submit
 * validate with checkCaseWithSignDoc, build the request with makeParams and send server error
 * codes to errorRequestDispose, which can resend after a version conflict. A record in state "提交"
 * opens read-only.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_emr.bean.CaseModifyInfo;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.p_emr.service.UploadFileService;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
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

public class EditCaseActivity extends MyBaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate, so none may be touched before that call.
     * Several come in sets that must show the same text, such as doctor with chiefDoctorName,
     * signDoctor with signDoctorName, and the three type labels. The set*Data helpers further down
     * update each set together.
     */
    @BindView(R.id.tv_title_text)
    TextView titleText;
    @BindView(R.id.iat_submit)
    LinearLayout submit;
    @BindView(R.id.ll_draw_back)
    LinearLayout back;

    @BindView(R.id.tv_case_time)
    TextView time;
    @BindView(R.id.tv_case_time_top)
    TextView topTime;
    @BindView(R.id.tv_case_type)
    TextView type;
    @BindView(R.id.tv_case_doctor)
    TextView doctor;
    @BindView(R.id.tv_qm)
    TextView signDoctor;
    @BindView(R.id.et_case_name)
    EditText caseTextName;
    /**
     * Main record body. Its selection start is where speech results, symbols, quotes, newlines and
     * the press-and-hold delete all act.
     */
    @BindView(R.id.et_case_content)
    CaseContentEditText content;
    //语音界面
    @BindView(R.id.speech_linear)
    IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(R.id.lnLyt_quote_check)
    LinearLayout qutoCheck;
    @BindView(R.id.lnLyt_quote_record)/*上次病历*/
            LinearLayout qutoRecord;
    @BindView(R.id.lnLyt_quote_test)
    LinearLayout qutoTest;
    @BindView(R.id.rl_case_expand)
    RelativeLayout title;
    @BindView(R.id.ll_save_as_mould)
    LinearLayout saveAsMould;
    @BindView(R.id.ll_case_edit)
    LinearLayout llEdit;
    @BindView(R.id.gv_case_symbol)
    GridView gridView;
    @BindView(R.id.ll_case_symbol)
    LinearLayout llCaseSymbol;
    @BindView(R.id.ll_gv)
    LinearLayout ll_gridview;
    @BindView(R.id.case_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.chief_doctor_layout)
    LinearLayout doctorNameBottomLayout;
    @BindView(R.id.iv_case_new_line)
    ImageView ivNewLine;
    @BindView(R.id.ll_case_new_line)
    LinearLayout llNewLine;
    @BindView(R.id.iv_case_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_case_delete)
    LinearLayout llDelete;
    /**
     * The expand icon swaps between its down and up images as chooseLayout, the quote chooser, is
     * hidden or shown. Several handlers collapse the chooser and must reset this icon too.
     */
    @BindView(R.id.iv_expand_new)
    ImageView expand;
    @BindView(R.id.casetext_choose_tag)
    LinearLayout chooseLayout;
    @BindView(R.id.tv_case_with_quote_layout)
    LinearLayout quoteLayout;
    @BindView(R.id.tv_titlebar_name)
    TextView chiefDoctorName;
    @BindView(R.id.caset_case_name_quote)
    TextView chiefDoctorNameQuote;
    @BindView(R.id.tv_qm_quote)
    TextView signDoctorName;
    @BindView(R.id.tv_name_beside_case_name)
    TextView caseTypeBesideName;
    @BindView(R.id.tv_name_beside_case_name_quote)
    TextView caseTypeBesideQuote;
    @BindView(R.id.root_layout)
    ResizeLayout rootLayout;

    @BindView(R.id.smallVoice)
    ImageView smallVoice;
    @BindView(R.id.symbol)
    ImageView symbol;
    @BindView(R.id.top_voice)
    LinearLayout topVoice;
    @BindView(R.id.mini_wave)
    MiniWaveSurface miniWaveSurface;
    @BindView(R.id.contentScroll)
    ScrollView contentScrollView;
    @BindView(R.id.tv_top_voice_content_length)
    TextView topVoiceTimeTextView;

    /**
     * True when the loaded record's state is "提交"; set in initCaseData. While it is true, save,
     * submit and the overwrite retry do nothing and back navigation skips the autosave.
     */
    private boolean isSubmit;
    /**
     * Record being edited, parsed from the CASEVOICEINFO extra at the very start of onCreate.
     * Pickers and list screens write their choices into it, and makeParams copies the form back
     * into it before building each request.
     */
    private CaseVoiceInfo caseVoiceInfo;
    /**
     * The time picker is built in initTimeOptions; the type picker stays null until a type
     * dictionary has been loaded.
     */
    private TimePickerView timePickerView;
    private OptionsPickerView typeOptionsPickerView;
    private OptionsPickerView doctorOptionsPickerView;
    private OptionsPickerView signDoctorOptionsPickerView;
    /**
     * Created on the first submit-button press and reused afterwards.
     */
    private CaseSavePopupWindow caseSavePopupWindow;
    private UploadFileDao uploadFileDao;
    private PatientInfo patientInfo;

    /** 录音时长.单位：秒 */

    private double voiceSumTime = 0.0d;

    /**
     * Record-type dictionary. Its positions match the picker's string list built in
     * initTypeOptions, so a picked index also selects the matching dictCode.
     */
    private List<CaseNewType> typeList;
    /**
     * Filled by getSJDoctor. While doctorList is still null, a tap on the superior-doctor field
     * does nothing.
     */
    private List<CaseDoctorDic> doctorList;
    private List<CaseDoctorDic> signDoctorList;
    /**
     * Text recognized during the current recording. It is recreated in onBeginOfSpeech, appended
     * in printResult and copied into that recording's VoiceCaseModel by saveVoiceItems.
     */
    private StringBuffer voiceCaseText;
    /**
     * Recordings made in this session only. ChargeFileTask fills in each file path, and makeParams
     * caps each duration at 170.
     */
    private List<VoiceCaseModel> voiceCaseTextList;
    private String voiceFile;
    private boolean isLongClick = false;
    private int topVoiceTime = 0;

    private boolean isSpeechListening = false;
    /**
     * Colon-separated recording names, seeded with the names already on the record, so the
     * fileNames sent in each request hold both old and new recordings.
     */
    private StringBuffer voiceFileNames = new StringBuffer();
    /**
     * Set when the recognizer reports end of speech. onResult uses it to skip a second stop and
     * reset on the final result.
     */
    private boolean isSpeechEnding = false;
    /**
     * Mirrors whether the body field has focus. The resize listener hides the voice bar for an
     * opening keyboard only when this is true.
     */
    private boolean contentFoucus = true;
    private List<String> allMarks;
    /**
     * Fetched in onCreate and used throughout to hide and show the keyboard as panels swap.
     */
    private InputMethodManager imm;
    /**
     * Offset in the body where the long press happened; it is passed to BigBangNewActivity.
     */
    private int contentPosition = 0;
    private static final int BIGGER = 1;/*放大*/
    private static final int SMALLER = 2;/*缩小*/
    private static final int NORMAL = 0;/*正常*/
    /**
     * Message code handled by mHandler to delete one character during press-and-hold.
     */
    private static final int THREAD = 3;/*长按线程*/
    private AudioManager mAudioManager;


    /**
     * Recognizer helper created in initSpeechView. Most UI actions that leave the voice panel call
     * stopSpeech on it first.
     */
    private IatSpeechUtil iatSpeechUtil;
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Request code for BigBangNewActivity, started on long press. Its result replaces the whole
     * body in onActivityResult.
     */
    public static final int BIG_BANG_EDIT_CODE = 0x1203;

    /**
     * Set right after a save or submit request is sent. The overwrite dialog in
     * errorRequestDispose reads it to resend the same kind of request.
     */
    private int tagOfSaveOrSubmit = 0;//0、无作用；1、保存暂存病历；2、提交病历

    /**
     * caseVoiceInfo is parsed before super.onCreate because setPageUNIDRequireFlag reads its id,
     * so the page id is in place before the base class's onCreate runs. If the extra is missing,
     * Gson returns null and the getId call throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        caseVoiceInfo = new Gson().fromJson(getIntent().getStringExtra("CASEVOICEINFO"), CaseVoiceInfo.class);
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        // Binding must precede every view access below, including the listeners registered next.
        ButterKnife.bind(this);
        imm = (InputMethodManager) EditCaseActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        uploadFileDao = new UploadFileDao();
        // Patient data comes from the shared cache; its bed number and name form the title.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        titleText.setText(patientInfo.getHosBedNum() + "床" + "  " + patientInfo.getPatName() + "(病历)");
        voiceCaseTextList = new ArrayList<>();

        // Names of recordings already on the record are kept, so recordings made here are appended
        // after them with the ':' separator in saveVoiceItems.
        if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
            voiceFileNames.append(caseVoiceInfo.getFileNames());
        }

        // Press-and-hold delete. ACTION_DOWN schedules the repeat runnable after 150 ms and
        // ACTION_UP or ACTION_CANCEL cancels it. Returning false leaves the event unconsumed, so a short tap still
        // reaches the click listener below and deletes exactly one character.
        llDelete.setOnTouchListener(new View.OnTouchListener() {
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
        // A short tap removes the single character just before the cursor, and at position 0
        // nothing happens. With a selection, only the character before the selection start is
        // removed.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击执行的操作
                int position = content.getSelectionStart();//光标所在位置
                if (position <= 0) return;//在光标处向前删除，删除一个字符串
                content.getText().delete(position - 1, position);
            }
        });
        // initCaseData runs first, so isSubmit, the form and the text listeners are ready before
        // the dictionary requests go out. The doctor lists and the type picker are built only when
        // the responses from getSJDoctor and getTypeDic arrive, and those callbacks read the
        // caseVoiceInfo filled here.
        this.initCaseData();
        this.initSpeechView();
        this.initTimeOptions();
        this.getSJDoctor();
        this.getTypeDic();
        this.initMarksLayout();

        // Editable records enable the voice panel. Submitted records hide llEdit instead.
        if (!"提交".equals(caseVoiceInfo.getVrState())) {
            iVoiceLinearLayout.setEnabled(true);
        } else {
            llEdit.setVisibility(View.GONE);
        }
        iVoiceLinearLayout.setTag(0);
    }

    /**
     * Each THREAD message deletes the character before the cursor, the same step as a single tap,
     * and does nothing at position 0. onDestroy clears this handler's queue.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THREAD:
                    int position = content.getSelectionStart();//光标所在位置
                    if (position <= 0) return;//在光标处向前删除，删除一个字符串
                    content.getText().delete(position - 1, position);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //长按事件的实现
    private Runnable runnable = new Runnable() {
        // Each run posts one delete message and reschedules itself 150 ms later. Holding the
        // button therefore deletes about one character every 150 ms until the touch listener
        // removes the runnable on release or cancel. Example: holding for one second gives
        // deletions at 150, 300, 450, 600, 750 and 900 ms, six in all.
        @Override
        public void run() {
            //发送的标记
            Message message = new Message();
            message.what = THREAD;
            //发送消息
            mHandler.sendMessage(message);
            //150毫秒后再次执行
            mHandler.postDelayed(runnable, 150);
        }
    };

    /**
     * Restores the voice and edit bars each time the screen returns, for instance from a picker or
     * list activity, unless the record is submitted. imm and caseVoiceInfo are checked because
     * both are assigned in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imm != null && caseVoiceInfo != null && !"提交".equals(caseVoiceInfo.getVrState())) {
            setVoiceLayoutVisible();
            setEditLayoutVisible();
        }
    }

    /**
     * 语音布局可见
     */
    private void setVoiceLayoutVisible() {
        // Hides the keyboard, then on the next layout pass gives the content area weight 1 so it
        // fills the remaining space. The voice panel is shown only while the symbol grid is
        // hidden, so it never takes the grid's place.
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);//强制隐藏键盘
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0); //强制隐藏键盘
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                contentLayout.setLayoutParams(layoutParams);
                if (ll_gridview.getVisibility() != View.VISIBLE) {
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
        // Posted so it runs after pending layout. It collapses the quote chooser, sets the content
        // weight to 0, hides the voice panel and symbol grid, restores the symbol icon and shows
        // the small voice button that brings the panel back.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                contentLayout.setLayoutParams(layoutParams);
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置编辑界面可见
     */
    private void setEditLayoutVisible() {
        // Newline and delete buttons are shown when the keyboard closes (resize listener) and on
        // resume; setEditLayoutInvisible hides them again when a body tap brings up the keyboard.
        llNewLine.setVisibility(View.VISIBLE);
        llDelete.setVisibility(View.VISIBLE);
    }

    /**
     * 设置编辑界面不可见
     */
    private void setEditLayoutInvisible() {
        // Called from the body's click handler just before the keyboard is requested.
        llNewLine.setVisibility(View.GONE);
        llDelete.setVisibility(View.GONE);
    }

    /**
     * Sizes the symbol grid to the measured soft-keyboard height, so swapping between keyboard and
     * grid in caseSymbolClick keeps the layout height stable. The static KeyBoardUtil.isFirst flag
     * is reset before measuring. A tap on a grid cell inserts the string at the same position in
     * marks_all_list.
     */
    private void initMarksLayout() {
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int softHeight) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softHeight);
                gridView.setLayoutParams(layoutParams);
            }
        });
        this.allMarks = Arrays.asList(this.getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter adapter = new BigBangMarksAdapter(EditCaseActivity.this, allMarks);
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditCaseActivity.this.insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    /**
     * 批量插入符号文本
     */
    private void insertSymbolText(CaseContentEditText text, String str) {
        // Inserts at the selection start and leaves any selected text in place.
        int index = getEditTextCursorIndex(text);
        text.getText().insert(index, str);
    }

    /**
     * 获取编辑框光标所在位置
     *
     * @param editText
     * @return
     */
    private int getEditTextCursorIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * Marks the page as needing a page id and supplies the record id for it, so caseVoiceInfo must
     * already be set.
     */
    private void setPageUNIDRequireFlag(boolean pageUNIDRequireFlag) {
        super.setPageUNIDRequire(pageUNIDRequireFlag);
        super.setCustomPageUnid(String.valueOf(caseVoiceInfo.getId()));
    }

    /**
     * Connects the mic control to the recognizer. A click toggles listening, a long press only
     * starts it, and releasing stops it, so one button supports both tap-to-toggle and
     * press-and-hold. Starting also closes the quote chooser. When a recording ends, the helper
     * reports its file name and length in milliseconds, which saveVoiceItems turns into a
     * VoiceCaseModel.
     */
    private void initSpeechView() {
        iatSpeechUtil = new IatSpeechUtil(this);
        iatSpeechUtil.init(mInitListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isMicListening) {
                if (isMicListening) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isMicListening) {
                if (!isMicListening) {
                    iatSpeechUtil.startSpeech();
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

        // Results, volume and errors go to mRecognizerListener, which inserts the text at the
        // cursor.
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String fileName, long fileTime) {
                saveVoiceItems(fileName, fileTime);
            }
        });
    }

    /**
     * 初始化声音病历数据
     */
    private void initCaseData() {
        // Fills the form from caseVoiceInfo and decides whether it can be edited. A blank superior
        // doctor becomes "无" with an empty id, and a record name of "无" shows as an empty name
        // field. The cursor goes to the end of the body, and the scroll view is moved to the top
        // after layout so the header stays visible.
        caseTextName.clearFocus();
        content.requestFocus();
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        topTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        content.setText(caseVoiceInfo.getContent());
        // The save-as-template button is enabled only when the loaded body has text.
        if (content.getText().length() > 0) {
            saveAsMould.setEnabled(true);
        } else {
            saveAsMould.setEnabled(false);
        }
        content.setSelection(content.getText().length());
        setCaseTypeData(caseVoiceInfo.getVrType());
        if (StringUtils.isBlank(caseVoiceInfo.getSuperDoctorName())) {
            caseVoiceInfo.setSuperDoctorName("无");
            caseVoiceInfo.setSuperDoctorId("");
        }
        doctor.setText(caseVoiceInfo.getSuperDoctorName());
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

        contentScrollView.post(new Runnable() {
            @Override
            public void run() {
                contentScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Submitted records become read-only. The time, type and doctor fields stop responding,
        // the body and name are locked, and the voice, quote, submit and symbol controls are
        // hidden.
        if ("提交".equals(caseVoiceInfo.getVrState())) {
            isSubmit = true;
            time.setClickable(false);
            content.setEnabled(false);
            type.setClickable(false);
            doctor.setClickable(false);
            caseTextName.setFocusable(false);
            signDoctor.setClickable(false);
            iVoiceLinearLayout.setVisibility(View.GONE);
            quoteLayout.setVisibility(View.GONE);//是否显示替代前两行
            submit.setVisibility(View.INVISIBLE);
            llCaseSymbol.setVisibility(View.GONE);
        } else {
            doctorNameBottomLayout.setVisibility(View.VISIBLE);
            isSubmit = false;
            // Seeds the running total with the stored length, so new recordings add to it. A null
            // or non-numeric length throws here. Text listeners are attached only for editable
            // records.
            voiceSumTime = Double.valueOf(caseVoiceInfo.getLength());
            initTextViewListener();
        }
    }

    /**
     * Keeps the panels in step with the field being edited and with the keyboard. The name field
     * is copied into the quote header label after every change.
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
                chiefDoctorNameQuote.setText(editable.toString());
            }
        });
        // Touching the name field hides the voice panel and symbol grid. Returning false lets the
        // EditText still take focus and open the keyboard.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });
        // A tap on the body switches from the voice bar to the keyboard and also hides the newline
        // and delete buttons.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();/*隐藏语音栏*/
                    setEditLayoutInvisible();/*隐藏编辑栏*/
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);  //显示软件盘
                }

            }
        });
        // A long press on a non-empty body opens BigBangNewActivity with the full text and the
        // pressed offset, and its result replaces the body in onActivityResult. On an empty body
        // it only brings up the keyboard. Returning false leaves the long press unconsumed.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent mIntent = new Intent(EditCaseActivity.this, BigBangNewActivity.class);
                    mIntent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    mIntent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(mIntent, BIG_BANG_EDIT_CODE);
                } else {
                    if (imm.isActive()) {
                        setVoiceLayoutInvisible();/*隐藏语音栏*/
                        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);  //显示软件盘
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

        // Root-layout height changes are treated as keyboard events. A taller or unchanged height
        // means the keyboard closed, so the voice and edit bars return. A shorter height means it
        // opened, and the voice bar hides only when the body, not the name field, has focus.
        // Example: going from 1800 to 1100 px with the body focused hides the voice bar.
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h >= oldh) {
                    //隐藏软键盘时候执行
                    setVoiceLayoutVisible();/*显示语音栏*/
                    setEditLayoutVisible();/*显示编辑栏*/
                } else {
                    //出现软键盘时候执行
                    if (contentFoucus) {
                        setVoiceLayoutInvisible();/*隐藏语音栏*/
                    }

                }
            }
        });
    }

    /**
     * Shared error handler for every request here, keyed on the server error code. "00033"
     * rebuilds the type picker from the cached dictionary. "00055" shows the message and disables
     * the superior-doctor field. "00092" shows it and closes the screen. For "00127" and "00105"
     * the error message is CaseModifyInfo JSON: the first reports who submitted and when, then
     * closes; the second asks whether to overwrite. Any other code logs a failed action and shows
     * the server message.
     */
    private void errorRequestDispose(HttpResult httpResult) {
        if ("00033".equals(httpResult.getErrorCode())) {
            initTypeList();
        } else if ("00055".equals(httpResult.getErrorCode())) {
            BaseToast.showToastNotRepeat(EditCaseActivity.this, httpResult.getErrorMessage(), 2000);
            doctor.setClickable(false);
        } else if (StringUtils.isEquals(httpResult.getErrorCode(), "00092")) {
            BaseToast.showToastNotRepeat(EditCaseActivity.this, httpResult.getErrorMessage(), 2000);
            finish();
        } else if (StringUtils.isEquals(httpResult.getErrorCode(), "00127")) {
            CaseModifyInfo caseModifyInfo = new Gson().fromJson(httpResult.getErrorMessage(), CaseModifyInfo.class);
            String time = DateUtils.getFormatDateString("MM-dd HH:mm:ss", caseModifyInfo.getOpTime());
            BaseToast.showToastNotRepeat(EditCaseActivity.this, "用户" + caseModifyInfo.getModifyRecordName() + "已在" + time + "提交病历，该病历无法修改", 2000);
            finish();
        } else if (StringUtils.isEquals(httpResult.getErrorCode(), "00105")) {
            final CaseModifyInfo caseModifyInfo = new Gson().fromJson(httpResult.getErrorMessage(), CaseModifyInfo.class);
            String time = DateUtils.getFormatDateString("MM-dd HH:mm:ss", caseModifyInfo.getOpTime());
            // Overwrite resends the last action recorded in tagOfSaveOrSubmit, using the version
            // from the conflict message so the request carries the server's current version.
            // Cancel closes the screen without saving. With tagOfSaveOrSubmit at 0, or for a
            // submitted record, overwrite only closes the dialog.
            new CustomDialog(EditCaseActivity.this, R.layout.custom_layout_dialog, caseModifyInfo.getModifyRecordName() + "于" + time + "对病历进行了修改。\n是否覆盖？", "覆盖", "取消") {
                @Override
                public void onSingleClick() {
                }

                @Override
                public void onDoubleRightClick() {
                    if (!isSubmit) {
                        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
                        if (tagOfSaveOrSubmit == 1) {
                            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                            // Same save request as saveVoice but built with the two-argument
                            // makeParams. A further error comes back through this handler, so
                            // another conflict opens a new dialog.
                            BusinessRetrofitWrapper.getInstance().getService()
                                    .saveVoiceCaseInEdit(userId, NetUtil.getRequestParam(EditCaseActivity.this, makeParams(isSubmit, caseModifyInfo.getVersion()), "S0003"))
                                    .compose(NetUtil.setThread())
                                    .subscribe(new BaseRetrofitObserver(EditCaseActivity.this) {
                                        @Override
                                        protected void onSuccess(HttpResult httpResult) throws Exception {
                                            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                                            refreshCaseList();
                                            BaseToast.showToastNotRepeat(EditCaseActivity.this, "修改语音病历成功", 2000);
                                            finish();
                                        }

                                        @Override
                                        protected void onCodeError(HttpResult httpResult) throws Exception {
                                            errorRequestDispose(httpResult);
                                        }

                                        @Override
                                        protected void onNetError(String message) throws Exception {

                                        }
                                    });
                        } else if (tagOfSaveOrSubmit == 2) {
                            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
                            String podId = userId + "/editandsubmitvcr6";
                            BusinessRetrofitWrapper.getInstance().getService()
                                    .submitVoiceCaseInEdit(userId, NetUtil.getRequestParam(EditCaseActivity.this, makeParams(isSubmit, caseModifyInfo.getVersion()), "S0003"))
                                    .compose(NetUtil.setThread())
                                    .subscribe(new BaseRetrofitObserver(EditCaseActivity.this, true) {
                                        @Override
                                        protected void onSuccess(HttpResult httpResult) throws Exception {
                                            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                                            refreshCaseList();
                                            BaseToast.showToastNotRepeat(EditCaseActivity.this, "提交语音病历成功", 2000);
                                            finish();
                                        }

                                        @Override
                                        protected void onCodeError(HttpResult httpResult) throws Exception {
                                            errorRequestDispose(httpResult);
                                        }

                                        @Override
                                        protected void onNetError(String message) throws Exception {

                                        }
                                    });
                        }
                    }
                    dismiss();
                }

                @Override
                public void onDoubleLeftClick() {
                    dismiss();
                    finish();
                }
            }.show();
        } else {
            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
            BaseToast.showToastNotRepeat(EditCaseActivity.this, httpResult.getErrorMessage(), 2000);
        }
    }

    /**
     * The response data is a JSON object whose version and dict fields are both cached. getTypeDic
     * sends the cached version on the next request, and initTypeList rebuilds from the cached
     * dict.
     */
    private void initTypeData(HttpResult httpResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(httpResult.getData());
        /**存储病历类型版本号*/
        String version = jsonObject.optString("version");
        /**存储病历类型数组*/
        String caseNewTypeString = jsonObject.optString("dict");
        CacheUtil.getInstance().setCaseDicVersion(version);
        CacheUtil.getInstance().setCaseDicData(caseNewTypeString);
        typeList = new Gson().fromJson(caseNewTypeString, new TypeToken<List<CaseNewType>>() {
        }.getType());
        initTypeOptions();
    }

    /**
     * Rebuilds typeList from the cached dictionary JSON. With nothing cached, the list stays empty
     * and initTypeOptions builds no picker.
     */
    private void initTypeList() {
        typeList = new ArrayList<>();
        String caseNewTypeString = CacheUtil.getInstance().getCaseDicData();
        if (StringUtils.isNotBlank(caseNewTypeString)) {
            typeList = new Gson().fromJson(caseNewTypeString, new TypeToken<ArrayList<CaseNewType>>() {
            }.getType());
        }
        initTypeOptions();
    }

    /**
     * Builds the type picker from the typeList names in list order and preselects the record's
     * current type. For a null or empty list it does nothing, so typeOptionsPickerView keeps its
     * earlier value, null on first load, and caseTextTypeClick then ignores taps.
     */
    private void initTypeOptions() {
        if (typeList != null && typeList.size() != 0) {
            final ArrayList<String> caseTypeList = new ArrayList<String>();
            for (int i = 0; i < typeList.size(); i++) {
                caseTypeList.add(typeList.get(i).getDictName());
            }
            typeOptionsPickerView = new OptionsPickerView(this);
            typeOptionsPickerView.setPicker(caseTypeList);
            typeOptionsPickerView.setCyclic(false);
            int typeNodeName = caseTypeList.indexOf(caseVoiceInfo.getVrType());
            typeOptionsPickerView.setSelectOptions(typeNodeName);
            type.setText(caseVoiceInfo.getVrType());
            //监听确定选择按钮
            typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                // options1 is valid for both lists because caseTypeList was filled from typeList
                // in the same order. The name updates all three type labels and vrType, and the
                // dictionary code at that index goes to courseTypeCode.
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    String type = caseTypeList.get(options1);
                    setCaseTypeData(type);
                    caseVoiceInfo.setVrType(caseTypeList.get(options1));
                    caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
                }
            });
        }

    }

    /**
     * Date-and-time picker. The labels show minutes only through getTime, while modifyDate keeps
     * seconds through getTimeDefault; makeParams sends that modifyDate string.
     */
    private void initTimeOptions() {
        //时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        //时间选择后回调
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
     * Requests the record-type dictionary, sending the cached version and the type value "bllx".
     * On success initTypeData caches the result and builds the picker; an error code goes to
     * errorRequestDispose.
     */
    private void getTypeDic() {
        Map<String, Object> remap = new HashMap<String, Object>();
        remap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        remap.put("type", "bllx");
        UserCacheInfoManager instance = UserCacheInfoManager.getInstance();
        String userId = instance.getCacheInfo().getUserId();
        String hosCode = instance.getCacheInfo().getHosCode();
        String podId = userId + "/getsysdict" + "/" + hosCode;
        BusinessRetrofitWrapper.getInstance().getService().getTypeDic(userId, hosCode, NetUtil.getRequestParam(EditCaseActivity.this, remap, "S0006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(EditCaseActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        initTypeData(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * Loads the superior-doctor and signing-doctor lists for the user's department code in a
     * single response.
     */
    private void getSJDoctor() {
        Map<String, Object> remap = new HashMap<String, Object>();
        UserCacheInfoManager manager = UserCacheInfoManager.getInstance();
        remap.put("dptCode", manager.getCacheInfo().getDptCode());
        String userId = manager.getCacheInfo().getUserId();
        String podId = userId + "/getsuperioruserinfo2";
        BusinessRetrofitWrapper.getInstance().getService().getSJDoctor(userId, NetUtil.getRequestParam(this, remap, "S0006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        SuperAndSignDocInfo doctorDicList = new Gson().fromJson(httpResult.getData(), new TypeToken<SuperAndSignDocInfo>() {
                        }.getType());
                        // The superior doctor is kept only if the list is non-empty and the record
                        // has an id. Otherwise the label shows "无" for a submitted record or a
                        // prompt for an editable one, and the stored id and name are cleared, so
                        // they are sent empty.
                        doctorList = doctorDicList.getSuperDoc();
                        signDoctorList = doctorDicList.getSign();
                        if (doctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSuperDoctorId())) {
                            doctor.setText(caseVoiceInfo.getSuperDoctorName());
                        } else {
                            if (doctorOptionsPickerView != null) {
                                doctorOptionsPickerView.setSelectOptions(0);
                            }
                            if ("提交".equals(caseVoiceInfo.getVrState())) {
                                doctor.setText("无");
                                doctor.setTextColor(getResources().getColor(R.color.comm_gray));
                            } else {
                                doctor.setText("请选择医生");
                                doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
                            }
                            caseVoiceInfo.setSuperDoctorId("");
                            caseVoiceInfo.setSuperDoctorName("");
                        }
                        // An existing signer is kept. Without one, the first list entry is taken
                        // and then replaced by any entry whose username matches the logged-in user
                        // id, ignoring case. The loop does not break, so the last match wins.
                        // Example: with entries A and B where B matches the user, B becomes the
                        // signer.
                        if (signDoctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSignDoc())) {
                            signDoctor.setText(caseVoiceInfo.getSignDoc());
                        } else if (signDoctorList.size() > 0) {
                            setSignDoctorNameData(signDoctorList.get(0).getRealName());
                            caseVoiceInfo.setSignDoc(signDoctorList.get(0).getRealName());
                            caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
                            for (int i = 0; i < signDoctorList.size(); i++) {
                                CaseDoctorDic caseDoctorDic = signDoctorList.get(i);
                                if (caseDoctorDic.getUsername().equalsIgnoreCase(userId)) {/*若和当前登陆用户id相同*/
                                    setSignDoctorNameData(signDoctorList.get(i).getRealName());
                                    caseVoiceInfo.setSignDoc(signDoctorList.get(i).getRealName());
                                    caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * Fires two bus events after each successful save or submit, just before the screen finishes.
     */
    private void refreshCaseList() {
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");
    }

    /**
     * 保存每条录音信息
     *
     * @param fileName 文件名
     * @param fileTime 文件时长
     */
    private void saveVoiceItems(String fileName, long fileTime) {
        // Records one finished recording. Its length is rounded up to whole seconds and capped at
        // 170: 2400 ms gives 3, and 180500 ms gives 181, which is stored as "170". File names are
        // joined with ':', so "a" followed by "b" becomes "a:b". The capped value is added to
        // voiceSumTime, and ChargeFileTask then fills in the file path in the background.
        VoiceCaseModel voiceCaseModel = new VoiceCaseModel();
        int time = (int) Math.ceil(fileTime / 1000d);
        voiceCaseModel.setVoieTime(time > 170 ? "170" : String.valueOf(time));
        if (voiceCaseText != null) {
            voiceCaseModel.setText(voiceCaseText.toString());
        }
        voiceCaseModel.setVoiceFile(fileName);
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(fileName);
        } else {
            voiceFileNames.append(":" + fileName);
        }
        this.voiceCaseTextList.add(voiceCaseModel);
        voiceSumTime = voiceSumTime + Double.valueOf(voiceCaseModel.getVoieTime());
        //在后台线程中记录语音文件路径
        EditCaseActivity.ChargeFileTask task = new EditCaseActivity.ChargeFileTask(EditCaseActivity.this, voiceCaseModel);
        task.execute();
    }

    /**
     * Used for quoted text. It inserts at the cursor and resets the whole text; setText drops the
     * selection, so the cursor is then placed after the insertion. Example: a cursor at 5 and a
     * 3-character quote leave the cursor at 8.
     */
    private void insertText(String str) {
        int index = content.getSelectionStart();
        Editable edit = content.getText();//获取EditText的文字
        String text = edit.insert(index, str).toString();
        content.setText(text);
        content.setSelection(index + str.length());
    }

    /**
     * 插入指定位置文字
     *
     * @param str
     */
    private void insertText2(String str) {
        // Edits the Editable in place without setText, then moves the cursor past the new text, so
        // successive recognizer results follow one another.
        int index = content.getSelectionStart();
        Editable edit = content.getEditableText();
        edit.insert(index, str);

        content.setSelection(index + str.length());
    }

    /**
     * Parses one recognizer JSON chunk into text, inserts it at the cursor and appends it to
     * voiceCaseText, the transcript stored with the current recording.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        this.insertText2(text);
        voiceCaseText.append(text);
    }

    /**
     * First check before the save popup. A blank type, a body over 4000 characters or a blank body
     * each show a toast and stop. The popup is created once, reused, and shown only if it is not
     * already visible; its buttons are handled by PhotoLinstener.
     */
    @OnClick(R.id.iat_submit)
    public void titleRightMenuClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc", "104");
        if (StringUtils.isBlank(type.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(EditCaseActivity.this, "病历类别不能为空", 2000);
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
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
        }
        if (caseSavePopupWindow == null) {
            caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
        }
        if (!caseSavePopupWindow.isShowing()) {
            View titleRightCase = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
            caseSavePopupWindow.showAtLocation(titleRightCase, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The time, type and doctor handlers below each hide an open keyboard before showing their
     * picker or list.
     */
    @OnClick(R.id.tv_case_time)
    public void caseTextTimeClick() {
        if (imm.isActive()) {
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
        }
        timePickerView.show();
    }

    @OnClick(R.id.tv_case_type)
    public void caseTextTypeClick() {
        if (imm.isActive()) {
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
        }
        if (typeOptionsPickerView != null) {
            typeOptionsPickerView.show();
        }
    }

    /**
     * Opens the doctor list with the superior-doctor list as JSON under request code 1001. Until
     * getSJDoctor has answered, doctorList is null and the tap does nothing. The choice comes back
     * in onActivityResult.
     */
    @OnClick(R.id.tv_case_doctor)
    public void caseTextDoctorClick() {
        if (imm.isActive()) {
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
        }
        if (doctorList == null) {
            return;
        }
        Intent docList = new Intent(getApplicationContext(), ChoseDocListActivity.class);
        docList.putExtra("DOC_LIST", new Gson().toJson(doctorList));
        docList.putExtra("DOC_NAME", "上级医生");
        startActivityForResult(docList, 1001);
    }

    /**
     * Same flow for the signer under request code 1002, but only when that list has entries.
     */
    @OnClick(R.id.tv_qm)
    public void caseTextSignDoctorClick() {
        if (imm.isActive()) {
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
        }
        if (signDoctorList != null && signDoctorList.size() > 0) {
            Intent doctorList = new Intent(getApplicationContext(), ChoseDocListActivity.class);
            doctorList.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
            doctorList.putExtra("DOC_NAME", "医生签名");
            startActivityForResult(doctorList, 1002);
        }
    }

    /**
     * The three quote screens and the template screen share request code 8197. Each one resets the
     * voice panel and stops recognition first, and the returned QUOTE_CONTENT is inserted at the
     * cursor through insertText.
     */
    @OnClick(R.id.lnLyt_quote_record)
    public void caseImportLinearClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intentRecord = new Intent(EditCaseActivity.this, QuoteCaseActivityNew.class);
        startActivityForResult(intentRecord, 8197);
    }

    @OnClick(R.id.lnLyt_quote_test)
    public void caseImportTestClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intentTest = new Intent(EditCaseActivity.this, QuoteTestActivityNew.class);
        startActivityForResult(intentTest, 8197);
    }

    @OnClick(R.id.lnLyt_quote_check)
    public void caseImportCheckClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intentCheck = new Intent(EditCaseActivity.this, QuoteCheckActivityNew.class);
        startActivityForResult(intentCheck, 8197);
    }

    /**
     * The template screen is started by its class name string, and its result takes the same 8197
     * path.
     */
    @OnClick(R.id.ll_save_as_mould)
    public void caseImportMouldClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intentCheck = new Intent();
        intentCheck.setClassName(this, "com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew");
        startActivityForResult(intentCheck, 8197);
    }

    /**
     * Tapping the body collapses the quote chooser and restores the symbol icon.
     */
    @OnClick(R.id.et_case_content)
    public void etContentClick() {
        chooseLayout.setVisibility(View.GONE);
        symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
    }

    /**
     * Toggles the quote chooser and always stops recognition first. Opening it hides the symbol
     * grid and keyboard, shows the voice panel for editable records and scrolls to the top after
     * layout. Closing it flips the icon back and shows the doctor layout at the bottom.
     */
    @OnClick(R.id.iv_expand_new)
    public void ivExpandClick() {
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();

        if (chooseLayout.getVisibility() == View.GONE) {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
            chooseLayout.setVisibility(View.VISIBLE);
            expand.setBackgroundResource(R.mipmap.button_case_up);
            //隐藏符号界面
            ll_gridview.setVisibility(View.GONE);
            symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);

            if (imm.isActive()) {
                //隐藏软键盘，根据这条规则：
                //如果软键盘是开着的，则隐藏、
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
        } else {
            chooseLayout.setVisibility(View.GONE);
            expand.setBackgroundResource(R.mipmap.button_case_down);
            doctorNameBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches between the symbol grid and the keyboard, hiding the keyboard first. If the grid
     * was hidden, it replaces the voice panel and closes the quote chooser. Otherwise the grid
     * closes, the voice bar is hidden and the keyboard is requested again.
     */
    @OnClick(R.id.symbol)
    public void caseSymbolClick() {
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
        smallVoice.setVisibility(View.VISIBLE);//默认显示语音

        if (ll_gridview.getVisibility() == View.GONE) {
            iVoiceLinearLayout.setVisibility(View.GONE);
            ll_gridview.setVisibility(View.VISIBLE);
            symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);
            chooseLayout.setVisibility(View.GONE);
            expand.setBackgroundResource(R.mipmap.button_case_down);
        } else {
            ll_gridview.setVisibility(View.GONE);
            symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            setVoiceLayoutInvisible();/*隐藏语音栏*/
            imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);  //显示软件盘
        }
    }

    /**
     * Returns from the symbol grid to the voice panel and hides the keyboard if it is open.
     */
    @OnClick(R.id.smallVoice)
    public void caseKeyboardVoiceClick() {

        if (ll_gridview.getVisibility() == View.VISIBLE) {
            ll_gridview.setVisibility(View.GONE);
            iVoiceLinearLayout.setVisibility(View.VISIBLE);
            symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            smallVoice.setVisibility(View.GONE);
        }
        if (imm.isActive()) {
            //隐藏软键盘，根据这条规则：
            //如果软键盘是开着的，则隐藏、
            imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Inserts a line break at the selection start.
     */
    @OnClick(R.id.ll_case_new_line)
    public void llNewLineClick() {
        int index = content.getSelectionStart();//光标所在位置
        content.getText().insert(index, "\n");//在指定位置加字符串
    }

    /**
     * Title-bar back. Editable records go through onBackPressed and its autosave; submitted ones
     * simply close.
     */
    @OnClick(R.id.ll_draw_back)
    public void drawBack() {
        /* 如果是编辑完后的点击事件，直接关闭本页面，不进行保存操作 */
        if (!isSubmit) {
            onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Formats to minutes for display, using a new SimpleDateFormat in the device's default time
     * zone on each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        Date date1 = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date1);
    }

    /**
     * Same conversion with seconds, the form stored in modifyDate and sent to the server.
     */
    public static String getTimeDefault(Date date) {//可根据需要自行截取数据显示
        Date date1 = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date1);
    }

    /**
     * 把模型参数封装入map
     */
    private Map<String, Object> makeParams(boolean isSubmit, String vserion) {
        // Request map for the overwrite retry. It differs from the one-argument form only in
        // taking version from the caller and unid from the record instead of the page id. Each
        // model's duration over 170 is capped to "170". Length is the running total rounded up, so
        // 12.4 becomes "13".
        List<VoiceUpload> audioes = new ArrayList<>();
        for (VoiceCaseModel text : this.voiceCaseTextList) {
            VoiceUpload audio = new VoiceUpload();
            audio.setFileName(text.getVoiceFile());
            audio.setFileStr(text.getVoiceBase64());
            audioes.add(audio);
            if (Double.valueOf(text.getVoieTime()) > 170) {
                text.setVoieTime("170");
            }
        }
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> remap = new HashMap<String, Object>();
        Date curDate = new Date(time);//获取当前时间
        String str = sdf.format(curDate);
        // The body, name and rounded total length are first written back into caseVoiceInfo, so
        // the record object and the request agree. vrId identifies the record being edited.
        if (!isSubmit) {
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());//病历名称
            remap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
            remap.put("length", caseVoiceInfo.getLength());
            remap.put("content", caseVoiceInfo.getContent());
            remap.put("modifyDate", caseVoiceInfo.getModifyDate());
            remap.put("vrType", caseVoiceInfo.getVrType());
            remap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            remap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            remap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            remap.put("signDoc", caseVoiceInfo.getSignDoc());
            remap.put("signDocId", caseVoiceInfo.getSignDocId());
            remap.put("vrName", caseVoiceInfo.getVrName());
            remap.put("fileNames", voiceFileNames.toString());
            remap.put("version", vserion);
            remap.put("unid",caseVoiceInfo.getUnid());
            return remap;
        } else {
            caseVoiceInfo.setHosId(patientInfo.getHosId());
            caseVoiceInfo.setDate(str);
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());//病历名称
            caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
            caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
            remap.put("hosId", caseVoiceInfo.getHosId());
            remap.put("date", caseVoiceInfo.getDate());
            remap.put("modifyDate", caseVoiceInfo.getModifyDate());
            remap.put("length", caseVoiceInfo.getLength());
            remap.put("content", caseVoiceInfo.getContent());
            remap.put("recordName", caseVoiceInfo.getRecordName());
            remap.put("zSection", caseVoiceInfo.getzSection());
            remap.put("vrType", caseVoiceInfo.getVrType());
            remap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            remap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            remap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            remap.put("signDoc", caseVoiceInfo.getSignDoc());
            remap.put("signDocId", caseVoiceInfo.getSignDocId());
            remap.put("vrName", caseVoiceInfo.getVrName());
            remap.put("fileNames", voiceFileNames.toString());
            remap.put("version", vserion);
            remap.put("unid",caseVoiceInfo.getUnid());
            return remap;
        }
    }

    /**
     * 把模型参数封装入map
     */
    private Map<String, Object> makeParams(boolean isSubmit) {
        // Request map for save and submit from this screen. Version comes from the loaded record,
        // and unid is the analytics page id for this class.
        List<VoiceUpload> audioes = new ArrayList<>();
        for (VoiceCaseModel text : this.voiceCaseTextList) {
            VoiceUpload audio = new VoiceUpload();
            audio.setFileName(text.getVoiceFile());
            audio.setFileStr(text.getVoiceBase64());
            audioes.add(audio);
            if (Double.valueOf(text.getVoieTime()) > 170) {
                text.setVoieTime("170");
            }
        }
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> remap = new HashMap<>();
        Date curDate = new Date(time);//获取当前时间
        String str = sdf.format(curDate);
        if (!isSubmit) {
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());//病历名称
            remap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
            remap.put("length", caseVoiceInfo.getLength());
            remap.put("content", caseVoiceInfo.getContent());
            remap.put("modifyDate", caseVoiceInfo.getModifyDate());
            remap.put("vrType", caseVoiceInfo.getVrType());
            remap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            remap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            remap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            remap.put("signDoc", caseVoiceInfo.getSignDoc());
            remap.put("signDocId", caseVoiceInfo.getSignDocId());
            remap.put("vrName", caseVoiceInfo.getVrName());
            remap.put("fileNames", voiceFileNames.toString());
            remap.put("version", caseVoiceInfo.getVersion());
            remap.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
            return remap;
        } else {
            caseVoiceInfo.setHosId(patientInfo.getHosId());
            caseVoiceInfo.setDate(str);
            caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
            caseVoiceInfo.setContent(content.getText().toString());
            caseVoiceInfo.setVrName(caseTextName.getText().toString());//病历名称
            caseVoiceInfo.setRecordName(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
            caseVoiceInfo.setzSection(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
            remap.put("hosId", caseVoiceInfo.getHosId());
            remap.put("date", caseVoiceInfo.getDate());
            remap.put("modifyDate", caseVoiceInfo.getModifyDate());
            remap.put("length", caseVoiceInfo.getLength());
            remap.put("content", caseVoiceInfo.getContent());
            remap.put("recordName", caseVoiceInfo.getRecordName());
            remap.put("zSection", caseVoiceInfo.getzSection());
            remap.put("vrType", caseVoiceInfo.getVrType());
            remap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
            remap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
            remap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
            remap.put("signDoc", caseVoiceInfo.getSignDoc());
            remap.put("signDocId", caseVoiceInfo.getSignDocId());
            remap.put("vrName", caseVoiceInfo.getVrName());
            remap.put("fileNames", voiceFileNames.toString());
            remap.put("version", caseVoiceInfo.getVersion());
            remap.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
            return remap;
        }
    }

    /**
     * Handles the save popup's buttons and stops recognition first in every case. Save-draft and
     * submit both close the popup and run checkCaseWithSignDoc(false); submit first refuses a
     * blank signer label. Save-as-template needs a non-empty body and opens the template manager
     * with the body and a name made of the name field plus the type label.
     */
    private class PhotoLinstener implements View.OnClickListener {
        // 实现onClick方法
        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                case R.id.save_draft:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "104");
                    caseSavePopupWindow.dismiss();
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.submit_layout:
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "医生签名不能为空", 2000);
                        return;
                    }
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj", "104");
                    caseSavePopupWindow.dismiss();
                    submitVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.save_moulde:
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(EditCaseActivity.this, "内容为空,无法保存模板", 2000);
                        return;
                    }
                    iVoiceLinearLayout.resetLayout();
                    iatSpeechUtil.stopSpeech();
                    Intent intent1 = new Intent();
                    intent1.putExtra("caseContent", content.getText().toString());
                    intent1.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                    intent1.setClassName(EditCaseActivity.this, ClassPathConstant.MouldManageActivityPath);
                    startActivity(intent1);
                    caseSavePopupWindow.dismiss();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Saves the edits without submitting. Code -1 returns silently, and codes 1, 2, 4 and 5 show
     * their toasts. Code 3, a blank signer, is not checked, so a draft can be saved without one.
     * Success refreshes lists, shows a toast and finishes; errors go to errorRequestDispose.
     * tagOfSaveOrSubmit becomes 1, so a version conflict resends a save.
     */
    private void saveVoice(int index) {
        if (!isSubmit) {
            if (-1 == index) return;
            if (1 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
                return;
            }
            if (2 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
                return;
            }
            if (4 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
                return;
            }
            if (5 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
                return;
            }
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
            String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
            String podId = userId + "/editvoicerecord6";
            BusinessRetrofitWrapper.getInstance().getService().saveVoiceCaseInEdit(userId, NetUtil.getRequestParam(EditCaseActivity.this, makeParams(isSubmit), "S0003"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(EditCaseActivity.this) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                            refreshCaseList();
                            BaseToast.showToastNotRepeat(EditCaseActivity.this, "修改语音病历成功", 2000);
                            finish();
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            errorRequestDispose(httpResult);
                        }

                        @Override
                        protected void onNetError(String message) throws Exception {

                        }
                    });
            tagOfSaveOrSubmit = 1;
        }
    }

    /**
     * Same flow as saveVoice, but it checks all five codes, sends the submit request and sets
     * tagOfSaveOrSubmit to 2. There is no -1 case because its caller passes false to
     * checkCaseWithSignDoc.
     */
    private void submitVoice(int index) {

        if (!isSubmit) {
            if (1 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历类别不能为空", 2000);
                return;
            }
            if (2 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "上级医生不能为空", 2000);
                return;
            }
            if (3 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "医生签名不能为空", 2000);
                return;
            }
            if (4 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "病历字数超出字数限制，请修改后提交", 2000);
                return;
            }
            if (5 == index) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "请输入病历内容", 2000);
                return;
            }
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
            String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
            String podId = userId + "/editandsubmitvcr6";
            BusinessRetrofitWrapper.getInstance().getService()
                    .submitVoiceCaseInEdit(userId, NetUtil.getRequestParam(EditCaseActivity.this, makeParams(isSubmit), "S0003"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(EditCaseActivity.this, true) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                            refreshCaseList();
                            BaseToast.showToastNotRepeat(EditCaseActivity.this, "提交语音病历成功", 2000);
                            finish();
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            errorRequestDispose(httpResult);
                        }

                        @Override
                        protected void onNetError(String message) throws Exception {

                        }
                    });
            tagOfSaveOrSubmit = 2;
        }
    }

    //保存文件信息到本地数据库，然后启动文件上传服务
    private void saveFileInfo(String fileList) {
        for (VoiceCaseModel text : this.voiceCaseTextList) {
            UploadFileInfo fileInfo = new UploadFileInfo();
            fileInfo.setFileName(text.getVoiceFile());
            fileInfo.setFileBase64(text.getVoiceBase64());
            fileInfo.setFileId(fileList);
            //先存入数据库，然后交给服务去处理
            uploadFileDao.saveOrUpdateUploadFileInfo(fileInfo);
        }
        //启动音频文件上传服务
        Intent intent = new Intent(this, UploadFileService.class);
        startService(intent);
    }

    /**
     * 设置病历类型相关页面数据
     *
     * @param typeCaseTypeData
     */
    private void setCaseTypeData(String typeCaseTypeData) {
        // A blank name is ignored, so the three type labels keep whatever they already show.
        if (StringUtils.isBlank(typeCaseTypeData)) {
            return;
        }
        type.setText(typeCaseTypeData);
        caseTypeBesideName.setText(typeCaseTypeData);
        caseTypeBesideQuote.setText(typeCaseTypeData);
    }

    /**
     * 设置病历主任名称相关页面数据
     *
     * @param chiefDoctorNameData
     */
    private void setChiefDoctorNameData(String chiefDoctorNameData) {
        // Besides the doctor labels, this writes the name into the name field caseTextName and its
        // quote label; "无" clears the name field instead. A blank name changes nothing.
        if (StringUtils.isBlank(chiefDoctorNameData)) {
            return;
        }
        doctor.setText(chiefDoctorNameData);
        doctor.setTextColor(getResources().getColor(R.color.comm_gray));
        if (StringUtils.isEquals(chiefDoctorNameData, "无")) {
            caseTextName.setText("");
            caseTextName.setSelection(0);
        } else {
            caseTextName.setText(chiefDoctorNameData);
            caseTextName.setSelection(chiefDoctorNameData.length());
            chiefDoctorNameQuote.setText(chiefDoctorNameData);
        }
        chiefDoctorName.setText(chiefDoctorNameData);
    }

    /**
     * 设置签名医生姓名相关页面数据
     *
     * @param signDoctorNameData
     */
    private void setSignDoctorNameData(String signDoctorNameData) {
        // A blank name is ignored; otherwise both signer labels change.
        if (StringUtils.isBlank(signDoctorNameData)) {
            return;
        }
        signDoctor.setText(signDoctorNameData);
        signDoctorName.setText(signDoctorNameData);
    }

    /**
     * Validates from the visible labels, and the first failure wins: 1 blank type, 2 blank
     * superior doctor, 3 blank signer, 4 body over 4000 characters, 5 blank body, 0 all fine. With
     * isBtnSave set, a blank body returns -1 instead of 5. Example: a blank type together with an
     * over-long body returns 1. A null view skips its check.
     */
    public int checkCaseWithSignDoc(boolean isBtnSave) {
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
            if (isBtnSave) {
                return -1;
            }
            return 5;
        }
        return 0;
    }

    /**
     * Any result code other than RESULT_OK is ignored, and super is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode) {
            ;
        } else {
            switch (requestCode) {
                case 8197:/*引用*/
                    // Quoted text goes in at the cursor through insertText.
                    if (null != data && data.hasExtra("QUOTE_CONTENT")) {
                        this.insertText(data.getStringExtra("QUOTE_CONTENT"));
                    }
                    break;
                case BIG_BANG_EDIT_CODE:/*大炮*/
                    // BigBangNewActivity returns the whole edited body. The cursor goes to
                    // result_select or, if that extra is absent, to the end, so 20 for a
                    // 20-character text. The voice bar is then hidden.
                    if (null != data && data.hasExtra("result_text")) {
                        String resultBigBangText = data.getStringExtra("result_text");
                        int resultBigBangSelection = data.getIntExtra("result_select", resultBigBangText.length());

                        content.setText(resultBigBangText);
                        content.setSelection(resultBigBangSelection);
                        setVoiceLayoutInvisible();/*隐藏语音栏*/

                    }
                    break;
                case 1001:/*上级医生*/
                    // Choosing "无" displays it but stores an empty name and id, so no superior
                    // doctor is sent.
                    if (null != data && data.hasExtra("DOC_NAME")) {
                        String doctorName = data.getStringExtra("DOC_NAME");
                        String doctorId = data.getStringExtra("DOC_NAME_ID");

                        setChiefDoctorNameData(doctorName);
                        if (StringUtils.isEquals(doctorName, "无")) {
                            caseVoiceInfo.setSuperDoctorName("");
                            caseVoiceInfo.setSuperDoctorId("");
                        } else {
                            caseVoiceInfo.setSuperDoctorName(doctorName);
                            caseVoiceInfo.setSuperDoctorId(doctorId);
                        }
                    }
                    break;
                case 1002:/*签名医生*/
                    // The signer name and id are stored exactly as returned.
                    if (null != data && data.hasExtra("DOC_NAME")) {
                        String doctorNameSign = data.getStringExtra("DOC_NAME");
                        String doctorIdSign = data.getStringExtra("DOC_NAME_ID");

                        setSignDoctorNameData(doctorNameSign);
                        caseVoiceInfo.setSignDoc(doctorNameSign);
                        caseVoiceInfo.setSignDocId(doctorIdSign);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {
        // Any non-zero init code shows a failure toast.
        @Override
        public void onInit(int code) {
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };
    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        // Starts a fresh transcript buffer for this recording and clears isSpeechEnding.
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }


        @Override
        public void onError(SpeechError error) {
            // Error 20006 while CommUtil.getPermission() returns false gets a permission toast;
            // any other error shows the SDK's description. In both cases recognition stops and the
            // panel resets.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(EditCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(EditCaseActivity.this, error.getPlainDescription(false), 2000);
            }
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        // Once end of speech is detected, recognition stops and the panel resets here, and
        // isSpeechEnding tells onResult not to do it again.
        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every chunk is inserted as it arrives. On the final chunk, success is logged and
            // recognition stopped only when onEndOfSpeech has not already run for this recording.
            printResult(results);
            if (isLast) {
                if (!isSpeechEnding) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume is divided by three with integer division before display, so 29 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Event 20001 carries the session id, which is stored for voice logging.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * Background step after each recording. It finds the model with the same file name in
     * voiceCaseTextList and stores that file's path under ZHYL/voice on external storage in its
     * voice-base64 field, and the first match wins. It returns 1 on a match and 0 on no match or
     * any exception, and a 0 shows a failure toast on the main thread.
     */
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        private VoiceCaseModel mVoiceCaseModel;

        ChargeFileTask(Context context, VoiceCaseModel voiceCaseModel) {
            this.context = context;
            this.mVoiceCaseModel = voiceCaseModel;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Example: a file named "r1.pcm" gives the external storage directory followed by
            // "/ZHYL/voice/r1.pcm".
            String filePath = Environment.getExternalStorageDirectory() + "/ZHYL/" + "voice/" + mVoiceCaseModel.getVoiceFile();
            try {
                for (int i = 0; i < EditCaseActivity.this.voiceCaseTextList.size(); i++) {
                    if (EditCaseActivity.this.voiceCaseTextList.get(i).getVoiceFile().equals(mVoiceCaseModel.getVoiceFile())) {
                        VoiceCaseModel model = EditCaseActivity.this.voiceCaseTextList.get(i);
                        model.setVoiceBase64(filePath);
                        return 1;
                    }
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0)
                BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
        }
    }


    /**
     * Stops recognition and removes every pending delete message and repeat runnable, so a held
     * delete cannot keep running after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iVoiceLinearLayout.resetLayout();
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * For editable records, an empty body is logged and the screen closes without saving.
     * Otherwise listening stops and saveVoice runs, so the screen closes only when the save
     * succeeds or an error path finishes it, and a validation toast keeps it open. Submitted
     * records use the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (!isSubmit) {
            if (StringUtils.isBlank(content.getText().toString())) {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
                finish();
            } else {
                if (iVoiceLinearLayout.getVoiceState()) {
                    iatSpeechUtil.stopSpeech();
                }
                saveVoice(checkCaseWithSignDoc(true));
            }
        } else
            super.onBackPressed();
    }

    /**
     * The media play and pause keys start and stop dictation; the key event is always passed on to
     * super as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (null != iatSpeechUtil) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (null != iatSpeechUtil) {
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
     * Leaving the screen always stops recognition and resets the panel, so no recording continues
     * after the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }
}
