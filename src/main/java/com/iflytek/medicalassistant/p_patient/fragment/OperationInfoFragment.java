/*
 * Lists the operation records of the patient held in CacheUtil, in a pull-to-refresh list.
 * initialize builds the views and then requests data using the patient's getHosId value, and
 * pulling down sends the same request again. Each response stops the refresh animation and then
 * does one of three things: refills the shared list and the adapter, shows the empty view, or
 * shows the network-error view.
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
import com.iflytek.medicalassistant.p_patient.adapter.OperationInfoAdapter;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 手术信息
 */

public class OperationInfoFragment extends MyLazyFragment {

    private XRefreshView mXRefreshView;
    private OperationInfoAdapter mAdapter;
    /**
     * Owned by the fragment and given to the adapter at creation. Responses replace its contents
     * in place rather than assigning a new list.
     */
    private List<OptionInfo> optionInfoList = new ArrayList<>();

    @Override
    public void initialize() {
        initView();
        // initView must run before the request, because the response callbacks use mXRefreshView
        // and mAdapter.
        getOperationList( CacheUtil.getInstance().getPatientInfo().getHosId());
    }

    private void initView()
    {
        RecyclerView mRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view_info_operation);
        mXRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview_info_operation);
        // 默认为：VERTICAL（竖直方向的）
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mAdapter = new OperationInfoAdapter(getActivity(), optionInfoList);
        mRecyclerView.setAdapter(mAdapter);
        // Only pull-down refresh is on; there is no loading of further pages.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        // 自定义EmptyView
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据,请等待更新!").invalidat();
        mXRefreshView.setEmptyView(customEmptyView);
        // This error layout appears when onNetError calls enableNetWorkErrorView(true), and a
        // later successful response hides it again.
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The patient is read from the cache again on every pull, so a patient changed in
                // CacheUtil in the meantime is used for the new request.
                getOperationList( CacheUtil.getInstance().getPatientInfo().getHosId());
            }

        });
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_info_operation;
    }

    public void getOperationList(String hosId) {
        // The request is made with the user id from the cached user info together with the
        // patient's id.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().
                getOperationData(userId, hosId, NetUtil.getRequestParam(getActivity(), null, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(),false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The error view is cleared before the data is shown, so a view left by an
                        // earlier network failure goes away once data arrives.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableNetWorkErrorView(false);
                        // This local list shadows the field of the same name; the field is reached
                        // through OperationInfoFragment.this below.
                        List<OptionInfo> optionInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<OptionInfo>>() {
                        }.getType());
                        // An empty result shows the empty view, but the field is still cleared
                        // below, so rows from an earlier response disappear.
                        if (optionInfoList.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        } else {
                            mXRefreshView.enableEmptyView(true);
                        }
                        // Clearing and refilling the field keeps the same list object that the
                        // adapter was created with.
                        OperationInfoFragment.this.optionInfoList.clear();
                        OperationInfoFragment.this.optionInfoList.addAll(optionInfoList);
                        mAdapter.update(OperationInfoFragment.this.optionInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error code shows the empty view but leaves the previous
                        // rows in the list.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        // On network failure only the error view is switched on; the list contents
                        // stay as they were.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }
}
