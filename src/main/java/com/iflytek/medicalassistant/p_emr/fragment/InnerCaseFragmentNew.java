/*
 * Shows the cached patient's in-hospital case records as an expandable list of groups, loaded page
 * by page from the business server with pull-to-refresh and load-more. getDataList sends each
 * request with the current filter entries. Each page arrives as a list of groups, which transData
 * appends to caseInfoList and then merges by group name into caseGroupList for the adapter.
 * isFilterRequest decides whether a successful response starts over from page 1 or adds to what is
 * loaded; the error handlers use it with pageIndex to step back after a failed load-more.
 * searchInnerCase, called by the parent, re-reads the saved filters and reloads page 1 with a
 * loading indicator.
 */
package com.iflytek.medicalassistant.p_emr.fragment;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.adapter.CaseGroupAdapterNew;
import com.iflytek.medicalassistant.p_emr.bean.CaseGroup;
import com.iflytek.medicalassistant.p_emr.bean.InnerCaseInfo;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 院内病历
 */

public class InnerCaseFragmentNew extends MyLazyFragment {


    private RecyclerView recyclerView;
    private CaseGroupAdapterNew caseGroupAdapterNew;
    private XRefreshView xRefreshView;
    /**
     * Merged groups given to the adapter; the list is rebuilt in full on every successful
     * response.
     */
    private List<CaseGroup> caseGroupList;
    /**
     * Every group received across pages, in arrival order. The same group name may appear once per
     * page.
     */
    private List<CaseGroup> caseInfoList;
    /**
     * Distinct group names in first-seen order; this order fixes the order of groups on screen.
     */
    private List<String> groupStrs;
    private RecyclerViewExpandableItemManager expMgr;
    private int pageSize = 10;
    /**
     * 1-based number of the last page requested. It is sent as text in pageNum.
     */
    private int pageIndex = 1;
    private PatientInfo patientInfo;
    private Gson gson;
    private Application application;
    /**
     * Saved filter entries without the '全部' entry, refilled by isHistoryParamsEmpty.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Set true by refresh and search and false by load-more. transData and the error handlers read
     * it when the response comes back.
     */
    private boolean isFilterRequest = false;// 是否是使用了过滤条件的请求

