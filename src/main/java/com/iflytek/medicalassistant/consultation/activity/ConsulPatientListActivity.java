package com.iflytek.medicalassistant.consultation.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a patient for a consultation, either from the department list or from the search page.
 * Both paths return result code 100 with the patient under "CONSUL_PATIENT_INFO".
 */
public class ConsulPatientListActivity extends MyBaseActivity {

    //click to back
    @BindView(R.id.title_back)
    LinearLayout back;

    //search patient
    @BindView(R.id.rl_patient_activity_search_patient)
    RelativeLayout search;

    //refresh list view
    @BindView(R.id.lv_patient_activity_patient_list)
    XRefreshView mXRefreshView;

    //list view
    @BindView(R.id.lv_patient_patient_list)
    RecyclerView mListView;

    //patient list adapter
    private CommonPatientAdapter patientAdapter;

    //patient list
    private ArrayList<PatientInfo> patientList;
    /**
     * patient indexs
     */
    private int pageIndex = 1;
    /**
     * Only page 1 is ever requested and load-more is off, so at most 100 patients of the
     * department are listed.
     */
    private int pageSize = 100;
    /**
     * the intent request code
     */
    private static final int SEARCHREQUESTCODE = 4;

    private CacheInfo cacheInfo;

    private String departmentId;

    /**
     * starting the activitity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consul_pat_choose);
        ButterKnife.bind(this);
        // The user cache must already be filled; the department, userId and deptNote for the
        // request all come from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        departmentId = cacheInfo.getDptCode();
        //the search view has no focus
        search.setFocusable(false);
        initListView();
    }

    /**
     * init list view here
     */
    private void initListView() {
        //the X refresh is not allowed to scroll to down
        mXRefreshView.setPullLoadEnable(false);
        // Both pulls are off, so the list loads once from initListView and is never refreshed or
        // paged here.
        mXRefreshView.setPullRefreshEnable(false);
        //sticky time
        mXRefreshView.setPinnedTime(200);
        // add horizontal move support
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        //new patient list
        patientList = new ArrayList();
        //init adapter
        patientAdapter = new CommonPatientAdapter(this,mAttentionChangeCallback,patientList,true);
        //patient list adapter
        mListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mListView.setAdapter(patientAdapter);
        //patients intent jump
        patientAdapter.SetMyOnItemClickListener(new CommonPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View v, int position) {
                // Position comes from the adapter, which was built on this same patientList.
                if (patientList != null && patientList.size() >= 0) {
                    PatientInfo patientInfo = patientList.get(position);
                    // the patient storing the currect data
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent i = new Intent();
                    i.putExtra("CONSUL_PATIENT_INFO",patientInfo);
                    setResult(100,i);
                    ConsulPatientListActivity.this.finish();
                }
            }
        });
        // listview滚动时和停止时动作不同。 0:停止 1:拖动
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Drag marks the adapter as scrolling and idle clears it. Settling
                // changes nothing.
                switch (newState) {
                    // 停止滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    // 拖动屏幕时
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //getting the data
        getPatientList(true,departmentId,pageIndex,pageSize);
    }

    /**
     * the patient call back
     */
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new CommonPatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshPatientsItem(List<PatientInfo> mPatientsList, int position) {
        }
    };

    /**
     * init the patients information
     *
     * @param showLoading showing the loading bar
     * @param deptId      the department id
     * @param pageIndex   page index
     * @param pageSize    page size
     */
    private void getPatientList(final boolean showLoading,
                                String deptId, int pageIndex, int pageSize) {
        // Both filter lists are sent empty.
        final List<Object> filtersList = new ArrayList<Object>();
        final List<Object> filtersList2 = new ArrayList<Object>();

        String userId = cacheInfo.getUserId();
        String deptNote =cacheInfo.getDeptNote();
        // A blank deptNote goes out as an empty string.
        if(StringUtils.isBlank(deptNote))
            deptNote="";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deptId", deptId);
        // Page values are sent as strings.
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("bedNum", "");
        params.put("filters", filtersList);
        params.put("filters2", filtersList2);
        params.put("deptNote", deptNote);
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientList4(userId, NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, showLoading) {
                    // Clears the empty view first and turns it back on only when the server
                    // returns no patients.
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        //set the empty view to false
                        mXRefreshView.enableEmptyView(false);
                        //the patient info
                        List<PatientInfo> arr = new Gson().fromJson(result.getData(),
                                new TypeToken<List<PatientInfo>>() {
                                }.getType());
                        //show the empty view when no patient came back
                        if (arr.size() == 0) {
                            mXRefreshView.enableEmptyView(true);
                        }
                        // Results are appended to the list, not replaced; with a single load the
                        // list starts empty.
                        patientList.addAll(arr);
                        //update the data
                        patientAdapter.update(patientList);
                    }

                    @Override
                    protected void onNetError(String failMessage) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code shows the empty view; a network error leaves the
                        // screen unchanged.
                        mXRefreshView.enableEmptyView(true);
                    }
                });
    }

    /**
     * opens the patient search page
     */
    @OnClick(R.id.rl_patient_activity_search_patient)
    public void searchConsulPatient() {
        // search patient the current host is consultation
        Intent i = new Intent();
        // The target is given by class-name string, so a rename of that activity only fails at run
        // time.
        i.setClassName(this, "com.iflytek.medicalassistant.p_patient.activity.PatientListSearchActivity");
        i.putExtra("IFFROMCONSULTATION",true);
        // Scene transitions need API 21. Below that, the page opens with a plain fade.
        if (Build.VERSION.SDK_INT < 21) {
            startActivityForResult(i, SEARCHREQUESTCODE);
            overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
        } else {
            startActivityForResult(i , SEARCHREQUESTCODE,
                    ActivityOptions.makeSceneTransitionAnimation(ConsulPatientListActivity.this,
                            search, "search").toBundle());
        }
    }

    /**
     * closes this page
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        this.finish();
    }

    /**
     * returns the patient chosen in the search page to the caller
     * @param requestCode request code
     * @param resultCode result code
     * @param data result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 from the search page is passed on; any other result leaves this
        // page open.
        if(requestCode == SEARCHREQUESTCODE && resultCode == 1000){
            //build the intent result
            PatientInfo consulSearchPatientInfo = (PatientInfo) data
                    .getSerializableExtra("consulSearchPatientInfo");
            Intent i = new Intent();
            i.putExtra("CONSUL_PATIENT_INFO",consulSearchPatientInfo);
            setResult(100,i);
            this.finish();
        }
        // The superclass is called for every result, forwarded or not.
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the adapter is put in the same state as during a drag.
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
