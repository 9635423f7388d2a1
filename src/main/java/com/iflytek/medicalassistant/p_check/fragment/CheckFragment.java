/*
 * Shows one patient's checks in a pull-to-refresh list, loading them page by page from the
 * business server with the user's saved history filters applied. initialize reads the cached
 * patient, department and filters, then initPullToRefreshListView builds the adapter and starts a
 * refresh whose listener calls getCheckList; searchCheck reloads page 1 after rereading the
 * filters. The shared fields pageIndex, isFilterRequest, checkList and filterParamList link these
 * steps: the response callbacks use pageNum and isFilterRequest to decide whether to replace or
 * append to checkList, and they move pageIndex back when a later page fails. initialize must run
 * before any request, since it sets the views and patientInfo that requests use.
 */
package com.iflytek.medicalassistant.p_check.fragment;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_summary.adapter.SimpleCheckAdapter;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.summary.PatientCheckWrapperFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckFragment extends MyLazyFragment {
    private Application application;

    private PatientInfo patientInfo;
    /**
     * Page numbers start at 1. Refresh and filter reset it to 1, load-more increments it, and a
     * code or network error on a later page decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request, so page 3 asks for items 21 to 30.
     */
    private int pageSize = 10;
    /**
     * Filters sent with every request and passed as JSON to the detail dialog; rebuilt from the
     * stored history by isHistoryParamsEmpty, never holding the "全部" entry.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();

    /*医院id*/
    private String hosid;
    /*科室id*/
    private String deptId;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expMgr;

    /**
     * One list instance shared with the adapter, cleared and refilled in place so the adapter and
     * click handler always see the current items.
     */
    private List<CheckItem> checkList;
    private SimpleCheckAdapter checkAdapter;

    /*是否是筛选请求*/
    private boolean isFilterRequest = false;

    @Override
    public int setContentView() {
        return R.layout.fragment_check_list;
    }

    /**
     * 判断历史筛选记录是否为空
     */
    private boolean isHistoryParamsEmpty() {
        // Cleared first so repeated calls do not duplicate entries. Example: stored history [全部,
        // A, B] leaves filterParamList as [A, B] and returns false; an empty history leaves it
        // empty and returns true.
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyParamList = CommUtil.getHistoryFilterParams(application, "0003");
        boolean isHistoryParamsEmpty = historyParamList.isEmpty();
        if (isHistoryParamsEmpty) {
            return true;
        } else {
            //去除全部这个选项
            for (int index = 0; index < historyParamList.size(); index++) {
                if (!"全部".equals(historyParamList.get(index).getDictName())) {
                    filterParamList.add(historyParamList.get(index));
                }
            }
            return false;
        }
    }

    /*走历史筛选条件*/
    private void requestByHistoryParam(boolean showLoading) {
        // Only the side effect of refilling filterParamList is used here; the boolean result is
        // ignored.
        isHistoryParamsEmpty();
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        pageIndex = 1;
        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!(filterParamList.isEmpty()));
        getCheckList(patientInfo.getHosId(), deptId, pageIndex, pageSize, filterParamList, showLoading);

    }


    private void initPullToRefreshListView() {

        /*检查列表适配器*/
        checkList = new ArrayList<>();
        checkAdapter = new SimpleCheckAdapter(checkList, getActivity(), false);
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(checkAdapter);
        checkAdapter.setOnCheckItemClickListener(new SimpleCheckAdapter.OnCheckItemClickListener() {
            @Override
            public void OnCheckItemClick(int position) {
                // 检查点击率
                IDataUtil.getInstance().onEvent("detail", "detail_0014");
                // The list and filters are serialized at click time, so the dialog gets a snapshot
                // of the loaded items, the active filters and the current page number.
                PatientCheckWrapperFragment.getInstance(getActivity(), new Gson().toJson(checkList), position, new Gson().toJson(filterParamList), pageIndex).show(getActivity().getSupportFragmentManager(), PatientCheckWrapperFragment.class.getSimpleName());
            }
        });

        //XRefreshView控件
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        /*设置空状态页面*/
        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("暂无数据，请等待更新!")
                .invalidat();
        xRefreshView.setEmptyView(emptyView);

        // The network-error layout with its reload button is switched on by onNetError and off by
        // onSuccess.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean hasRefresh) {
                pageIndex = 1;
                // A plain refresh clears isFilterRequest, so only pageNum == 1 makes onSuccess
                // replace the list.
                isFilterRequest = false;
                getCheckList(patientInfo.getHosId(), deptId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request; onCodeError or onNetError steps it back
                // if this page fails.
                pageIndex++;
                isFilterRequest = false;
                getCheckList(patientInfo.getHosId(), deptId, pageIndex, pageSize, filterParamList, false);
            }
        });
        // Starts the first load through the onRefresh callback above, which requests page 1.
        xRefreshView.startRefresh();
    }


    /**
     * 检查接口
     */
    public void getCheckList(String hosId, String deptCode, final int pageNum, int pageSize, List<DicInfo> filterDefines, boolean showLoading) {
        final Map<String, Object> params = new HashMap<>();
        // Paging values are sent as strings, while the filter list goes into the map as objects.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("deptId", deptCode);
        params.put("filters", filterDefines);
        CommUtil.changeJsonByObj(params);
        /*获取用户id*/
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        // The hospital ID in the call comes from the cached patient info, and NetUtil wraps the
        // params with the S0013 service code.
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckList(userId, CacheUtil.getInstance().getPatientInfo().getHosId(), NetUtil.getRequestParam(getActivity(), params, "S0013"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), showLoading) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        /*停止刷新*/
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        /*判断是否是筛选请求或者是刷新请求*/
                        if (isFilterRequest || pageNum == 1) {
                            /*折叠所有已经展开的条目*/
                            if (expMgr != null && !expMgr.isAllGroupsCollapsed()) {
                                expMgr.collapseAll();
                            }
                            checkList.clear();
                        }
                        // The data field is parsed as a JSON array of CheckItem.
                        List<CheckItem> itemList = new Gson().fromJson(result.getData(), new TypeToken<List<CheckItem>>() {
                        }.getType());
                        // The empty view is switched off when items arrive, and switched on when
                        // the list stays empty.
                        if (itemList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (checkList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        checkList.addAll(itemList);
                        checkAdapter.update(checkList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        if (result != null && ("00078".equals(result.getErrorCode()) || "00146".equals(result.getErrorCode()))) {
                            /*无权限时显示无权限页面*/
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        /*获取失败，如果加载更多则将页脚的页数下标还原*/
                        if (pageNum > 1) {
                            pageIndex--;
                            /*停止刷新*/
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            checkList.clear();
                            xRefreshView.enableEmptyView(true);
                            /*停止刷新*/
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            checkAdapter.update(checkList);
                        }
                    }

                    @Override
                    protected void onNetError(String errMsg) throws Exception {
                        // Same page rollback as onCodeError, but the list is left untouched even
                        // on page 1 and the network-error view is shown instead of the empty view.
                        if (pageNum > 1) {
                            pageIndex--;
                        }
                        /*停止刷新*/
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });

    }


    /**
     * 检查页面筛选
     */
    public void searchCheck() {
        // isFilterRequest stays true until the next refresh or load-more resets it, so this reload
        // replaces the list; showLoading is true here, unlike pull gestures.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void initialize() {
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview);
        /*获取application*/
        application = (Application) getActivity().getApplicationContext();
        // Patient and department come from the caches, so both must be filled before this fragment
        // is first shown.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosid = patientInfo.getHosId();
        deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();

        // Loads the saved filters before the first refresh so that the initial request already
        // uses them.
        isHistoryParamsEmpty();
        initPullToRefreshListView();

    }


}
