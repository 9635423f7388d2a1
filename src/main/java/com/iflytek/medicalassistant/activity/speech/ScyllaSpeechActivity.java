/*
 * Runs a voice assistant screen. ScyIatSpeechUtil turns speech into text, and the final text goes
 * as a query to a configured NLP URL whose JSON reply decides what happens next. transResult maps
 * the reply's service and operation to a request code, then either looks up one patient by bed and
 * name or searches patients by bed, both through the shared VolleyTool. The callbacks built in
 * initVolley route each response by its code: 1007 goes back to transResult, while the others open
 * an order, record, memo or patient home screen when the matching module flag is on, or fill the
 * patient list. The fields isShow, speechText and patientList carry state between transResult and
 * those callbacks.
 */
package com.iflytek.medicalassistant.activity.speech;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.activity.order.ScyllaAddDoctorOrderActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also set as contentLinear's touch listener in onCreate, but swipe handling lives
 * in dispatchTouchEvent, which sees every touch before any child view does.
 */
public class ScyllaSpeechActivity extends MyBaseActivity implements View.OnTouchListener {

    /**
     * Y position of the last ACTION_DOWN and of the latest ACTION_MOVE; dispatchTouchEvent
     * compares them to tell a downward swipe from an upward one.
     */
    private float startY;
    private float endY;

    /**
     * These are request codes passed to VolleyTool and matched again in getRequest to choose the
     * target screen, so they must stay distinct from each other and from 1007, which marks the NLP
     * query. They are static but not final, so changing one alters routing for every instance.
     */
    public static int ORDER_FLAG = 1001;
    public static int ORDER_ADD = 1002;
    public static int EMR_FLAG = 1003;
    public static int EMR_ADD = 1004;
    public static int VOICE_MEMO = 1005;
    public static int PATIENT_INFO = 1006;
    /**
     * Recognised sentence taken from the NLP reply's text field; transResult sets it and the
     * network callbacks echo it in patientInfo.
     */
    private String speechText;

    @ViewInject(id = R.id.title_relative)
    private RelativeLayout title;
    @ViewInject(id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
    private LinearLayout speechBack;

    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    @ViewInject(id = R.id.content_relative)
    private RelativeLayout contentRelative;

    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
    private ImageView glWaveformView;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.content_linearlayout)
    private LinearLayout contentLinear;
    @ViewInject(id = R.id.patient_info_listview)
    private RecyclerView patientInfoListView;
    /**
     * Rows shown in the patient RecyclerView. The adapter is built with this same field, and later
     * code clears and refills it in place before calling update with it.
     */
    private List<PatientInfo> patientList;
    private PatientAdapter patientAdapter;

    @ViewInject(id = R.id.webview)
    private WebView webView;
    private WebSettings mWebSettings;

    @ViewInject(id = R.id.patient_info_text)
    private TextView patientInfo;
    private MedicalApplication application;
    private VolleyTool volleyTool;

    @ViewInject(id = R.id.patient_info_layout)
    private LinearLayout patientInfoLayout;
    /**
     * Bed filter of the latest patient search: the bed slot from the NLP reply, or the whole
     * spoken text when the reply code is 4.
     */
    private String bedNum;
    private String departmentId;
    /**
     * Paging values sent with the patient search. transResult resets pageIndex to 1, and nothing
     * in this class asks for a second page.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    /**
     * Holds 1 while a patient search started by transResult is on screen and 0 otherwise; it
     * chooses the branch taken in onErrorRequest and gates the swipe handling in
     * dispatchTouchEvent.
     */
    private int isShow = 0;
    /**
     * Module switches filled by initModuleState. Each defaults to false, so a module missing from
     * the dictionary stays unavailable and its voice command ends in the not-available toast.
     */
    private boolean caseIsAvailable;
    private boolean orderIsAvailable;
    private boolean memoIsAvailable;
    private boolean infoIsAvailable;


    // 长按的标识
    private boolean isLongClick = false;
    //顶部录音提示上的计时
    private int topVoiceTime = 0;

