/*
 * Lets the user search patients by bed number or patient id and lists the matches. Tapping a match
 * opens the patient home screen, or, when the screen was started with IFFROMCONSULTATION, hands
 * the patient back to the caller. A text watcher switches the right-hand button between two
 * labels, so that with an empty box it closes the screen and with text in it, it runs a search;
 * the Enter key also searches. searchPatientList debounces, updatePatientList clears the shared
 * patientList and resets the page, and getAllPatientsList posts the query, whose 1001 reply is
 * appended to that same list and pushed to the adapter.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.PatientAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索页面
 */
public class PatientListSearchActivity extends MyBaseActivity {

    /**
     * Used by the back button to hide the keyboard before the screen closes.
     */
    private InputMethodManager imm;

    /**
     * ViewInject wires the click to a method found by name, so onClick must stay public under that
     * name.
     */
    @ViewInject(id = R.id.title_back, methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.ll_cancel, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cancelLinearLayout;
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.et_search)
    private EditText search;
    @ViewInject(id = R.id.tv_cancel_or_search)
    private TextView cancelOrSearch;
    @ViewInject(id = R.id.lv_all_patient)
    private RecyclerView mListView;
    /**
     * Hidden once a search returns at least one row, and shown again when a request fails.
     */
    @ViewInject(id = R.id.ll_recycler_view)
    private LinearLayout ll_recycler_view;
    private PatientAdapter patientAdapter;

