/*
 * Lets the user find a drug by typing or speaking, then returns the chosen drug to the calling
 * screen as an activity result. Typed text, sent with Enter or the search button, goes to the AIUI
 * singleton's text NLP. Spoken input arrives in the listener: "iat" results fill the search box,
 * and "nlp" results either parse order slots or fall back to searching the box text. Both paths
 * end in getMedicineList, which refills the shared mMedicineInfos list that the adapter shows. The
 * singleton is switched to "order" parameters in onCreate and back to "chat" in onDestroy.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.adapter.OrderMedicineAdapter;
import com.iflytek.medicalassistant.p_order.bean.SearchMedicineInfo;
import com.iflytek.medicalassistant.p_order.widght.OrderVoiceLayout;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.elrolin.calendar.widget.calendar.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMedicineSearchActivity extends MyBaseActivity implements View.OnClickListener {

    // view
    private LinearLayout mBackLayout;
    private EditText mSearchEdittext;
    private ImageView mDeleteBtn;
    private LinearLayout mSearchBtn;
    private TextView mSearchText;
    private RecyclerView mMedicineRecyclerView;
    private XRefreshView mXRefreshView;

    // view录音
    private OrderVoiceLayout mVoiceLayout;

    // data
    private List<MedicineInfo> mMedicineInfos = new ArrayList<>();
    private OrderMedicineAdapter mMedicineAdapter;
    /**
     * Holds the order fields parsed from speech and is replaced with a fresh instance on each
     * matching parse. On item click only medicine and dose unit are overwritten, so times, number
     * and method keep whatever the last voice parse set, or stay empty when there was none.
     */
    private SearchMedicineInfo mMedicineInfo = new SearchMedicineInfo();

    // AIUI
    private boolean mIsFromVoice;
    private String mMessageFromIAT;
    /**
     * Registered with the singleton in initAIUI; only the "nlp" and "iat" keys are handled, and
     * the TTS and error callbacks do nothing.
     */
    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {

        @Override
        public void onResult(Bundle bundle, String key, JSONObject object) throws JSONException {
            if ("nlp".equals(key)) {
                JSONObject intentObj = object.optJSONObject("intent");
                // A missing or empty intent object ends handling with no search, so the list keeps
                // its previous contents.
                if (intentObj == null || intentObj.length() == 0) {
                    return;
                }
                LogUtil.e("AIUIUtilSingleton", intentObj.toString());
                // Only the matching service goes to slot parsing. Any other service searches with
                // whatever text is in the box, which for speech is the text the "iat" results
                // wrote there.
                if (StringUtils.isqEquals(intentObj.optString("service"), "IFLYTEKYYS.test")) {
                    dealWithOrderMessage(intentObj);
                } else {
                    getMedicineList(mSearchEdittext.getText().toString());
                }
            } else if ("iat".equals(key)) {
                // The cached recognised text replaces the box contents, which fires
                // afterTextChanged. The cursor is then moved to the end so any typing continues
                // after the spoken text.
                mMessageFromIAT = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(object).cacheContent;
                mSearchEdittext.setText(mMessageFromIAT);
                mSearchEdittext.setSelection(mSearchEdittext.getText().toString().length());
            }
        }

        @Override
        public void onProcessTTS(AIUIEvent aiuiEvent) {

        }

        @Override
        public void onErrorResult(AIUIEvent aiuiEvent) {

        }

        @Override
        public void onEventVod(AIUIEvent aiuiEvent) {
            // arg1 of 3 or 2 ends the recording, any other value reports the volume
            if (3 == aiuiEvent.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                mVoiceLayout.stopSpeech();
            } else if (2 == aiuiEvent.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                mVoiceLayout.stopSpeech();
            } else {
                // Volume is scaled by 5 before display, so arg2 = 6 is shown as 30.
                mVoiceLayout.setVolume(aiuiEvent.arg2 * 5);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medicine);

        // initView must run first because every later step uses its views, and initRecyclerView
        // creates the adapter that the text watcher and allBtnCanClick call.
        initView();
        initAIUI();
        initRecyclerView();
        initSearchEditText();
        // Paired with changeParams("chat") in onDestroy.
        AIUIUtilSingleton.getInstance().changeParams("order");
        if (getIntent().hasExtra("IS_FROM_VOICE_ORDER")) {
            // When the extra is absent, mIsFromVoice stays false and the keyboard branch below
            // runs.
            mIsFromVoice = getIntent().getBooleanExtra("IS_FROM_VOICE_ORDER", false);
        }
        // Runs 100 ms after onCreate. A screen opened from a voice order starts recording and
        // clears the box's focus; any other screen opens the soft keyboard on the box.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsFromVoice) {
                    mVoiceLayout.startSpeech();
                    mSearchEdittext.clearFocus();
                } else {
                    //弹起软键盘
                    DeviceUtils.openSoftInput(OrderMedicineSearchActivity.this, mSearchEdittext);
                }
            }
        }, 100);
    }

    private void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.title_back);
        mSearchEdittext = (EditText) findViewById(R.id.et_order_search);
        mDeleteBtn = (ImageView) findViewById(R.id.iv_order_search_delete);
        mSearchBtn = (LinearLayout) findViewById(R.id.title_right_menu);
        mSearchText = (TextView) findViewById(R.id.tv_order_search_text);
        mMedicineRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_order_search);
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_order_search);
        mVoiceLayout = (OrderVoiceLayout) findViewById(R.id.ovl_order_voice);

        mBackLayout.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    private void initSearchEditText() {
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, whether by typing, the delete button or an empty voice result,
                // hides the delete button, greys the search label and clears the results.
                if (editable.length() <= 0) {
                    mDeleteBtn.setVisibility(View.INVISIBLE);
                    mSearchText.setTextColor(OrderMedicineSearchActivity.this.getResources().getColor(R.color.comm_thi_gray));
                    mMedicineInfos.clear();
                    mMedicineAdapter.updateList(mMedicineInfos);
                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mSearchText.setTextColor(OrderMedicineSearchActivity.this.getResources().getColor(R.color.conversation_blue_text_color));
                }
            }
        });
        // Searches only on the Enter key's ACTION_UP, so one press gives one request, and blank
        // text is ignored. Returning false lets the EditText still handle the key itself.
        mSearchEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车键时执行搜索
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_UP) {
                    if (StringUtils.isNotBlank(mSearchEdittext.getText().toString())) {
                        AIUIUtilSingleton.getInstance().startTextNlp(mSearchEdittext.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        // Pull refresh and load are off, so the list changes only through getMedicineList; the
        // empty view is shown only from onCodeError.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setMoveForHorizontal(true);
        CustomEmptyView view = new CustomEmptyView.Builder(this).setHintText
                ("没有查找到您需要的药品").invalidat();
        mXRefreshView.setEmptyView(view);
        mMedicineRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mMedicineAdapter = new OrderMedicineAdapter(mMedicineInfos, this);
        mMedicineRecyclerView.setAdapter(mMedicineAdapter);
        // The position indexes mMedicineInfos, the same list instance handed to the adapter and to
        // every updateList call, so rows and entries stay aligned.
        mMedicineAdapter.setOrderItemClickListener(new OrderMedicineAdapter.OrderItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String medicineName = mMedicineInfos.get(position).getDrugName();
                mMedicineInfo.setMedicine(medicineName);
                mMedicineInfo.setDoseUnit(mMedicineInfos.get(position).getSpecUnit());
                Intent intent = new Intent();
                // The caller receives two JSON extras: the order fields under ORDER_INFO_NEW and
                // the full selected MedicineInfo under MEDICINE_INFO_NEW.
                intent.putExtra("ORDER_INFO_NEW", new Gson().toJson(mMedicineInfo));
                intent.putExtra("MEDICINE_INFO_NEW", new Gson().toJson(mMedicineInfos.get
                        (position)));
                OrderMedicineSearchActivity.this.setResult(Activity.RESULT_OK, intent);
                OrderMedicineSearchActivity.this.finish();
                OrderMedicineSearchActivity.this.overridePendingTransition(R.anim
                        .activity_finish_enter, R.anim.activity_finish_exit);
            }
        });
    }

    private void initAIUI() {
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
        // Starting a recording disables the back, delete and search buttons, the box and the list
        // clicks; stopping from the layout enables them again.
        mVoiceLayout.setOrderVoiceListener(new OrderVoiceLayout.OrderVoiceClickListener() {
            @Override
            public void voiceClick(boolean isStart) {
                if (isStart) {
                    AIUIUtilSingleton.getInstance().startRecord();
                    allBtnCanClick(false);
                } else {
                    AIUIUtilSingleton.getInstance().stopRecord();
                    allBtnCanClick(true);
                }
            }
        });
    }

    private void allBtnCanClick(boolean clickAble) {
        mBackLayout.setEnabled(clickAble);
        mSearchEdittext.setEnabled(clickAble);
        mDeleteBtn.setEnabled(clickAble);
        mSearchBtn.setEnabled(clickAble);
        mMedicineAdapter.updateClickEnable(clickAble);
    }

    /**
     * Acts only when rc is 0 and reads only the first semantic entry, whose intent must be
     * "medicalOrder" or "medicine". Each slot's name is compared with five field names, and a
     * later slot with the same name overwrites an earlier one. For example, slots medical and
     * number give a search for that drug with number set. getString throws JSONException when a
     * slot lacks name or normValue, and the exception passes out of onResult.
     */
    private void dealWithOrderMessage(JSONObject intentObj) throws JSONException {
        if (intentObj.optInt("rc") == 0) {
            JSONArray semantic = intentObj.optJSONArray("semantic");
            String text = intentObj.optString("text");
            if (semantic == null) {
                return;
            }
            // An empty semantic array makes getJSONObject(0) throw JSONException.
            JSONObject json = semantic.getJSONObject(0);
            JSONArray slots = json.optJSONArray("slots");
            String intent = json.optString("intent");
            if (StringUtils.isEquals("medicalOrder", intent) || StringUtils.isEquals("medicine",
                    intent)) {
                mMedicineInfo = new SearchMedicineInfo();
                // Null slots are checked on each pass, so a missing array leaves the fresh
                // instance unset and the search uses its default medicine value.
                for (int n = 0; slots != null && n < slots.length(); n++) {
                    if (StringUtils.isqEquals(slots.getJSONObject(n).getString("name"), "medical")) {
                        mMedicineInfo.setMedicine(slots.getJSONObject(n).getString("normValue"));
                    }
                    if (StringUtils.isqEquals(slots.getJSONObject(n).getString("name"),
                            "times")) {
                        mMedicineInfo.setTimes(slots.getJSONObject(n).getString("normValue"));
                    }
                    if (StringUtils.isqEquals(slots.getJSONObject(n).getString("name"),
                            "number")) {
                        mMedicineInfo.setNumber(slots.getJSONObject(n).getString("normValue"));
                    }
                    if (StringUtils.isqEquals(slots.getJSONObject(n).getString("name"),
                            "doseUnit")) {
                        mMedicineInfo.setDoseUnit(slots.getJSONObject(n).getString("normValue"));
                    }
                    if (StringUtils.isqEquals(slots.getJSONObject(n).getString("name"), "method")) {
                        mMedicineInfo.setMethod(slots.getJSONObject(n).getString("normValue"));
                    }
                }
                getMedicineList(mMedicineInfo.getMedicine());
            }
        }
    }

    /**
     * Closes the keyboard, then posts drugName with the cached department code, with the cached
     * user id as the first argument and "S0008" as the request code. A network error leaves the
     * list as it was.
     */
    private void getMedicineList(String medicineName) {
        DeviceUtils.closeSoftInput(OrderMedicineSearchActivity.this, mSearchEdittext);
        Map<String, Object> params = new HashMap<>();
        params.put("drugName", medicineName);
        String deptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        params.put("dptCode", deptCode);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getMedicineList2
                (userId, NetUtil.getRequestParam(OrderMedicineSearchActivity.this, params,
                        "S0008")).compose(NetUtil.setThread()).subscribe(new
                BaseRetrofitObserver(OrderMedicineSearchActivity.this, true) {
            @Override
            protected void onNetError(String errorMsg) throws Exception {

            }

            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The empty view is hidden on success even when the returned list is empty.
                mXRefreshView.enableEmptyView(false);
                List<MedicineInfo> mMedicins = new Gson().fromJson(result.getData(), new
                        TypeToken<List<MedicineInfo>>() {
                        }.getType());
                // Clearing and refilling the same list keeps the instance that the adapter and
                // item click read, so no new list is assigned.
                mMedicineInfos.clear();
                mMedicineInfos.addAll(mMedicins);
                mMedicineAdapter.updateList(mMedicineInfos);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // A server error code empties the results and shows the "no drug found" empty
                // view.
                mMedicineInfos.clear();
                mMedicineAdapter.updateList(mMedicineInfos);
                mXRefreshView.enableEmptyView(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.iv_order_search_delete:
                // Setting empty text runs afterTextChanged, which clears the list and hides this
                // button.
                mSearchEdittext.setText("");
                break;
            case R.id.title_right_menu:
                if (StringUtils.isNotBlank(mSearchEdittext.getText().toString())) {
                    // Same path as the Enter key: a non-blank query goes to text NLP and not
                    // straight to getMedicineList.
                    AIUIUtilSingleton.getInstance().startTextNlp(mSearchEdittext.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called and no result is set, so the caller gets RESULT_CANCELED; any speech
        // is stopped and the keyboard closed before the custom exit animation.
        mVoiceLayout.stopSpeech();
        DeviceUtils.closeSoftInput(OrderMedicineSearchActivity.this, mSearchEdittext);
        OrderMedicineSearchActivity.this.finish();
        OrderMedicineSearchActivity.this.overridePendingTransition(R.anim.activity_finish_enter, R
                .anim.activity_finish_exit);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the chat parameters set aside in onCreate, then releases the voice layout when
        // it was found.
        AIUIUtilSingleton.getInstance().changeParams("chat");
        if (mVoiceLayout != null) {
            mVoiceLayout.release();
        }
    }
}
