/*
 * Runs the screen where a doctor writes a new case record for the current patient, by typing, by
 * speech dictation or by inserting quoted text, and then saves it as a draft or submits it. On
 * start it sends two requests through one VolleyTool: one for the record-type dictionary and one
 * for superior and signing doctors. Their replies build the pickers and fill in the defaults.
 * caseVoiceInfo is the shared request object: pickers and returned choices write into it, and
 * makeParams merges it with the text, title, recordings and user data into the map that saveVoice
 * or submitVoice sends. A successful save or submit refreshes the case lists through EventBus and
 * closes the screen.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.bigbang.BigBangMarksAdapter;
import com.iflytek.medicalassistant.activity.bigbang.EditBigBangActivity;
import com.iflytek.medicalassistant.activity.bigbang.EditCaseMouldActivity;
import com.iflytek.medicalassistant.activity.bigbang.ScyllaEditCaseMouldActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CaseContentEditText;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.ResizeLayout;
import com.iflytek.medicalassistant.components.pulltorefresh.CaseSavePopupWindow;
import com.iflytek.medicalassistant.components.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.IatSpeechUtil;
import com.iflytek.medicalassistant.dao.UploadFileDao;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.domain.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.VoiceCaseModel;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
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

public class CreateCaseActivity extends MyBaseActivity {
    private static String TAG = CreateCaseActivity.class.getSimpleName();
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Application object; it supplies the current patient and the logged-in user, whose ids,
     * department and hospital code go into every request path and parameter map.
     */
    private MedicalApplication application;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout submit;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    //语音部分
    @ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout chooseLayout;//展开布局
    @ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
    private ImageView smallVoice;
    @ViewInject(id = R.id.case_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;//语音布局
    @ViewInject(id = R.id.resize_layout)
    private ResizeLayout resizeLayout;
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    /**
     * Created in initData but not read anywhere else in this class.
     */
    private UploadFileDao uploadFileDao;
    /**
     * Running total, in whole seconds, of every finished recording; each recording adds at most
     * 170 (see saveVoiceItems), and makeParams rounds the total up into the length parameter.
     */
    private double voiceSumTime = 0d;// 保存时语音总时长
    /**
     * Set by onEndOfSpeech and cleared by onBeginOfSpeech, so onResult can skip its own stop and
     * log when the end of speech was already handled.
     */
    private boolean isSpeechEnding = false;
    /**
     * Colon-joined names of the recorded voice files, such as "a.wav:b.wav", sent as fileNames;
     * the first name is added without a leading colon.
     */
    private StringBuffer voiceFileNames = new StringBuffer(); //保存数据库中存储的语音文件名
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    // ------------------------基本信息部分--------------------------
    @ViewInject(id = R.id.tv_case_type)
    private TextView caseTypeBesideQuote;//基本信息部分
    @ViewInject(id = R.id.tv_chief_doctor_beside_quote)
    private TextView chiefDoctorNameQuote;
    @ViewInject(id = R.id.tv_sign_doctor)
    private TextView signDoctorName;
    @ViewInject(id = R.id.ll_chief_sign_doctor)
    private LinearLayout doctorNameBottomLayout;
    // ------------------------录入部分-----------------------------
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;
    @ViewInject(id = R.id.case_text_name)//录入的病历标题
    private EditText caseTextName;
    @ViewInject(id = R.id.tv_chief_doctor)//病历信息里的主刀医生名字
    private TextView chiefDoctorName;
    @ViewInject(id = R.id.case_text_name_doctor)//病历信息里的病历类型名字
    private TextView caseTypeBesideName;
    @ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
    private ImageView expand;//展开图标
    @ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
    //病历类别
    private TextView type;
    @ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
    //病历创建时间
    private TextView time;
    @ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
    //上级医生
    private TextView doctor;
    @ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
    //签名医生
    private TextView signDoctor;
    @ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
    //右上角时间
    private TextView topTime;
    @ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
    //引用病历
    private LinearLayout qutoRecord;
    @ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
    //引用检验
    private LinearLayout qutoTest;
    @ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
    //引用检查
    private LinearLayout qutoCheck;
    @ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
    //存为模板
    private LinearLayout saveAsMould;
    @ViewInject(id = R.id.et_content, listenerName = "onClick", methodName = "btnClick")
    //病历内容
    private CaseContentEditText content;
    @ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private ImageView symbol;
    @ViewInject(id = R.id.ll_case_symbol, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_symbol;//符号
    @ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_gridView;
    @ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
    private GridView gridView;
    /**
     * Symbol strings from the marks_all_list array; a grid position indexes this list directly
     * when a symbol is tapped.
     */
    private List<String> allMarks;//符号
    /**
     * Request code for the long-press editor; onActivityResult uses it to tell that result apart
     * from the doctor pickers (1001, 1002) and the quote and template screens (8197).
     */
    public static final int BIG_BANG_EDIT_CODE = 4611;//大棒编辑页面请求码
    private InputMethodManager imm;

    private TimePickerView timePickerView;//时间选择
    private OptionsPickerView typeOptionsPickerView;// 病历类型
    private OptionsPickerView doctorOptionsPickerView;//上级医生
    private OptionsPickerView signDoctorOptionsPickerView;//签名医生

    /**
     * Superior doctors from the 1006 reply; initDoctorOptions shifts its indices by one because
     * the picker puts a placeholder first, and it is also sent as JSON to the doctor chooser.
     */
    private List<CaseDoctorDic> doctorList;
    /**
     * Record types, either from the server dictionary or from the cached copy; its indices match
     * the picker labels built in initTypeOptions one to one.
     */
    private List<CaseNewType> typeList;
    private GuideView guideView;

    /**
     * Signing doctors from the 1006 reply; its indices match signDoctorNameList in
     * initSignDoctorOptions one to one, with no placeholder.
     */
    private List<CaseDoctorDic> signDoctorList;

    /**
     * Cursor offset from the last long-press, sent to the long-press editor as selectorPosition.
     */
    private int contentPosition = 0; //光标位置
    /**
     * Text recognised in the current dictation; onBeginOfSpeech replaces it, printResult appends
     * to it, and saveVoiceItems copies it into the recording's model.
     */
    private StringBuffer voiceCaseText;
    /**
     * One entry per finished recording, in order; makeParams reads it and caps each length at 170.
     */
    private List<VoiceCaseModel> voiceCaseTextList;
    private PatientInfo patientInfo;

    private IatSpeechUtil iatSpeechUtil;

    private VolleyTool volleyTool;

    private CaseSavePopupWindow caseSavePopupWindow;
    // 修改后的请求参数填充对象
    private CaseVoiceInfo caseVoiceInfo;
    private boolean isFromSoftMethod = false;

    /**
     * Mirrors the content box's focus so the resize listener hides the voice panel only when the
     * keyboard opened for the content box.
     */
    private boolean contentFoucus = true;

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any non-zero code from the speech engine's init is reported as an initialisation
            // failure; zero needs no action.
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        // The page-statistics flag is set before super.onCreate, so the base activity already has
        // it when its own onCreate runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        // initData must run before initView: initView reads patientInfo for the title, and its
        // listeners and requests use imm, caseVoiceInfo and volleyTool.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // imm is set in initData, so after onCreate this branch runs on every resume; it hides the
        // keyboard and shows the voice panel in its place.
        if (imm != null) {
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
            setVoiceLayoutVisible();
        }

    }

    @SuppressWarnings("deprecation")
    private void initData() {
        // One InputMethodManager is kept for the whole screen and used to show or hide the
        // keyboard from many handlers.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        application = (MedicalApplication) getApplicationContext();
        uploadFileDao = new UploadFileDao(this);

        patientInfo = application.getPatientInfo();
        voiceCaseTextList = new ArrayList<VoiceCaseModel>();
        caseVoiceInfo = new CaseVoiceInfo();
        // Default edit time, with seconds, used as modifyDate unless the time picker later
        // replaces it.
        caseVoiceInfo.setModifyDate(DateUtils.getDate("yyyy-MM-dd HH:mm:ss"));
        initVolley();
    }

    private void initView() {
        // The long-press guide appears only when the cached flag reads exactly "0"; it is then set
        // to "1" so later visits skip it. If the flag is absent, no guide is shown.
        if (StringUtils.isEquals(ACache.get(this).getAsString("IS_FIRST_LOADING_BIGBANG"), "0")) {
            guideView = new GuideView(this, R.mipmap.guideview_longpress_bigbang);
            ACache.get(getApplicationContext()).put("IS_FIRST_LOADING_BIGBANG", "1");
        }
        titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName() + "(病历)");
        // Focus goes to the content box rather than the title, so typing and dictation start in
        // the record body.
        caseTextName.clearFocus();
        content.requestFocus();

        // Both time labels show the current time to the minute; caseVoiceInfo keeps the value with
        // seconds from initData.
        time.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        topTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        chooseLayout.setVisibility(View.GONE);

        initTextViewListener();
        initSpeechView();
        // The time picker is built here, but the type and doctor pickers are built only when the
        // replies to getTypeDic and getSJDoctor arrive, so until then tapping those fields opens
        // nothing.
        initTimeOptions();
        getSJDoctor();
        getTypeDic();

        initMarksLayout();//初始化符号布局
    }

    private void initMarksLayout() {
        // Resets the helper's static flag before measuring the keyboard height again for this
        // screen.
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(CreateCaseActivity.this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {

            @Override
            public void onShowed(int keyHeight) {
                // When the keyboard appears, the symbol grid gets the same height, so toggling
                // between keyboard and symbols keeps the layout height the same.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyHeight);// 创建LayoutParams对象
                gridView.setLayoutParams(linearParams); //符号面板高度与软键盘一致
            }
        });

        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));

        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in the grid map one to one onto allMarks, and the tapped symbol goes
                // in at the content cursor.
                insertSymbolText(content, allMarks.get(position));
            }
        });
    }

    /**
     * 在光标处添加指定内容
     */
    private void insertSymbolText(CaseContentEditText content, String mText) {
        // Inserts directly into the Editable at the selection start, without replacing the box's
        // whole text.
        Editable editable = content.getText();
        int start = getEditTextCursorIndex(content);
        editable.insert(start, mText);
    }

    /**
     * 获取光标位置
     *
     * @param mEditText
     * @return
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * 设置页面统计需求标记
     *
     * @param requiredFlag 是否需要统计页面
     */
    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        // Passes the flag to the base activity; onCreate calls this with true before
        // super.onCreate.
        super.setPageUNIDRequire(requiredFlag);
    }


    private void initSpeechView() {
        // The speech helper is built and initialised before any listener uses it; the mic, headset
        // and media-key handlers all call start and stop on this one instance.
        iatSpeechUtil = new IatSpeechUtil(this);
        iatSpeechUtil.init(mInitListener);

        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isVoiceOn) {
                // isVoiceOn is the layout's state at the click: a tap while recording stops, and a
                // tap while idle starts.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isVoiceOn) {
                // A long press starts dictation only when idle, and onActionUP stops it when the
                // finger lifts, which gives press-to-talk.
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
        // When a recording ends, the helper reports the file path and length in milliseconds, and
        // saveVoiceItems stores them with the text recognised so far.
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voicePath, long voiceTime) {
                saveVoiceItems(voicePath, voiceTime);
            }
        });
    }

    /**
     * 初始化病历名称及病历内容输入框的监听
     */
    private void initTextViewListener() {
        // Title edits are copied into the bottom bar's quote label; setChiefDoctorNameData also
        // writes the title, so choosing a superior doctor updates that label through this watcher.
        caseTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //录入时修改病历名称,底部显示的主刀医生实时显示病历名称
                chiefDoctorNameQuote.setText(s.toString());
            }
        });

        // Touching the title hides the voice and symbol panels and resets the symbol icon. It
        // returns false so the EditText still takes the touch and gets focus.
        caseTextName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击病历名称录入框，隐藏语音布局
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                return false;
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content box hides the voice panel and asks for the keyboard, so the
                // two never share the bottom area.
                if(imm.isActive()){
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("touch", "onLongClick");

                // A long press on non-empty text opens the long-press editor with the full text
                // and the tapped offset. The edited text comes back through onActivityResult under
                // BIG_BANG_EDIT_CODE.
                if (!TextUtils.isEmpty(content.getText().toString())) {
                    Intent intent = new Intent(CreateCaseActivity.this, EditBigBangActivity.class);
                    intent.putExtra("editContent", content.getText().toString());
                    contentPosition = content.getClickPosition();
                    intent.putExtra("selectorPosition", contentPosition);
                    startActivityForResult(intent, BIG_BANG_EDIT_CODE);
                } else {

                    // With empty text there is nothing to edit, so the long press acts like a tap
                    // and brings up the keyboard, but only once the window's decor view exists.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        setVoiceLayoutInvisible();
                        imm.showSoftInput(content,InputMethodManager.SHOW_IMPLICIT);
                    }

                }
                // Returns false, so the long press is not marked as consumed and other handling of
                // the event can still run.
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

                // The root layout gets taller when the keyboard closes and shorter when it opens;
                // an open keyboard hides the voice panel only if the content box has focus, which
                // leaves the title field alone.
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                } else {
                    if(contentFoucus){
                        setVoiceLayoutInvisible();
                    }
                }
            }
        });
    }

    //弹出语音布局，伴随软键盘析构
    private void setVoiceLayoutVisible() {
        // Posted to the view's queue so the change happens after the current resize or event is
        // done, not during layout.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // A weight of 1 lets the content area fill the space above the bottom panel;
                // setVoiceLayoutInvisible sets it back to 0.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // If the symbol grid is open it keeps the bottom area, and the voice panel is not
                // shown over it.
                if (ll_gridView.getVisibility() != View.VISIBLE) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    smallVoice.setVisibility(View.GONE);
                }
            }
        });

    }

    //隐藏语音布局，伴随软键盘析构
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                //隐藏上级医生和签名医生下拉框
                if (chooseLayout.getVisibility() == View.VISIBLE) {
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                    chooseLayout.setVisibility(View.GONE);
                }
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                //隐藏录音语音布局和符号布局
                iVoiceLinearLayout.setVisibility(View.GONE);
                ll_gridView.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                // While the large voice panel is hidden, the small voice button is shown so the
                // user can switch back to dictation.
                smallVoice.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the code given to sendJsonRequest: this class sends 1001 for a draft
                // save, 1003 for a submit, 1005 for the type dictionary and 1006 for the doctor
                // lists.
                switch (msgWhat) {
                    case 1001:// 保存语音病历
                        // A successful draft save logs the action, refreshes the case lists and
                        // closes the screen; the submit branch below does the same with its own
                        // message.
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "新建语音病历成功", 2000);
                        finish();
                        break;
                    case 1002:
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "修改语音病历成功", 2000);
                        finish();
                        break;
                    case 1003:
                    case 1004:
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        refreshCaseList();
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "提交语音病历成功", 2000);
                        finish();
                        break;
                    case 1005:
                        // Caches the dictionary and its version, then builds the type picker from
                        // the reply.
                        initTypeData(result);
                        break;
                    case 1006:
                        Gson gson = new Gson();
                        // The reply holds both doctor lists; each picker is rebuilt from them, and
                        // that also resets the superior and signing defaults in caseVoiceInfo.
                        SuperAndSignDocInfo docInfo = gson.fromJson(result.getData(), new TypeToken<SuperAndSignDocInfo>() {
                        }.getType());
                        doctorList = docInfo.getSuperDoc();
                        signDoctorList = docInfo.getSign();
                        initDoctorOptions();
                        initSignDoctorOptions();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On this code the type list falls back to the dictionary cached earlier, so the
                // type picker can still be built offline or when the server sends no new data.
                if ("00033".equals(result.getErrorCode())) {
                    // 病历类别字典读取失败，客户端本地显示默认值
                    initTypeList();
                } else if("00055".equals(result.getErrorCode())){
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, result.getErrorName(), 2000);
                    // On this code the superior-doctor field stops reacting to taps, after the
                    // server's message is shown.
                    doctor.setClickable(false);
                }  else {
                    // Any other error is logged as a failed action and shown to the user; the
                    // screen stays open.
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, result.getErrorName(), 2000);
                }

            }
        };
    }

    private void initTypeData(SoapResult result) throws JSONException {
        //病历字典获取成功，保存版本号及字典内容
        JSONObject jsonObject = new JSONObject(result.getData());
        // optString returns an empty string instead of throwing when a key is missing, so a
        // partial reply still gets cached.
        String version = jsonObject.optString("version");
        String dicStr = jsonObject.optString("dict");
        // 存储版本号
        ACache.get(this).put("CASE_DIC_VERSION", version);
        // 存储字典内容至本地
        ACache.get(this).put("CASE_DIC_DATA", dicStr);
        // 字典内容转换
        Gson gson = new Gson();
        // If dict is not a JSON array, Gson throws here; getRequest declares that, and typeList
        // keeps its previous value.
        typeList = gson.fromJson(dicStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        // 创建病历类别选择器
        initTypeOptions();
    }

    private void initTypeList() {
        //病历字典获取失败，本地获取原版本号及字典内容
        typeList = new ArrayList<CaseNewType>();
        String typeDicStr = ACache.get(this).getAsString("CASE_DIC_DATA");
        // 判断字典内容是否为空，为空则客户端展示空选择器，非空则字典内容转换后展示选择器内容
        if (StringUtils.isNotBlank(typeDicStr)) {
            Gson gson = new Gson();
            typeList = gson.fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {
            }.getType());
        }
        // 创建病历类别选择器
        initTypeOptions();
    }

    private void initDoctorOptions() {
        if (doctorList == null) {
            doctorList = new ArrayList<CaseDoctorDic>();
        }
        // Labels hold a prefix from getShouPin, padding and the real name, with a placeholder at
        // index 0, so the label at index i belongs to doctorList entry i - 1.
        final ArrayList<String> caseDoctorList = new ArrayList<String>();
        caseDoctorList.add("请选择医生");
        for (int i = 0; i < doctorList.size(); i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(doctorList.get(i).getShouPin());
            // Two-character names get eight spaces and other lengths get six.
            buffer.append(doctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
            buffer.append(doctorList.get(i).getRealName());
            caseDoctorList.add(buffer.toString());
        }

        doctorOptionsPickerView = new OptionsPickerView(this);
        doctorOptionsPickerView.setPicker(caseDoctorList);//一级选择器
        // 初始化选择器数据集
        doctorOptionsPickerView.setCyclic(false);// 是否循环选择，否循环
        doctorOptionsPickerView.setSelectOptions(0);// 默认选择第一项
        // The placeholder starts as the choice, and both superior fields are cleared, so nothing
        // is sent for the superior doctor until one is picked.
        setChiefDoctorNameData(caseDoctorList.get(0));// 根据默认选择设置内容
        caseVoiceInfo.setSuperDoctorId("");
        caseVoiceInfo.setSuperDoctorName("");
        doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {

                // A choice other than the placeholder removes every space and then the first
                // character, so a label made of one prefix letter, padding and a name turns into
                // the name; the name is right only when the prefix is one character long.
                setChiefDoctorNameData(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "").substring(1));
                if (options1 == 0) {
                    caseVoiceInfo.setSuperDoctorId("");
                } else {
                    // options1 - 1 skips the placeholder: option 3 is doctorList entry 2.
                    caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());
                }
                caseVoiceInfo.setSuperDoctorName((options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "").substring(1)));
            }
        });

    }

    private void initSignDoctorOptions() {
        // With no signing doctors no picker is built, and caseVoiceInfo keeps no signing doctor,
        // which later makes checkCaseWithSignDoc return 3 if the label is still blank.
        if (signDoctorList == null || signDoctorList.size() == 0) {
        } else {
            final ArrayList<String> signDoctorNameList = new ArrayList<String>();
            for (int i = 0; i < signDoctorList.size(); i++) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(signDoctorList.get(i).getShouPin());
                buffer.append(signDoctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
                buffer.append(signDoctorList.get(i).getRealName());
                signDoctorNameList.add(buffer.toString());
            }

            signDoctorOptionsPickerView = new OptionsPickerView(this);
            signDoctorOptionsPickerView.setPicker(signDoctorNameList);//一级选择器
            // 初始化选择器数据集
            signDoctorOptionsPickerView.setCyclic(false);// 是否循环选择，否循环
            // The logged-in user's name is compared with each cleaned label to pick the default
            // signing doctor.
            String doctorName = application.getUserInfo().getUserName();
            signDoctorOptionsPickerView.setSelectOptions(0);// 默认选择第一项
            // Index 0 is the default first, and the loop below overrides it when a label matches
            // the user.
            setSignDoctorNameData(signDoctorNameList.get(0).replace(" ", "").substring(1));// 根据默认选择设置内容
            caseVoiceInfo.setSignDoc(signDoctorNameList.get(0).replace(" ", "").substring(1));
            caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
            // The match ignores case and the loop does not stop, so if several labels match, the
            // last one becomes the choice.
            for (int i = 0; i < signDoctorNameList.size(); i++) {
                if (signDoctorNameList.get(i).replace(" ", "").substring(1).equalsIgnoreCase(doctorName)) {
                    signDoctorNameList.indexOf(doctorName);
                    signDoctorOptionsPickerView.setSelectOptions(i);// 默认选中当前登录医生
                    setSignDoctorNameData(signDoctorNameList.get(i).replace(" ", "").substring(1));// 根据默认选择设置内容
                    caseVoiceInfo.setSignDoc(signDoctorNameList.get(i).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
                }
            }

            signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {


                    // The same index reads both lists, which works because signDoctorNameList was
                    // built from signDoctorList in order.
                    setSignDoctorNameData(signDoctorNameList.get(options1).replace(" ", "").substring(1));
                    caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
                    caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1).replace(" ", "").substring(1));
                }
            });
        }

    }

    private void initTimeOptions() {
        // 时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Both labels get the minute-precision format, while modifyDate gets the full
                // seconds format from getTimeDefault.
                time.setText(getTime(date));
                topTime.setText(getTime(date));
                caseVoiceInfo.setModifyDate(getTimeDefault(date));
            }

        });
    }

    private void getTypeDic() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Sends the cached dictionary version, so the server can tell which copy the client
        // already has.
        dataMap.put("version", ACache.get(CreateCaseActivity.this).getAsString("CASE_DIC_VERSION"));
        dataMap.put("type", "bllx");
        String list = CommUtil.changeJson(dataMap);
        // The path holds the user id, the dictionary endpoint and the hospital code; the reply
        // comes back to getRequest as 1005.
        String requestMethod = application.getUserInfo().getUserId() + "/getsysdict/"+application.getUserInfo().getHosCode();
        volleyTool.sendJsonRequest(1005, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1, requestMethod);
    }

    private void getSJDoctor() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Doctors are asked for by the user's department code; the reply comes back as 1006 with
        // both the superior and the signing lists.
        dataMap.put("dptCode", application.getUserInfo().getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId()+"/getsuperioruserinfo2";
        volleyTool.sendJsonRequest(1006, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)), 1, requestMethod);
    }

    private void initTypeOptions() {
        // An empty or missing list leaves typeOptionsPickerView null, and the type tap then only
        // hides the keyboard.
        if (typeList == null || typeList.size() == 0) {
        } else {
            final ArrayList<String> caseTypeList = new ArrayList<String>();
            for (int i = 0; i < typeList.size(); i++) {
                caseTypeList.add(typeList.get(i).getDictName());
            }
            typeOptionsPickerView = new OptionsPickerView(this);
            // 初始化选择器数据集
            typeOptionsPickerView.setPicker(caseTypeList);//一级选择器
            typeOptionsPickerView.setCyclic(false);// 是否循环选择，否循环
            typeOptionsPickerView.setSelectOptions(0);// 默认选择第一项
            // The first type becomes the default, both on screen and in caseVoiceInfo, so a record
            // always carries a type once a non-empty dictionary is loaded.
            setCaseTypeData(typeList.get(0).getDictName());// 根据默认选择设置内容
            //存储基本信息所有的请求参数
            caseVoiceInfo.setVrType(typeList.get(0).getDictName());
            caseVoiceInfo.setCourseTypeCode(typeList.get(0).getDictCode());

            typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int options2, int options3) {
                    String caseType = caseTypeList.get(option1);// 一级数据 病历类别
                    setCaseTypeData(caseType);// 设置内容
                    caseVoiceInfo.setVrType(caseTypeList.get(option1));
                    // Reads the code from typeList at the same index as the label list, which
                    // holds because caseTypeList was built from typeList in order.
                    caseVoiceInfo.setCourseTypeCode(typeList.get(option1).getDictCode());
                }
            });
        }
    }

    private void refreshCaseList() {
        // Fires both events so screens listening for them reload their case list and count after a
        // save or submit.
        EventBus.getInstance().fireEvent("CASE_REFRESH");
        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
    }

    /**
     * 保存每一条语音记录到集合中
     *
     * @param voiceFile
     * @param voiceTime
     */
    private void saveVoiceItems(final String voiceFile, final long voiceTime) {
        VoiceCaseModel voiceModel = new VoiceCaseModel();
        // The length is in milliseconds and is rounded up to whole seconds, with a cap of 170:
        // 12345 ms gives "13", 200000 ms gives "170".
        voiceModel.setVoieTime(((int) Math.ceil(((double) voiceTime) / 1000)) > 170 ? "170" : String.valueOf((int) Math.ceil(((double) voiceTime) / 1000)));    //设置当前时长，上传用
        // voiceCaseText exists only after onBeginOfSpeech, so a recording without a start callback
        // is stored with no text.
        if (voiceCaseText != null) {
            voiceModel.setText(voiceCaseText.toString());  //设置当前语音对应文字
        }
        voiceModel.setVoiceFile(voiceFile);  //设置当前语音文件名
        if (voiceFileNames.length() == 0) {
            voiceFileNames.append(voiceFile);
        } else {
            voiceFileNames.append(":" + voiceFile);
        }

        voiceCaseTextList.add(voiceModel);  //将当前语音对象放进集合中
        // Adds the capped seconds of this recording, so two recordings of 13 and 170 seconds make
        // a total of 183.
        voiceSumTime = voiceSumTime + Double.valueOf(voiceModel.getVoieTime());  //计算出当前全部语音总时长

    }


    /**
     * 插入文本至editText光标所在位置
     *
     * @param addText 文本
     */
    private void insertText(String addText) {
        int start = content.getSelectionStart();//获得当前光标的位置
        // insert changes the box's Editable in place and returns it; the string is then set back
        // with setText and the cursor moved after the insert: "abc" with the cursor at 1 and "XY"
        // gives "aXYbc" with the cursor at 3.
        String first = content.getText().insert(start, addText)
                .toString();//在第一次出现光标的地方加入字符串

        content.setText(first);//设置编辑框的内容
        content.setSelection(start + addText.length());//将光标移到刚刚加入的字符串后面

    }

    private void insertText2(String addText) {
        int start = content.getSelectionStart();//获得当前光标的位置
        // Inserts into the live Editable without resetting the whole text, then moves the cursor
        // past the insert, so several recognised chunks in a row end up in spoken order.
        content.getEditableText().insert(start, addText);
        content.setSelection(start + addText.length());//将光标移到刚刚加入的字符串后面
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // Logs the start of a dictation before the flags are reset.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            // A fresh buffer per dictation, so each recording's model gets only the text heard
            // during that recording.
            voiceCaseText = new StringBuffer();
        }

        @Override
        public void onError(SpeechError error) {
            // 错误码20006且没有录音权限时，提示用户打开应用的录音权限
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(CreateCaseActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(CreateCaseActivity.this, error.getPlainDescription(false), 2000);
            }
            // Every error stops the session and resets the mic layout, so the UI never stays in
            // the recording state.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            // Stops and resets at once; the results still to come go through onResult, which sees
            // isSpeechEnding and skips a second stop.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            // Every chunk, the last included, goes into the content box before the isLast check.
            printResult(results);

            if (isLast) {
                // When the end of speech was already handled, the final result needs no further
                // stop or success log.
                if (isSpeechEnding) {
                    return;
                }

                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 音量值0~30

            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话id事件
            if (20001 == eventType) {
                // The session id is kept by the log helper so later log entries can be tied to
                // this session.
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }

        }
    };

    private void printResult(RecognizerResult results) {
        // Turns the recogniser's JSON into plain text, inserts it at the cursor and also appends
        // it to voiceCaseText for the recording's model.
        String text = JsonParser.parseIatResult(results.getResultString());
        insertText2(text);
        voiceCaseText.append(text);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right_menu:
                // Checks run in order: type, superior doctor, more than 4000 characters, blank
                // body; the first one that fails shows its message and the save menu stays closed.
                if (StringUtils.isBlank(type.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "病历类别不能为空", 2000);
                } else if (StringUtils.isBlank(doctor.getText().toString().trim())) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "上级医生不能为空", 2000);
                } else if (content.getText().length() > 4000) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "病历字数超出字数限制，请修改后提交", 2000);
                } else if (StringUtils.isBlank(content.getText().toString())) {
                    BaseToast.showToastNotRepeat(CreateCaseActivity.this, "请输入病历内容", 2000);
                } else {
                    // The menu is built once and reused, and it opens only if it is not already
                    // showing; its buttons go to PhotoLinstener.
                    if (caseSavePopupWindow == null) {
                        caseSavePopupWindow = new CaseSavePopupWindow(this, new PhotoLinstener());
                    }
                    if (!caseSavePopupWindow.isShowing()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_case, null);
                        caseSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.case_text_type: // 选择病历类别
                if(imm.isActive()){
                    // Hides the keyboard before the type picker opens, so the picker is not drawn
                    // under the keyboard.
                    imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
                }

                if (typeOptionsPickerView != null) {
                    typeOptionsPickerView.show();
                }
                break;
            case R.id.et_content:
                chooseLayout.setVisibility(View.GONE);
                symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                break;
            case R.id.iv_expand://展开选项
                // Any dictation in progress is stopped before the options panel toggles.
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                // Opening the panel closes the symbol grid and the keyboard and shows the voice
                // panel below; closing it only turns the arrow down.
                if (chooseLayout.getVisibility() == View.GONE) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
                    chooseLayout.setVisibility(View.VISIBLE);
                    expand.setBackgroundResource(R.mipmap.button_case_up);
                    ll_gridView.setVisibility(View.GONE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                    }

                    iVoiceLinearLayout.setVisibility(View.VISIBLE);

                } else {
                    chooseLayout.setVisibility(View.GONE);
                    expand.setBackgroundResource(R.mipmap.button_case_down);
                }
                break;
            case R.id.case_text_time://选择病历创建时间
                //点击病历创建时间时，先隐藏软键盘
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;
            // The superior-doctor list opens in a separate screen once the 1006 reply has set
            // doctorList; its result arrives in onActivityResult under 1001.
            case R.id.case_text_doctor://选择上级医生
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                if(doctorList!=null) {
                    Intent doc= new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    doc.putExtra("DOC_LIST", new Gson().toJson(doctorList));
                    doc.putExtra("DOC_NAME", "上级医生");
                    startActivityForResult(doc, 1001);
                }
                break;
            case R.id.case_text_sign_doctor://选择签名医生

                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }

                // The signing list opens only when it has entries; its result arrives under 1002.
                if (signDoctorList!=null&&signDoctorList.size()>0) {
                    Intent sig = new Intent(getApplicationContext(), ChoseDocListActivity.class);
                    sig.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
                    sig.putExtra("DOC_NAME", "医生签名");
                    startActivityForResult(sig, 1002);

                }
                break;
            // Each quote button stops dictation, logs its own action tag and opens its screen with
            // request code 8197; the returned text goes in at the cursor.
            case R.id.case_import_linear: // 引用病历
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent intent = new Intent(this, QuoteCaseActivityNew.class);
                startActivityForResult(intent, 8197);
                break;
            case R.id.case_import_test: // 引用检验
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent test = new Intent(this, QuoteTestActivityNew.class);
                startActivityForResult(test, 8197);
                break;
            case R.id.case_import_check: // 引用检查
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent check = new Intent(this, QuoteCheckActivityNew.class);
                startActivityForResult(check, 8197);
                break;
            case R.id.case_save_as_linear: // 存为模板
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                Intent saveMould = new Intent(this, QuoteMouldActivityNew.class);
                startActivityForResult(saveMould, 8197);
                break;
            case R.id.iv_case_symbol://病历录入框符号输入
                // The keyboard is always hidden first; if the grid was closed it opens in the
                // keyboard's place, otherwise it closes and the keyboard comes back.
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
                    imm.showSoftInput(content,InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case R.id.iv_case_keyboard_voice:
                // Switching from symbols to voice turns the large voice panel back on and hides
                // the small voice button; the keyboard is then hidden either way.
                if (ll_gridView.getVisibility() == View.VISIBLE) {
                    ll_gridView.setVisibility(View.GONE);
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
                    smallVoice.setVisibility(View.GONE);
                }

                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
                }
                break;
        }
    }


    /**
     * 检测病历信息是否完整
     * isBack 用于判断是点击返回键保存，还是点击保存按钮保存。
     * isBack true为点击返回键，false为点击提交
     * return
     * -1: 返回时内容为空
     * 0: 检测通过
     * 1:病历类别为空
     * 2:上级医生为空
     * 3:签名医生不能为空
     * 4:内容超长
     * 5:内容为空
     */
    public int checkCaseWithSignDoc(boolean isBack) {
        // Each check passes when its view is null, and the first failing check decides the code,
        // so blank type and blank superior doctor together give 1.
        if (type != null && StringUtils.isBlank(type.getText().toString().trim())) {
            return 1;
        } else if (doctor != null && StringUtils.isBlank(doctor.getText().toString().trim())) {
            return 2;
        } else if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {
            return 3;
        } else if (content != null && content.getText().length() > 4000) {
            return 4;
        } else if (content != null && StringUtils.isBlank(content.getText().toString())) {
            // A blank body gives -1 only when leaving with back; saveVoice ignores -1.
            if (isBack) {
                return -1;
            }
            return 5;
        }
        return 0; //所有检测通过

    }

    public static String getTime(Date date) {
        // Formats a copy of the date to the minute, for example "2020-01-02 08:05".
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置字符串格式
        return format.format(curDate);
    }

    /**
     * 将时间格式化为yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getTimeDefault(Date date) {
        // Same as getTime but with seconds, the form stored as modifyDate.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置字符串格式
        return format.format(curDate);
    }


    private Map<String, String> makeParams() {
        List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();
        // Each recording's length is capped again at 170 seconds in the model before the
        // parameters are built.
        for (VoiceCaseModel model : voiceCaseTextList) {
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setFileName(model.getVoiceFile());
            voiceUpload.setFileStr(model.getVoiceBase64());
            voiceFileList.add(voiceUpload);

            if (Double.valueOf(model.getVoieTime()) > 170) {
                model.setVoieTime("170");
            }
        }

        long currTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Map<String, String> dataMap = new HashMap<String, String>();
        Date datetime = new Date(currTime);
        //存储所有请求参数
        caseVoiceInfo.setHosId(patientInfo.getHosId());
        // date is the moment of sending, while modifyDate stays the screen-open time or the time
        // picked by the user.
        caseVoiceInfo.setDate(sdf.format(datetime));
        // The total is rounded up to a whole number, so 12.5 becomes "13".
        caseVoiceInfo.setLength(String.valueOf((int) Math.ceil((voiceSumTime))));
        caseVoiceInfo.setContent(content.getText().toString());
        // The record title comes from the title field, which setChiefDoctorNameData also fills
        // when a superior doctor is chosen.
        caseVoiceInfo.setVrName(caseTextName.getText().toString());  //录入的病历名称
        caseVoiceInfo.setRecordName(application.getUserInfo().getUserName());
        caseVoiceInfo.setzSection(application.getUserInfo().getDptCode());

        //将所有参数放进map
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
        // Only the colon-joined file names go into the map; the recordings' contents are not sent
        // in it.
        dataMap.put("fileNames", voiceFileNames.toString());
        return dataMap;
    }

    /**
     * 保存成草稿的数据上传,
     * type 标志 -1 是填写页面返回键
     */
    private void saveVoice(int type) {
        // -1 from back with a blank body sends nothing. Codes 1, 2, 4 and 5 show a toast. Any
        // other code, 0 or 3 (no signing doctor), sends the draft, so a draft can be saved without
        // a signing doctor.
        if (-1 != type) {
            if (1 == type) {
                Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
            } else if (2 == type) {
                Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
            } else if (4 == type) {
                Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
            } else if (5 == type) {
                Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
            } else {
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
                String list = CommUtil.changeJson(makeParams());

                // The draft path holds the user id and the patient id; success comes back to
                // getRequest as 1001.
                String requestMethod = application.getUserInfo().getUserId() + "/writevoicerecord5/" + patientInfo.getPatId();
                int msgWhat = 1001;
                volleyTool.sendJsonRequest(msgWhat, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
            }
        }

    }

    /**
     * 联网提交病历
     */
    private void submitVoice(int type) {
        // Unlike saveVoice, a missing signing doctor (3) blocks the submit here; only 0 sends the
        // request.
        if (1 == type) {
            Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
        } else if (2 == type) {
            Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
        } else if (3 == type) {
            Toast.makeText(getApplicationContext(), "医生签名不能为空", Toast.LENGTH_SHORT).show();
        } else if (4 == type) {
            Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
        } else if (5 == type) {
            Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
        } else {
            VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
            String list = CommUtil.changeJson(makeParams());

            // Submit uses a different endpoint from the draft save, and its success comes back as
            // 1003.
            String requestMethod = application.getUserInfo().getUserId() + "/saveandsubmitvcr5/" + patientInfo.getPatId();
            int msgWhat = 1003;
            volleyTool.sendJsonRequest(msgWhat, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);


        }

    }


    private void setCaseTypeData(String typeText) {
        // Blank text is ignored so a blank dictionary entry does not clear the three labels that
        // show the type.
        if (StringUtils.isBlank(typeText)) {
        } else {
            type.setText(typeText);
            caseTypeBesideName.setText(typeText);
            caseTypeBesideQuote.setText(typeText);
        }
    }

    private void setChiefDoctorNameData(String nameText) {
        // Blank names are ignored. Otherwise the name goes to the superior field and to the record
        // details, and also becomes the record title.
        if (StringUtils.isBlank(nameText)) {
        } else {
            doctor.setText(nameText);
            doctor.setTextColor(getResources().getColor(R.color.comm_gray));
            // "无" and the placeholder clear the title instead; the placeholder is also shown in
            // the lighter hint color.
            if (StringUtils.isEquals(nameText, "无")||StringUtils.isEquals(nameText, "请选择医生")) {
                if(StringUtils.isEquals(nameText, "请选择医生")){
                    doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));
                }else {
                    doctor.setTextColor(getResources().getColor(R.color.comm_gray));
                }
                caseTextName.setText("");
                caseTextName.setSelection(0);
            } else {
                // Setting the title also updates chiefDoctorNameQuote through the title's
                // TextWatcher; the direct call below sets the same text again.
                caseTextName.setText(nameText);
                caseTextName.setSelection(nameText.length());
                chiefDoctorNameQuote.setText(nameText);
            }
            chiefDoctorName.setText(nameText);
        }

    }

    private void setSignDoctorNameData(String nameText) {
        if (StringUtils.isBlank(nameText)) {
        } else {
            signDoctor.setText(nameText);
            signDoctorName.setText(nameText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, change nothing here.
        if (RESULT_OK == resultCode) { // 最终返回结果RESULT_OK  为-1
            switch (requestCode) {
                case 1001:  //上级医生
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setChiefDoctorNameData(doc_name);
                        // Choosing "无" shows that word but sends empty superior name and id.
                        if(StringUtils.isEquals(doc_name, "无")){
                            caseVoiceInfo.setSuperDoctorName("");
                            caseVoiceInfo.setSuperDoctorId("");
                        }else {
                            caseVoiceInfo.setSuperDoctorName(doc_name);
                            caseVoiceInfo.setSuperDoctorId(doc_name_id);
                        }
                    }
                    break;
                case 1002:  //签名医生
                    if (data != null && data.hasExtra("DOC_NAME")) {
                        String doc_name = data.getStringExtra("DOC_NAME");
                        String doc_name_id = data.getStringExtra("DOC_NAME_ID");
                        setSignDoctorNameData(doc_name);
                        caseVoiceInfo.setSignDoc(doc_name);
                        caseVoiceInfo.setSignDocId(doc_name_id);
                    }
                    break;
                case BIG_BANG_EDIT_CODE: //大棒编辑的返回
                    if (data != null && data.hasExtra("result_text")) {
                        String result = data.getStringExtra("result_text");
                        // If the editor returns no cursor offset, the cursor goes to the end of
                        // the returned text.
                        int count = data.getIntExtra("result_select", result.length());

                        content.setText(result);
                        content.setSelection(count);

                        // The keyboard-mode layout is used after returning from the editor, with
                        // the voice panel hidden.
                        setVoiceLayoutInvisible();
                    }
                    break;
                case 8197: //引用及模板返回
                    if (data != null && data.hasExtra("QUOTE_CONTENT")) {
                        String result = data.getStringExtra("QUOTE_CONTENT");
                        // Quoted text goes in at the cursor, with the cursor moved after it.
                        insertText(result);
                    }
                    break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //返回之后暂停所有操作
    @Override
    protected void onDestroy() {
        // Stops any dictation and resets the mic layout after the base class has been destroyed.
        super.onDestroy();
        iVoiceLinearLayout.resetLayout();
        if (null != iatSpeechUtil) {
            iatSpeechUtil.stopSpeech();
        }
    }

    //返回的时候保存病历到草稿箱中
    @Override
    public void onBackPressed() {

        if (StringUtils.isBlank(content.getText().toString())) {
            // A blank body leaves without saving anything, after logging the action.
            VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
            finish();
        } else {
            // Only codes 0 and 3 send the draft request, and finish() follows at once, without
            // waiting for its reply. Other codes show a toast and keep the screen open.
            int checkFlag = checkCaseWithSignDoc(true);
            saveVoice(checkFlag);
            if (checkFlag == 0 || checkFlag == 3) {
                finish();
            }
        }
    }


    //耳机及媒体按键控制语音输入
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:

                // The first press of the headset button starts dictation; when the press repeats
                // because the button is held, dictation stops.
                if (event.getRepeatCount() == 0) {//第一次按下
                    if (null != iatSpeechUtil) {
                        iatSpeechUtil.startSpeech();
                        iVoiceLinearLayout.start();
                    }
                } else {//长按重复时停止
                    if (null != iatSpeechUtil) {
                        iatSpeechUtil.stopSpeech();
                        iVoiceLinearLayout.resetLayout();
                    }
                }


                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                //开始
                if (null != iatSpeechUtil) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }

                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:   //暂停
                if (null != iatSpeechUtil) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
                break;
        }

        // Every key still goes to the base class, so back and the other keys keep their normal
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops dictation, so the mic is not kept busy in the background.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

    }

    /**
     * 选择病例保存方式的选择事件
     */
    private class PhotoLinstener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any dictation is stopped before the chosen action, so the text and recordings do not
            // change while the record is sent.
            iatSpeechUtil.stopSpeech();
            switch (v.getId()) {

                case R.id.submit_layout:

                    int flag1 = checkCaseWithSignDoc(false);
                    // The signing doctor is checked here before the menu closes, so the menu stays
                    // open until one is set; submitVoice then handles the other codes.
                    if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "医生签名不能为空", 2000);
                    } else {
                        caseSavePopupWindow.dismiss();
                        submitVoice(flag1);
                    }
                    break;
                case R.id.save_draft://草稿箱
                    // The draft path closes the menu first, and saveVoice sends even with code 3,
                    // so a draft needs no signing doctor.
                    caseSavePopupWindow.dismiss();
                    int flag = checkCaseWithSignDoc(false);
                    saveVoice(flag);
                    break;

                case R.id.save_moulde: //模板
                    // A template needs some body text; the name passed on is the title followed by
                    // the type name.
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(CreateCaseActivity.this, "内容为空,无法保存模板", 2000);
                    } else {
                        iVoiceLinearLayout.resetLayout();
                        Intent intent = new Intent();
                        intent.putExtra("caseContent", content.getText().toString());
                        intent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText().toString());

                        // The flag string picks which template editor opens; both get the same
                        // body and name extras.
                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                            intent.setClass(CreateCaseActivity.this, ScyllaEditCaseMouldActivity.class);
                        } else {
                            intent.setClass(CreateCaseActivity.this, EditCaseMouldActivity.class);
                        }

                        startActivity(intent);
                        caseSavePopupWindow.dismiss();
                    }

                    break;
            }

        }
    }

}