    @ViewInject(id = R.id.speech_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    private ScyIatSpeechUtil iatSpeechUtil;

    /**
     * This builder is shared across requests and getNlpResult clears it before appending. Every VolleyTool
     * callback (result, no network, error) clears it so the next query starts from an empty URL.
     * Without that reset, a second query would be appended onto the first URL.
     */
    private StringBuilder mNlpUrlBuilder = new StringBuilder();
    /**
     * Handler that repeats mRunnable every second for the recording timer; removeCallbacks in
     * changeVoiceIconOnStop is what ends the loop.
     */
    private Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts whole seconds and shows them as mm:ss. For example, 75 gives minute 1 and
            // second 15, shown as 01:15. The runnable then posts itself again for the next second.
            topVoiceTime++;
            int minute = topVoiceTime / 60;
            int second = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
            mHandler.postDelayed(this, 1000);
        }
    };

    private ScySpeechRecognizer mSpeechRecognizer;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the page flag is already set when the base class's
        // onCreate runs.
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        application = (MedicalApplication) getApplicationContext();
        departmentId = application.getUserInfo().getDptCode();
        // JavaScript is turned on for the bundled page, which is loaded from a local file under
        // android_asset.
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Removes any Java object exposed to page scripts under this name before the page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.loadUrl("file:///android_asset/h5/html/voice_assistant.html");
        // Speech, module flags, network callbacks and the list are all set up here, before any
        // recognition can start, because results reach getRequest, which reads the flags and the
        // adapter.
        initSpeechView();
        contentLinear.setOnTouchListener(this);
        initModuleState();
        initVolley();
        initListView();
    }

    private void setPageUNIDRequireFlag() {
        super.setPageUNIDRequire(true);
    }

    private void initSpeechView() {
        // Recognition events go to mSpeechRecognizeListener; the mic view below only starts and
        // stops the recognizer.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mSpeechRecognizeListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean is_voice_on) {
                // A tap toggles recording using the view's own on/off state. A long press starts
                // recording only when it is off, and lifting the finger always stops it, so
                // hold-to-talk ends on release.
                if (is_voice_on) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean is_voice_on) {
                if (!is_voice_on) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                // 录音结束
                iatSpeechUtil.stopSpeech();
            }
        });
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String mp3Str, long duation) {
            }
        });
    }

    /**
     * Swaps the title bar for the recording banner with its timer; hideTopSpeechLayout does the
     * reverse.
     */
    private void showTopSpeechLayout() {
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private void initModuleState() {
        ModuleDicInfoDao moduleDicInfoDao = new ModuleDicInfoDao(this);
        // Reads the module dictionary for the user's hospital under the patientList group and sets
        // one flag per known module code. A state of "1" means on and any other value means off.
        // If a code appears twice, the later entry wins, and unknown codes are ignored.
        List<ModuleDictInfo> moduleDictInfo = moduleDicInfoDao.getModuleDicInfoList(application.getUserInfo().getHosCode(), "patientList");
        for (ModuleDictInfo dictInfo : moduleDictInfo) {
            switch (dictInfo.getModuleCode()) {
                case "order": {
                    if (StringUtils.isEquals(dictInfo.getModuleState(), "1")) {
                        orderIsAvailable = true;
                    } else {
                        orderIsAvailable = false;
                    }
                }
                break;
                case "case": {
                    if (StringUtils.isEquals(dictInfo.getModuleState(), "1")) {
                        caseIsAvailable = true;
                    } else {
                        caseIsAvailable = false;
                    }
                }
                break;
                case "memo": {
                    if (StringUtils.isEquals(dictInfo.getModuleState(), "1")) {
                        memoIsAvailable = true;
                    } else {
                        memoIsAvailable = false;
                    }
                }
                break;
                case "patInfo": {
                    if (StringUtils.isEquals(dictInfo.getModuleState(), "1")) {
                        infoIsAvailable = true;
                    } else {
                        infoIsAvailable = false;
                    }
                }
                break;
            }
        }
    }

    private void initVolley() {
        // There is one VolleyTool per activity. Its callbacks are where every response is handled,
        // keyed by the request code that each send call passed.
        volleyTool = new VolleyTool(ScyllaSpeechActivity.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // getNlpResult sends with code 1007, so this is the NLP reply; the URL builder is
                // emptied before the reply is parsed.
                if (msgWhat == 1007) {
                    mNlpUrlBuilder.setLength(0);
                    transResult(result.getData());
                } else {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    // Any other code is a patient request. The reply data is a JSON array of
                    // patients, and its first entry becomes the application's current patient
                    // before routing, so the code expects at least one entry.
                    List<PatientInfo> patientInfos = gson.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                    }.getType());
                    application.setPatientInfo(patientInfos.get(0));
                    // Each branch needs both the request code and its module flag. For example, an
                    // EMR_ADD response with caseIsAvailable false falls to the last else and only
                    // shows the not-available toast. Screen branches hide the web page, echo the
                    // sentence and open the target after postDelayed's pause.
                    if (msgWhat == EMR_FLAG && caseIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        // PatientHomeActivity learns which section to open from the ORDER_FLAG
                        // extra: EMR, ORDER or MEMO.
                        intent.putExtra("ORDER_FLAG", "EMR");
                        intent.setClass(ScyllaSpeechActivity.this, PatientHomeActivity.class);
                        postDelayed(intent);
                    } else if (msgWhat == ORDER_FLAG && orderIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        intent.putExtra("ORDER_FLAG", "ORDER");
                        intent.setClass(ScyllaSpeechActivity.this, PatientHomeActivity.class);
                        postDelayed(intent);
                    } else if (msgWhat == ORDER_ADD && orderIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        // The IS_PRIVATECLUDE_TAG config string is parsed with
                        // Boolean.parseBoolean, so only "true" in any letter case picks
                        // ScyllaAddDoctorOrderActivity. Any other value, null included, picks
                        // AddDoctorOrderActivity.
                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                            intent.setClass(ScyllaSpeechActivity.this, ScyllaAddDoctorOrderActivity.class);
                        } else {
                            intent.setClass(ScyllaSpeechActivity.this, AddDoctorOrderActivity.class);
                        }
                        postDelayed(intent);
                    } else if (msgWhat == EMR_ADD && caseIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                            intent.setClass(ScyllaSpeechActivity.this, ScyllaCreateCaseActivity.class);
                        } else {
                            intent.setClass(ScyllaSpeechActivity.this, CreateCaseActivity.class);
                        }
                        postDelayed(intent);
                    } else if (msgWhat == VOICE_MEMO && memoIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        intent.putExtra("ORDER_FLAG", "MEMO");
                        intent.setClass(ScyllaSpeechActivity.this, PatientHomeActivity.class);
                        postDelayed(intent);
                    } else if (msgWhat == PATIENT_INFO && infoIsAvailable) {
                        // The search reply is parsed again into a second list and appended to
                        // patientList. transResult cleared that list before sending, so the
                        // adapter shows only this search's rows.
                        Gson gson2 = new Gson();
                        List<PatientInfo> patientInfoList = gson2.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        patientList.addAll(patientInfoList);
                        patientAdapter.update(patientList);
                    } else {
                        BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "该模块不可用", 2000);
                    }
                }
            }

            @Override
            public void onNetUnConnected() {
                // With no network, the UI is left as it is and only the URL builder is reset.
                mNlpUrlBuilder.setLength(0);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mNlpUrlBuilder.setLength(0);
                // When isShow is 1, a patient search was running, so the adapter is refreshed with
                // the list transResult already cleared and stale rows disappear. Otherwise the
                // failed lookup falls back to echoing the sentence without the list area.
                if (isShow == 1) {
                    showTip("未找到相关病人信息");
                    patientAdapter.update(patientList);
                } else {
                    showTip("未找到相关病人信息");
                    webView.setVisibility(View.GONE);
                    contentLinear.setVisibility(View.VISIBLE);
                    patientInfo.setText(speechText);
                    patientInfoLayout.setVisibility(View.GONE);
                }

            }
        };
    }

    //延时时间以后跳转目标页面
    public void postDelayed(final Intent intent) {
        // A new Handler bound to the calling thread's looper starts the given intent 500 ms later.
        // The intent object itself is posted, so its class and extras must be set before this
        // call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 500);
    }

    public void initListView() {
        patientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(this, patientList, null);
        patientInfoListView.setLayoutManager(new LinearLayoutManager(ScyllaSpeechActivity.this));
        // After this, the item animator is cast to SimpleItemAnimator, which holds for
        // RecyclerView's default animator.
        patientInfoListView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) patientInfoListView.getItemAnimator()).setSupportsChangeAnimations(true);
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Tapping a row makes that patient current and opens PatientHomeActivity without
                // an ORDER_FLAG extra.
                PatientInfo patientInfo = patientList.get(position);
                application.setPatientInfo(patientInfo);
                Intent intent = new Intent(ScyllaSpeechActivity.this, PatientHomeActivity.class);
                startActivity(intent);
            }
        });
        patientInfoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Settling leaves the adapter flag unchanged.
                switch (newState) {
                    // 滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The adapter is told whether the list is being dragged; onPause also sets
                        // this to true.
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    // 获取所有病人基本信息
    public void getAllPatientsList(boolean isShowDialog, String hosCode, int pageIndex, int pageSize, String searchContent) {
        // Builds the search body: hosCode is sent as deptId and searchContent as bedNum, both
        // filter lists are empty, and a blank department note is replaced by an empty string. The
        // response comes back in getRequest under PATIENT_INFO.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("deptId", hosCode);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", searchContent);
        dataMap.put("filters", new ArrayList<String>());
        dataMap.put("filters2", new ArrayList<String>());
        String deptNotes = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNotes)){
            deptNotes = "";
        }
        dataMap.put("deptNote", deptNotes);
        String list = CommUtil.changeJsonByObj(dataMap);
        // The request path is the user id followed by the endpoint name, so user id u1 gives
        // u1/getpatients3.
        String getLoadPatient = application.getUserInfo().getUserId() + "/getpatients3";
        volleyTool.sendJsonRequest(PATIENT_INFO, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, getLoadPatient);
    }

    //获取NLP结果
    public void getNlpResult(String txt) {
        // Blank text sends nothing, and with no configured NLP URL only a toast is shown.
        if (!StringUtils.isBlank(txt)) {
            if (StringUtils.isBlank(IPConfig.getInstance().PRIVATE_CLUDE_NLPURL)) {
                Toast.makeText(getApplicationContext(), "未查询到相关信息", Toast.LENGTH_SHORT).show();
            } else {
                // The shared builder is emptied first, so an earlier URL never prefixes this one.
                // Uri.encode percent-encodes the text, so spaces and non-ASCII characters stay
                // intact in the query string.
                mNlpUrlBuilder.setLength(0);
                mNlpUrlBuilder.append(IPConfig.getInstance().PRIVATE_CLUDE_NLPURL);
                mNlpUrlBuilder.append("?usr_id=demo_user");
                mNlpUrlBuilder.append("&text=" + Uri.encode(txt));
                mNlpUrlBuilder.append("&ver=2.0&method=query&appid=YOUR_APP_ID");
                // Code 1007 sends the reply back through getRequest to transResult.
                volleyTool.sendNlpJsonRequest(1007, false, mNlpUrlBuilder.toString());
            }
        }
    }

    /**
     * Bound through the ViewInject listener attributes. Only the back button acts; other clicked
     * views, such as the waveform image, fall to default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speech_btnBack:
                ScyllaSpeechActivity.this.finish();
                break;
            default:
                break;
        }
    }

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // The volume is divided by three with integer division before it drives the mic view;
            // for example, 29 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            // Records the current time in the voice log when the recognizer reports that speech
            // has begun.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
        }

        @Override
        public void onEndOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }


        @Override
        public void onResult(SpeechResult result, boolean isLast) {
            // Only the final result is used and partial ones are ignored. Recording is stopped and
            // the mic view reset before the text is sent for NLP.
            if (result != null && isLast) {
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.stopListening();
                }

                getNlpResult(result.getResult());
            }
        }

        @Override
        public void onError(int i, String s) {
            // The message equal to the end-of-speech text already toasted by onEndOfSpeech is not
            // shown again. Every error, that one included, is still logged and ends recording.
            if (!StringUtils.isEquals(s, "结束说话")) {
                BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, s, 2000);
            }
            //上传err
            // Errors are always logged with status "0"; successful NLP results in transResult use
            // "1".
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", s, true);
            // 录音结束
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();

        }

        @Override
        public void onEvent(String sid) {
            // Passes the recognizer's session id to the voice log.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    /**
     * 录音-->改变图标
     */
    private void changeVoiceIconOnStart() {
        // Disables long-press while recording, restarts the timer from 00:00 with its first tick a
        // second later, shows the banner and tags the view 1. The icon depends on whether
        // recording began with a long press.
        glWaveformView.setLongClickable(false);
        //重新计时状态
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        mHandler.postDelayed(mRunnable, 1000);

        showTopSpeechLayout();
        glWaveformView.setTag(1);
        if (isLongClick)
            glWaveformView.setImageResource(R.mipmap.case_speech_press);
        else
            glWaveformView.setImageResource(R.mipmap.case_speech_stop);
    }

    /**
     * 停止录音-->改变图标
     */
    private void changeVoiceIconOnStop() {
        // Reverses changeVoiceIconOnStart: clears the long-press mark, tags the view 0, stops and
        // resets the waveform, and removes pending timer ticks before restoring the title.
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(0);
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

    // 语音输入：开始或停止录音
    private void speech() {
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            miniWaveSurface.stopListening();
            BaseToast.showToastNotRepeat(this, "停止录音", 2000);
        } else {
            mSpeechRecognizer.startListening();
        }
    }

    public void transResult(String json) {
        try {
            // isShow is reset on every reply and set back to 1 only by the two patient-search
            // branches.
            isShow = 0;
            JSONObject object_main = new JSONObject(json);
            // optString reads missing fields as empty strings, so a reply without rc ends in the
            // unsupported branch.
            speechText = (String) object_main.optString("text");
            String rc = object_main.optString("rc");
            if (rc.equals("0")) {
                // rc 0 is a recognised intent, and success is logged with status 1.
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                String operation = object_main.optString("operation");
                String service = object_main.optString("service");
                JSONObject jsonObject = object_main.optJSONObject("semantic");
                JSONObject soltsObj = jsonObject == null ? null : jsonObject.optJSONObject("slots");
                // A registration request shows a not-yet-open toast and stops. Other appointment
                // operations show the unsupported toast and continue; appointment matches none of
                // the services below, so they end in a branch that echoes the text.
                if ("appointment".equals(service)) {
                    if ("REGISTER".equals(operation)) {
                        BaseToast.showToastNotRepeat(this, "挂号功能暂未开放，尽请期待！", 2000);
                        return;
                    }
                    BaseToast.showToastNotRepeat(this, "暂不支持您的说法", 2000);
                }
                // msg stays 0 unless a known service and operation match. For example, service
                // medicalOrder with operation ADD_ORDER and slot bed 12 gives ORDER_ADD.
                // getPatientInfo then asks for bed 12 with an empty patient name, and the reply
                // opens the add-order screen if orderIsAvailable.
                int msg = 0;
                if (soltsObj != null) {
                    if ("medicalOrder".equals(service)) {
                        if ("CHECK_ORDER".equals(operation)) { // 查看医嘱
                            msg = ORDER_FLAG;
                        } else if ("ADD_ORDER".equals(operation)) { // 增加医嘱
                            msg = ORDER_ADD;
                        }
                    } else if ("medicalRecord".equals(service)) {
                        if ("CHECK_EMR".equals(operation)) {    // 查看病历
                            msg = EMR_FLAG;
                        } else if ("ADD_EMR".equals(operation)) {   // 增加病历
                            msg = EMR_ADD;
                        }
                    } else if ("memo".equals(service)) {
                        // Searching and creating a memo both map to VOICE_MEMO, so the memo
                        // section opens either way.
                        if ("SEARCH".equals(operation)) {
                            msg = VOICE_MEMO;   // 查询备忘录
                        } else if ("CREATE".equals(operation)) {
                            msg = VOICE_MEMO;   // 创建备忘录
                        }
                    } else if ("patientInfo".equals(service)) {
                        // 获取所有病人信息
                        pageIndex = 1;
                        // A patient-info intent clears the list and searches by the bed slot.
                        // isShow is set to 1 after the request is queued, and return skips the msg
                        // lookup below.
                        patientList.clear();
                        bedNum = soltsObj.optString("bed");
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.VISIBLE);
                        getAllPatientsList(false, departmentId, pageIndex, pageSize, bedNum);
                        isShow = 1;
                        return;
                    } else {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        return;
                    }
                    // With a known service but an unmatched operation, msg is 0, so no request is
                    // sent and the screen is left unchanged. The bed read here is a local that
                    // shadows the field, so the field keeps its last search value.
                    if (msg != 0) {
                        String bedNum = soltsObj.optString("bed");
                        String patientName = soltsObj.optString("patientName");
                        getPatientInfo(bedNum, patientName, msg);
                    }
                } else {
                    webView.setVisibility(View.GONE);
                    contentLinear.setVisibility(View.VISIBLE);
                    patientInfo.setText(speechText);
                }
            } else if (rc.equals("4")) {
                // rc 4 is handled as a search in which the whole recognised sentence becomes the
                // bed filter; for example, the text 12 searches for bed 12 in the user's
                // department.
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                // 获取所有病人信息
                pageIndex = 1;
                patientList.clear();
                bedNum = speechText;
                webView.setVisibility(View.GONE);
                contentLinear.setVisibility(View.VISIBLE);
                patientInfo.setText(speechText);
                patientInfoLayout.setVisibility(View.VISIBLE);
                getAllPatientsList(false, departmentId, pageIndex, pageSize, bedNum);
                isShow = 1;
            } else {
                //上传errrc
                String textMsg = "暂不支持您的说法";
                // Any other rc is logged with status 0 and the unsupported message, toasted, and
                // the sentence is echoed.
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", textMsg, true);
                BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "暂不支持您的说法", 2000);
                webView.setVisibility(View.GONE);
                contentLinear.setVisibility(View.VISIBLE);
                patientInfo.setText(speechText);
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception from a call made above, is caught and only logged,
            // leaving the screen as it was.
            Log.d(getClass().getSimpleName(), e.getMessage());
        }
    }

    private void showTip(final String str) {
        BaseToast.showToastNotRepeat(this, str, 2000);
    }

    /**
     * getPatientInfo() 获取病人信息
     */
    private void getPatientInfo(String bedNum, String patName, int msg) {
        // Looks up a patient by bed and name in the user's department. The request code msg comes
        // back in getRequest and picks the screen to open. Unlike the search, this request passes
        // true in the dialog position and uses the string-map JSON helper.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("patName", patName);
        dataMap.put("bedNum", bedNum);
        dataMap.put("deptId", application.getUserInfo().getDptCode());
        String deptNotes = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNotes)){
            deptNotes = "";
        }
        dataMap.put("deptNote", deptNotes);
        String list = CommUtil.changeJson(dataMap);
        String getPatient = application.getUserInfo().getUserId() + "/getpatientbybed2";
        volleyTool.sendJsonRequest(msg, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, getPatient);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches on contentLinear to normal view handling.
        return false;
    }

    /**
     * dispatchTouchEvent() 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before any child view gets the event, and the event is always passed on. Moves
        // are measured from the last ACTION_DOWN and act only while isShow is 1. For example, down
        // at y 100 and a move to 130 gives +30, over the 25-pixel threshold, so the content area
        // is shown; a move to 70 gives -30 and hides it; a move to 120 does nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = event.getY();
                if (endY - startY > 0 && Math.abs(endY - startY) > 25 && isShow == 1) {
                    contentLinear.setVisibility(View.VISIBLE);
                } else if (endY - startY < 0 && Math.abs(endY - startY) > 25 && isShow == 1) {
                    contentLinear.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops recording and resets the mic view, and the adapter is also told
        // the list is scrolling.
        super.onPause();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onStop() {
        // Resets the mic view and stops recording again on stop, even when onPause already did so.
        super.onStop();
        iVoiceLinearLayout.resetLayout();

        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
