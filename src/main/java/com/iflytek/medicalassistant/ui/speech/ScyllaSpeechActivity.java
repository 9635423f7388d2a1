/*
 * Turns a spoken request into a navigation or a patient search. Mic gestures on iVoiceLinearLayout
 * start and stop iatSpeechUtil, and the final recognition result goes to getNlpResult, which sends
 * the text to the configured NLP URL under request code 1007. The volleyTool callback hands that
 * reply to transResult. transResult reads rc, service, operation and slots, then either queries
 * one patient by bed and name with a screen code, or lists patients by bed under PATIENT_INFO. The
 * second reply returns to getRequest, which caches the patient and opens the matching screen if
 * initModuleState enabled that module. speechText, bedNum, isShow and patientList are shared
 * between transResult, the response callbacks and dispatchTouchEvent.
 */
package com.iflytek.medicalassistant.ui.speech;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.p_order.activity.ScyllaAddDoctorOrderActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手界面
 */
public class ScyllaSpeechActivity extends MyBaseActivity implements View.OnTouchListener {
    /**
     * These codes are passed as msgWhat for patient requests and compared again in getRequest to
     * pick the target screen, so they must stay distinct from each other and from the NLP code
     * 1007.
     */
    public static int ORDER_FLAG = 1001;
    public static int ORDER_ADD = 1002;
    public static int EMR_FLAG = 1003;
    public static int EMR_ADD = 1004;
    public static int VOICE_MEMO = 1005;
    public static int PATIENT_INFO = 1006;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private List<PatientInfo> patientList;
    private PatientAdapter patientAdapter;
    /**
     * pageIndex is reset to 1 before each list query, and with pageSize 1000 the whole department
     * list is asked for as one page.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    private String departmentId;
    private String bedNum;
    /**
     * 1 once transResult has sent a patient-list query, 0 at the start of every transResult call;
     * onErrorRequest and dispatchTouchEvent both branch on it.
     */
    private int isShow = 0;
    @ViewInject(id = R.id.content_relative)
    private RelativeLayout contentRelative;
    @ViewInject(id = R.id.patient_info_text)
    private TextView patientInfo;
    @ViewInject(id = R.id.webview)
    private WebView webView;
    private WebSettings mWebSettings;
    @ViewInject(id = R.id.content_linearlayout)
    private LinearLayout contentLinear;
    @ViewInject(id = R.id.patient_info_listview)
    private RecyclerView patientInfoListView;
    // 定义录音动画
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
    private ImageView glWaveformView;
    @ViewInject(id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
    private LinearLayout speechBack;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.patient_info_layout)
    private LinearLayout patientInfoLayout;

    @ViewInject(id = R.id.speech_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;

    @ViewInject(id = R.id.title_relative)
    private RelativeLayout title;

    /**
     * Filled only by initModuleState; a module code absent from the navigate bar leaves its flag
     * false, which makes getRequest show the not-found toast for that screen.
     */
    private boolean memoIsAvailable;
    private boolean infoIsAvailable;
    private boolean orderIsAvailable;
    private boolean caseIsAvailable;
    private ScySpeechRecognizer mSpeechRecognizer;
    /**
     * Vertical touch positions recorded by dispatchTouchEvent on down and move, used to detect a
     * swipe direction.
     */
    private float startY;
    private float endY;
    /**
     * The text field of the last NLP reply, shown in patientInfo whichever way the result is
     * handled.
     */
    private String speechText;
    private boolean isLongClick = false;

    /**
     * Seconds elapsed in the top voice bar, counted by mRunnable and reset to 0 in
     * changeVoiceIconOnStart.
     */
    private int topVoiceTime = 0;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    private ScyIatSpeechUtil iatSpeechUtil;
    private StringBuilder mNlpUrlBuilder = new StringBuilder();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base class's
        // onCreate runs.
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        application = (MedicalApplication) getApplicationContext();
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        mWebSettings = webView.getSettings();
        // JavaScript is needed by the local assistant page; the three removeJavascriptInterface
        // calls drop any bridge objects the platform may have registered under those names.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        // The bundled page stays on screen until a reply or an error hides webView and shows
        // contentLinear.
        webView.loadUrl("file:///android_asset/h5/html/voice_assistant.html");

        initSpeechView();

        contentLinear.setOnTouchListener(this);
        initModuleState();
        initVolley();
        // initListView must run before any NLP reply arrives, because transResult, the volleyTool
        // callbacks and onPause all use patientList and patientAdapter that it creates.
        initListView();
    }

