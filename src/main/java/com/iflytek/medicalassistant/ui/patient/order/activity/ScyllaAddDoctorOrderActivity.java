/*
 * Lets a user dictate a medical order for the cached current patient and turns the recognized
 * sentence into a list of matching orders to choose from. Speech callbacks hand the final
 * transcript to getNlpResult, which sends it to the configured semantic-parsing URL; the
 * VolleyTool reply with code 1002 goes to transResult. transResult reads the returned service and
 * slots: a "medicine" order starts a second request (code 1001) whose drug list is shown by
 * showList, and an "item" order is looked up through ItemOrderDao and shown by showItemOrderList.
 * Tapping a row opens a save screen with the chosen entry and, for drugs, the parsed order
 * serialized as JSON. The shared URL builder is emptied on every reply, error and no-network
 * callback.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.p_order.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.p_order.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.p_order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.p_order.activity.SaveItemOrderActivity;
import com.iflytek.medicalassistant.p_order.activity.SaveOrderActivity;

/**
 * 语音判断医嘱类型
 */
public class ScyllaAddDoctorOrderActivity extends MyBaseActivity {
    /**
     * 返回按钮
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.glwv_speech)
    private ImageView glWaveformView;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    //长按语音
    @ViewInject(id = R.id.order_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    /**
     * 识别出的医嘱文字
     */
    @ViewInject(id = R.id.add_order_speech_text)
    private TextView speechText;
    /**
     * 医嘱列表
     */
    @ViewInject(id = R.id.add_order_listview)
    private ListView listView;
    /**
     * 已选医嘱
     */
    @ViewInject(id = R.id.m_order_text)
    private TextView mOrder;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    /**
     * 标题布局
     */
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    private boolean isLongClick = false;
    private VolleyTool volleyTool;
    private Gson gson;
    private MedicalApplication application;
    private PatientInfo patientInfo;
    /**
     * Parsed first from the ORDER_INFO extra, then replaced by every slots object that transResult
     * maps; showList passes whatever value it holds when a drug row is tapped on to
     * SaveOrderActivity.
     */
    private MedicalOrderResult medicalOrderResult;
    private int topVoiceTime = 0;
    /**
     * HTTP去查询
     */
    private StringBuilder mNlpUrlBuilder = new StringBuilder();
    private Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            topVoiceTime++;
            int m = topVoiceTime / 60;
            int s = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", m) + ":" + String.format("%02d", s));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    private ScySpeechRecognizer mSpeechRecognizer;
    private ScyIatSpeechUtil iatSpeechUtil;
    /**
     * Receives recognizer events after initSpeechView registers it with iatSpeechUtil; every path
     * that ends a session resets the voice layout and stops speech, so the widget never stays in
     * the recording state.
     */
    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // Integer division scales the level down before it reaches the widget, e.g. a volume
            // of 10 becomes 3 and anything below 3 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            //开始说话埋点
            long startTime = System.currentTimeMillis();
            VoiceLogUtil.getInstance().onVoiceStart(startTime, 8, "5");
        }

        @Override
        public void onEndOfSpeech() {
            //停止录音
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iVoiceLinearLayout.resetLayout();
            // Recording is stopped as soon as the recognizer reports the end of speech, so no more
            // audio is captured while the final result is awaited.
            iatSpeechUtil.stopSpeech();
        }

        @Override
        public void onResult(SpeechResult result, boolean isLast) {
            // A null result is ignored without resetting anything; the session is closed by
            // onEndOfSpeech or onError instead.
            if (result == null) {
                return;
            }
            // Partial results are dropped; only the text delivered with isLast set is sent for
            // parsing, so the query always holds the full sentence.
            if (isLast) {
                //语音转写结束
                iVoiceLinearLayout.resetLayout();
                iatSpeechUtil.stopSpeech();
                getNlpResult(result.getResult());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The "结束说话" message is not shown again here because onEndOfSpeech already shows the
            // same toast; the failure log entry with status "0" is uploaded for every error,
            // including that one.
            if (!StringUtils.isEquals(errorMsg, "结束说话")) {
                BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, errorMsg, 2000);
            }
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                    errorMsg, true);
            //重置绘制状态
            iVoiceLinearLayout.resetLayout();
            iatSpeechUtil.stopSpeech();
        }

        @Override
        public void onEvent(String sid) {
            // The session id is kept on the shared log helper so that later onVoiceLogUpload calls
            // from this screen can be tied to this recognition.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //调用super前设置页面是否需要UNID
        setPageUNIDRequireFlag( true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        gson = new Gson();
        // Gson returns null when the ORDER_INFO extra is absent, so medicalOrderResult can be null
        // until a parsed result replaces it.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        initSpeechView();
        // The title joins bed number, name and a fixed suffix, e.g. bed "12" and name "Wang" give
        // "12床 Wang(医嘱)".
        titleText.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        // Rows have no effect until showList or showItemOrderList installs its own listener for
        // the list it has just set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // volleyTool is only created here, after the speech setup, and must exist before the first
        // recognition result reaches getNlpResult.
        initVolley();
        // The selected-orders label appears only when the cache already holds at least one order;
        // it is not hidden again by this screen.
        if(CacheUtil.getInstance().getOrderInfoList().size()!=0){
            mOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置页面是否需要UNID
     */
    private void setPageUNIDRequireFlag( boolean pageUNIDRequireFlag) {
        // Passes the flag straight to the base class; onCreate calls it before super.onCreate.
        super.setPageUNIDRequire(pageUNIDRequireFlag);
    }

    private void initSpeechView() {
        // Binding the listener here is what routes all recognizer callbacks above to this screen.
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mSpeechRecognizeListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean close) {
                // A tap toggles recording: close set to true stops the session, otherwise a new
                // one starts.
                if (close) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean close) {
                // A long press only ever starts recording; releasing the finger is handled by
                // onActionUP, which always stops it.
                if (!close) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();
            }

        });
        // The file name and duration reported when a recording finishes are not used by this
        // screen.
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String uploadFileName, long voiceTime) {

            }
        });
    }

    /**
     * Swaps the title bar for the recording bar; hideTopSpeechLayout does the reverse.
     */
    private void showTopSpeechLayout() {
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);

    }

    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private void initVolley() {
        // Replies are routed by the request code: 1001 is the drug list, 1002 the parsed sentence;
        // any other code is ignored.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException,
                    Exception {
                switch (msgWhat) {
                    case 1001:  //从Web获取药品列表信息 返回JSON格式
                        // The TypeToken keeps the element type so Gson builds MedicineInfo objects
                        // instead of generic maps.
                        List<MedicineInfo> speechMedicines = new Gson()
                                .fromJson(result.getData(),
                                        new TypeToken<List<MedicineInfo>>() {
                                        }.getType());
                        showList(speechMedicines);
                        break;
                    case 1002:
                        // The builder is cleared before parsing, so it is already empty even if
                        // transResult throws on malformed JSON.
                        mNlpUrlBuilder.setLength(0);
                        transResult(result.getData());
                        break;
                }

            }

            @Override
            public void onNetUnConnected() {
                // Clearing on failure as well leaves the builder empty for the next query whatever
                // the outcome.
                mNlpUrlBuilder.setLength(0);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mNlpUrlBuilder.setLength(0);
            }
        };
    }

    /**
     * 监听的点击事件
     */
    private void speech() {
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            BaseToast.showToastNotRepeat(this, "停止录音", 2000);
            miniWaveSurface.stopListening();
        } else {
            mSpeechRecognizer.startListening();
        }
    }

    /**
     * Only the back button is wired to this handler; it closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    public void getNlpResult(String speechResult) {
        // A blank transcript is dropped silently; a transcript with no parsing URL configured only
        // shows a "not found" toast.
        if (!StringUtils.isBlank(speechResult)) {
            if (StringUtils.isBlank(IPConfigManager.getInstance().getPrivateCludeNlpurl())) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "未查询到相关信息", 2000);
            } else {
                // The shared builder is emptied before the URL is appended, so a request still
                // waiting for its reply cannot leave its URL in it.
                mNlpUrlBuilder.setLength(0);
                mNlpUrlBuilder.append(IPConfigManager.getInstance().getPrivateCludeNlpurl());
                mNlpUrlBuilder.append("?usr_id=demo_user");
                // The transcript is percent-encoded, so spaces, Chinese characters and symbols
                // such as "&" cannot break the query string.
                mNlpUrlBuilder.append("&text=" + Uri.encode(speechResult));
                mNlpUrlBuilder.append("&ver=2.0&method=query&appid=YOUR_APP_ID");
                // Code 1002 makes the reply come back through getRequest into transResult.
                volleyTool.sendNlpJsonRequest(1002, false, mNlpUrlBuilder.toString());
            }
        }
    }

    public void transResult(String jsonInfo) throws JSONException {
        // The old list is removed first, so a previous result disappears even when this reply
        // yields nothing to show.
        listView.setAdapter(null);
        if (!StringUtils.isBlank(jsonInfo)) {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            // The sentence echoed back by the parser is shown, letting the user see what was
            // understood.
            String text = jsonObject.optString("text");
            speechText.setText("您说的是：" + text);
            speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            String rc = jsonObject.optString("rc");
            // Only rc "0" is processed further; any other value logs a failure without a toast,
            // and the list stays empty.
            if (rc.equals("0")) {
                JSONObject semantic;
                jsonObject.optString("operation");
                String service = jsonObject.optString("service");
                semantic = jsonObject.optJSONObject("semantic");
                // A reply for any other service shows nothing and logs nothing beyond the echoed
                // text.
                if ("medicalOrder".equals(service)) {
                    JSONObject slots = null;
                    slots = semantic == null ? null : semantic.optJSONObject("slots");
                    // The slots must carry an orderType key; otherwise the failure is logged and a
                    // "not found" toast is shown.
                    if (slots != null && slots.has("orderType")) {
                        // The whole slots object is mapped onto MedicalOrderResult, replacing the
                        // field so a later drug tap forwards this parse.
                        medicalOrderResult = new Gson().fromJson(slots.toString(), MedicalOrderResult.class);
                        if (medicalOrderResult != null) {
                            switch (medicalOrderResult.getOrderType()) {
                                case "medicine":
                                    //成功日志上传
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1",
                                            "", true);
                                    // Success is logged before the drug request is sent, so it is
                                    // recorded even if that request later fails; the spoken drug
                                    // name comes from medicineOrig.
                                    getMedicineListFromWeb(medicalOrderResult.getMedicineOrig());
                                    break;
                                case "item":
                                    ItemOrderDao itemOrderDao = new ItemOrderDao();
                                    // An item order without itemOrig leaves the switch with no
                                    // toast and no log entry.
                                    if (medicalOrderResult.getItemOrig() != null) {
                                        // Item orders are matched locally by name rather than
                                        // through the network; a null or empty match shows the "no
                                        // data" toast.
                                        List<ItemOrder> itemOrderList = itemOrderDao.getItemOrderListByName(medicalOrderResult.getItemOrig());
                                        if (itemOrderList == null || itemOrderList.size() == 0) {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                                                    "项目医嘱库中暂无该药品数据", true);
                                            BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "项目医嘱库中暂无该药品数据", 2000);
                                        } else {
                                            //成功日志上传
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1",
                                                    "", true);
                                            showItemOrderList(itemOrderList);
                                        }
                                    }
                                    break;
                                default:
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                                            "未找到对应医嘱，请重试", true);
                                    BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "未找到对应医嘱，请重试", 2000);
                                    break;
                            }
                        } else {
                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                                    "未找到对应医嘱，请重试", true);
                            BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "未找到对应医嘱，请重试", 2000);
                        }
                    } else {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                                "未找到对应医嘱，请重试", true);
                        BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "未找到对应医嘱，请重试", 2000);
                    }
                }
            } else {
                //出错日志上传
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                        "未解析出结果", true);
            }
        } else {
            //出错日志上传
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                    "无法识别,请重新尝试", true);
            BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "无法识别,请重新尝试!", 2000);
        }
    }

    /**
     * Builds the drug query from the spoken name and the cached user's department code, serializes
     * it, and sends it with code 1001 so the reply lands in showList.
     */
    private void getMedicineListFromWeb(String speechResult) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("drugName", speechResult);
        paramsMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo()
                .getDptCode());
        String jsonstr = CommUtil.changeJsonByObj(paramsMap);
        String mEntityID = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The request path is the cached user id followed by "/getdrugs", e.g. user id "u1" gives
        // "u1/getdrugs".
        String mInterfaceID = mEntityID + "/getdrugs";
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", jsonstr)), 1, mInterfaceID);
    }

    /**
     * Shows the returned drugs and installs a click listener that uses the same list, so row
     * positions map straight to list indexes.
     */
    public void showList(final List<MedicineInfo> speechMedicines) {
        MedicineListAdapter adapter = new MedicineListAdapter(this, speechMedicines, R.layout.item_add_order);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Drugs with no stock cannot be ordered, e.g. a stockNum of 0 or less only shows a
                // toast and opens nothing.
                if (speechMedicines.get(i).getStockNum() <= 0) {
                    BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "没有库存，无法新建", 2000);
                } else {
                    Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveOrderActivity.class);
                    // The save screen gets the chosen drug and the currently parsed order, each as
                    // a JSON string.
                    intent.putExtra("MEDICINE_INFO", gson.toJson(speechMedicines.get(i)));
                    intent.putExtra("ORDER_INFO",gson.toJson(medicalOrderResult));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows matched item orders; unlike drugs, there is no stock check, and any tapped row opens
     * SaveItemOrderActivity with that item as JSON.
     */
    private void showItemOrderList(final List<ItemOrder> itemOrderList) {
        ItemOrderAdapter itemOrderAdapter = new ItemOrderAdapter(this,itemOrderList,R.layout.item_add_itemorder);
        listView.setAdapter(itemOrderAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveItemOrderActivity.class);
                intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrderList.get(i)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // The UNID is reused only when IS_SUB_ORDER is present and true; it is set before
        // super.onStart() runs.
        if (getIntent().hasExtra("IS_SUB_ORDER")) {
            if (getIntent().getBooleanExtra("IS_SUB_ORDER", false)) {
                String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
                super.setCustomPageUnid(oldPageUNID);
            }
        }
        super.onStart();
    }

    /**
     * Closes this screen when the FINISH_ADD_ACTIVITY event is posted.
     */
    @OnEvent(name = "FINISH_ADD_ACTIVITY", onBefore = true, ui = true)
    public void finishActivity() {
        finish();
    }

    /**
     * 修改按钮为暂停状态
     */
    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        mHandler.postDelayed(mRunnable, 1000);
        showTopSpeechLayout();
        glWaveformView.setTag(1);
        glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

    /**
     * 修改按钮为正常非录入状态
     */
    private void changeVoiceIconOnStop() {
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(0);
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground ends any running recognition and resets the voice widget; the
        // null check covers the case where speech setup has not run.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The layout is reset even when iatSpeechUtil is null, and speech is stopped again in case
        // onPause did not end it.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
