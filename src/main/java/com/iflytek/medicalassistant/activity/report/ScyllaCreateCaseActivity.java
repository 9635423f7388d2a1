/*
 * Builds a new case record for the patient held by the application object, filling its text by
 * typing, voice dictation, inserted marks or content quoted from other screens. onCreate sends the
 * case-type dictionary and doctor-list requests through one VolleyTool, whose getRequest switch
 * routes each reply by its request code. The pickers and chooser screens built from those replies
 * write their choices into the shared CaseVoiceInfo. Each finished voice recording adds a
 * VoiceCaseModel whose file name and duration later feed makeParams. Saving goes through a popup:
 * draft sends request 1001 and submit sends 1003, both gated by the flag from
 * checkCaseWithSignDoc, and a successful reply fires refresh events and closes the screen. The
 * soft keyboard, the voice panel and the marks grid share the bottom of the screen, and resize,
 * focus and click handlers swap between them.
 */
package com.iflytek.medicalassistant.activity.report;

import android.app.Activity;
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
import com.iflytek.medicalassistant.widget.CustomDialog;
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
 * 新建标准病历界面
 */
public class ScyllaCreateCaseActivity extends MyBaseActivity {

    /**
     * Views declared with listenerName onClick and methodName btnClick have their clicks routed to
     * btnClick, whose switch picks a branch by view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type;
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor;
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor;
    /**
     * Also listed for btnClick, but initTextViewListener later sets its own click, long-click,
     * focus and text listeners on this view.
     */
    @ViewInject(id = R.id.et_content, listenerName = "onClick", methodName = "btnClick")
    private CaseContentEditText content;
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;
    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;
    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;
    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;
    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
    private ImageView glWaveformView;
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridview;
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;
    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;
    @ViewInject(id = R.id.fl_gl_view)
    private FrameLayout bottomVoiceView;
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;
    @ViewInject(id = R.id.speech_btn_tip)
    private TextView speechBtnTip;
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;

    private String voiceFile;

    /**
     * One shared request helper; its getRequest and onErrorRequest overrides in initVolley handle
     * the reply to every request this screen sends.
     */
    private VolleyTool volleyTool;
    private InputMethodManager imm;
    private OptionsPickerView signDoctorOptionsPickerView;
    private OptionsPickerView doctorOptionsPickerView;

    /**
     * Filled either from the dictionary reply in initTypeData or from the cache in initTypeList;
     * picker index i maps straight to typeList entry i.
     */
    private List<CaseNewType> typeList;
    /**
     * Set from reply 1006; picker index i maps straight to signDoctorList entry i.
     */
    private List<CaseDoctorDic> signDoctorList;
    /**
     * Set from reply 1006; the superior-doctor picker puts a placeholder at index 0, so picker
     * index i maps to entry i - 1 here.
     */
    private List<CaseDoctorDic> doctorList;

    private ScySpeechRecognizer mSpeechRecognizer;
    private ScyIatSpeechUtil iatSpeechUtil;

    private CaseSavePopupWindow caseSavePopupWindow;
    private CustomDialog customDialog;

    private PatientInfo patientInfo;
    /**
     * Collects the chosen type, doctors, signer and modify date as the user picks them; makeParams
     * adds the remaining fields and reads the whole record into the request map.
     */
    private CaseVoiceInfo caseVoiceInfo;
    private MedicalApplication application;

    private OptionsPickerView typeOptionsPickerView;

    /**
     * One entry per finished recording, in the order saveVoiceItems receives them.
     */
    private List<VoiceCaseModel> voiceCaseTextList;

    private long voiceTime = 0;
    private long voiceStartTime = 0;
    private long voiceStopTime = 0;
    /**
     * Running total of per-recording seconds, each already capped at 170 by saveVoiceItems;
     * makeParams rounds it up for the length field.
     */
    private double voiceSumTime = 0;
    private boolean isLongClick = false;
    private int topVoiceTime = 0;
    private TimePickerView timePickerView;
    /**
     * Set false when speech begins and true when it ends, so onResult can tell whether a final
     * result arrived before the end-of-speech callback.
     */
    private boolean isSpeechListening = false;
    /**
     * Replaced with a fresh buffer at each onBeginOfSpeech, so it holds only the text recognized
     * in the current session; stays null until the first session starts.
     */
    private StringBuffer voiceCaseText;
    /**
     * Colon-joined names of every recorded file, for example "f1:f2" after two recordings; sent as
     * fileNames.
     */
    private StringBuffer voiceFileNames = new StringBuffer();
    private AudioManager mAudioManager;
    private List<String> allMarks;
    /**
     * Click offset inside the content field, captured on long click and passed to the big-edit
     * screen.
     */
    private int contentPosition = 0;
    /**
     * Mirrors the content field's focus and starts true because onCreate gives that field focus;
     * the resize handler hides the voice panel only while it holds.
     */
    private boolean contentFoucus = true;

