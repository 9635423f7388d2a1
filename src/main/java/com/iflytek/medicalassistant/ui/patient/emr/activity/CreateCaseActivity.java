/*
 * Runs the screen where a doctor writes a new voice medical record for the cached current patient.
 * Typed text, dictated text, quoted content from other screens and inserted symbols all go into
 * one content box. On creation it requests the record-type dictionary and the superior and signing
 * doctor lists; their replies build option pickers and fill the shared CaseVoiceInfo that later
 * becomes the request body. Each finished dictation segment is added to voiceCaseTextList,
 * voiceFileNames and voiceSumTime, which makeParams folds into the upload map. Saving or
 * submitting runs checkCaseWithSignDoc and then saveVoice or submitVoice, and a successful reply
 * fires refresh events and closes the screen.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.app.Activity;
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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.domain.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.modules.activity.MouldManageActivity;
import com.iflytek.medicalassistant.ui.patient.bigbang.activity.BigBangMarksAdapter;
import com.iflytek.medicalassistant.ui.patient.bigbang.activity.BigBangNewActivity;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.bean.CaseDoctorDic;
import com.iflytek.medicalassistant.ui.patient.emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.ui.patient.emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.widget.GuideView;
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
 * Much of the class switches the area below the content box between four states: soft keyboard,
 * voice panel, symbol grid and the expandable quote bar. Most click handlers hide one of these and
 * show another.
 */
public class CreateCaseActivity extends MyBaseActivity {

    private static String TAG = CreateCaseActivity.class.getSimpleName();

    public static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * Request code for the long-press editor opened from the content box. onActivityResult reads
     * result_text and result_select back under this code.
     */
    public static final int BIG_BANG_EDIT_CODE = 0x1203;

    /**
     * Fields with a methodName of btnClick send their clicks to btnClick, which switches on the
     * view id. Fields without it are only bound by id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;

    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;

    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;

    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoRecord;

    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoTest;

    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout qutoCheck;

    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveAsMould;

    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;

    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridView;

    @ViewInject(id = R.id.ll_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_symbol;

    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;

    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;

    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;

    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;

    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;

    @ViewInject(id = R.id.case_text_name)
    private EditText caseTextName;

    @ViewInject(id = R.id.case_text_name_doctor)
    private TextView caseTypeBesideName;

    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;

    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;

    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    private TextView type;

    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView doctor;

    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    private TextView signDoctor;

    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    private TextView time;

    @ViewInject(id = R.id.tv_chief_doctor)
    private TextView chiefDoctorName;

    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    private TextView topTime;

    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;

    @ViewInject(id = R.id.et_content, listenerName = "onClick", methodName = "btnClick")
    private CaseContentEditText content;

    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;


    /**
     * Each picker stays null until its network reply arrives. An empty type dictionary or an empty
     * sign-doctor list leaves its picker null for good, so callers check for null before calling
     * show.
     */
    private OptionsPickerView typeOptionsPickerView;

    private OptionsPickerView doctorOptionsPickerView;

    private OptionsPickerView signDoctorOptionsPickerView;

    private TimePickerView timePickerView;

    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;


    private IatSpeechUtil iatSpeechUtil;

    // 录音总时长 单位：秒
    private double voiceSumTime = 0;

    private MedicalApplication application;

    private UploadFileDao uploadFileDao;

    /**
     * Collects the record's fields as pickers and result screens change them. makeParams copies
     * every field from here into the request map, so a selection that never reaches this object is
     * never uploaded.
     */
    private CaseVoiceInfo caseVoiceInfo;

    private PatientInfo patientInfo;

    /**
     * Superior doctors from reply 1006. The picker built from this list puts a placeholder at
     * index 0, so picker index i maps to doctorList.get(i - 1).
     */
    private List<CaseDoctorDic> doctorList;

    /**
     * Signing doctors from reply 1006. Their picker has no placeholder, so picker indexes map one
     * to one onto this list.
     */
    private List<CaseDoctorDic> signDoctorList;

    private List<String> allMarks;

    private VolleyTool volleyTool;

    private CaseSavePopupWindow caseSavePopupWindow;

    /**
     * One entry per finished dictation segment, added in saveVoiceItems and read by makeParams.
     */
    private List<VoiceCaseModel> voiceCaseTextList;
    private List<CaseNewType> typeList;

