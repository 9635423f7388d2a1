/*
 * Shows the current user's favourite patient cases as a paged list, with pull-to-refresh and
 * pull-up load-more, and opens a patient's home screen when a row is tapped. onCreate reads the
 * cached department code and calls initMedicalRecordsList. That method wires the adapter and the
 * refresh control, then starts the first refresh. Every refresh or load-more calls
 * getMedicalRecordsData, which requests the page in pageIndex and appends the result to
 * patientInfoList, the one list the adapter shows. Failures roll pageIndex back in onNetError and
 * errorRequestDispose. onResume reloads from page 1 when the shared collect-state flag is off.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.adapter.MedicalRecordsCollectionAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：收藏病例
 */

public class MedicalRecordsCollectionActivity extends MyBaseActivity {
    @BindView(2131427903)
    LinearLayout medicalTitleBack;
    @BindView(2131427902)
    RecyclerView medicalRecordsList;
    @BindView(2131427900)
    XRefreshView medicalRecordsRefreshView;
    private MedicalRecordsCollectionAdapter medicalRecordsCollectionAdapter;
    private LinearLayoutManager manager;
    /**
     * Pages are 1-based. Refresh resets this to 1, load-more increments it before the request, and
     * a code or network error decrements it. For example, with pages 1 and 2 shown, load-more asks for page
     * 3, and an error sets it back to 2 so the next pull asks for 3 again.
     */
    private int pageIndex = 1;//当前页
    /**
     * Rows requested per page, sent as the pageSize parameter with every request.
     */
    private int pageSize = 10;//分页加载条数
    private String bedNum = "";//床位号
    private String departmentId;//科室id
    /**
     * Operation code handed to NetUtil.getRequestParam with each favourites request.
     */
    private String patientRequestCode = "S0004";//请求操作Code
    /**
     * The one list shared with the adapter: refresh clears it, each successful page is appended to
     * it, and the item click reads from it by position.
     */
    private List<PatientInfo> patientInfoList = new ArrayList<>();//我的收藏
    private List<String> filterList = new ArrayList<>(5);//存储筛选条件List
    private List<DicInfo> conditionFilterList = new ArrayList<>();//筛选条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_records_collection);
        // Must run before initMedicalRecordsList, which uses the bound list and refresh view.
        ButterKnife.bind(this);
        // Reads from the cached login info; getCacheInfo() is dereferenced without a check, so
        // that info must already be present.
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        initMedicalRecordsList();
    }

    /***
     * 初始化病历收藏列表
     */
    private void initMedicalRecordsList() {
        manager = new LinearLayoutManager(this);
        medicalRecordsList.setLayoutManager(manager);
        // The adapter gets this same list instance, and each later change is pushed with update().
        medicalRecordsCollectionAdapter = new MedicalRecordsCollectionAdapter(this, patientInfoList);
        medicalRecordsList.setAdapter(medicalRecordsCollectionAdapter);
        //item点击事件
        medicalRecordsCollectionAdapter.setOnItemClickListener(new MedicalRecordsCollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //数据安全判断
                if (patientInfoList != null && patientInfoList.size() >= 0) {
                    // Position comes from the adapter, so it indexes patientInfoList as currently
                    // shown.
                    PatientInfo patientInfo = patientInfoList.get(position);
                    // Marks the shared patient object as opened from favourites before it is
                    // cached.
                    patientInfo.setFromCollect(true);//设置来自于收藏病例
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent();
                    // This local list shadows the field; it holds only the tapped patient and is
                    // stored in Hawk under "patientList".
                    List<PatientInfo> patientInfoList = new ArrayList<>();
                    patientInfoList.add(patientInfo);
                    Hawk.put("patientList", patientInfoList);
                    // The target screen is named by a class-name string, so this module needs no
                    // reference to its class.
                    intent.setClassName(MedicalRecordsCollectionActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                    startActivity(intent);
                }
            }
        });
        //上下滑动刷新控件
        medicalRecordsRefreshView.setPullLoadEnable(true);
        medicalRecordsRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        medicalRecordsRefreshView.setPinnedTime(200);
        medicalRecordsRefreshView.setMoveForHorizontal(true);
        // Empty and network-error views are registered here; the request callbacks switch them on
        // and off.
        medicalRecordsRefreshView.setEmptyView(R.layout.layout_emptyview);
        medicalRecordsRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        medicalRecordsRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                //初始化加载/下拉刷新
                pageIndex = 1;
                // Clearing before the request lets onSuccess simply append page 1 without
                // duplicating rows.
                patientInfoList.clear();
                medicalRecordsCollectionAdapter.update(patientInfoList);
                getMedicalRecordsData(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advanced before the request; the error callbacks undo this step.
                pageIndex++;//上拉加载
                getMedicalRecordsData(false);
            }

        });
        // Triggers onRefresh, which performs the first load at page 1.
        medicalRecordsRefreshView.startRefresh();
    }

    /**
     * 我的收藏
     *
     * @param isShowLoading 是否显示加载动画
     */
    public void getMedicalRecordsData(boolean isShowLoading) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        Map<String, Object> param = new HashMap<>();
        // Values are sent as strings; with pageIndex 3 the body carries pageNum "3" and pageSize
        // "10".
        param.put("pageNum", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getCaseCollections(userId, NetUtil.getRequestParam(this, param, patientRequestCode))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, isShowLoading) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        // Both stops are called because the same callback answers both a refresh
                        // and a load-more.
                        medicalRecordsRefreshView.stopRefresh();
                        medicalRecordsRefreshView.stopLoadMore();
                        medicalRecordsRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        // The data field is parsed as a JSON array of PatientInfo.
                        List<PatientInfo> patientInfos = gson.fromJson(response.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // Only a non-empty page hides the empty view; an empty page leaves it as
                        // it was.
                        if (patientInfos.size() > 0) {
                            medicalRecordsRefreshView.enableEmptyView(false);
                        }
                        // Appends, so page 3 rows follow the rows of pages 1 and 2.
                        patientInfoList.addAll(patientInfos);
                        medicalRecordsCollectionAdapter.update(patientInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        errorRequestDispose(data);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        medicalRecordsRefreshView.stopRefresh();
                        medicalRecordsRefreshView.stopLoadMore();
                        // As with a code error, pageIndex is decremented on a network failure.
                        pageIndex--;
                        medicalRecordsRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 错误的网络请求操作
     *
     * @param data 错误返回数据
     */
    private void errorRequestDispose(HttpResult data) {
        // Only error code "00106" shows the server message, as a toast for 2000 ms; other codes
        // show nothing.
        if (StringUtils.isEquals(data.getErrorCode(), "00106")) {
            BaseToast.showToastNotRepeat(this, data.getErrorMessage(), 2000);
        }
        // Undoes the increment made by onLoadMore, so the next pull asks for the same page again.
        pageIndex--;
        //数据为空时，显示空白页面
        if (patientInfoList.size() > 0) {
            medicalRecordsRefreshView.stopRefresh();
            medicalRecordsRefreshView.stopLoadMore();
        } else {
            medicalRecordsRefreshView.enableEmptyView(true);
            medicalRecordsRefreshView.stopRefresh();
            medicalRecordsRefreshView.stopLoadMore();
            medicalRecordsCollectionAdapter.update(patientInfoList);
        }
    }

    @OnClick(2131427903)
    public void drawBack() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 whenever the shared collect-state flag is false;
        // OldGuideCollectionActivity's onResume is the one that clears this flag.
        if (!CacheUtil.isCollectState()) {
            //重新加载列表
            pageIndex = 1;
            if (patientInfoList == null) {
                patientInfoList = new ArrayList<>();
            }
            patientInfoList.clear();
            medicalRecordsCollectionAdapter.update(patientInfoList);
            // Guards the call in case the view was not bound.
            if(medicalRecordsRefreshView != null){
                medicalRecordsRefreshView.startRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