    /**
     * The same list object is handed to the adapter and read by the item click handler, so an
     * adapter position indexes straight into it; it is cleared and refilled, not replaced.
     */
    private List<PatientInfo> patientList;
    /**
     * Sent as pageNum; each search resets it to 1 and nothing here advances it, so every search
     * asks for one page of pageSize rows.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    private String departmentId;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private String bedNum = "";
    /**
     * Sent as filters and filters2; nothing in this class adds entries, so both go out as empty
     * lists.
     */
    private List<String> filterList = new ArrayList<String>(5);
    private List<DicInfo> conditionFilterList = new ArrayList<DicInfo>();
    /**
     * Chosen by the IFFROMCONSULTATION extra (default false); it switches both the endpoint
     * (getpatients4 vs getpatients3) and what a tap on a row does.
     */
    private boolean mIffromconsultation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list_search);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        // Read here and read again before each search, so a change to the user's department is
        // picked up.
        departmentId = application.getUserInfo().getDptCode();
        mIffromconsultation = getIntent().getBooleanExtra("IFFROMCONSULTATION", false);
        initSearch();
        initVolley();
        initListView();
    }

    private void initListView() {

        patientList = new ArrayList<PatientInfo>();

        patientAdapter = new PatientAdapter(this, patientList);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(patientAdapter);
        ((SimpleItemAnimator)mListView.getItemAnimator()).setSupportsChangeAnimations(true);
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Closes any open PatientHomeActivity through the framework's activity tracker
                // before the new patient is opened or returned.
                ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
                PatientInfo info = patientList.get(position);
                // Set in both branches, so the application's current patient changes even when the
                // result goes back to a consultation caller.
                application.setPatientInfo(info);
                Intent intent = new Intent(PatientListSearchActivity.this, PatientHomeActivity.class);
                if (mIffromconsultation) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("consulSearchPatientInfo", info);
                    // The caller gets result code 1000 with the chosen PatientInfo under
                    // consulSearchPatientInfo.
                    setResult(1000, mIntent);
                    finish();
                } else {
                    startActivity(intent);
                }

            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // Dragging turns the adapter's scroll flag on and idle turns it off; settling
                // leaves it unchanged, so a fling keeps the dragging value until the list stops.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, scrollState);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            case R.id.ll_delete:
                // Clearing the text also fires afterTextChanged, which puts the button back to its
                // close label.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_cancel:
                // Compares against the exact literals written by afterTextChanged; if either side
                // changes, neither branch matches and the button does nothing.
                if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "\u53d6\u6d88")) {
                    finish();
                    overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                } else if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "\u641c\u7d22")) {
                    searchPatientList();
                }
            default:
                break;
        }

    }

    //网络请求
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                switch (what) {
                    case 1001:
                        List<PatientInfo> tempList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());

                        // Only a non-empty reply hides the container; because updatePatientList
                        // cleared the list first, after addAll it holds just this reply.
                        if (tempList.size() > 0) {
                            ll_recycler_view.setVisibility(View.GONE);
                        }
                        patientList.addAll(tempList);

                        patientAdapter.update(patientList);

                        break;

                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Any failed request brings the container back.
                ll_recycler_view.setVisibility(View.VISIBLE);
            }
        };
    }

    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box gets the close label and hides the clear button; any text gets the
                // search label and shows it.
                if (s.length() <= 0) {
                    cancelOrSearch.setText("\u53d6\u6d88");
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    cancelOrSearch.setText("\u641c\u7d22");
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires on both key down and key up, so checking ACTION_UP makes one Enter
                // press run one search; returning false leaves the event to the default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    searchPatientList();

                    // 收起软键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) PatientListSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputManager.isActive()){
                        inputManager.hideSoftInputFromWindow(PatientListSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    private void searchPatientList() {
        // Both the button and the Enter key go through this debounce, so a second trigger in quick
        // succession is dropped.
        if (!CommUtil.isFastDoubleClick()) {
            updatePatientList(true,
                    search.getText().toString().trim());
        }
    }


    /**
     * 接口数据处理
     *
     * @param isShowDialog
     * @param bedNumOrPatId
     */
    public void updatePatientList(boolean isShowDialog, String bedNumOrPatId) {
        // A blank or whitespace-only key does nothing: no request is sent and the current results
        // stay.
        if (!StringUtils.isEmpty(bedNumOrPatId.trim())) {

            if (patientList == null) {
                patientList = new ArrayList<PatientInfo>();
            }

            departmentId = application.getUserInfo().getDptCode();

            pageIndex = 1;

            // Clearing and refreshing the adapter before the request removes old results while
            // waiting, and the reply handler then appends to an empty list.
            patientList.clear();

            patientAdapter.update(patientList);

            getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize,
                    bedNumOrPatId, filterList, conditionFilterList);
        }
    }

    /**
     * 服务端连接获取病人信息
     *
     * @param isShowDialog       是否需要加载对话框
     * @param departmentId
     * @param pageIndex          页码
     * @param pageSize           页面容量
     * @param key
     * @param filters
     * @param conditionFilters
     */
    public void getAllPatientsList(boolean isShowDialog, String departmentId,
                                   int pageIndex, int pageSize, String key, List<String> filters,
                                   List<DicInfo> conditionFilters) {

        // Null filter lists are replaced with empty ones so the request always carries arrays.
        if (filters == null) {
            filters = new ArrayList<String>();
        }

        if (conditionFilters == null) {
            conditionFilters = new ArrayList<DicInfo>();
        }

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filters);
        dataMap.put("filters2", conditionFilters);
        // The search key travels under the bedNum field whether it is a bed number or a patient
        // id.
        dataMap.put("bedNum", key);
        String deptNote = application.getUserInfo().getDeptNote();
        // A blank department note is sent as an empty string.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);

        // The map becomes a JSON string, which getRequestParam wraps with service code S0004; the
        // wrapper is serialized again by Gson and posted with request code 1001.
        String jsonData = CommUtil.changeJsonByObj(dataMap);

        String drId = application.getUserInfo().getUserId();
        String url = "";

        // The URL is relative to the user id; for example, user u1 outside consultation mode posts
        // to u1/getpatients3.
        if (mIffromconsultation) {

            url = drId + "/getpatients4";

        } else {

            url = drId + "/getpatients3";
        }


        // 1: POST
        volleyTool.sendJsonRequest(
                1001,
                isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", jsonData)),
                1
                , url);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade animation pair as the back and cancel buttons.
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing sets the same flag as dragging, and resuming clears it, matching the idle state.
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
