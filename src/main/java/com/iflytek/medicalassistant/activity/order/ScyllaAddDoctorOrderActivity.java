/*
 * Adds a doctor's order for the current patient by voice. ScyIatSpeechUtil, driven by the mic
 * layout, captures speech, and the final recognized text is sent as an NLP query under request
 * code 1002. transResult parses the reply. A medicine order starts a drug lookup over the network
 * under code 1001 and lists the drugs found; an item order is looked up in the local item-order
 * DAO. Tapping a row opens a save screen with the chosen entry as JSON. medicalOrderResult starts
 * from the launching intent and is replaced by each recognized order; mNlpUrlBuilder is shared
 * between request building and the response callbacks that clear it.
 */
package com.iflytek.medicalassistant.activity.order;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.p_order.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.p_order.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.dao.PaintInfoDao;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.p_order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.p_order.activity.SaveItemOrderActivity;
import com.iflytek.medicalassistant.p_order.activity.SaveOrderActivity;

public class ScyllaAddDoctorOrderActivity extends MyBaseActivity {

    private MedicalApplication application;

    @ViewInject(id = R.id.m_order_text)
    private TextView mOrder;

    @ViewInject(id = R.id.add_order_speech_text)
    private TextView speechText;

    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    @ViewInject(id = R.id.add_order_listview)
    private ListView listView;

    /**
     * Starts as the order from the intent's ORDER_INFO extra and is replaced by the slots of each
     * recognized medical order. showList forwards whatever value it holds at click time.
     */
    private MedicalOrderResult medicalOrderResult;

    private Gson gson;
    private PatientInfo patientInfo;
    private VolleyTool volleyTool;

    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    private ScySpeechRecognizer mSpeechRecognizer;
    private ScyIatSpeechUtil iatSpeechUtil;
    @ViewInject(id = R.id.glwv_speech)
    private ImageView glWaveformView;
    private boolean isLongClick = false;

    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;

    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    @ViewInject(id = R.id.order_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    private int topVoiceTime = 0;
    /**
     * Holds the NLP query URL while a request is in flight. getNlpResult fills it, and the 1002
     * response, no-network and error callbacks in initVolley clear it.
     */
    private StringBuilder mNlpUrlBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = application.getPatientInfo();
        gson = new Gson();
        // Parsed before the patient lookup below. When the application holds no current patient,
        // this order's bed number, or failing that its patient name, selects one through
        // PaintInfoDao.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        initSpeechView();

        if (patientInfo == null) {
            PaintInfoDao paintInfoDao = new PaintInfoDao(this);
            // The bed takes priority; the name is used only when the order carries no bed.
            if (medicalOrderResult.getBed() != null) {
                patientInfo = paintInfoDao.getPatientInfoByBed(medicalOrderResult.getBed());
            } else {
                patientInfo = paintInfoDao.getPatientInfoByName(medicalOrderResult.getPatientName());
            }
        }

        // The title is the bed number followed by the patient name, e.g. bed 12 and name X give
        // "12床 X(医嘱)".
        titleText.setText( patientInfo.getHosBedNum()+"床 "+patientInfo.getPatName() + "(医嘱)");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Must run before any recognition result arrives, since getNlpResult and
        // getMedicineListFromWeb both send through volleyTool.
        initVolley();

        // mOrder is shown only when the application already holds order info; otherwise it keeps
        // its layout default.
        if (application.getOrderInfoList().size() != 0) {
            mOrder.setVisibility(View.VISIBLE);
        }
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
    }

