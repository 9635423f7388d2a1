/*
 * Lets the user pick a patient from their department for a consultation and hands that patient
 * back to the calling screen. onCreate reads the department code from the cached user info, builds
 * the VolleyTool callbacks and then the list, whose setup sends one request for up to 1000
 * patients. The parsed response is appended to patientList and pushed into the adapter. Picking a
 * row here, or a patient in the search screen, ends this screen with result code 100 and the
 * patient under "CONSUL_PATIENT_INFO".
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsulPatientAdapter;
import com.iflytek.medicalassistant.ui.patient.patientlist.activity.PatientListSearchActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 会诊患者选择页面
 */
public class ConsulPatientListActivity extends MyBaseActivity {
    @ViewInject(id = R.id.lv_choose_patient)
    private RecyclerView mListView;
    /**
     * The adapter is built on this same list and the network callback appends to it, so a clicked
     * position indexes the data shown.
     */
    private ArrayList<PatientInfo> patientList;
    private ConsulPatientAdapter patientAdapter;
    /**
     * Only one request is sent with these values, and nothing here changes pageIndex, so no later
     * page is fetched.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    private VolleyTool mVolleyTool;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.rl_consul_patient_search, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout search;
    /**
     * Matched in onActivityResult to recognise a return from the search screen.
     */
    private static final int SEARCHREQUESTCODE = 0x04;// 搜索界面请求码
    private CacheInfo cacheInfo;
    private String departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consul_pat_choose);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Read before initListView because that method sends the request with this department
        // code.
        departmentId = cacheInfo.getDptCode();
        search.setFocusable(false);
        // Must run before initListView, whose final step calls getPatientList and so uses
        // mVolleyTool.
        initVolley();
        initListView();

    }

    /**
     * 初始化volley
     */
    private void initVolley() {
        mVolleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult data)
                    throws JSONException, Exception {
                Gson gson = new Gson();
                // The response data is parsed as a JSON array of PatientInfo; addAll appends, so a
                // second response would add duplicates instead of replacing the list.
                List<PatientInfo> work = gson.fromJson(
                        data.getData(),
                        new TypeToken<List<PatientInfo>>() {
                        }.getType());
                patientList.addAll(work);
                patientAdapter.update(patientList);
            }

            @Override
            public void onNetUnConnected() {

            }

            // A server-reported error is shown as a toast for 2000 ms and the list stays as it
            // was.
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(ConsulPatientListActivity.this,
                        result.getErrorName(), 2000);
            }
        };
    }

    /**
     * 初始化设置listview
     */
    private void initListView() {

        patientList = new ArrayList<PatientInfo>();
        patientAdapter = new ConsulPatientAdapter(this, patientList);
        mListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));

        mListView.setAdapter(patientAdapter);
        patientAdapter
                .SetMyOnItemClickListener(new ConsulPatientAdapter.MyOnItemClickListener() {
                    @Override
                    public void myItemClick(View view, int position) {
                        if (patientList != null && patientList.size() >= 0) {
                            // Besides being returned to the caller, the chosen patient is stored
                            // in the CacheUtil singleton.
                            PatientInfo patientInfo = patientList.get(position);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            Intent consulIntent = new Intent();
                            consulIntent.putExtra(
                                    "CONSUL_PATIENT_INFO",
                                    patientInfo);
                            // Both selection paths finish with result code 100, so the caller sees
                            // one code for either route.
                            setResult(100,
                                    consulIntent);
                            finish();
                        }

                    }
                });

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter gets true while dragging and false at idle; SCROLL_STATE_SETTLING
                // falls to default, so after a fling the flag stays true until scrolling stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Sent last, once the adapter and listeners are attached, so the response has a list to
        // fill.
        getPatientList(true, departmentId, pageIndex, pageSize);
    }

    /**
     * 获取科室患者列表
     *
     * @param showDialog   是否显示加载框
     * @param departmentId 科室编码
     * @param pageIndex    页码
     * @param pageSize     每页条数
     */
    private void getPatientList(boolean showDialog, String departmentId,
                                int pageIndex, int pageSize) {
        // Both filter lists are sent empty, as is bedNum, so only the department and deptNote
        // narrow the query.
        List<String> filters = new ArrayList<String>();
        List<DicInfo> filters2 = new ArrayList<DicInfo>();
        String url = "";
        String UserId = cacheInfo.getUserId();
        String deptNote = cacheInfo.getDeptNote();
        // A blank deptNote becomes "", so the key is always sent with a string value.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", "");
        dataMap.put("filters", filters);
        dataMap.put("filters2", filters2);
        dataMap.put("deptNote", deptNote);
        // The endpoint path is the user id plus "/getpatients4"; a user id "u01" gives
        // "u01/getpatients4".
        url = UserId + "/getpatients4";

        // dataMap becomes a JSON string, then CommUtil.getRequestParam wraps it with the code
        // "S0004" and Gson serializes the wrapper; 1001 is the msgWhat passed back to getRequest.
        String param = CommUtil.changeJsonByObj(dataMap);
        mVolleyTool.sendJsonRequest(
                1001, showDialog,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", param)), 1, url);
    }

    /**
     * Bound to the back button and the search bar through the ViewInject annotations on those
     * fields.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.rl_consul_patient_search:
                Intent searchIntent = new Intent(this,PatientListSearchActivity.class);
                searchIntent.putExtra("IFFROMCONSULTATION",true);
                startActivityForResult(searchIntent, SEARCHREQUESTCODE);
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 from the search screen returns a patient; any other result leaves
        // this screen open.
        if (requestCode == SEARCHREQUESTCODE && resultCode == 1000) {
            PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("consulSearchPatientInfo");
            Intent consulIntent = new Intent();
            consulIntent.putExtra("CONSUL_PATIENT_INFO", patientInfo);
            setResult(100, consulIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // On pause the adapter is set to the same state as during a drag; it returns to false only
        // on the next idle scroll event.
        patientAdapter.listvewScrol(true);
    }

}
