/*
 * Runs the voice-driven screen for starting a new medical order for the cached patient. A tap,
 * long press or release on the voice layout starts or stops speech understanding through
 * UnderstanderSpeechUtil, and results arrive in mSpeechUnderstanderListener. transResult parses
 * the JSON result and branches on the "orderType" slot: "medicine" queries the server for matching
 * drugs, and "item" looks up item orders through ItemOrderDao. The matches fill the list view, and
 * tapping a row opens SaveOrderActivity or SaveItemOrderActivity with the chosen entry serialized
 * as JSON. medicalOrderResult is shared state: it starts from the ORDER_INFO extra, is replaced by
 * each parsed result and is forwarded with any chosen medicine.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_order.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.p_order.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.p_order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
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

/**
 * 医嘱类型页面（只显示语音识别模式）
 */
public class AddDoctorOrderActivity extends MyBaseActivity {

    @BindView(R.id.ll_title)
    RelativeLayout title;//非录音状态下的平常头标题区域
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Made visible in onCreate only when the cached order list is non-empty; otherwise it keeps
     * the visibility set by the layout.
     */
    @BindView(R.id.m_order_text)
    TextView mOrder;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.ll_top_voice)
    LinearLayout topVoice;//录音状态下标题区域
    @BindView(R.id.tv_top_voice_time)
    TextView topVoiceTimeTextView;//录音状态下计时
    @BindView(R.id.add_order_speech_text)
    TextView speechText;
    @BindView(R.id.add_order_listview)
    ListView listView;
    @BindView(R.id.order_layout_voice)
    IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(R.id.mws_speech)
    MiniWaveSurface miniWaveSurface;

    int ret = 0;
    /**
     * Starts from the ORDER_INFO intent extra and is overwritten by every recognised result whose
     * slots carry "orderType". showList forwards the current value to SaveOrderActivity.
     */
    private MedicalOrderResult medicalOrderResult;
    /**
     * A single instance reused to read the intent extra and to serialize the entries passed to the
     * next screens.
     */
    private Gson gson;
    public static final String PREFER_NAME = "com.iflytek.setting";
    private static final String TAG = AddDoctorOrderActivity.class.getSimpleName();
    private PatientInfo patientInfo;
    private boolean isLongClick = false;
    /**
     * Elapsed recording time in whole seconds, advanced by mRunnable.
     */
    private int topVoiceTime = 0;
    private Handler mHandler = new Handler();
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
    /**
     * Each run adds one second, shows the total as mm:ss in the recording header and posts itself
     * again one second later, so it keeps ticking until its callback is removed from mHandler.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            topVoiceTime++;
            // Example: topVoiceTime 75 gives m = 1 and s = 15, displayed as "01:15".
            int m = topVoiceTime / 60;
            int s = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", m) + ":" + String.format("%02d", s));
            mHandler.postDelayed(mRunnable, 1000);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity already has the flag when its own
        // onCreate runs.
        this.setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        ButterKnife.bind(this);

        patientInfo = CacheUtil.getInstance().getPatientInfo();
        gson = new Gson();
        // With no ORDER_INFO extra the string is null and Gson returns null, so the field starts
        // as null until a result is parsed.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        initSpeechView();

        // The title is the bed number, "床 ", the patient name and "(医嘱)". It needs a cached
        // patient; getPatientInfo's result is dereferenced without a check.
        titleText.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");

        // Rows do nothing when clicked until showList or showItemOrderList replaces this listener
        // with one bound to the rows they show.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        if (CacheUtil.getInstance().getOrderInfoList().size() != 0) {
            mOrder.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 功能描述: 设置 页面UNID记录
     */
    private void setPageUNIDRequireFlag(boolean flag) {
        super.setPageUNIDRequire(flag);
    }

    /**
     * 功能描述:初始化语音识别的样式
     */
    private void initSpeechView() {
        // The util is created before the click listener is set, because every voice gesture below
        // calls into it.
        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean isShowVoiceDialog) {
                // A tap toggles recognition: it stops when the voice dialog is already showing and
                // starts otherwise.
                if (isShowVoiceDialog) {
                    mUnderstanderSpeechUtil.stopSpeech();
                } else {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isShowVoiceDialog) {
                // A long press only starts recognition. The matching release in onActionUP always
                // stops it, which gives press-and-hold dictation.
                if (!isShowVoiceDialog) {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                mUnderstanderSpeechUtil.stopSpeech();
            }
        });
        // Routes every recognition callback to mSpeechUnderstanderListener, which owns result
        // handling for this page.
        mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
    }

    /**
     * 功能描述:显示顶部录音布局
     */
    private void showTopSpeechLayout() {
        // Swaps the normal header for the recording header; hideTopSpeechLayout reverses the swap.
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述: 显示正常的头部布局
     */
    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    /**
     * Each terminal callback (result, error, end of speech) stops recognition and resets the voice
     * layout, so the mic control always returns to idle. Each outcome is also reported through
     * VoiceLogUtil with "1" for success or "0" plus a message.
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The raw volume is divided by three before display. Example: 30 becomes 10, and
            // integer division turns 2 into 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onResult(UnderstanderResult result) {
            // Stops and resets before parsing, so the UI is idle even if transResult throws.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
            if (null != result) {
                try {
                    transResult(result.getResultString());
                } catch (JSONException e) {
                    // A JSONException means the result string could not be parsed as JSON. The
                    // user sees a message saying only medicine orders are supported.
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                            "0", "暂只支持药品医嘱，请重新尝试", true);
                    BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "暂只支持药品医嘱，请重新尝试", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                        "0", "无法识别,请重新尝试", true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Only error code 20006, together with CommUtil.getPermission() returning false,
            // produces the record-permission message. Every other error shows the SDK's own plain
            // description.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                        "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                        "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this,
                        error.getPlainDescription(false), 2000);
            }
            // Stops after the message is shown so the session ends whatever the error was.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // Ends the session as soon as the speaker stops, without waiting for a result. The
            // result still arrives later through onResult.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "4");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 20001: 会话ID事件
            if (20001 == eventType) {
                // The session id is stored so that later VoiceLogUtil uploads are tied to this
                // recognition session.
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };


    /**
     * 关闭页面
     */
    @OnClick({R.id.title_back})
    public void onClick(View view) {
        this.finish();
    }

    /**
     * Parses one understanding result and fills the list or shows a message. Missing fields read
     * as "" through optString, so a result without "rc" counts as a failure, and one whose
     * "service" lacks "medicalOrder" is ignored silently. Only the JSONObject constructor can
     * throw, so malformed text reaches the caller's catch block.
     */
    public void transResult(String results) throws JSONException {
        // Clears the previous matches first; any path that fails leaves the list empty rather than
        // showing stale rows.
        listView.setAdapter(null);

        if (results != null) {
            // The recognised text is echoed to the user before the success check, so it appears
            // even when rc is not "0".
            JSONObject object = new JSONObject(results);
            String text = object.optString("text");
            speechText.setText("您说的是：" + text);
            speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            // 判断返回结果
            String rc = object.optString("rc");
            // rc为0为成功，其余都为失败
            if (rc.equals("0")) {
                String type = object.optString("operation");
                String service = object.optString("service");
                JSONObject jsonData = object.optJSONObject("semantic");

                // A substring check, so any service name containing "medicalOrder" is accepted.
                if (service.contains("medicalOrder")) {
                    // A missing "semantic" object is treated like missing slots and falls through
                    // to the "not found" message.
                    JSONObject slots = jsonData == null ? null : jsonData.optJSONObject("slots");
                    if (slots != null && slots.has("orderType")) {
                        // The whole slots object is mapped onto MedicalOrderResult, so slot keys
                        // must match its field names.
                        MedicalOrderResult data = new Gson().fromJson(slots.toString(),MedicalOrderResult.class);
                        this.medicalOrderResult = data;
                        if (medicalOrderResult != null) {
                            // Only the exact strings "medicine" and "item" are handled; any other
                            // orderType falls to default.
                            switch (medicalOrderResult.getOrderType()) {
                                case "medicine":
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                            "1", "", true);
                                    getMedicineListFromWeb(medicalOrderResult.getMedicineOrig());
                                    break;
                                case "item":
                                    ItemOrderDao iod = new ItemOrderDao();
                                    // With no item name nothing is looked up or shown, and no log
                                    // entry is written.
                                    if (medicalOrderResult.getItemOrig() != null) {
                                        List<ItemOrder> itemOrderList = iod.getItemOrderListByName(medicalOrderResult.getItemOrig());
                                        if (itemOrderList == null || itemOrderList.size() == 0) {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                                    "0", "项目医嘱库中暂无该药品数据", true);
                                            BaseToast.showToastNotRepeat(this, "项目医嘱库中暂无该药品数据", 2000);
                                        }else {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                                    "1", "", true);
                                            showItemOrderList(itemOrderList);
                                        }
                                    }
                                    break;
                                // Any other orderType reports that no matching order was found.
                                default:
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                            "0", "未找到对应医嘱，请重试", true);
                                    BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                                    break;
                            }
                        } else {
                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                    "0", "未找到对应医嘱，请重试", true);
                            BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                        }
                    }else {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                                "0", "未找到对应医嘱，请重试", true);
                        BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                    }
                }
            } else {
                // A non-zero rc is logged with no toast; the echoed text is the only visible
                // feedback.
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                        "0", "未解析出结果", true);
            }
        } else {
            // A null result string is handled here; onResult also checks for a null result before
            // calling in.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                    "0", "无法识别,请重新尝试", true);
            BaseToast.showToastNotRepeat(this, "无法识别,请重新尝试!", 2000);
        }
    }


    /**
     * Fetches drugs matching the spoken name for the user's department and shows them through
     * showList. The request is keyed by the cached user id, and errors are handed to empty
     * handlers, so no list appears on failure.
     */
    private void getMedicineListFromWeb(String drugName) {
        Map<String, Object> map = new HashMap<>();
        map.put("drugName", drugName);
        // Both values come from the cached user info, which must already be loaded.
        map.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        CommUtil.changeJsonByObj(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/getdrugs";

        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        // The user id is passed to the service separately from the parameter map, and "S0008" is
        // handed to NetUtil along with the map.
        mBusinessService.getMedicineList(userId, NetUtil.getRequestParam(this, map, "S0008"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }

                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        // data.getData() must be a JSON array of MedicineInfo objects, read
                        // through a TypeToken so Gson builds a typed list.
                        List<MedicineInfo> medicineInfos = new Gson().fromJson(data.getData(),
                                new TypeToken<List<MedicineInfo>>() {
                                }.getType());
                        showList(medicineInfos);
                    }
                });

    }

    /**
     * Shows drug matches and binds clicks to the same list, so the position indexes
     * speechMedicines directly.
     */
    public void showList(final List<MedicineInfo> speechMedicines) {
        MedicineListAdapter mAdapter = new MedicineListAdapter(this, speechMedicines, R.layout.item_add_order);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Zero or negative stock blocks creating the order with a toast. Example: a stock
                // of 0 shows "没有库存，无法新建" and no screen opens.
                if (speechMedicines.get(position).getStockNum() <=0L){
                    BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this,"没有库存，无法新建",2000);
                }else  {
                    Intent intent = new Intent(AddDoctorOrderActivity.this, SaveOrderActivity.class);
                    // Both extras are JSON strings. ORDER_INFO carries the slots from the latest
                    // recognition, not the value this page was opened with.
                    intent.putExtra("MEDICINE_INFO", gson.toJson(speechMedicines.get(position)));
                    intent.putExtra("ORDER_INFO", gson.toJson(medicalOrderResult));
                    startActivity(intent);
                }
            }
        });
    }

    private void showItemOrderList(final List<ItemOrder> itemOrderList) {
        ItemOrderAdapter adapter = new ItemOrderAdapter(this, itemOrderList, R.layout.item_add_itemorder);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item orders have no stock check, and only the chosen item is passed on, without
                // the parsed order result.
                Intent intent = new Intent(AddDoctorOrderActivity.this, SaveItemOrderActivity.class);
                intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrderList.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any active session and releases the speech util, then returns the voice layout to
        // idle.
        super.onDestroy();
        //停止录音
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
            mUnderstanderSpeechUtil.onDestroy();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onStart() {

        // The advice UNID is applied only when IS_SUB_ORDER is true. It is set before
        // super.onStart so it is in place when the base class's onStart executes.
        if (getIntent().hasExtra("IS_SUB_ORDER") && getIntent().getBooleanExtra("IS_SUB_ORDER", false)) {
            super.setCustomPageUnid(VoiceLogUtil.getInstance().getAdviceUNID());
        }

        super.onStart();
    }

    /**
     * 收到事件时关闭页面
     */
    @OnEvent(name = "FINISH_ADD_ACTIVITY", onBefore = true, ui = true)
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground ends any recording, so the microphone is not kept open while the
        // page is hidden.
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

}