    /**
     * The lists must exist before initRecyclerView, which gives caseGroupList to the adapter and
     * starts a refresh. isHistoryParamsEmpty runs first so that this first request already carries
     * the saved filters.
     */
    @Override
    public void initialize() {
        application = (Application) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        caseGroupList = new ArrayList<>();
        groupStrs = new ArrayList<>();
        caseInfoList = new ArrayList<>();
        gson = new Gson();
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview);
        isHistoryParamsEmpty();
        initRecyclerView();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_inner_case_new;
    }

    private void initRecyclerView() {
        caseGroupAdapterNew = new CaseGroupAdapterNew(getActivity(), caseGroupList);
        // The expandable manager wraps the group adapter; groups are shown expanded by default.
        expMgr = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        expMgr.setDefaultGroupsExpandedState(true);
        recyclerView.setAdapter(expMgr.createWrappedAdapter(caseGroupAdapterNew));
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据，请等待更新!").invalidat();
        xRefreshView.setEmptyView(emptyView);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh asks for page 1. transData drops the accumulated data and sets
                // pageIndex back to 1 only when page 1 arrives, so a failed refresh keeps the rows
                // and the page count shown.
                isFilterRequest = true;
                getDataList("1", filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // Advanced before the request. The error handlers step it back if this page fails,
                // so the same page is asked for again next time.
                pageIndex++;
                isFilterRequest = false;
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }

        });
        // Starts the first load at once through onRefresh, which asks for page 1.
        xRefreshView.startRefresh();
    }

    /**
     * Example: page 1 returns group A (2 records) and B (1), and page 2 returns A (3) and C (1).
     * caseInfoList then holds A, B, A, C and groupStrs holds A, B, C, so the screen shows A with 5
     * records, B with 1 and C with 1. A group's count is taken from its last matching entry, here
     * page 2's A.
     */
    private void transData(HttpResult result) {
        // A refresh or search result replaces everything: the page counter and all three lists
        // start over.
        if (isFilterRequest) {
            pageIndex = 1;
            caseGroupList.clear();
            groupStrs.clear();
            caseInfoList.clear();
        }
        // caseGroupList is always rebuilt from caseInfoList below, so it is emptied even when a
        // page is appended.
        caseGroupList.clear();
        List<CaseGroup> list = gson.fromJson(result.getData(), new TypeToken<List<CaseGroup>>() {
        }.getType());
        // The empty view is switched off when a page has rows. An empty page switches it on only
        // when no rows are loaded at all.
        if (list.size() > 0) {
            xRefreshView.enableEmptyView(false);
        } else if (caseInfoList.isEmpty()) {
            xRefreshView.enableEmptyView(true);
        }
        caseInfoList.addAll(list);
        for (CaseGroup caseGroup : caseInfoList) {
            if (!groupStrs.contains(caseGroup.getDirName())) {
                groupStrs.add(caseGroup.getDirName());
            }
        }
        for (int i = 0; i < groupStrs.size(); i++) {
            CaseGroup caseGroup = new CaseGroup();
            List<InnerCaseInfo> groupList = new ArrayList<>();
            String count = "";
            for (CaseGroup caseGroup1 : caseInfoList) {
                if (groupStrs.get(i).equals(caseGroup1.getDirName())) {
                    groupList.addAll(caseGroup1.getRecords());
                    count = caseGroup1.getCount();
                }
            }
            caseGroup.setDirName(groupStrs.get(i));
            caseGroup.setRecords(groupList);
            caseGroup.setCount(count);
            caseGroupList.add(caseGroup);
        }
        // After any page past the first, collapsed groups are expanded again before the adapter is
        // updated.
        if (pageIndex > 1) {
            if (expMgr != null && !expMgr.isAllGroupsExpanded()) {
                expMgr.expandAll();
            }
        }
        caseGroupAdapterNew.update(caseGroupList);
    }

    /**
     * 判断当前是否有筛选信息
     */
    private boolean isHistoryParamsEmpty() {
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> list = CommUtil.getHistoryFilterParams(application, "0002");
        boolean isEmpty;
        if (list.isEmpty()) {
            isEmpty = true;
        } else {
            isEmpty = false;
            for (int i = 0; i < list.size(); i++) {
                DicInfo info = list.get(i);
                if (!"全部".equals(info.getDictName())) {
                    filterParamList.add(list.get(i));
                }
            }
        }
        return isEmpty;

    }

    /**
     * 有筛选框的请求
     */
    private void requestByHistoryParam(boolean isShowLoading) {
        isHistoryParamsEmpty();
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        caseInfoList.clear();
        caseGroupList.clear();
        groupStrs.clear();
        pageIndex = 1;
        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
        getDataList(String.valueOf(pageIndex), filterParamList, isShowLoading);
    }

    /**
     * Sends pageNum, pageSize and filters wrapped with code S0004, and passes isShowLoading to the
     * observer. The pageIndex parameter shadows the field, which is why the handlers write
     * InnerCaseFragmentNew.this.pageIndex.
     */
    private void getDataList(String pageIndex, List<DicInfo> list, boolean isShowLoading) {
        Map<String, Object> reqMap = new HashMap();
        reqMap.put("pageNum", pageIndex);
        reqMap.put("pageSize", String.valueOf(pageSize));
        reqMap.put("filters", list);
        String json = CommUtil.changeJsonByObj(reqMap);
        LogUtil.d("FILTER_PARAM", json);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String path = userId + "/geteleclist2" + "/" + CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getInnerCaseList(userId, CacheUtil.getInstance().getPatientInfo().getHosId(),
                NetUtil.getRequestParam(getActivity(), reqMap, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), isShowLoading) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // One handler serves both refresh and load-more, so both indicators are
                        // stopped and any network error view is hidden.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        transData(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Error codes 00076 and 00146 replace the empty view with the no-authority
                        // layout and show it.
                        if ("00076".equals(result.getErrorCode()) || "00146".equals(result.getErrorCode())) {
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // Stepping back lets the next load-more retry the same page. The guard
                        // keeps pageIndex at 1 or above; a failed refresh left it as it was.
                        if (!isFilterRequest && InnerCaseFragmentNew.this.pageIndex > 1) {
                            InnerCaseFragmentNew.this.pageIndex -= 1;
                        }
                        // If rows are already shown, only the indicators stop. Otherwise the empty
                        // view is shown and the adapter is given the empty list.
                        if (caseGroupList.size() > 0) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            caseGroupAdapterNew.update(caseGroupList);
                        }
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        // Same step-back as for code errors. For example, a failed load-more of
                        // page 3 sets pageIndex back to 2, so the next load-more asks for page 3
                        // again.
                        if (!isFilterRequest && InnerCaseFragmentNew.this.pageIndex > 1) {
                            InnerCaseFragmentNew.this.pageIndex -= 1;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * isFilterRequest is set so the response replaces the list. filterParamList is cleared here
     * and refilled from the saved filters inside requestByHistoryParam.
     */
    public void searchInnerCase() {
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }
}