    private static final int BIGGER = 1;   //大
    private static final int NORMAL = 0;  //中
    private static final int SMALLER = 2;   //小

    /**
     * Request code for the big-edit screen, kept apart from 1001, 1002 and 8197 so
     * onActivityResult can tell the results apart.
     */
    public static final int BIG_BANG_EDIT_CODE = 0x1203;

    private UploadFileDao uploadFileDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        // Every view field is used from here on, so the layout must be set before any of the calls
        // below.
        setContentView(R.layout.activity_new_case);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();
        // The title is built from this patient, so a missing patient makes the next line throw a
        // NullPointerException.
        patientInfo = application.getPatientInfo();
        titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName() + "(病历)");
        voiceCaseTextList = new ArrayList<>();
        caseVoiceInfo = new CaseVoiceInfo();
        caseTextName.clearFocus();
        content.requestFocus();
        // The record's modify date carries seconds while both time labels show minutes; the time
        // picker later overwrites all three together.
        caseVoiceInfo.setModifyDate(DateUtils.getDate("yyyy-MM-dd HH:mm:ss"));
        time.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        topTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));

        chooseLayout.setVisibility(View.GONE);
        doctorNameBottomLayout.setVisibility(View.VISIBLE);
        // initVolley must run before getSJDoctor and getTypeDic, which send through volleyTool;
        // the two replies arrive asynchronously in either order.
        initTextViewListener();
        initSpeechView();
        initVolley();
        initTimeOptions();
        getSJDoctor();
        getTypeDic();
        initMarksLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen hides the keyboard and brings the voice panel back.
        if (null != imm) {
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
            setVoiceLayoutVisible();
        }
    }

    /**
     * 语音布局显示
     */
    private void setVoiceLayoutVisible() {
        // Posted to the view queue so the change runs after the current layout pass.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Weight 1 lets the content area grow into the free space.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // The voice panel is shown only when the marks grid is closed, so the two panels
                // never appear together.
                if (ll_gridview.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 语音布局消失
     */
    private void setVoiceLayoutInvisible() {
        // Posted so it runs after the current layout pass, which happens while the keyboard is
        // opening.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Collapses the expanded chooser and restores its arrow icon before freeing space
                // for the keyboard.
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                // Weight 0 stops the content area from claiming the space the keyboard now needs;
                // the voice panel and marks grid are then hidden and the symbol icon reset.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
            }
        });
    }

    /**
     * 初始化常用标记符号
     */
    private void initMarksLayout() {
        //获取键盘高度，并设置gridView高度
        KeyBoardUtil.isFirst = true;
        // Once the keyboard height is measured, the marks grid is given the same height, so
        // swapping keyboard and grid keeps the layout the same size.
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });
        // Grid position maps straight to this list, so a tapped cell inserts the mark at the same
        // index.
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
     * 插入常用标记符号
     *
     * @param content 病历内容输入框
     * @param mText   标记文字
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        // Inserts at the selection start of the field, the cursor position when nothing is
        // selected.
        content.getText().insert(getEditTextCursorIndex(content), mText);
    }

    /**
     * 获取EditText光标所在位置
     *
     * @param mEditText
     * @return
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * 是否必须传PageUnid
     *
     * @param requiredFlag
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }

    /**
     * 初始化语音控件
     */
    private void initSpeechView() {
        // mRecognizerListener is a field initializer, so it is already set when this runs in
        // onCreate.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mRecognizerListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // The mic tap toggles: when recording it stops, otherwise it starts.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // Long press only starts recording; releasing the press goes to onActionUP, which
                // stops it, giving hold-to-talk.
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }

        });

        // Called once a recording is finished, with its file name and length in milliseconds; each
        // call adds one entry through saveVoiceItems.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String fileName, long voiceLen) {
                saveVoiceItems(fileName, voiceLen);
            }
        });

    }

    /**
     * 为new case界面中的textview添加监听事件
     */
    private void initTextViewListener() {

        // Whatever is typed into the name field is mirrored into the label beside the quote
        // buttons.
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

        // Touching the name field hides the voice and mark panels so the keyboard can take their
        // place; returning false leaves the touch to the field's normal handling.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridview.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });

        // While the input method is active, a tap on the content hides the voice panels to make
        // room for the keyboard.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                }
            }
        });

        // The save-as-template entry accepts clicks only while the content holds at least one
        // character.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (content.getText().length() > 0) {
                    saveAsMould.setClickable(true);
                } else {
                    saveAsMould.setClickable(false);
                }
            }
        });

        //长按后进入大编辑事件
        content.setOnLongClickListener(new View.OnLongClickListener() {
            // Non-empty content opens the big-edit screen with the text and the click offset; the
            // edited text returns through BIG_BANG_EDIT_CODE.
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(ScyllaCreateCaseActivity.this, EditBigBangActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else {
                    //如果键盘为开启，则关闭语音布局，弹出软键盘
                    if (imm.isActive()) {
                        setVoiceLayoutInvisible();
                        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                // Returning false leaves the long click unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            }
        });

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recorded for the resize handler below.
                contentFoucus = hasFocus;
            }
        });

        // A growing or unchanged height means the keyboard closed, so the voice panel returns; a
        // shrinking height with content focused, for example 1800 to 1000 pixels, means the
        // keyboard opened for the content, so the panels hide.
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

    /**
     * 初始化VOLLEY
     */
    private void initVolley() {
        // Anonymous subclass whose overrides receive every reply; the request code passed to
        // sendJsonRequest comes back here as msgWhat.
        volleyTool = new VolleyTool(this) {
            private SuperAndSignDocInfo superAndSignDocInfo;

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    // Draft save accepted: logs success, fires the refresh events, shows a toast
                    // and closes the screen.
                    case 1001:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "新建语音病历成功", 2000);
                        finish();
                        break;
                    // Submit accepted; 1003 is the code submitVoice sends.
                    case 1003:
                    case 1004:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "提交语音病历成功", 2000);
                        finish();
                        break;
                    // Case-type dictionary reply from getTypeDic.
                    case 1005:
                        initTypeData(result);
                        break;
                    // Doctor lists from getSJDoctor; a null superior list is replaced by an empty
                    // one in initDoctorOptions, and a null or empty sign list leaves the sign
                    // picker unbuilt.
                    case 1006:
                        superAndSignDocInfo = new Gson().fromJson(result.getData(),
                                new TypeToken<SuperAndSignDocInfo>() {
                                }.getType());
                        doctorList = superAndSignDocInfo.getSuperDoc();
                        signDoctorList = superAndSignDocInfo.getSign();
                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                    case 1002:
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "修改语音病历成功", 2000);
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Error 00033 rebuilds the type list from the cached dictionary; 00055 shows the
                // server message and stops the superior-doctor field taking clicks; any other
                // error is logged as a failed action and its message shown.
                if ("00033".equals(result.getErrorCode())) {
                    initTypeList();
                } else if ("00055".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, result.getErrorName(), 2000);
                    doctor.setClickable(false);
                } else {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, result.getErrorName(), 2000);
                }
            }
        };
    }

    /**
     * init case type dic data
     *
     * @param result
     * @throws JSONException
     */
    private void initTypeData(SoapResult result) throws JSONException {
        // The reply data is a JSON object holding a version and a dictionary string; both are
        // cached so the next getTypeDic sends the stored version.
        JSONObject jsonObject = new JSONObject(result.getData());
        String version = jsonObject.optString("version");
        String dicStr = jsonObject.optString("dict");
        ACache.get(ScyllaCreateCaseActivity.this).put("CASE_DIC_VERSION", version);
        ACache.get(ScyllaCreateCaseActivity.this).put("CASE_DIC_DATA", dicStr);
        typeList = new Gson().fromJson(dicStr,
                new TypeToken<List<CaseNewType>>() {
                }.getType());
        initTypeOptions();
    }

    /**
     * 从本地缓存获取病历类别字典
     */
    private void initTypeList() {
        // Starts from an empty list, so when nothing is cached initTypeOptions finds an empty list
        // and builds no picker.
        typeList = new ArrayList<>();
        String typeDicStr = ACache.get(ScyllaCreateCaseActivity.this).getAsString("CASE_DIC_DATA");
        if (StringUtils.isNotBlank(typeDicStr)) {
            typeList = new Gson().fromJson(typeDicStr,
                    new TypeToken<ArrayList<CaseNewType>>() {
                    }.getType());
        }
        initTypeOptions();
    }

    /**
     * 初始化上级医生picker
     */
    private void initDoctorOptions() {
        // A missing list becomes empty, so the picker then holds only the placeholder entry.
        if (null == doctorList) {
            doctorList = new ArrayList<>();
        }
        final ArrayList<String> caseDoctorList = new ArrayList<>();
        // Placeholder at index 0 shifts every doctor by one: with doctors A and B the picker shows
        // the placeholder, A, B, and choosing index 2 stores B's user name.
        caseDoctorList.add("请选择医生");
        for (int i = 0; i < doctorList.size(); i++) {
            caseDoctorList.add(doctorList.get(i).getRealName());
        }
        doctorOptionsPickerView = new OptionsPickerView<String>(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        doctorOptionsPickerView.setSelectOptions(0);
        // Starts every build with the placeholder shown and the record's superior-doctor id and
        // name cleared.
        setChiefDoctorNameData(caseDoctorList.get(0));
        caseVoiceInfo.setSuperDoctorId("");
        caseVoiceInfo.setSuperDoctorName("");
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setChiefDoctorNameData(caseDoctorList.get(options1));
                // Index 0 is the placeholder and has no doctor behind it, so the id is cleared
                // instead of read from doctorList.
                if (options1 == 0) {
                    caseVoiceInfo.setSuperDoctorId("");
                } else {
                    caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                }
                caseVoiceInfo.setSuperDoctorName(caseDoctorList.get(options1));
            }
        });
    }

    /**
     * 初始化签名医生选择控件
     */
    private void initSignDoctorOptions() {
        // No sign doctors means no picker and no signer stored in the record.
        if (null == signDoctorList || 0 == signDoctorList.size()) {
            return;
        }

        final ArrayList<String> signDoctorNameList = new ArrayList<>();
        for (int i = 0; i < signDoctorList.size(); i++) {
            signDoctorNameList.add(signDoctorList.get(i).getRealName());
        }
        signDoctorOptionsPickerView = new OptionsPickerView<String>(this);
        signDoctorOptionsPickerView.setPicker(signDoctorNameList);
        signDoctorOptionsPickerView.setCyclic(false);
        // Preselects the entry whose real name equals the logged-in user's user name; with names X
        // and Y and user Y, index 1 is chosen and its id stored, otherwise the first entry.
        String userName = application.getUserInfo().getUserName();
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
                // Sign picker index maps straight to signDoctorList, since this picker has no
                // placeholder.
                caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1));
            }
        });
    }

    /**
     * 初始化时间选择控件
     */
    private void initTimeOptions() {
        // Picker covering the full date and time; a choice updates both time labels in minutes and
        // the record's modify date with seconds.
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
     * 获取病历类别字典
     */
    private void getTypeDic() {
        // Sends the cached dictionary version, null before the first successful load, along with
        // the dictionary type; the reply returns as code 1005.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("version", ACache.get(this).getAsString("CASE_DIC_VERSION"));
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/getsysdict/" + application.getUserInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application,
                "S0006", list)), 1, requestMethod);
    }

    /**
     * 获取上级医生
     */
    private void getSJDoctor() {
        // Asks for the doctors of the user's department; the reply returns as code 1006.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dptCode", application.getUserInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/getsuperioruserinfo2";
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application,
                "S0006", list)), 1, requestMethod);
    }

    /**
     * initialize dic type picker view
     */
    private void initTypeOptions() {
        // An absent or empty type list leaves the picker unbuilt, so taps on the type field do
        // nothing.
        if (null != typeList && 0 != typeList.size()) {
            final ArrayList<String> caseTypeList = new ArrayList<>();
            for (int i = 0; i < typeList.size(); i++) {
                caseTypeList.add(typeList.get(i).getDictName());
            }
            typeOptionsPickerView = new OptionsPickerView<String>(this);
            typeOptionsPickerView.setPicker(caseTypeList);
            typeOptionsPickerView.setCyclic(false);
            // The first type is preselected and written into the record, so the record holds a
            // type as soon as the dictionary loads.
            typeOptionsPickerView.setSelectOptions(0);
            setCaseTypeData(typeList.get(0).getDictName());
            caseVoiceInfo.setVrType(typeList.get(0).getDictName());
            caseVoiceInfo.setCourseTypeCode(typeList.get(0).getDictCode());
            typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String caseType = caseTypeList.get(options1);
                    setCaseTypeData(caseType);
                    caseVoiceInfo.setVrType(caseTypeList.get(options1));
                    // Picker index maps straight to typeList, since the names were copied in the
                    // same order.
                    caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
                }
            });
        }
    }

    private void refreshCaseList() {
        // Fires two named events on the shared EventBus after any save, submit or modify reply.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any nonzero init code shows a failure toast.
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    private ScySpeechRecognizer.SpeechRecognizeListener mRecognizerListener = new ScySpeechRecognizer.SpeechRecognizeListener() {

        @Override
        public void onVolumeChanged(int volume) {
            // Integer division scales the reported volume down for the wave view, for example 30
            // becomes 10 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            // Each new session logs a start and gets a fresh text buffer, so text from earlier
            // sessions is not carried into the next recording entry.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechListening = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onEndOfSpeech() {
            isSpeechListening = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(SpeechResult results, boolean isLast) {
            printResult(results);
            // If the final result comes before the end-of-speech callback, the session is stopped
            // and the panel reset here; once onEndOfSpeech has run, this branch is skipped.
            if (isLast && !isSpeechListening) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Error 20006 combined with a failed permission check shows a record-permission
            // message; every other error shows the message it came with.
            if (code == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", msg, true);
                BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, msg, 2000);
            }
            //语音识别出错时，停止语音识别，语音布局重置
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sid) {
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    /**
     * Blank results are dropped; others go into the content at the cursor and into the session
     * buffer that saveVoiceItems copies.
     */
    private void printResult(SpeechResult results) {
        String text = results.getResult();
        if (!StringUtils.isBlank(text)) {
            insertText2(text);
            voiceCaseText.append(text);
        }
    }

    /**
     * Inserts in place at the cursor and moves the cursor past the new text, for example cursor 5
     * plus three characters gives cursor 8.
     */
    private void insertText2(String addText) {
        int i = content.getSelectionStart();
        content.getEditableText().insert(i, addText);
        content.setSelection(addText.length() + i);
    }

    private void saveVoiceItems(String voiceFile, long voiceTime) {
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // Length in milliseconds is turned into whole seconds rounded up and capped at 170: 2500
        // ms gives "3", 200000 ms gives 200 and so "170".
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : String.valueOf((int) Math.ceil(voiceTime / 1000.0)));
        // The buffer is null only if no session has begun yet, in which case the entry keeps no
        // text.
        if (null != voiceCaseText) {
            voiceModel.setText(voiceCaseText.toString());
        }
        voiceModel.setVoiceFile(voiceFile);
        // The first file name goes in bare and each later one is prefixed with a colon.
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }
        voiceCaseTextList.add(voiceModel);
        // Adds the capped seconds just stored, so the total never counts more than 170 per
        // recording.
        voiceSumTime += Double.valueOf(voiceModel.getVoieTime());
    }

    /**
     * 引用插入文字到病历内容里
     *
     * @param addText
     */
    private void insertText(String addText) {
        // Unlike insertText2, this rewrites the whole field with setText after inserting, then
        // places the cursor right after the quoted text.
        int i = content.getSelectionStart();
        String text = content.getText().insert(i, addText).toString();
        content.setText(text);
        content.setSelection(addText.length() + i);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right_menu:
                // Same checks and order as checkCaseWithSignDoc, except the sign doctor, which is
                // checked only when submit is chosen in the popup.
                if (StringUtils.isBlank(type.getText().toString().trim())){
                    BaseToast.showToastNotRepeat(this, "病历类别不能为空", 2000);
                    break;
                }else if(StringUtils.isBlank(doctor.getText().toString().trim())){
                    BaseToast.showToastNotRepeat(this, "上级医生不能为空", 2000);
                    break;
                }else if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
                    break;
                }else if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入病历内容", 2000);
                    break;
                }

                // Created once and reused; its buttons are handled by PhotoLinstener.
                if(null==caseSavePopupWindow){
                    caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
                }
                if (!caseSavePopupWindow.isShowing()) {
                    // A newly inflated view is passed as the parent, with the popup placed at the
                    // bottom of the screen.
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
                    caseSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.case_text_type:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                // The picker exists only after the dictionary has loaded, so a tap before then
                // does nothing.
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            // Any speech in progress is stopped before the chooser panel is toggled.
            case R.id.iv_expand:
                //展开布局切换时，重置语音布局并停止语音
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();

                // Opening the chooser logs the click, closes the marks grid and keyboard and shows
                // the voice panel; closing it only hides the chooser and shows the speech tip.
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
                // The doctor list is set only by reply 1006, so until then the chooser screen does
                // not open; the choice returns under request code 1001.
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
                // Opens the chooser only when signers exist; the choice returns under request code
                // 1002.
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            // All four quote screens share request code 8197, and onActivityResult inserts
            // whatever QUOTE_CONTENT each returns.
            case R.id.case_import_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
                //引用病历时，收起语音布局，停止语音
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(this, QuoteCaseActivityNew.class);
                startActivityForResult(intent, 8197);
                break;
            case R.id.case_import_test:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
                //引用化验时，收起语音布局，停止语音
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 8197);
                break;
            case R.id.case_import_check:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
                //引用检查时，收起语音布局，停止语音
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 8197);
                break;
            case R.id.case_save_as_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
                //引用模板时，收起语音布局，停止语音
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent modleIntent = new Intent(this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 8197);
                break;
            // Toggles between the marks grid and the keyboard: opening the grid hides the voice
            // panel and chooser, closing it hides the voice panels and asks for the keyboard.
            case R.id.iv_case_symbol:
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                smallVoice.setVisibility(View.VISIBLE);

                //隐藏语音布局，显示符号面板
                if (ll_gridview.getVisibility() == View.GONE) {
                    iVoiceLinearLayout.setVisibility(View.GONE);
                    ll_gridview.setVisibility(View.VISIBLE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                } else {
                    //收起符号面板，弹出软键盘
                    ll_gridview.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }

                break;
            case R.id.iv_case_keyboard_voice:
                // Switches from the marks grid back to the voice panel and hides this button
                // again.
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
     * Formats to minutes with a new formatter per call, using the default locale and time zone.
     */
    public static String getTime(Date date) {
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    /**
     * Same as getTime but with seconds, the format the record's dates use.
     */
    public static String getTimeDefault(Date date) {
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }

    /**
     * Builds the request map from the record and the collected recordings; called only by
     * saveVoice and submitVoice after their checks pass.
     */
    private Map<String, String> makeParams() {
        List<VoiceUpload> voiceFileList = new ArrayList<>();
        VoiceUpload voiceUpload;
        for (VoiceCaseModel model : voiceCaseTextList) {
            voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);
            // Caps each stored duration at 170 seconds again, matching the cap in saveVoiceItems.
            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }
        }

        long saveTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> dataMap = new HashMap<String, String>();

        // date is the moment of saving, while modifyDate keeps the time chosen in the picker or
        // the time the screen opened.
        Date date = new Date(saveTime);
        caseVoiceInfo.setHosId(patientInfo.getHosId());
        caseVoiceInfo.setDate(format.format(date));
        // Total seconds rounded up, for example 12.4 becomes "13".
        caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
        caseVoiceInfo.setContent(content.getText().toString());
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
        // Colon-joined file names built by saveVoiceItems; empty when nothing was recorded.
        dataMap.put("fileNames", voiceFileNames.toString());

        return dataMap;
    }

    /**
     * save case
     *
     * @param checkFlag nothing is done if checkFlag is -1
     */
    private void saveVoice(int checkFlag) {
        // Flag -1 (blank content while leaving) sends nothing; flags 0 and 3 both reach the
        // request, since a draft needs no sign doctor.
        if (-1 == checkFlag) {
        } else if (1 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
        } else if (2 == checkFlag) {
            Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
        } else if (4 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
        } else if (5 == checkFlag) {
            Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
        } else {
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
            Map<String, String> dataMap = makeParams();
            String list = CommUtil.changeJson(dataMap);
            // The endpoint includes the patient id; the reply returns as code 1001.
            String requestMethod = application.getUserInfo().getUserId() + "/writevoicerecord5/" + patientInfo.getPatId();
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application,
                    "S0003", list)), 1, requestMethod);
        }
    }

    /**
     * @param checkFlag 通过checkCaseWithSignDoc的返回值，确定点击提交按钮执行哪种操作
     */
    private void submitVoice(int checkFlag) {
        // Only flag 0 sends; flag 3 is rejected here, so submission needs a sign doctor.
        if (1 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
        } else if (2 == checkFlag) {
            Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
        } else if (3 == checkFlag) {
            Toast.makeText(getApplicationContext(), "医生签名不能为空", Toast.LENGTH_SHORT).show();
        } else if (4 == checkFlag) {
            Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
        } else if (5 == checkFlag) {
            Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
        } else {
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
            Map<String, String> dataMap = makeParams();
            String list = CommUtil.changeJson(dataMap);
            // Length is checked again after building the map; over 4000 characters it shows a
            // toast and makes the submit button clickable.
            if (content.getText().length() > 4000) {
                BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
                submit.setClickable(true);
            } else {
                String requestMethod = application.getUserInfo().getUserId() + "/saveandsubmitvcr5/" + patientInfo.getPatId();
                // Sent under code 1003, whose success reply closes the screen.
                volleyTool.sendJsonRequest(1003, true, new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0003", list)), 1, requestMethod);
            }

        }
    }

    /**
     * 检验type、doctor、signDoctor，提交按钮/返回按钮处调用,返回值可判断是否保存，通过checkflag调用对应方法
     *
     * @param isBack false 提交，true 返回
     * @return
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        // First failing check wins, in order type, superior doctor, sign doctor, length over 4000,
        // blank content; for example type and doctor set, signer blank and content "abc" give 3.
        // Blank content gives -1 when leaving and 5 when submitting, and a null view skips its
        // check.
        return type != null && StringUtils.isBlank(type.getText().toString().trim()) ?
                1 : doctor != null && StringUtils.isBlank(doctor.getText().toString().trim()) ?
                2 : signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim()) ?
                3 : content != null && content.getText().length() > 4000 ?
                4 : content != null && StringUtils.isBlank(content.getText().toString()) ?
                isBack ? -1 : 5 : 0;

    }

    /**
     * Blank text is ignored; otherwise the type is shown in all three type labels.
     */
    private void setCaseTypeData(String typeText) {
        if (StringUtils.isBlank(typeText)) {
            return;
        }
        type.setText(typeText);
        caseTypeBesideName.setText(typeText);
        caseTypeBesideQuote.setText(typeText);
    }

    /**
     * Blank names are ignored; the placeholder and "无" clear the case name, the placeholder in a
     * fainter gray, while a real name is copied into the name field with the cursor at its end.
     */
    private void setChiefDoctorNameData(String nameText) {
        if (StringUtils.isBlank(nameText)) {
            return;
        }
        doctor.setText(nameText);
        doctor.setTextColor(getResources().getColor(R.color.comm_gray));
        if (StringUtils.isEquals(nameText, "无") || StringUtils.isEquals(nameText, "请选择医生")) {
            if (StringUtils.isEquals(nameText, "请选择医生")) {
                doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
            } else {
                doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            }
            caseTextName.setText("");
            caseTextName.setSelection(0);
        } else {
            caseTextName.setText(nameText);
            caseTextName.setSelection(nameText.length());
            chiefDoctorNameQuote.setText(nameText);
        }
        chiefDoctorName.setText(nameText);
    }

    /**
     * Blank names are ignored; otherwise both signer labels are updated.
     */
    private void setSignDoctorNameData(String nameText) {
        if (StringUtils.isBlank(nameText)) {
            return;
        }
        signDoctor.setText(nameText);
        signDoctorName.setText(nameText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; super is still called below for every result.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    if (null != data) {
                        if (data.hasExtra("DOC_NAME")) {
                            String doc_name = data.getStringExtra("DOC_NAME");
                            String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                            //设置上级医生
                            setChiefDoctorNameData(doc_name);

                            // "无" is shown as the choice, but the record stores no superior doctor
                            // for it.
                            if (StringUtils.isEquals(doc_name, "无")) {
                                caseVoiceInfo.setSuperDoctorName("");
                                caseVoiceInfo.setSuperDoctorId("");
                            } else {
                                caseVoiceInfo.setSuperDoctorName(doc_name);
                                caseVoiceInfo.setSuperDoctorId(doc_name_id);
                            }
                        }
                    }
                    break;
                case 1002:
                    if (null != data) {
                        if (data.hasExtra("DOC_NAME")) {
                            String doc_name = data.getStringExtra("DOC_NAME");
                            String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                            //设置签名医生
                            setSignDoctorNameData(doc_name);
                            caseVoiceInfo.setSignDoc(doc_name);
                            caseVoiceInfo.setSignDocId(doc_name_id);
                        }
                    }
                    break;
                case BIG_BANG_EDIT_CODE:
                    if (null != data) {
                        if (data.hasExtra("result_text")) {
                            String result = data.getStringExtra("result_text");
                            // When the big-edit screen returns no cursor position, the cursor goes
                            // to the end of the returned text.
                            int count = data.getIntExtra("result_select", result.length());
                            content.setText(result);
                            content.setSelection(count);
                            setVoiceLayoutInvisible();
                        }
                    }
                    break;

                case 8197:
                    if (null != data) {
                        if (data.hasExtra("QUOTE_CONTENT")) {
                            String result = data.getStringExtra("QUOTE_CONTENT");
                            // Quoted content goes in at the cursor through insertText.
                            insertText(result);
                        }
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the three save-popup buttons; speech is stopped first for any of them.
     */
    private class PhotoLinstener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                case R.id.save_draft:
                    // The popup closes before validation, so a failed check leaves only a toast.
                    caseSavePopupWindow.dismiss();
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                case R.id.save_moulde:
                    // A template needs content; its name is the case-name text joined with the
                    // type label.
                    if(content.getText().length()>0){
                        iVoiceLinearLayout.resetLayout();
                        iatSpeechUtil.stopSpeech();
                        Intent intent = new Intent();
                        intent.putExtra("caseContent", content.getText().toString());
                        intent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());
                        // The flag string is parsed as a boolean, so any value other than "true",
                        // ignoring case, opens the other template editor.
                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                            intent.setClass(ScyllaCreateCaseActivity.this, ScyllaEditCaseMouldActivity.class);
                        }else{
                            intent.setClass(ScyllaCreateCaseActivity.this, EditCaseMouldActivity.class);
                        }
                        startActivity(intent);
                        caseSavePopupWindow.dismiss();
                    }else {
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "内容为空,无法保存模板", 2000);
                    }
                    break;
                case R.id.submit_layout:
                    // The sign doctor is checked before the popup closes, so a missing signer
                    // keeps the popup open.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())){
                        BaseToast.showToastNotRepeat(ScyllaCreateCaseActivity.this, "医生签名不能为空", 2000);
                        break;
                    }
                    caseSavePopupWindow.dismiss();
                    submitVoice(checkCaseWithSignDoc(false));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Blank content closes the screen with no draft saved.
        if (StringUtils.isBlank(content.getText().toString())) {
            VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
            finish();
        } else {
            // The draft request is sent and the screen finishes at once, without waiting for the
            // reply. If a check fails (flags 1, 2 or 4), only a toast is shown and the screen
            // stays open so the record can be corrected.
            int checkFlag = checkCaseWithSignDoc(true);
            saveVoice(checkFlag);
            // Flag 3 still saves a draft because saveVoice has no branch for it; -1 and 5 cannot
            // arise here since blank content was handled above.
            if (checkFlag == 0 || checkFlag == 3) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The media play key starts recording and the panel animation; the pause key stops
            // both.
            case KeyEvent.KEYCODE_MEDIA_PLAY://开始录音
                if (iatSpeechUtil != null) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE://停止录音
                if (iatSpeechUtil != null) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
                break;
        }
        // The key is always passed on to the default handling too.
        return super.onKeyDown(keyCode, event);
    }

    //onPause时，停止语音，重置语音布局
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any recording so it does not keep running in the background.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    //onStop时，重置语音布局，停止语音
    @Override
    protected void onStop() {
        super.onStop();
        // Resets the panel without a null check, while the speech util is checked before use.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