    private void setPageUNIDRequireFlag() {
        super.setPageUNIDRequire(true);
    }

    /**
     * 初始化语音相关布局
     */
    private void initSpeechView() {
        // 初始化听写工具类，语音输入完成后会回调语音识别结果
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        // mSpeechRecognizeListener is a field initialised at construction, so it is already set
        // when onCreate passes it here.
        iatSpeechUtil.init(mSpeechRecognizeListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isListening) {
                // The layout reports whether it is listening, so one tap toggles between starting
                // and stopping dictation.
                if (isListening) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }

            }

            // 长按之后，一直说的话
            @Override
            public void onMicLongClick(View view, boolean isListening) {
                // Long press starts dictation only when idle; releasing the finger reaches
                // onActionUP, which stops it, giving push-to-talk behaviour.
                if (!isListening) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }

        });

        // The recorded audio URI and its duration are accepted but not used by this screen.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String audioUri, long duration) {
            }
        });
    }

    /**
     * 展示顶部语音框，语音时间的
     */
    private void showTopSpeechLayout() {
        // The title bar and the top voice bar replace each other; hideTopSpeechLayout does the
        // reverse swap.
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏顶部语音框的时候，显示title
     */
    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);

    }

    /**
     * 初始化模块状态
     */
    private void initModuleState() {
        // For each module code a state of "1" enables the flag and any other state disables it; a
        // later entry with the same code overwrites an earlier one, e.g. order "1" then order "0"
        // leaves orderIsAvailable false.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ModuleDictInfo> moduleDictInfoList =  ActivationInfoManager.getInstance().getNavigateBar(cacheInfo.getUserPhone(),cacheInfo.getHosCode());
        for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
            switch (moduleDictInfo.getModuleCode()) {
                case "memo":
                    if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")) {
                        memoIsAvailable = true;
                    } else {
                        memoIsAvailable = false;
                    }
                    break;
                case "patInfo":
                    if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")) {
                        infoIsAvailable = true;
                    } else {
                        infoIsAvailable = false;
                    }
                    break;
                case "order":
                    if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")) {
                        orderIsAvailable = true;
                    } else {
                        orderIsAvailable = false;
                    }
                    break;
                case "case":
                    if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")) {
                        caseIsAvailable = true;
                    } else {
                        caseIsAvailable = false;
                    }
                    break;


                // These codes are recognised but change no state on this screen.
                case "chk_info":
                    break;
                case "test_info":
                    break;
                case "ecg":
                    break;
                case "pathology":
                    break;
                case "sign":
                    break;
                case "guide":
                    break;


                default:
                    break;
            }
        }
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // 1007 is the code getNlpResult uses, so only NLP replies go to transResult; all
                // other codes carry a patient array.
                if (msgWhat == 1007) {
                    // getNlpResult empties this builder before each query; it is also emptied
                    // once each NLP round trip ends. That happens here, on no network and on error.
                    mNlpUrlBuilder.setLength(0);
                    transResult(result.getData());
                } else {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    // The reply is a JSON array of patients; its first element becomes the cached
                    // current patient before any module check, so it is cached even when the
                    // module turns out to be disabled.
                    List<PatientInfo> patientInfos = gson.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                    }.getType());
                    CacheUtil.getInstance().setPatientInfo(patientInfos.get(0));
                    // Each branch needs both the request code and its module flag; a disabled
                    // module falls through to the not-found toast.
                    if (msgWhat == EMR_FLAG && caseIsAvailable) {
                        // Each navigating branch hides the web page, shows the spoken text and
                        // hides the patient list before the delayed start.
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        // The same home screen is opened for EMR, ORDER and MEMO, told apart only
                        // by this extra's value.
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
                        @SuppressWarnings("rawtypes")
                        // 是否含有私有化标志判断，当含有时跳转到新医嘱界面
                                Class toClass = IPConfigManager.getInstance().getPrivatecludeTag() ? ScyllaAddDoctorOrderActivity.class : AddDoctorOrderActivity.class;
                        intent.setClass(ScyllaSpeechActivity.this, toClass);
                        postDelayed(intent);

                    } else if (msgWhat == EMR_ADD && caseIsAvailable) {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.GONE);
                        @SuppressWarnings("rawtypes")
                        // 判断私有化标志判断跳转
                                Class toClass = IPConfigManager.getInstance().getPrivatecludeTag() ? ScyllaCreateCaseActivity.class : CreateCaseActivity.class;
                        intent.setClass(ScyllaSpeechActivity.this, toClass);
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
                        Gson gson1 = new Gson();
                        List<PatientInfo> list = gson1.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // transResult cleared patientList before sending this query, so the list
                        // now holds only this reply's patients.
                        patientList.addAll(list);
                        patientAdapter.update(patientList);
                    } else {
                        // Reached when a screen code arrived but its module is disabled, or the
                        // code matches none of the branches.
                        BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "未找到该模块", 2000);
                    }
                }
            }

            @Override
            public void onNetUnConnected() {
                mNlpUrlBuilder.setLength(0);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mNlpUrlBuilder.setLength(0);
                // isShow is 1 only for a list query; refreshing the adapter with the list
                // transResult just emptied clears previous results, while a failed single-patient
                // lookup shows the spoken text instead.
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

    public void postDelayed(final Intent intent) {
        // new Handler() binds to the calling thread's looper; the runnable keeps the intent and
        // this activity until it starts the screen 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 500);

    }

    public void initListView() {
        // 病人列表
        patientList = new ArrayList<PatientInfo>();
        patientAdapter = new PatientAdapter(this, patientList, null);
        patientInfoListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        patientInfoListView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) patientInfoListView.getItemAnimator()).setSupportsChangeAnimations(true);
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {

            @Override
            public void myItemClick(View view, int position) {
                // position indexes patientList, the same list passed to the adapter on each
                // update, so clicks match the rows shown.
                PatientInfo patientInfo = patientList.get(position);
                CacheUtil.getInstance().setPatientInfo(patientInfo);
                Intent intent = new Intent(ScyllaSpeechActivity.this, PatientHomeActivity.class);
                startActivity(intent);
            }

        });
        // 监听滑动状度
        patientInfoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * RecyclerView的滚动状态变化时回调
             *
             * @param recyclerView RecyclerView对象
             * @param newState     滚动状态
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging puts the adapter into the state set by listvewScrol(true) and idle
                // returns it to false; settling keeps whichever state was last set.
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 恢复加载
                        patientAdapter.listvewScrol(false);

                        break;
                    // 当手指拖动时
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 停止加载
                        patientAdapter.listvewScrol(true);
                        break;
                    // 当惯性滑动时
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * The body carries department, page, bed and two empty filter lists, wrapped by
     * getRequestParam with service "S0004"; e.g. bedNum "12" and pageIndex 1 give pageNum "1",
     * pageSize "1000". The reply returns to getRequest with PATIENT_INFO.
     */
    public void getAllPatientsList(final boolean isShowDialog, final String departmentId, int pageIndex, final int pageSize, final String bedNum) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        dataMap.put("filters", new ArrayList<String>());
        dataMap.put("filters2", new ArrayList<String>());

        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank department note is sent as an empty string rather than left as it came.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJsonByObj(dataMap);
        // 获取并将当前医生id拼在请求url后
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The current user's id forms the first path segment of the request method.
        String requestMethod = userId + "/getpatients3";
        volleyTool.sendJsonRequest(PATIENT_INFO, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004",
                list)), 1, requestMethod);
    }

    public void getNlpResult(String usWords) {
        // Blank recognised text sends nothing; a blank configured NLP URL shows a toast and also
        // sends nothing, so the builder is left untouched.
        if (!StringUtils.isBlank(usWords)) {
            if (StringUtils.isBlank(IPConfigManager.getInstance().getPrivateCludeNlpurl())) {
                // 未查询到当前私有化参数
                Toast.makeText(getApplicationContext(), "未查询到相关信息", Toast.LENGTH_SHORT).show();
            } else {
                // The builder is emptied before each query so a new URL never follows an old one.
                mNlpUrlBuilder.setLength(0);
                mNlpUrlBuilder.append(IPConfigManager.getInstance().getPrivateCludeNlpurl());
                mNlpUrlBuilder.append("?usr_id=YOUR_USER_ID");
                mNlpUrlBuilder.append("&text=" + Uri.encode(usWords));
                // Resulting form: <nlpurl>?usr_id=...&text=<words>&ver=2.0&method=query&appid=...
                // The recognized words are URL-encoded.
                mNlpUrlBuilder.append("&ver=2.0&method=query&appid=YOUR_APP_ID");
                // The NLP query shows no loading dialog; its reply arrives in getRequest under
                // 1007.
                volleyTool.sendNlpJsonRequest(1007, false, mNlpUrlBuilder.toString());
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speech_btnBack:
                finish();
                break;
            default:
                break;
        }


    }

    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);
        // 1、隐藏非语音状态的标题布局，显示顶部语音时间
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        // The first tick comes after 1000 ms and shows 00:01; changeVoiceIconOnStop removes the
        // pending tick.
        mHandler.postDelayed(mRunnable, 1000);
        showTopSpeechLayout();
        // The tag records the state: 1 while recording, 0 after changeVoiceIconOnStop.
        glWaveformView.setTag(1);
        // 2、设置语音按钮图标为开始图标
        glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

    private void changeVoiceIconOnStop() {
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        // 按钮设置为未开启说话状态
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(0);
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

    private void speech() {
        // Toggles mSpeechRecognizer: stopping also halts the wave animation and shows a toast,
        // starting has no visual change here.
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            miniWaveSurface.stopListening();
            BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "停止录音", 2000);
        } else {
            mSpeechRecognizer.startListening();
        }
    }

    public void transResult(String result) {
        try {
            // Reset first so that a later failed single-patient lookup takes the non-list branch
            // in onErrorRequest.
            isShow = 0;
            JSONObject jsonObject = new JSONObject(result);
            speechText = jsonObject.optString("text");
            // optString returns an empty string for a missing key, so a reply without rc falls to
            // the last else branch.
            String rc = jsonObject.optString("rc");
            if (rc.equals("0")) {
                // 上传本地语义理解结果成功
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                String operation = jsonObject.optString("operation");
                String service = jsonObject.optString("service");
                JSONObject semantic = jsonObject.optJSONObject("semantic");
                JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
                // 挂号
                if ("appointment".equals(service)) {
                    if ("REGISTER".equals(operation)) {
                        BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "挂号功能暂未开放，尽请期待！", 2000);
                        return;
                    } else {
                        BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "暂不支持您的说法", 2000);
                    }
                }
                // Without slots no lookup is possible, so only the recognised text is shown.
                if (null != slots) {
                    int intentFlag = 0;
                    if ("medicalOrder".equals(service)) {
                        if ("CHECK_ORDER".equals(operation)) {
                            intentFlag = ORDER_FLAG;
                        } else if ("ADD_ORDER".equals(operation)) {
                            intentFlag = ORDER_ADD;
                        }
                    } else if ("medicalRecord".equals(service)) {
                        if ("CHECK_EMR".equals(operation)) {
                            intentFlag = EMR_FLAG;
                        } else if ("ADD_EMR".equals(operation)) {
                            intentFlag = EMR_ADD;
                        }
                    } else if ("memo".equals(service)) {
                        // Both searching and creating a memo open the same memo screen.
                        if ("SEARCH".equals(operation)) {
                            intentFlag = VOICE_MEMO;
                        } else if ("CREATE".equals(operation)) {
                            intentFlag = VOICE_MEMO;
                        }
                    } else if ("patientInfo".equals(service)) {
                        pageIndex = 1;
                        patientList.clear();
                        String patientBed = slots.optString("bed");
                        bedNum = patientBed;
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        patientInfoLayout.setVisibility(View.VISIBLE);
                        getAllPatientsList(false, departmentId, pageIndex,
                                pageSize, bedNum);
                        isShow = 1;
                        return;
                    } else {
                        webView.setVisibility(View.GONE);
                        contentLinear.setVisibility(View.VISIBLE);
                        patientInfo.setText(speechText);
                        return;
                    }
                    // 根据床号 + 病人名字 查询病人信息
                    String patientBed = slots.optString("bed");
                    String patientName = slots.optString("patientName");
                    // intentFlag stays 0 when a known service has an unmatched operation, e.g.
                    // medicalOrder with any operation other than CHECK_ORDER or ADD_ORDER, and
                    // then no request is sent and the view is left as it was.
                    if (intentFlag != 0) {
                        getPatientInfo(patientBed, patientName, intentFlag);
                    }

                } else {
                    webView.setVisibility(View.GONE);
                    contentLinear.setVisibility(View.VISIBLE);
                    patientInfo.setText(speechText);
                }
                // 查询病人列表
            } else if (rc.equals("4")) {
                // 上传本地语义理解结果成功
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                pageIndex = 1;
                patientList.clear();
                bedNum = speechText;
                webView.setVisibility(View.GONE);
                contentLinear.setVisibility(View.VISIBLE);
                patientInfo.setText(speechText);
                patientInfoLayout.setVisibility(View.VISIBLE);
                getAllPatientsList(false, departmentId, pageIndex, pageSize,
                        bedNum);
                isShow = 1;
            } else {
                VoiceLogUtil.getInstance()
                        .onVoiceLogUpload(System.currentTimeMillis(), "0", "暂不支持您的说法", true);
                BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, "暂不支持您的说法", 2000);
                webView.setVisibility(View.GONE);
                contentLinear.setVisibility(View.VISIBLE);
                patientInfo.setText(speechText);
            }
        } catch (Exception e) {
            LogUtil.d(getClass().getSimpleName(), e.getMessage());
        }
    }

    private void showTip(String msg) {
        BaseToast.showToastNotRepeat(this, msg, 2000);
    }



    /**
     * 通过床号与病人姓名，和intentFlag 跳转相关操作
     * @param bedNum  床号
     * @param patientName 病人姓名
     * @param intentFlag 跳转标识
     */
    private void getPatientInfo(final String bedNum, final String patientName, int intentFlag) {

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("patName", patientName);
        dataMap.put("bedNum", bedNum);
        // The department comes from the user cache on each call rather than from the departmentId
        // field.
        dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getpatientbybed2";
        // This lookup shows a loading dialog; the reply returns to getRequest under intentFlag,
        // which picks the screen to open.
        volleyTool.sendJsonRequest(intentFlag, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves touches on contentLinear unconsumed, so they still reach its
        // children.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes here before child views. While the patient list is shown, a drag of
        // more than 25 px shows or hides contentLinear: down at y=100 then move to 140 gives +40,
        // shown; move to 60 gives -40, hidden; exactly 25 changes nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = ev.getY();
                if (endY - startY > 0 && Math.abs(endY - startY) > 25 && isShow == 1) {
                    contentLinear.setVisibility(View.VISIBLE);
                } else if (endY - startY < 0 && Math.abs(endY - startY) > 25 && isShow == 1) {
                    contentLinear.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The event is always passed on, so swipes never block normal touch handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops dictation and resets the mic layout so it is not left in its
        // listening state.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();

        }
        // Puts the adapter into the same state as during a drag while the screen is not visible.
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop repeats the reset and stop done in onPause.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }


    /********************************************************************
     *  语音识别回调
     ********************************************************************/


    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // Volume is scaled down by integer division, e.g. 14 becomes 4 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
        }

        @Override
        public void onEndOfSpeech() {
            // 听写结束回调
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(SpeechResult results, boolean isLast) {
            // Partial results are ignored; only the final non-null result stops dictation and is
            // sent for semantic parsing.
            if (results != null && isLast) {
                // 自动停止说话
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.stopListening();
                }
                // 发送文字进行语义识别
                getNlpResult(results.getResult());
            }
        }

        @Override
        public void onError(int errorCode, String errStr) {
            // The end-of-speech message is not shown as an error toast, but it is still logged as
            // a failure below.
            if (!StringUtils.isEquals(errStr, "结束说话")) {
                BaseToast.showToastNotRepeat(ScyllaSpeechActivity.this, errStr, 2000);
            }
            // 上传本地语义理解结果失败
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", errStr, true);
            // 停止语音并复位语音图标
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sessionId) {
            // The session id is kept so later voice log uploads can refer to it.
            VoiceLogUtil.getInstance().setmSid(sessionId);
        }

    };


    /**
     * Created during field initialisation, so it runs callbacks on the thread that constructed the
     * activity.
     */
    private Handler mHandler = new Handler();

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            topVoiceTime++;
            // Example: topVoiceTime 75 gives 01:15; the runnable reposts itself each second until
            // removeCallbacks stops it.
            int minute = topVoiceTime / 60;
            int second = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };


}
