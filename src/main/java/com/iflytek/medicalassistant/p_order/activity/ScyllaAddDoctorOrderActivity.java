/*
 * Adds a doctor order by voice: getNlpResult sends recognized text to a configured NLP URL as
 * request 1002, and transResult reads the reply and chooses a path by its orderType. Item orders
 * are looked up in the local ItemOrderDao and listed; medicine orders are fetched from the server
 * as request 1001 and listed by showList. Tapping a row opens SaveOrderActivity or
 * SaveItemOrderActivity with the chosen entry as a JSON extra. medicalOrderResult is shared state:
 * each parsed reply replaces it, and it is forwarded with medicine rows. Speech is stopped
 * whenever the screen pauses or stops.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.p_order.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.p_order.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.p_order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.ScyIatSpeechUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScyllaAddDoctorOrderActivity extends MyBaseActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.speechText)
    TextView speechText;
    @BindView(R.id.m_order_text)
    TextView mOrder;
    /**
     * Read from the cache in onCreate and used at once for the title, so it must be cached before
     * this screen opens.
     */
    private PatientInfo patientInfo;
    private Gson gson;
    private boolean isLongClick = false;
    /**
     * Starts from the ORDER_INFO extra, is replaced by every parsed voice reply, and is forwarded
     * to SaveOrderActivity when a medicine row is tapped.
     */
    private MedicalOrderResult medicalOrderResult;

    @BindView(R.id.title_show)
    RelativeLayout title;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.miniWaveSurface)
    MiniWaveSurface miniWaveSurface;
    @BindView(R.id.iVoiceLinearLayout)
    IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(R.id.top_voice)
    LinearLayout topVoice;
    @BindView(R.id.top_voice_time)
    TextView topVoiceTimeTextView;


    /**
     * Created in initVolley; replies are routed by request id, 1001 for the drug list and 1002 for
     * the NLP parse.
     */
    private VolleyTool volleyTool;

    /**
     * Elapsed seconds, advanced only by mRunnable.
     */
    private int topVoiceTime = 0;

    /**
     * Reused buffer for the NLP request URL; emptied before each build and again on every outcome,
     * whether success, no network or error.
     */
    private StringBuilder mNlpUrlBuilder = new StringBuilder();
    private ScyIatSpeechUtil mIatSpeechUtil;

    /**
     * Created on the thread that builds the activity, so posted runnables run there and may touch
     * views.
     */
    private Handler mHandler = new Handler();
    // Ticks once a second and shows the elapsed voice time as mm:ss
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            topVoiceTime++;
            // Example: topVoiceTime 75 gives minutes 1 and seconds 15, shown as "01:15".
            int minutes = topVoiceTime / 60;
            int seconds = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            // Reposting itself makes the tick repeat every second; it stops only when the callback
            // is removed from mHandler.
            mHandler.postDelayed(mRunnable, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //开启PageUNID控制
        setPageUNIDRequireFlag(true);
        // The page UNID flag is set before super.onCreate runs, so it is already in place while
        // the base class creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        gson = new Gson();
        // If the extra is absent, getStringExtra yields null and Gson returns null, so
        // medicalOrderResult stays null until a voice reply parses.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        initSpeechView();
        // Built as bed number + "床 " + patient name + "(医嘱)"; for bed "12" the title starts "12床
        // ".
        titleText.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initVolley();
        // The cached order list must not be null; when it holds any order, the mOrder label is
        // shown.
        if (CacheUtil.getInstance().getOrderInfoList().size() != 0)
            mOrder.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the flag straight to the base class's setPageUNIDRequire.
     */
    private void setPageUNIDRequireFlag(boolean flag) {
        super.setPageUNIDRequire(flag);
    }

    private void initSpeechView() {
        mIatSpeechUtil = new ScyIatSpeechUtil(this);
        // A tap toggles recognition, a long press only starts it, and lifting the finger stops it,
        // so press-and-hold records only while held.
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean isListening) {
                if (isListening) {
                    mIatSpeechUtil.stopSpeech();
                } else {
                    mIatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isListening) {
                if (!isListening) {
                    mIatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                mIatSpeechUtil.stopSpeech();
            }
        });
    }

    /**
     * Swaps the title bar for the voice bar; hideTopSpeechLayout restores the title.
     */
    private void showTopSpeechLayout() {
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private void speech() {
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int id, SoapResult result) throws JSONException, Exception {
                switch (id) {
                    case 1001:
                        Gson gson = new Gson();
                        // For request 1001 the data is a JSON array of MedicineInfo.
                        List<MedicineInfo> medicines = gson.fromJson(result.getData(), new TypeToken<List<MedicineInfo>>() {
                        }.getType());
                        showList(medicines);
                        break;
                    case 1002: {
                        //语音转写结果
                        mNlpUrlBuilder.setLength(0);
                        // The buffer is cleared before parsing because this NLP request has
                        // finished.
                        transResult(result.getData());
                        break;
                    }
                }
            }

            @Override
            public void onNetUnConnected() {
                // Cleared on failure too, so the next request starts from an empty buffer.
                mNlpUrlBuilder.setLength(0);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mNlpUrlBuilder.setLength(0);
            }
        };
    }

    @OnClick(R.id.title_back)
    public void onClick(View view) {
        // The title back button only finishes this activity.
        finish();
    }

    public void getNlpResult(String result) {
        // Blank recognized text is ignored silently, with no toast or request.
        if (!StringUtils.isBlank(result)) {
            // Without a configured NLP URL the user sees a "no related information" toast and
            // nothing is sent.
            if (StringUtils.isBlank(IPConfigManager.getInstance().getPrivateCludeNlpurl())) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "未查询到相关信息", 2000);
                return;
            }
            mNlpUrlBuilder.setLength(0);
            mNlpUrlBuilder.append(IPConfigManager.getInstance().getPrivateCludeNlpurl());
            mNlpUrlBuilder.append("?usr_id=medical_example");
            // Uri.encode percent-escapes the spoken text, so a space becomes %20 and cannot break
            // the query string.
            mNlpUrlBuilder.append("&text=" + Uri.encode(result));
            mNlpUrlBuilder.append("&ver=2.0&method=query&appid=YOUR_APP_ID");
            // Id 1002 routes the reply through the Volley callback to transResult.
            volleyTool.sendNlpJsonRequest(1002, false, mNlpUrlBuilder.toString());
        }
    }

    public void transResult(String resultJson) throws JSONException {
        // The list is cleared first, so any failed parse leaves it empty instead of showing stale
        // rows.
        listView.setAdapter(null);
        if (!StringUtils.isBlank(resultJson)) {
            JSONObject result = new JSONObject(resultJson);
            String text = result.optString("text");
            // The recognized text is echoed even when the later semantic parse fails.
            speechText.setText("您说的是：" + text);
            speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            String resultCode = result.optString("rc");
            // Only rc "0" counts as a parse; other codes are logged with no toast.
            if (resultCode.equals("0")) {
                result.optString("operation");
                String service = result.optString("service");
                JSONObject semantic = result.optJSONObject("semantic");
                // Replies for any other service produce nothing beyond the echoed text.
                if ("medicalOrder".equals(service)) {
                    JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
                    if (slots != null && slots.has("orderType")) {
                        // The whole slots object is mapped onto MedicalOrderResult, replacing the
                        // previous value that later goes to SaveOrderActivity.
                        medicalOrderResult = new Gson().fromJson(slots.toString(), MedicalOrderResult.class);
                        if (medicalOrderResult != null) {
                            // String switch with an exact, case-sensitive match on "item" or
                            // "medicine"; any other value takes the default branch.
                            switch (medicalOrderResult.getOrderType()) {
                                case "item": {
                                    ItemOrderDao itemOrderDao = new ItemOrderDao();
                                    // An item order with no itemOrig does nothing at all: no log,
                                    // toast or list.
                                    if (medicalOrderResult.getItemOrig() != null) {
                                        List<ItemOrder> orderList = itemOrderDao.getItemOrderListByName(medicalOrderResult.getItemOrig());
                                        if (orderList == null || orderList.size() == 0) {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "项目医嘱库中暂无该药品数据", true);
                                            BaseToast.showToastNotRepeat(this, "项目医嘱库中暂无该药品数据", 2000);
                                            // Leaves the switch, so an empty lookup shows only the
                                            // "no data in item library" toast.
                                            break;
                                        } else {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                                            showItemOrderList(orderList);
                                        }
                                    }
                                    break;
                                }
                                case "medicine": {
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                                    // Success is logged before the server answers; the drug list
                                    // arrives later as request 1001.
                                    getMedicineListFromWeb(medicalOrderResult.getMedicineOrig());
                                    break;
                                }
                                default: {
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                                    BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                                }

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
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
            BaseToast.showToastNotRepeat(this, "无法识别,请重新尝试!", 2000);
        }
    }

    private void getMedicineListFromWeb(String search) {
        Map<String, Object> object = new HashMap<>();
        object.put("drugName", search);
        object.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String param = CommUtil.changeJsonByObj(object);
        // The relative path is the user id followed by "/getdrugs"; the department code narrows
        // the drug search.
        String url_real = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getdrugs";
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", param)), 1, url_real);
    }

    /**
     * 获取从语音结果查询出的药品列表
     */
    public void showList(List<MedicineInfo> medicines) {
        MedicineListAdapter adapter = new MedicineListAdapter(this, medicines, R.layout.item_add_order);
        listView.setAdapter(adapter);
        // Replaces any earlier row listener; the no-double-click wrapper ignores rapid repeat
        // taps.
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with positive stock can start an order; zero or less shows a "no
                // stock" toast.
                if (medicines.get(position).getStockNum() > 0) {
                    Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveOrderActivity.class);
                    intent.putExtra("MEDICINE_INFO", gson.toJson(medicines.get(position)));
                    // Sends the most recent parsed order, so the next screen pre-fills from the
                    // latest voice reply.
                    intent.putExtra("ORDER_INFO", gson.toJson(medicalOrderResult));
                    startActivity(intent);
                } else {
                    BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "没有库存，无法新建", 2000);
                }

            }
        });
    }

    /**
     * 获取从语音结果查询出的项目列表
     */
    private void showItemOrderList(List<ItemOrder> itemOrder) {
        ItemOrderAdapter adapter = new ItemOrderAdapter(this, itemOrder, R.layout.item_add_itemorder);
        listView.setAdapter(adapter);
        // Item rows have no stock check and pass only the chosen ItemOrder.
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveItemOrderActivity.class);
                intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrder.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // For a sub-order the page UNID is taken from VoiceLogUtil's advice UNID, and it is set
        // before super.onStart runs.
        if (getIntent().hasExtra("IS_SUB_ORDER") && getIntent().getBooleanExtra("IS_SUB_ORDER", false))
            super.setCustomPageUnid(VoiceLogUtil.getInstance().getAdviceUNID());
        super.onStart();
    }

    @OnEvent(name = "FINISH_ADD_ACTIVITY", ui = true, onBefore = true)
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recognition stops whenever the screen leaves the foreground, and the mic control returns
        // to its idle state.
        if (null != mIatSpeechUtil) {
            mIatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The layout is reset here even if the speech helper was never created.
        iVoiceLinearLayout.resetLayout();
        if (null != mIatSpeechUtil) {
            mIatSpeechUtil.stopSpeech();
        }
    }
}