    /**
     * Text recognised in the current utterance. It is recreated in onBeginOfSpeech and appended to
     * in printResult, so each segment saved by saveVoiceItems carries only its own text.
     */
    private StringBuffer voiceCaseText;
    /**
     * Set once the recognizer reports end of speech. onResult checks it so it does not stop the
     * session a second time for the last result.
     */
    private boolean isSpeechEnding = false;
    /**
     * File names of all segments, joined with ":" in the order they finished. It is sent as
     * fileNames.
     */
    private StringBuffer voiceFileNames = new StringBuffer();

    private InputMethodManager imm;

    private GuideView guideView;

    /**
     * Click position in the content box at the moment of a long press. It is passed to the
     * long-press editor as selectorPosition.
     */
    private int contentPosition = 0;
    private boolean isFromSoftMethod = false;
    /**
     * Tracks whether the content box has focus. It starts true because initView requests focus
     * there. The resize listener hides the voice panel on a shrinking layout only while this is
     * true.
     */
    private boolean contentFoucus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag is set before super.onCreate so it is in place when the base class's onCreate
        // runs. makeParams later reads the page id through IFlyClickAgent.getPageUNId.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen, the keyboard is hidden and the voice panel shown again unless
        // the symbol grid is open. imm is assigned in initData during onCreate.
        if (imm != null) {
            setVoiceLayoutVisible();
        }
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao();
        // The patient comes from the cache. initView and makeParams both dereference it, so the
        // screen needs a cached patient before it opens.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        voiceCaseTextList = new ArrayList<VoiceCaseModel>();
        caseVoiceInfo = new CaseVoiceInfo();
        // The default modify date is the creation time with seconds. Only the time picker replaces
        // it later.
        caseVoiceInfo.setModifyDate(DateUtils.getDate("yyyy-MM-dd HH:mm:ss"));
        initVolley();
    }

    private void initView() {
        // The long-press guide is created only when the cached flag is not "1". The flag is then
        // set to "1", so the guide appears once.
        if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadingBigbang(), "1")) {
            guideView = new GuideView(CreateCaseActivity.this, R.mipmap.guideview_longpress_bigbang);
            EMRCacheUtil.getInstance().setIsFirstLoadingBigbang("1");
        }
        titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName() + "(病历)");
        // Focus goes to the content box rather than the name field, so typing and symbol insertion
        // target the content from the start.
        caseTextName.clearFocus();
        content.requestFocus();
        // Both time labels show the creation minute without seconds, while caseVoiceInfo already
        // holds the same moment with seconds.
        time.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        topTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        chooseLayout.setVisibility(View.GONE);
        initTextViewListener();
        initSpeechView();
        initTimeOptions();
        // These two requests are asynchronous. The doctor and type pickers are built only later,
        // in getRequest for codes 1006 and 1005.
        getSJDoctor();
        getTypeDic();

        initMarksLayout();
    }

    private void initMarksLayout() {
        // Resets the static flag on KeyBoardUtil before registering. The listener then gives the
        // symbol grid the reported keyboard height, so opening the grid in place of the keyboard
        // keeps the content area the same size.
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int softHeight) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, softHeight);
                gridView.setLayoutParams(linearParams);
            }
        });
        // The grid adapter and the click handler both use allMarks, so a grid position indexes
        // straight into this list.
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(CreateCaseActivity.this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertSymbolText(content, allMarks.get(position));
            }

        });
    }

    private void insertSymbolText(CaseContentEditText content, String mText) {
        // The mark is inserted at the selection start without replacing any selected text. The
        // Editable is changed in place, so the rest of the content and its styling stay as they
        // are.
        int index = getEditTextCursorIndex(content);
        Editable edit = content.getText();// 先获取Edittext中的内容
        edit.insert(index, mText);// 关键点
    }

    /**
     * Returns the selection start, which is the cursor position when nothing is selected.
     */
    private int getEditTextCursorIndex(EditText et) {
        return et.getSelectionStart();
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }


    private void initSpeechView() {
        iatSpeechUtil = new IatSpeechUtil(this);
        // mInitListener only shows a toast when the init code is not ErrorCode.SUCCESS; the screen
        // still opens.
        iatSpeechUtil.init(mInitListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // A tap toggles dictation: it stops when the layout reports voice on and starts
                // otherwise.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                    // Starting dictation collapses the quote bar and resets its arrow icon so the
                    // panel has room.
                    if (chooseLayout.getVisibility() == View.VISIBLE) {
                        expand.setBackgroundResource(R.mipmap.button_case_down);
                        chooseLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // Long press only starts dictation. onActionUP stops it on release, which gives
                // press-and-hold dictation alongside the tap toggle.
                if (!isVoiceOn) {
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
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        // When a dictation session ends, its audio file name and length in milliseconds arrive
        // here and become one saved segment.
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voiceName, long voiceTime) {
                saveVoiceItems(voiceName, voiceTime);
            }
        });
    }

    private void initTextViewListener() {
        // Mirrors the name field into the label next to the quote bar after every change,
        // including changes made by setChiefDoctorNameData.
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
        // Touching the name field hides the voice panel and symbol grid so the keyboard can take
        // their place. Returning false lets the EditText still handle the touch and take focus.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });
        // While an input method is active, a tap collapses the voice area and asks for the
        // keyboard on the content box.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // A long press on non-empty content opens the long-press editor with the full text and the
        // touched position. On empty content it only brings up the keyboard. Returning false
        // leaves the event unconsumed.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.d("touch", "onLongClick");
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(CreateCaseActivity.this, BigBangNewActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else {
                    // peekDecorView returns null when the window has no decor view yet; the
                    // keyboard is only requested once there is one.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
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
        // A root layout that grows or keeps its height is taken as the keyboard closing, so the
        // voice panel returns. A shrinking layout is taken as the keyboard opening, and the voice
        // area is collapsed only when the content box has focus.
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

    private void setVoiceLayoutVisible() {
        // The keyboard is hidden at once, but the layout change is posted to contentLayout so it
        // runs after the current event, once the window has started to resize.
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Weight 1.0 lets the content box share height with the voice panel. The panel is
                // shown only when the symbol grid is not open, so opening one never covers the
                // other.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                if (ll_gridView.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collapses everything below the content box for typing: the quote bar, voice panel and symbol
     * grid are hidden and the small voice button is shown so dictation can be reopened.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                // Weight 0.0 removes the weighted share, so the content box is sized by its own
                // height while the keyboard is up.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));

                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                smallVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initVolley() {
        // All replies arrive here and are routed by the msgWhat code given to sendJsonRequest.
        // These codes are separate from the activity request codes in onActivityResult, even where
        // the numbers match, such as 1001.
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    // Draft save succeeded: log the action, ask other screens to refresh, show a
                    // toast and close this screen.
                    case 1001:// 保存录音病历
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "新建语音病历成功", 2000);
                        finish();
                        break;
                    case 1002:// 修改语音病历
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "修改语音病历成功", 2000);
                        finish();
                        break;
                    // Code 1003, used by submitVoice, and 1004 share one path: log, refresh,
                    // toast, close.
                    case 1003:
                    case 1004:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "提交语音病历成功", 2000);
                        finish();
                        break;
                    // The type dictionary reply is cached and turned into the type picker by
                    // initTypeData.
                    case 1005:// 获取字典
                        initTypeData(result);
                        break;
                    // One reply carries both doctor lists. Both pickers are rebuilt from it and
                    // default selections are written into caseVoiceInfo.
                    case 1006:
                        Gson gson = new Gson();
                        SuperAndSignDocInfo superAndSignDoc = gson.fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {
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
                // Error 00033 falls back to the cached type dictionary. Error 00055 shows the
                // server message and makes the superior-doctor field unclickable. Any other error
                // logs a failed action and shows the message.
                if ("00033".equals(result.getErrorCode())) {
                    initTypeList();
                } else if ("00055".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, result.getErrorName(), 2000);
                    doctor.setClickable(false);
                } else {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, result.getErrorName(), 2000);
                }
            }
        };
    }

    /**
     * Stores the new version and the raw dict JSON in the cache before parsing it. The next
     * getTypeDic call sends this version, and initTypeList reads this dict when the server returns
     * 00033.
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
     * Rebuilds the type list from the cached dict. With a blank cache the list stays empty,
     * initTypeOptions returns early, the picker stays null and tapping the type field does
     * nothing.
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
     * Builds the superior-doctor picker with a placeholder at index 0 and one display string per
     * doctor. It selects the placeholder and clears the stored superior doctor. A null list gives
     * a picker holding only the placeholder.
     */
    private void initDoctorOptions() {
        if (this.doctorList == null) {
            this.doctorList = new ArrayList<CaseDoctorDic>();
        }
        final ArrayList<String> caseDoctorList = new ArrayList<>();
        caseDoctorList.add("请选择医生");

        for (int i = 0; i < doctorList.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            // Display string is the pinyin initial, or "#" when it is blank, then padding, then
            // the real name. A two-character name gets eight spaces and any other length six, e.g.
            // "#" plus eight spaces plus a two-character name.
            buffer.append(StringUtils.isBlank(doctorList.get(i).getShouPin()) ? "#" : doctorList.get(i).getShouPin());
            buffer.append(doctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
            buffer.append(doctorList.get(i).getRealName());
            caseDoctorList.add(buffer.toString());
        }

        doctorOptionsPickerView = new OptionsPickerView(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);
        doctorOptionsPickerView.setCyclic(false);
        doctorOptionsPickerView.setSelectOptions(0);
        // Selecting the placeholder by default puts it into the doctor field.
        // setChiefDoctorNameData then clears the record name field.
        setChiefDoctorNameData(caseDoctorList.get(0));

        // 因为默认设置的是第一条，默认此处存入上级医生ID和NAME为 ”“
        caseVoiceInfo.setSuperDoctorId("");
        caseVoiceInfo.setSuperDoctorName("");
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For a real doctor the name is recovered by removing every space and then the
                // first character. With a one-character prefix such as "#", the entry "#" plus
                // eight spaces plus "AB" yields "AB".
                setChiefDoctorNameData(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "").substring(1));
                // 默认设置的是第一条，默认此处存入上级医生ID和NAME为 ”“
                if (options1 == 0) {
                    caseVoiceInfo.setSuperDoctorId("");
                } else {
                    // Picker index 1 is the first doctor, so the id comes from doctorList at
                    // options1 - 1.
                    caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                }
                caseVoiceInfo.setSuperDoctorName(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "").substring(1));
            }
        });
    }

    private void initSignDoctorOptions() {

        // With no signing doctors the picker and stored sign doctor are left unset, and
        // checkCaseWithSignDoc then returns 3 if the sign field is blank.
        if (signDoctorList == null || signDoctorList.size() == 0) {
            return;
        }

        final ArrayList<String> signDoctorNameList = new ArrayList<>();

        for (int i = 0; i < signDoctorList.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(StringUtils.isBlank(signDoctorList.get(i).getShouPin()) ? "#" : signDoctorList.get(i).getShouPin());
            buffer.append(signDoctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
            buffer.append(signDoctorList.get(i).getRealName());
            signDoctorNameList.add(buffer.toString());
        }

        signDoctorOptionsPickerView = new OptionsPickerView(this);
        signDoctorOptionsPickerView.setPicker(signDoctorNameList);
        signDoctorOptionsPickerView.setCyclic(false);

        // The logged-in user's name is compared with each doctor's recovered display name to
        // choose the default signer.
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();

        // 医生签名默认选定登陆用户
        signDoctorOptionsPickerView.setSelectOptions(0);
        setSignDoctorNameData(signDoctorNameList.get(0).replace(" ", "").substring(1));
        caseVoiceInfo.setSignDoc(signDoctorNameList.get(0).replace(" ", "").substring(1));
        caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());

        // Every match overwrites the selection, so with duplicate names the last match wins. The
        // comparison ignores case and uses the same space-and-first-character stripping as the
        // display.
        for (int i = 0; i < signDoctorNameList.size(); i++) {
            if (signDoctorNameList.get(i).replace(" ", "").substring(1).equalsIgnoreCase(userName)) {
                int selectOption = signDoctorNameList.indexOf(userName);
                signDoctorOptionsPickerView.setSelectOptions(i);
                setSignDoctorNameData(signDoctorNameList.get(i).replace(" ", "").substring(1));
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(i).replace(" ", "").substring(1));
                caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
            }
        }

        // There is no placeholder in this picker, so options1 indexes both the name list and
        // signDoctorList directly.
        signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                setSignDoctorNameData(signDoctorNameList.get(options1).replace(" ", "").substring(1));
                caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1).replace(" ", "").substring(1));
            }
        });
    }

    private void initTimeOptions() {
        // 时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                CreateCaseActivity.this.time.setText(getTime(date));
                CreateCaseActivity.this.topTime.setText(getTime(date));
                CreateCaseActivity.this.caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }
        });
    }

    /**
     * Sends the cached dictionary version together with the dictionary type. The reply comes back
     * as msgWhat 1005 on success, or as an error that may fall back to the cache.
     */
    private void getTypeDic() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("version", CacheUtil.getInstance().getCaseDicVersion());
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);

        // The path is built from the cached user id and hospital code, so both must be in the user
        // cache before this screen opens.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsysdict/" +
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1,
                requestMethod);
    }

    /**
     * Asks for the superior and signing doctors of the user's department. The reply is handled
     * under msgWhat 1006.
     */
    private void getSJDoctor() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);

        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getsuperioruserinfo2";
        volleyTool.sendJsonRequest(1006, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1,
                requestMethod);
    }

    /**
     * Picker entries follow typeList order, so a selected index maps to the same index in
     * typeList. The first type becomes the default name and code.
     */
    private void initTypeOptions() {
        if (typeList == null || typeList.size() == 0) {
            return;
        }

        final ArrayList<String> caseTypeList = new ArrayList<>();

        for (int i = 0; i < typeList.size(); i++) {
            caseTypeList.add(typeList.get(i).getDictName());
        }
        typeOptionsPickerView = new OptionsPickerView(this);
        typeOptionsPickerView.setPicker(caseTypeList);
        typeOptionsPickerView.setCyclic(false);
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
                // The code is read from typeList by the same index, so the stored name and code
                // always belong to the same entry.
                caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
            }
        });
    }

    /**
     * Fires three events in a fixed order so list screens refresh the case list and its count and
     * switch to the voice-case tab.
     */
    private void refreshCaseList() {
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
        EventBus.getInstance().fireEvent("CHANGE_TO_VOICE_CASE_FRAGMENT");
    }

    // 将录音的每块缓存进行存储
    private void saveVoiceItems(String voiceFile, long voiceTime) {
        // Builds one segment from the finished session. It takes the recognised text so far, the
        // file name, and the length in whole seconds capped at 170.
        LogUtil.v(getLogTag(), "---saveVoiceItems-----");
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // Milliseconds are rounded up to whole seconds and capped at 170, e.g. 2300 ms gives "3"
        // and 180500 ms gives ceil(180.5) = 181, which becomes "170".
        voiceModel.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ?
                "170" : String.valueOf((int) Math.ceil(voiceTime / 1000.0)));
        // voiceCaseText is null until the first onBeginOfSpeech; in that case the segment has no
        // text.
        if (voiceCaseText != null) {
            voiceModel.setText(voiceCaseText.toString());
        }
        voiceModel.setVoiceFile(voiceFile);
        // Names are joined with ":", so segments "a" then "b" give "a:b".
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }

        voiceCaseTextList.add(voiceModel);
        // The total sums the capped seconds, e.g. segments of 3 and 170 give 173.0, which
        // makeParams rounds up for the length field.
        voiceSumTime += Double.valueOf(voiceModel.getVoieTime());
    }

    /**
     * Reports a failed recognizer init with a toast only. Later startSpeech calls still go ahead.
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
     * Used for quoted text. It rebuilds the whole content string and sets it back, then moves the
     * cursor past the inserted text, e.g. cursor 5 and "abc" leave the cursor at 8.
     */
    private void insertText(String addText) {
        // 获取光标所在位置
        int index = content.getSelectionStart();
        // 简便写法
        String text = content.getText().insert(index, addText).toString();
        // setText replaces the whole content and moves the cursor, which is why setSelection must
        // follow.
        content.setText(text);
        //光标后移文本长度
        content.setSelection(addText.length() + index);
    }

    /**
     * Used for dictated text. It inserts into the live Editable so the existing content is not
     * replaced, then moves the cursor to the end of the insertion.
     */
    private void insertText2(String addText) {
        int index = content.getSelectionStart();
        Editable edit = content.getEditableText();
        edit.insert(index, addText);
        content.setSelection(addText.length() + index);
    }

    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        // Each utterance starts with a fresh text buffer and clears the ending flag, so segment
        // text and the end check apply only to this session.
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            voiceCaseText = new StringBuffer();
        }

        // Every error logs a failure, shows a message, stops the session and resets the voice
        // panel, so the mic button returns to idle.
        public void onError(SpeechError error) {
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD) {
                // For audio-record errors, CommUtil.getPermission decides between the
                // record-permission hint and the recognizer's own description.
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
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        // End of speech stops the session and resets the panel. The flag set here keeps onResult
        // from stopping again when the last result arrives.
        public void onEndOfSpeech() {
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            // A last result without an earlier end-of-speech, for example after a manual stop,
            // logs success and stops the session here instead.
            if (isLast && !isSpeechEnding) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // Volume is divided by three with integer division before it reaches the panel, e.g.
            // 29 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int i, int i1, Bundle obj) {
            // 记录与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                // The session id is kept in VoiceLogUtil so later voice log uploads can refer to
                // it.
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * 语音听写结果回调
     */
    private void printResult(RecognizerResult results) {
        // Each partial result goes into the content at the cursor and is also appended to the
        // segment buffer created in onBeginOfSpeech.
        String text = JsonParser.parseIatResult(results.getResultString());
        insertText2(text);
        voiceCaseText.append(text);
    }

    /**
     * Receives the clicks bound through the ViewInject annotations and dispatches on the view id.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            // The finish button checks type, superior doctor, length and empty content in that
            // order and shows the first failure. The sign doctor is checked later, in the popup's
            // submit path.
            case R.id.title_right_menu:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wc", "104");
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(this, "病历类别不能为空", 2000);
                    break;
                }
                if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(this, "上级医生不能为空", 2000);
                    break;
                }
                // Content over 4000 characters is refused here and again in checkCaseWithSignDoc
                // (flag 4).
                if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(this, "病历字数超出字数限制，请修改后提交", 2000);
                } else if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入病历内容", 2000);
                } else {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                    }
                    // The save popup is created once and reused. It is shown at the bottom only
                    // when it is not already showing, so repeated taps do not stack it.
                    if (caseSavePopupWindow == null) {
                        caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
                    }
                    if (!caseSavePopupWindow.isShowing()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
                        caseSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            // All four quote screens use request code 8197, and onActivityResult inserts their
            // QUOTE_CONTENT the same way. Dictation is stopped first so no late results land in
            // the content.
            case R.id.case_import_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(CreateCaseActivity.this, QuoteCaseActivityNew.class);
                startActivityForResult(intent, 8197);
                break;
            case R.id.case_import_test:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent testIntent = new Intent(CreateCaseActivity.this, QuoteTestActivityNew.class);
                startActivityForResult(testIntent, 8197);
                break;
            case R.id.case_import_check:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent checkIntent = new Intent(CreateCaseActivity.this, QuoteCheckActivityNew.class);
                startActivityForResult(checkIntent, 8197);
                break;
            case R.id.case_save_as_linear:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent modleIntent = new Intent(CreateCaseActivity.this, QuoteMouldActivityNew.class);
                startActivityForResult(modleIntent, 8197);
                break;

            // Tapping the content box closes the quote bar and resets the symbol icon, but leaves
            // the expand arrow icon unchanged.
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            // The type picker opens only after the dictionary has produced at least one entry.
            case R.id.case_text_type:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }
                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            // Opening the quote bar stops dictation, hides the symbol grid and keyboard, and shows
            // the voice panel. Closing it only hides the bar and flips the arrow back.
            case R.id.iv_expand:
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                if (chooseLayout.getVisibility() == View.GONE) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
                    chooseLayout.setVisibility(View.VISIBLE);
                    expand.setBackgroundResource(R.mipmap.button_case_up);
                    ll_gridView.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                    }
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                }
                break;
            // The time picker is created in initView, so no null check is needed here.
            case R.id.case_text_time:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;
            // Superior doctors are chosen in a list screen that receives the list as JSON. The
            // reply comes back under request code 1001 in onActivityResult. Before reply 1006 the
            // list is null and the tap does nothing.
            case R.id.case_text_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                if (doctorList != null) {
                    Intent supDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    supDocIntent.putExtra("DOC_LIST", new Gson().toJson(doctorList));
                    supDocIntent.putExtra("DOC_NAME", "上级医生");
                    startActivityForResult(supDocIntent, 1001);
                }
                break;

            // The sign-doctor list screen opens only for a non-empty list. Its reply comes back
            // under request code 1002.
            case R.id.case_text_sign_doctor:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                if (signDoctorList != null && signDoctorList.size() > 0) {
                    Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sinDocIntent.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sinDocIntent, 1002);
                }
                break;
            // Toggles the symbol grid. Opening it hides the keyboard, voice panel and quote bar.
            // Closing it collapses the voice area and asks for the keyboard again.
            case R.id.iv_case_symbol:
                imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                smallVoice.setVisibility(View.VISIBLE);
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
                break;
            // From the symbol grid, the small voice button brings back the voice panel. In every
            // case it hides the keyboard.
            case R.id.iv_case_keyboard_voice:
                if (ll_gridView.getVisibility() == View.VISIBLE) {
                    ll_gridView.setVisibility(View.GONE);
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

    // 检查病历输入信息 0 校验成功 -1 无信息 其他为校验失败
    public int checkCaseWithSignDoc(boolean isBack) {
        // Checks run in order and the first failure wins: blank type 1, blank superior doctor 2,
        // blank sign doctor 3, over 4000 characters 4, blank content -1 when isBack and 5
        // otherwise. A null view skips its check. A doctor field still showing the placeholder is
        // non-blank and passes check 2.
        return type != null && StringUtils.isBlank(type.getText().toString().trim()) ? 1 :
                doctor != null && StringUtils.isBlank(doctor.getText().toString().trim()) ? 2 :
                        signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim()) ? 3 :
                                content != null && content.getText().length() > 4000 ? 4 :
                                        content != null && StringUtils.isBlank(content.getText().toString()) ?
                                                (isBack ? -1 : 5) : 0;
    }

    /**
     * Formats to minutes with a new SimpleDateFormat on each call, using the default locale and
     * time zone.
     */
    public static String getTime(Date date) {//can be used by other classes
        Date curDate = new Date(date.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strTime = formatter.format(curDate);
        return strTime;
    }

    /**
     * Same as getTime but with seconds. This is the format stored as the modify date.
     */
    public static String getTimeDefault(Date date) {//can be used by other classes
        Date curDate = new Date(date.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = formatter.format(curDate);
        return strTime;
    }

    /**
     * Builds the upload map from caseVoiceInfo after stamping the save time, the length, the
     * content, the names and the department. Segment lengths over 170 are capped again here.
     */
    private Map<String, String> makeParams() {
        List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();
        for (VoiceCaseModel model : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);
            // This cap only changes the segment model. The total length comes from voiceSumTime,
            // which already holds capped values.
            if (Double.valueOf(model.getVoieTime()) > 170.00) {
                model.setVoieTime("170");
            }
        }
        // date is the moment of saving, while modifyDate keeps the creation time or the time
        // chosen in the picker.
        long saveTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> dataMap = new HashMap<String, String>();
        Date date = new Date(saveTime);
        caseVoiceInfo.setHosId(patientInfo.getHosId());
        caseVoiceInfo.setDate(format.format(date));
        // The total seconds are rounded up to an integer, e.g. 172.0 gives "172".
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
        // The page id read here relies on the flag set through setPageUNIDRequireFlag in onCreate.
        dataMap.put("unid", IFlyClickAgent.getPageUNId(getClass().getName()));
        return dataMap;
    }

    /**
     * -1 (blank content on back) sends nothing and shows nothing. Flags 1, 2, 4 and 5 show their
     * message. Flag 0 and flag 3 both send the draft, so a draft may be saved without a sign
     * doctor.
     */
    private void saveVoice(int checkFlag) {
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
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                String list = CommUtil.changeJson(makeParams());
                // The success reply comes back as msgWhat 1001, which refreshes the lists and
                // closes the screen.
                String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/writevoicerecord5/" + patientInfo.getPatId();
                volleyTool.sendJsonRequest(1001, false,
                        new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                        1, requestMethod);
            }
        }
    }

    /**
     * Unlike saveVoice, a blank sign doctor (3) blocks here. Only flag 0 sends, and its reply
     * comes back as msgWhat 1003.
     */
    private void submitVoice(int checkFlag) {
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
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
            String list = CommUtil.changeJson(makeParams());
            String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/saveandsubmitvcr5/" + patientInfo.getPatId();
            volleyTool.sendJsonRequest(1003, true,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
                    1, requestMethod);
        }
    }

    /**
     * Blank text is ignored, so the three type labels keep their previous value.
     */
    private void setCaseTypeData(String typeText) {
        if (!StringUtils.isBlank(typeText)) {
            type.setText(typeText);
            caseTypeBesideName.setText(typeText);
            caseTypeBesideQuote.setText(typeText);
        }
    }

    /**
     * Shows the chosen superior doctor and, for a real name, prefills the record name field with
     * it. Blank input changes nothing.
     */
    private void setChiefDoctorNameData(String nameText) {
        if (!StringUtils.isBlank(nameText)) {
            doctor.setText(nameText);
            doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            // For "无" or the placeholder the name field is cleared. Its watcher then sets the
            // quote label to "" as well. The placeholder alone is drawn in the lighter gray.
            if (StringUtils.isEquals(nameText, "无") || StringUtils.isEquals(nameText, "请选择医生")) {
                if (StringUtils.isEquals(nameText, "请选择医生")) {
                    doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
                } else {
                    doctor.setTextColor(getResources().getColor(R.color.comm_gray));
                }
                caseTextName.setText("");
                caseTextName.setSelection(0);
            } else {
                // The watcher already copies the new name to the quote label; the explicit call
                // sets it again.
                caseTextName.setText(nameText);
                caseTextName.setSelection(nameText.length());
                chiefDoctorNameQuote.setText(nameText);
            }
            chiefDoctorName.setText(nameText);
        }
    }

    private void setSignDoctorNameData(String nameText) {
        if (!StringUtils.isBlank(nameText)) {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of a picker keeps the previous
        // choice.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        // 将选取的上级医生结果设置到控件上
                        setChiefDoctorNameData(doc_name);
                        // "无" is stored as an empty name and id, the same as the placeholder in
                        // the in-screen picker.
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
                        // 将选取的医生签名结果设置到控件上
                        setSignDoctorNameData(doc_name);
                        // The returned name and id are stored as given, without the display-string
                        // stripping used by the in-screen picker.
                        caseVoiceInfo.setSignDoc(doc_name);
                        caseVoiceInfo.setSignDocId(doc_name_id);
                    }
                    break;
                // Quoted text is inserted at the cursor by insertText, which rebuilds the whole
                // content.
                case 8197:// 引用
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        String result = data.getStringExtra("QUOTE_CONTENT");
                        insertText(result);
                    }
                    break;
                case BIG_BANG_EDIT_CODE:
                    if (data != null && data.hasExtra("result_text")) {
                        String result = data.getStringExtra("result_text");
                        // Without result_select the cursor goes to the end of the returned text.
                        // The voice area is then collapsed for typing.
                        int cursur = data.getIntExtra("result_select", result.length());
                        content.setText(result);
                        content.setSelection(cursur);
                        setVoiceLayoutInvisible();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The voice panel is reset and any running dictation is stopped when the screen is
        // destroyed.
        iVoiceLinearLayout.resetLayout();
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
        }
    }

    @Override
    public void onBackPressed() {
        // Empty content closes the screen without saving. Otherwise any recording is stopped first
        // and the draft is sent without the "show progress" flag. When the checks pass, the screen
        // then finishes at once instead of waiting for the reply; a failed check keeps it open.
        if (StringUtils.isBlank(content.getText().toString())) {
            VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9,
                    System.currentTimeMillis(), "1", true);
            finish();
        } else {
            LogUtil.v(getLogTag(), "-----iVoiceLinearLayout.getVoiceState()------" + iVoiceLinearLayout.getVoiceState());
            if (iVoiceLinearLayout.getVoiceState()) {
                iatSpeechUtil.stopSpeech();
            }
            int checkFlag = checkCaseWithSignDoc(true);
            saveVoice(checkFlag);
            // Flag 3 also closes the screen because saveVoice sends the draft in that case.
            if (checkFlag == 0 || checkFlag == 3) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only headset and media keys are handled. Every key still reaches the base class
        // afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // The first key-down of a press starts dictation. Auto-repeated key-downs while
                // the key is held stop it.
                if (event.getRepeatCount() == 0) {
                    if (iatSpeechUtil != null) {
                        iatSpeechUtil.startSpeech();
                        iVoiceLinearLayout.start();
                    }
                } else {
                    if (iatSpeechUtil != null) {
                        iatSpeechUtil.stopSpeech();
                        iVoiceLinearLayout.resetLayout();
                    }
                }
                break;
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
        // Leaving the screen stops dictation and resets the panel, so recording never continues in
        // the background.
        super.onPause();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    /**
     * Handles the three buttons of the save popup. Dictation is stopped first so no late result
     * changes the content during the save.
     */
    private class PhotoLinstener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {
                /**
                 * 保存草稿
                 * */
                case R.id.save_draft:
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "104");
                    caseSavePopupWindow.dismiss();
                    // isBack is false, so blank content gives flag 5 and a message instead of a
                    // silent return.
                    saveVoice(checkCaseWithSignDoc(false));
                    break;
                /**
                 * 保存模板
                 * */
                case R.id.save_moulde:
                    // A template needs non-empty content. Its name is the record name followed by
                    // the type label, e.g. "AB" and "XY" give "ABXY".
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "内容为空,无法保存模板", 2000);
                    } else {
                        iVoiceLinearLayout.resetLayout();
                        Intent intent2 = new Intent();
                        intent2.putExtra("caseContent", content.getText().toString());
                        intent2.putExtra("caseName", caseTextName.getText().toString() +
                                caseTypeBesideName.getText().toString());
                        intent2.setClass(CreateCaseActivity.this, MouldManageActivity.class);
                        startActivity(intent2);
                        caseSavePopupWindow.dismiss();
                    }
                    break;
                /**
                 * 提交按钮
                 * */
                case R.id.submit_layout:
                    // The sign doctor is checked here before the popup is dismissed, so a blank
                    // signer leaves the popup open. checkCaseWithSignDoc would also return 3 for
                    // it.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "医生签名不能为空", 2000);
                    } else {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tj", "104");
                        caseSavePopupWindow.dismiss();
                        submitVoice(checkCaseWithSignDoc(false));
                    }
                    break;
            }
        }
    }
}