    private void initSpeechView() {
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mSpeechRecognizeListener);
        // A mic tap toggles recognition based on the layout's current state. A long press only
        // starts it when it is off, and lifting the finger always stops it, so a long press acts
        // as push-to-talk.
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean mIsVoiceOn) {
                if (mIsVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean mIsVoiceOn) {
                if (!mIsVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
            }
        });
        iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voiceFileName, long voiceLen) {
            }

        });
    }

    private void showTopSpeechLayout() {
        title.setVisibility(View.GONE);

        topVoice.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout() {
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }

    private Handler mHandler = new Handler();
    // Advances the recording timer shown in the top bar once per second
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            topVoiceTime++;
            // Seconds are split into minutes and remainder, e.g. 75 gives minute 1 and 15, shown
            // as "01:15".
            int minute = topVoiceTime / 60;
            int miao = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minute) + ":" + String.format("%02d", miao));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Request codes route responses: 1002 is the NLP query from getNlpResult and 1001
                // the drug lookup from getMedicineListFromWeb. Any other code is ignored.
                switch (msgWhat) {
                    case 1002:
                        // Cleared before parsing, so a JSONException thrown by transResult still
                        // leaves the builder empty.
                        mNlpUrlBuilder.setLength(0);
                        transResult(result.getData());
                        break;
                    case 1001:
                        // The response data is a JSON array turned into MedicineInfo objects for
                        // the list.
                        List<MedicineInfo> speechMedicines = new Gson().fromJson(result.getData(),
                                new TypeToken<List<MedicineInfo>>() {
                                }.getType());
                        showList(speechMedicines);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                mNlpUrlBuilder.setLength(0);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mNlpUrlBuilder.setLength(0);


            }
        };
    }


    private void speech() {

        if (mSpeechRecognizer.isListening()) {

            mSpeechRecognizer.stopListening();
            BaseToast.showToastNotRepeat(this, "停止录音", 2000);

            miniWaveSurface.stopListening();
        } else {
            mSpeechRecognizer.startListening();
        }
    }

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volumn) {
            // The recognizer volume is scaled down by integer division before reaching the layout,
            // e.g. 29 becomes 9 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volumn / 3);
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(
                    System.currentTimeMillis(), 8, "5");
        }

        @Override
        public void onEndOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            // Resets the mic layout so its state matches the end of speech reported by the
            // recognizer.
            iVoiceLinearLayout.resetLayout();

            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.stopListening();
            }
        }

        @Override
        public void onResult(SpeechResult results, boolean isLast) {
            if (results != null) {
                // Only the final result is sent to NLP; partial and null results are ignored, so
                // one utterance produces one query.
                if (isLast) {
                    iVoiceLinearLayout.resetLayout();
                    // Recognition is stopped before the query is sent, so the mic is idle while
                    // the NLP request runs.
                    iatSpeechUtil.stopSpeech();
                    getNlpResult(results.getResult());
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // An error whose message equals the end-of-speech text gets no toast, but every error
            // is still logged and recognition is stopped.
            if (!StringUtils.isEquals(errorMsg, "结束说话")) {
                BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, errorMsg, 2000);
            }
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", errorMsg, true);

            iVoiceLinearLayout.resetLayout();
            iatSpeechUtil.stopSpeech();
        }

        @Override
        public void onEvent(String sid) {
            VoiceLogUtil.getInstance().setmSid(sid);
        }

    };

    /**
     * Wired to the back button through its ViewInject listenerName and methodName; other ids fall
     * through without action.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_back:
                finish();

                break;
            default:
                break;
        }
    }

    public void getNlpResult(String resultText) {
        // Blank recognized text sends nothing, and a blank NLP URL in IPConfig shows a toast
        // instead of sending a request.
        if (!StringUtils.isBlank(resultText)) {
            if (StringUtils.isBlank(IPConfig.getInstance().PRIVATE_CLUDE_NLPURL)) {
                Toast.makeText(getApplicationContext(), "未查询到相关信息", Toast.LENGTH_SHORT).show();
            } else {
                // The builder is cleared here too, since a new request may start before the
                // previous one (1002 response, error, or no network) has cleared it in initVolley.
                mNlpUrlBuilder.setLength(0);
                mNlpUrlBuilder.append(IPConfig.getInstance().PRIVATE_CLUDE_NLPURL);
                mNlpUrlBuilder.append("?usr_id=sample_user");
                // Uri.encode percent-escapes the text so spaces and reserved characters stay
                // inside the text parameter, e.g. "a b&c" becomes "a%20b%26c".
                mNlpUrlBuilder.append("&text=" + Uri.encode(resultText));
                mNlpUrlBuilder.append("&ver=2.0&method=query&appid=YOUR_APP_ID");
                // The reply comes back to getRequest in initVolley under code 1002 and is parsed
                // by transResult.
                volleyTool.sendNlpJsonRequest(1002, false, mNlpUrlBuilder.toString());
            }
        }
    }

    public void transResult(String result) throws JSONException {
        // The list is cleared first, so a failed or empty parse leaves no stale rows from the
        // previous query.
        listView.setAdapter(null);

        if (!StringUtils.isBlank(result)) {
            // Malformed JSON throws a JSONException here, which propagates to getRequest, since
            // that method declares it.
            JSONObject jsonObject = new JSONObject(result);
            String speechStr = jsonObject.optString("text");
            // The recognized text is shown before any order check, so the user sees it even when
            // no order is found.
            speechText.setText("您说的是：" + speechStr);
            speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            // rc is compared as a string. Any other value only logs that nothing was parsed, with
            // no toast.
            if (jsonObject.optString("rc").equals("0")) {
                jsonObject.optString("operation");
                String service = jsonObject.optString("service");
                JSONObject semantic = jsonObject.optJSONObject("semantic");
                // Replies for any other service stop here, with the recognized text shown and
                // nothing logged.
                if ("medicalOrder".equals(service)) {
                    JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
                    if (slots != null && slots.has("orderType")) {
                        // Replaces the intent's order, so later save screens receive the
                        // recognized slots.
                        medicalOrderResult = new Gson().fromJson(slots.toString(), MedicalOrderResult.class);

                        if (medicalOrderResult != null) {
                            switch (medicalOrderResult.getOrderType()) {
                                // A medicine order goes to the network lookup, whose reply returns
                                // under code 1001 and reaches showList.
                                case "medicine":
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(
                                            System.currentTimeMillis(), "1", "", true);
                                    getMedicineListFromWeb(medicalOrderResult.getMedicineOrig());
                                    break;
                                case "item":
                                    ItemOrderDao itemOrderDao = new ItemOrderDao();
                                    // When itemOrig is absent, the item branch shows nothing and
                                    // logs nothing.
                                    if (medicalOrderResult.getItemOrig() != null) {
                                        // Item orders are matched by name in the local DAO rather
                                        // than over the network. A null or empty match logs a
                                        // failure and shows a toast.
                                        List<ItemOrder> itemOrderList = itemOrderDao.getItemOrderListByName(medicalOrderResult.getItemOrig());

                                        if (itemOrderList == null || itemOrderList.size() == 0) {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(
                                                    System.currentTimeMillis(), "0", "项目医嘱库中暂无该药品数据", true);
                                            BaseToast.showToastNotRepeat(this, "项目医嘱库中暂无该药品数据", 2000);
                                        } else {
                                            VoiceLogUtil.getInstance().onVoiceLogUpload(
                                                    System.currentTimeMillis(), "1", "", true);
                                            showItemOrderList(itemOrderList);
                                        }
                                    }
                                    break;
                                // Any order type other than medicine or item is logged as a
                                // failure and shown with a retry toast.
                                default:
                                    VoiceLogUtil.getInstance().onVoiceLogUpload(
                                            System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                                    BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                                    break;
                            }
                        } else {
                            VoiceLogUtil.getInstance().onVoiceLogUpload(
                                    System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                            BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                        }
                    } else {
                        VoiceLogUtil.getInstance().onVoiceLogUpload(
                                System.currentTimeMillis(), "0", "未找到对应医嘱，请重试", true);
                        BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
                    }
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(
                        System.currentTimeMillis(), "0", "未解析出结果", true);
            }
        } else {
            // Blank NLP data means the speech could not be understood; it is logged and the user
            // is asked to try again.
            VoiceLogUtil.getInstance().onVoiceLogUpload(
                    System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);

            BaseToast.showToastNotRepeat(this, "无法识别,请重新尝试!", 2000);
        }
    }

    private void getMedicineListFromWeb(String medicine) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The request carries the drug name from the slots and the user's department code. These
        // are serialized to JSON and wrapped by CommUtil.getRequestParam with the service code.
        map.put("drugName", medicine);
        map.put("dptCode", application.getUserInfo().getDptCode());
        String param = CommUtil.changeJsonByObj(map);
        String userName = application.getUserInfo().getUserId();
        // The method path is prefixed with the user id, e.g. user id u1 gives "u1/getdrugs".
        String method = userName + "/getdrugs";

        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(
                        application, "S0008", param)), 1, method);


    }

    public void showList(final List<MedicineInfo> speechMedicines) {
        final MedicineListAdapter adapter = new MedicineListAdapter(this, speechMedicines,
                R.layout.item_add_order);
        listView.setAdapter(adapter);
        // Replaces the listener set in onCreate. position indexes speechMedicines directly because
        // the adapter is built from the same list.
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A drug with a stock of zero or less cannot be ordered; only a toast appears.
                if (speechMedicines.get(position).getStockNum() <= 0) {
                    BaseToast.showToastNotRepeat(ScyllaAddDoctorOrderActivity.this, "没有库存，无法新建", 2000);
                } else {
                    Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveOrderActivity.class);
                    intent.putExtra("MEDICINE_INFO", gson.toJson(speechMedicines.get(position)));
                    // The chosen medicine and the current medicalOrderResult are both passed as
                    // JSON, so the save screen also gets the recognized slots.
                    intent.putExtra("ORDER_INFO", gson.toJson(medicalOrderResult));
                    startActivity(intent);
                }
            }
        });
    }

    private void showItemOrderList(final List<ItemOrder> itemOrderList) {
        ItemOrderAdapter itemOrderAdapter = new ItemOrderAdapter(this, itemOrderList,
                R.layout.item_add_itemorder);
        listView.setAdapter(itemOrderAdapter);
        listView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScyllaAddDoctorOrderActivity.this, SaveItemOrderActivity.class);
                // Item orders pass only the chosen item; the recognized order is not forwarded.
                intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrderList.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // Sub orders keep the page id of the parent advice page
        if (getIntent().hasExtra("IS_SUB_ORDER")) {
            // The extra defaults to false, so only an explicit true reuses the advice page id. The
            // id is replaced before super.onStart runs.
            if (getIntent().getBooleanExtra("IS_SUB_ORDER", false)) {
                String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
                super.setCustomPageUnid(oldPageUNID);
            }
        }
        super.onStart();
    }

    /**
     * Closes this screen when the FINISH_ADD_ACTIVITY event is delivered through the framework's
     * event annotation.
     */
    @OnEvent(name = "FINISH_ADD_ACTIVITY", onBefore = true, ui = true)
    public void finishActivity() {
        this.finish();
    }

    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);

        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        mHandler.postDelayed(mRunnable, 1000);
        showTopSpeechLayout();
        glWaveformView.setTag(1);
        glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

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

        // Stopping on pause keeps recognition from running while the screen is hidden, and
        // resetting the layout keeps its mic state in step.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop resets the layout even when iatSpeechUtil is null, then stops recognition again
        // if it exists.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
