/*
 * Lets the user search the department's patients by text and open one from the results. A search
 * runs from searchingWithContent through a fast-click guard to updatePatientList, which clears the
 * shown list and requests page 1 of up to 100 matches. requestListSuccess then parses the JSON
 * reply and appends it to patientList, the list the adapter shows. Tapping a row caches the
 * patient, the whole list and a bridge info object. In consultation mode the patient goes back to
 * the caller; otherwise PatientCenterActivity opens for a result. When that screen returns
 * RESULT_OK, onActivityResult reloads the list and scroll position from the cached bridge info.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.SearchBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientListSearchActivity extends SearchBaseActivity {
    /**
     * Request code for PatientCenterActivity; onActivityResult acts only on replies that carry it.
     */
    private static final int PATIENTREQUESTCODE = 5;
    private CommonPatientAdapter patientAdapter;
    private List<PatientInfo> patientList;
    /**
     * Reset to 1 on each new search; onActivityResult overwrites it with the index from the bridge
     * info.
     */
    private int pageIndex = 1;
    /**
     * Every search asks for up to this many rows in one page. Loading more is disabled in
     * initResultRecyclerView, so matches beyond the first 100 are not fetched here.
     */
    private int pageSize = 100;
    private String bedNum = "";
    /**
     * Sent as filters and filters2 with each request; nothing in this class adds entries to them.
     */
    private List<String> filterList = new ArrayList<>(5);
    private List<DicInfo> conditionFilterList = new ArrayList<>();
    /**
     * When true, the adapter receives this flag and searches use the consultation endpoint. A
     * tapped patient is then handed back to the caller instead of opening the patient center.
     */
    private boolean mIffromconsultation = false;
    private String displayModuleCode = "";

    @Override
    public void initResultRecyclerView() {
        // Created here and kept as the list the adapter shows. Later searches clear and refill it
        // instead of replacing it.
        patientList = new ArrayList<>();
        // mAttentionChangeCallback is a field initializer, so it already exists when this
        // constructor call runs.
        patientAdapter = new CommonPatientAdapter(PatientListSearchActivity.this, mAttentionChangeCallback,
                patientList, mIffromconsultation);
        mResultRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(PatientListSearchActivity.this));
        // The cast that follows assumes the item animator is a SimpleItemAnimator, as
        // RecyclerView's default one is. Setting an animator of another type would make it throw.
        mResultRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mResultRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(true);
        patientAdapter.SetMyOnItemClickListener(new CommonPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                if (patientList != null) {
                    if (patientList.size() >= 0) {
                        IDataUtil.getInstance().onEvent("patient", "patient_0003");
                        ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
                        PatientInfo patientInfo = patientList.get(position);
                        // The tapped patient goes to CacheUtil and the full result list to Hawk
                        // storage.
                        CacheUtil.getInstance().setPatientInfo(patientInfo);
                        Hawk.put("patientList", patientList);
                        Intent intent = new Intent(PatientListSearchActivity.this, PatientCenterActivity.class);
                        PatientBridgeInfo info = new PatientBridgeInfo();
                        // The bridge info records the tap position, the "search" origin and the
                        // list. onActivityResult reads it back from CacheUtil after
                        // PatientCenterActivity returns.
                        info.setClickPosition(position);
                        info.setFromType("search");
                        info.setPatientList(patientList);
                        CacheUtil.getInstance().setPatientBridgeInfo(info);
                        // In consultation mode the prepared intent is not started. Instead the
                        // patient returns to the caller under result code 1000 and this screen
                        // closes.
                        if (mIffromconsultation) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("consulSearchPatientInfo", patientInfo);
                            setResult(1000, intent1);
                            finish();
                        } else {
                            startActivityForResult(intent, PATIENTREQUESTCODE);
                        }
                    }
                }
            }
        });
        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tells the adapter whether the user is dragging. Settling falls to default and
                // keeps the last flag, so the flag clears only when scrolling goes idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;

                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Both pull gestures are off, so results come only from an explicit search and nothing
        // pages past the first page.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);

        // The empty view carries a no-results hint; the request callbacks toggle it through
        // enableEmptyView.
        CustomEmptyView view = new CustomEmptyView.Builder(this).setHintText("没有搜索到结果")
                .invalidat();
        mXRefreshView.setEmptyView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled returns go straight to the superclass.
        if (requestCode == PATIENTREQUESTCODE && resultCode == RESULT_OK) {
            PatientBridgeInfo patientBridgeInfo = CacheUtil.getInstance().getPatientBridgeInfo();
            // The page index and list come from the cached bridge info, not from the returned
            // intent. They are copied into the existing list so the adapter keeps the same list
            // object.
            pageIndex = patientBridgeInfo.getIndex();
            patientList.clear();
            patientList.addAll(patientBridgeInfo.getPatientList());
            patientAdapter.update(patientList);

            RecyclerViewNoBugLinearLayoutManager layoutManager = (RecyclerViewNoBugLinearLayoutManager)mResultRecyclerView.getLayoutManager();
            // An offset of 0 puts the row at the stored click position at the top of the visible
            // list.
            layoutManager.scrollToPositionWithOffset(patientBridgeInfo.getClickPosition(),0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void searchingWithContent(String content) {
        // content is not used; searchPatientList reads the trimmed text from the search field
        // itself.
        searchPatientList();
    }


    private void searchPatientList() {
        // Repeat triggers inside the fast-double-click window are dropped, so no second request
        // starts.
        if (!CommUtil.isFastDoubleClick()) {
            String searchContent = mSearchEditText.getText().toString().trim();
            updatePatientList(true, searchContent);
        }
    }

    public void updatePatientList(boolean isLoading, String searchContent) {
        // Blank or whitespace-only text returns before the list is cleared, so the previous
        // results stay shown.
        if (StringUtils.isEmpty(searchContent.trim())){
            return;
        }
        if (patientList == null) {
            patientList = new ArrayList<>();
        }
        String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // A new search always starts from page 1 with an emptied list. The adapter is updated now
        // so old rows vanish before the reply, and requestListSuccess appends to this emptied
        // list.
        pageIndex = 1;
        patientList.clear();
        patientAdapter.update(patientList);
        getAllPatientsList(isLoading, deptId, pageIndex, pageSize, searchContent, filterList, conditionFilterList);
    }

    /**
     * Requests the patients of the department that match the search text;
     * consultation mode uses its own endpoint.
     */
    public void getAllPatientsList(boolean isLoading, String deptId, int pageNum, int pageSize, String bedNum, List<String> filterList, List<DicInfo> filterList2) {
        // Null filter arguments become empty lists, so the filters and filters2 keys always hold a
        // list.
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        if (filterList2 == null) {
            filterList2 = new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", deptId);
        // Page number and size travel as strings, the search text goes under bedNum, and a blank
        // deptNote is normalized before sending.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("filters", filterList);
        params.put("filters2", filterList2);
        params.put("bedNum", bedNum);

        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        params.put("deptNote", StringUtils.isBlank(deptNote) ? "" : deptNote);
        CommUtil.changeJsonByObj(params);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Both branches send the same parameters together with userId; only the service method
        // differs. In both, a code error shows the empty view and a network error does nothing.
        if (mIffromconsultation) {
            String path = userId +"/getpatients4";
            BusinessRetrofitWrapper.getInstance().getService().getConsulPatientsList(userId, NetUtil.getRequestParam(this, params, "S0004"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(this, isLoading) {

                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            requestListSuccess(result);
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            // A server-side error code leaves the cleared list in place and shows
                            // the no-results view.
                            mXRefreshView.enableEmptyView(true);
                        }

                        @Override
                        protected void onNetError(String message) throws Exception {

                        }
                    });
        } else {
            String path = userId+"/getpatients3";
            BusinessRetrofitWrapper.getInstance().getService().getAllPatientsList(userId, NetUtil.getRequestParam(this, params, "S0004"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(this, isLoading) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            requestListSuccess(result);
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            mXRefreshView.enableEmptyView(true);
                        }

                        @Override
                        protected void onNetError(String message) throws Exception {

                        }
                    });
        }

    }

    private void requestListSuccess(HttpResult result) {
        Gson gson = new Gson();
        // The reply's data is parsed as a JSON array of PatientInfo. Any row hides the empty view,
        // while an empty array leaves its state unchanged. For example, three patients returned on
        // a fresh search give patientList three rows, since updatePatientList emptied it first.
        List<PatientInfo> tempPatientList = gson.fromJson(result.getData(),
                new TypeToken<List<PatientInfo>>() {
                }.getType());
        if (tempPatientList.size() > 0) {
            mXRefreshView.enableEmptyView(false);
        }
        patientList.addAll(tempPatientList);
        patientAdapter.update(patientList);
    }

    @Override
    public String getSearchHistoryCache() {
        return CacheUtil.getInstance().getPatientSearchHistory();
    }

    @Override
    public void saveHistoryList() {
        // History is stored as the Gson JSON of searchHistoryList and read back as that string by
        // getSearchHistoryCache.
        CacheUtil.getInstance().setPatientSearchHistory(new Gson().toJson(searchHistoryList));
    }

    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback =
            new CommonPatientAdapter.AttentionChangeCallback() {
                @Override
                public void refreshPatientsItem(List<PatientInfo> patients, int position) {
                    // Refreshes only the changed row, then fires two named EventBus events so
                    // listeners elsewhere can refresh.
                    patientAdapter.updatePos(patients, position);
                    EventBus.getInstance().fireEvent("TUBE_BED_SETTING");
                    EventBus.getInstance().fireEvent("LIST_PATIENT_FRAGMENT_REFRESH");
                }
            };

    @Override
    public String getSearchName() {
        return "患者搜索";
    }

    @Override
    public String setHintText() {
        // The hint asks for a bed number, name or inpatient number; whichever is typed goes to the
        // server as the one bedNum search string.
        return "请输入患者床号/姓名/住院号";
    }

    @Override
    public String setHistoryEmptyTips() {
        return "";
    }

    @Override
    public boolean setBoolRealSearch() {
        return false;
    }

}
