/*
 * Lists the diagnoses of the cached patient in a pull-to-refresh RecyclerView. initialize binds
 * the views and fires the first request, and every pull-down fires the same request with the hosId
 * read again from CacheUtil. getDiagnoseList sends the user id and hosId, parses the reply into
 * DiagnoseInfo objects and copies them into mInfoList, the list the adapter was built with. Error
 * callbacks stop the refresh and switch to the empty view or the network-error view.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.adapter.DiagnoseAdapter;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者中心-诊断信息
 */
public class DiagnosisInfoFragment extends MyLazyFragment {

    private XRefreshView mXRefreshView;
    /**
     * Shared with mAdapter; it is cleared and refilled in place rather than replaced.
     */
    List<DiagnoseInfo> mInfoList = new ArrayList<>();
    private DiagnoseAdapter mAdapter;

    @Override
    public int setContentView() {
        return R.layout.fragment_info_diagnosis;
    }

    @Override
    public void initialize() {
        initView();
        // initView must run first, because the response callbacks use mXRefreshView and mAdapter.
        getDiagnoseList(CacheUtil.getInstance().getPatientInfo().getHosId());
    }

    /**
     * 初始化view
     */
    private void initView() {
        RecyclerView mRecyclerView = content.findViewById(R.id.recycler_view_info_diagnosis);
        mXRefreshView = content.findViewById(R.id.xrefreshview_info_diagnosis);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mAdapter = new DiagnoseAdapter(getActivity(), mInfoList);
        mRecyclerView.setAdapter(mAdapter);
        //设置是否可以上拉加载
        mXRefreshView.setPullLoadEnable(false);
        //设置是否可以下拉刷新
        mXRefreshView.setPullRefreshEnable(true);
        //设置自定义头部视图
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        //设置刷新完成以后，headerview固定的时间
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        //设置空数据视图
        CustomEmptyView mEmptyview = new CustomEmptyView.Builder(getActivity())
                .setHintText("暂无数据,请等待更新!").invalidat();
        mXRefreshView.setEmptyView(mEmptyview);
        // Shown on network failure; the second id is the button inside that layout.
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view,
                R.id.network_error_load_btn);
        // Load-more is disabled above, so only pull-down reaches onRefresh.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getDiagnoseList(CacheUtil.getInstance().getPatientInfo().getHosId());
            }
        });
    }

    /**
     * 获取诊断信息
     */
    public void getDiagnoseList(String hosId) {
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getDiagnoseList(userName,hosId , NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The refresh stops first, whatever the list contents, and any
                        // network-error view left from an earlier failure is hidden.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableNetWorkErrorView(false);
                        List<DiagnoseInfo> diagnoseInfos = new Gson().fromJson(result.getData(),
                                new TypeToken<List<DiagnoseInfo>>() {}.getType());
                        // An empty list shows the hint view set in initView instead of a blank
                        // list.
                        if (diagnoseInfos.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        } else {
                            mXRefreshView.enableEmptyView(true);
                        }
                        // Clearing then adding keeps the instance the adapter holds, so update
                        // redraws the same list.
                        mInfoList.clear();
                        mInfoList.addAll(diagnoseInfos);
                        mAdapter.update(mInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        // Transport failures show the network-error layout instead of the empty
                        // view.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }
}
