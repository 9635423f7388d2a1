/*
 * Lets a user add a doctor's order for the cached current patient by voice. The mic control starts
 * and stops a speech-understanding session, and its listener hands each result string to
 * transResult, which parses the JSON. For a medicalOrder service with an orderType slot,
 * transResult either posts a drug search, whose reply reaches showList through the VolleyTool
 * callback, or looks up item orders locally and shows them with showItemOrderList. Tapping a row
 * opens the matching save screen with the chosen entry as JSON extras. Speech is stopped on pause
 * and released on destroy.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

import android.content.Intent;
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
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.order.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.ui.patient.order.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.ui.patient.order.bean.ItemOrder;
import com.iflytek.medicalassistant.ui.patient.order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.ui.patient.order.bean.MedicineInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDoctorOrderActivity extends MyBaseActivity {

    private static final String TAG = AddDoctorOrderActivity.class.getSimpleName();
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.add_order_listview)
    private ListView listView;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    @ViewInject(id = R.id.order_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;
    /**
     * Read from the cache in onCreate and used only for the title, so the cache must already hold
     * a patient when this screen opens.
     */
    private PatientInfo patientInfo;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    // 界面上方显示语音界面
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    // 计时器
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    // 理解结果
    @ViewInject(id = R.id.add_order_speech_text)
    private TextView speechText;
    private MedicalApplication application;
    private Gson gson;
    private VolleyTool volleyTool;
    /**
     * Decoded first from the ORDER_INFO extra, then replaced by every result whose slots hold
     * orderType. For drug orders it is forwarded as ORDER_INFO to SaveOrderActivity.
     */
    private MedicalOrderResult medicalOrderResult;
    /**
     * 语音听写UI
     */
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
    public static final String PREFER_NAME = "com.iflytek.setting";
    int ret = 0;
    @ViewInject(id = R.id.glwv_speech)
    private ImageView glWaveformView;
    /**
     * Picks the press or stop icon in changeVoiceIconOnStart, and is set back to false only in
     * changeVoiceIconOnStop.
     */
    private boolean isLongClick = false;
    /**
     * Seconds shown in the top timer. It is reset to 0 when a session starts and incremented once
     * per tick by mRunnable.
     */
    private int topVoiceTime = 0;
    private Handler mHandler = new Handler();
    @ViewInject(id = R.id.m_order_text)
    private TextView mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the flag is in place before the base class runs its
        // own creation.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        gson = new Gson();
        // Gson returns null for a null string, so a caller that sends no ORDER_INFO leaves this
        // field null until a voice result fills it.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        initSpeechView();//初始化语音听写界面
        // Builds the title from bed number and name, e.g. bed "12" gives "12床 <name>(医嘱)".
        // patientInfo must be non-null here.
        titleText.setText(patientInfo.getHosBedNum() + "床" + " " + patientInfo.getPatName() + "(医嘱)");
        // This listener does nothing. showList and showItemOrderList install the listeners that
        // act on taps once rows are shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Must run before any speech result arrives, because getMedicineListFromWeb sends through
        // volleyTool.
        initVolley();

        // The marker view is shown only when the cached order list already has entries. The cached
        // list must be non-null for the size check.
        if (CacheUtil.getInstance().getOrderInfoList().size() != 0) {
            mOrder.setVisibility(View.VISIBLE);
        }
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }

    private void initSpeechView() {

        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
        // Initialisation reports through mSpeechUdrInitListener, which shows a toast only when the
        // code is not a success.
        mUnderstanderSpeechUtil.init(mSpeechUdrInitListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {

            @Override
            public void onMicClick(View v, boolean isVoiceOn) {
                // 点击识别图标
                if (isVoiceOn) {
                    // A tap toggles: while voice is on it stops the session, otherwise it starts
                    // one.
                    mUnderstanderSpeechUtil.stopSpeech();
                } else {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isVoiceOn) {
                // 长按识别图标
                if (!isVoiceOn) {
                    // A long press only starts a session that is not already running. Releasing
                    // the finger then stops it through onActionUP.
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                // 长按状态松开手指
                mUnderstanderSpeechUtil.stopSpeech();
            }
        });
        // Results, errors, volume and session events for every session arrive through
        // mSpeechUnderstanderListener.
        mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
    }

    /***
     * 显示界面上方的语音识别界面
     *
     */
    private void showTopSpeechLayout() {
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    /***
     * 隐藏界面上方的语音识别界面
     *
     */
    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The reply's data is read as a JSON array of MedicineInfo and shown at once.
                // msgWhat is not checked, and the only request this screen sends is 1001.
                List<MedicineInfo> medicineInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<MedicineInfo>>() {
                }.getType());
                showList(medicineInfoList);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * Wired to the back view through its ViewInject listener, so back is the only id handled here.
     */
    public void onClick(View view) {
        //点击事件
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    public void transResult(String results) throws JSONException {
        // Clears the list first, so rows from an earlier search vanish even when this result
        // fails.
        listView.setAdapter(null);
        if (results != null) {
            JSONObject jsonObject = new JSONObject(results);
            String speechStr = jsonObject.optString("text");
            // The recognised text is echoed back to the user before any parsing decides whether it
            // is a usable order.
            speechText.setText("您说的是：" + speechStr);
            speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            String rc = jsonObject.optString("rc");
            // rc is read with optString, so a missing rc becomes an empty string and falls to the
            // 未解析出结果 log branch.
            if (rc.equals("0")) {
                jsonObject.optString("operation");
                String service = jsonObject.optString("service");
                JSONObject semanticObj = jsonObject.optJSONObject("semantic");
                // For any other service nothing further happens beyond the echoed text. For
                // example,
                // {"rc":"0","service":"medicalOrder","semantic":{"slots":{"orderType":"item",…}}}
                // reaches the item lookup.
                if ("medicalOrder".equals(service)) {
                    JSONObject soltsObj = semanticObj == null ? null : semanticObj.optJSONObject("slots");
                    if (soltsObj != null && soltsObj.has("orderType")) {
                        // The whole slots object is mapped onto MedicalOrderResult, overwriting
                        // the order that came with the intent.
                        medicalOrderResult = new Gson().fromJson(soltsObj.toString(), MedicalOrderResult.class);
                        if (medicalOrderResult != null) {
                            switch (medicalOrderResult.getOrderType()) {
                                case "medicine":
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                                    // The success log is uploaded when the request is sent, before
                                    // the network reply is known.
                                    getMedicineListFromWeb(medicalOrderResult.getMedicineOrig());
                                    break;
                                case "item":
                                    ItemOrderDao itemOrderDao = new ItemOrderDao();
                                    if (medicalOrderResult.getItemOrig() != null) {
                                        // Item orders are looked up in the local DAO by the spoken
                                        // item name rather than over the network. A null itemOrig
                                        // skips the lookup and shows nothing.
                                        List<ItemOrder> itemOrderList = itemOrderDao.getItemOrderListByName(medicalOrderResult.getItemOrig());
                                        if (itemOrderList != null && itemOrderList.size() != 0) {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                                            showItemOrderList(itemOrderList);
                                        } else {
                                            // An empty or null lookup result is logged as a
                                            // failure and reported with a toast.
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "项目医嘱库中暂无该药品数据", true);
                                            BaseToast.showToastNotRepeat(this, "项目医嘱库中暂无该药品数据", 2000);
                                        }
                                    }

                                    break;
                                default:
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                                    BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                            }
                        } else {
                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                            BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                        }
                    } else {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                        BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                    }
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "未解析出结果", true);
            }
        } else {
            // A null result string is reported as unrecognised speech.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
            BaseToast.showToastNotRepeat(this, "无法识别,请重新尝试!", 2000);
        }
    }

    private void getMedicineListFromWeb(String medicineOrig) {

        // The body carries the spoken drug name and the cached user's department code, and is
        // converted to a JSON string by CommUtil.
        Map<String, Object> params = new HashMap<>();
        params.put("drugName", medicineOrig);
        params.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String tmp = CommUtil.changeJsonByObj(params);

        String userID = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        // The endpoint path is built from the cached user id, e.g. user "u1" gives "u1/getdrugs".
        String method = userID + "/getdrugs";
        // The JSON body is wrapped by getRequestParam under code S0008. The 1001 passed here is
        // the msgWhat later given to getRequest.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0008", tmp)), 1, method);
    }

    public void showList(final List<MedicineInfo> speechMedicines) {
        MedicineListAdapter medicineListAdapter = new MedicineListAdapter(this, speechMedicines, R.layout.item_add_order);
        listView.setAdapter(medicineListAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A drug with a stock of zero or less cannot be ordered, so only a toast is shown.
                if (speechMedicines.get(i).getStockNum() <= 0) {
                    BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "没有库存，无法新建", 2000);
                } else {
                    Intent intent = new Intent(AddDoctorOrderActivity.this, SaveOrderActivity.class);
                    // Passes both the chosen drug and the current parsed order to
                    // SaveOrderActivity, which reads them as MEDICINE_INFO and ORDER_INFO.
                    intent.putExtra("MEDICINE_INFO", gson.toJson(speechMedicines.get(i)));
                    intent.putExtra("ORDER_INFO", gson.toJson(medicalOrderResult));
                    startActivity(intent);
                }
            }

        });

    }

    private void showItemOrderList(final List<ItemOrder> itemOrderList) {
        ItemOrderAdapter itemOrderAdapter = new ItemOrderAdapter(this, itemOrderList, R.layout.item_add_itemorder);
        listView.setAdapter(itemOrderAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item orders pass only the chosen ItemOrder. The parsed medicalOrderResult is not
                // forwarded.
                Intent intent = new Intent(AddDoctorOrderActivity.this, SaveItemOrderActivity.class);
                intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrderList.get(i)));
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initSpeechView has run. The session
        // is stopped before the helper is released.
        if (null != mUnderstanderSpeechUtil) {
            mUnderstanderSpeechUtil.stopSpeech();
            mUnderstanderSpeechUtil.onDestroy();
            iVoiceLinearLayout.resetLayout();
        }
    }

    /**
     * 初始化语音识别监听器。
     */
    private InitListener mSpeechUdrInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "初始化失败,错误码：" + code, 2000);
            }
        }
    };

    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onBeginOfSpeech() {
            // Marks the start time of the voice session for the log.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "4");
        }

        @Override
        public void onEndOfSpeech() {
            // When speech ends, the session is stopped and the mic layout is returned to its idle
            // state.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onError(final SpeechError error) {
            // A recording error while CommUtil reports no permission gets a permission hint. Every
            // other error logs its description and shows its plain text.
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, error.getPlainDescription(false), 2000);
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(final UnderstanderResult result) {
            // Stops and resets before parsing, so the mic is idle even if transResult throws.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
            if (null != result) {
                try {
                    String res = result.getResultString();
                    // Any JSONException raised while parsing is caught below and shown as an
                    // unsupported order.
                    transResult(res);
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "暂只支持药品医嘱，请重新尝试", true);
                    BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "暂只支持药品医嘱，请重新尝试", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "无法识别,请重新尝试!", 2000);

            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                // The cloud session id is stored in VoiceLogUtil, so later log uploads can refer
                // to this session.
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume is scaled down by three before it drives the layout, e.g. 27 becomes 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

        }
    };

    /**
     * 子医嘱页面沿用已有的pageUNID
     */
    @Override
    protected void onStart() {
        // A sub-order screen reuses the advice page id already held by VoiceLogUtil. It is set
        // before super.onStart so the base class uses it.
        if (getIntent().hasExtra("IS_SUB_ORDER")
                && getIntent().getBooleanExtra("IS_SUB_ORDER", false)) {
            String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
            super.setCustomPageUnid(oldPageUNID);
        }
        super.onStart();
    }

    /**
     * Runs on the UI thread when the FINISH_ADD_ACTIVITY event is posted, closing this screen.
     */
    @OnEvent(name = "FINISH_ADD_ACTIVITY",onBefore = true,ui = true)
    public void finishActivity() {
        finish();
    }

    /**
     * Each tick adds one second and posts itself again after 1000 ms, until removeCallbacks
     * cancels it. For example, 75 seconds shows "01:15".
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            topVoiceTime += 1;
            int m = topVoiceTime / 60;
            int s = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", m) + ":" + String.format("%02d", s));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        // Schedules the first tick one second after the display is set to "00:00". It is cancelled
        // in changeVoiceIconOnStop.
        mHandler.postDelayed(mRunnable, 1000);

        showTopSpeechLayout();

        glWaveformView.setTag(1);// 标记该按钮状态为开始状态，即可以暂停播放
        glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);

    }

    private void changeVoiceIconOnStop() {
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(0);// 标记该按钮状态为暂停状态，即可以开始播放
        // Stops the waveform and removes pending timer ticks before the title bar replaces the top
        // voice bar.
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any session in progress and resets the mic layout, so recording
        // does not continue in the background.
        if (null != mUnderstanderSpeechUtil) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }
}
