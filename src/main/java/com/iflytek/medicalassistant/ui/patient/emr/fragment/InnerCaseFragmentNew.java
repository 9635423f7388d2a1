/*
 * Loads the patient's case records page by page from the server and shows them as expandable
 * groups, one per directory name. onCreateView reads the stored filters, builds the Volley client
 * and then the list, whose first refresh sends page 1; pull-down refresh, load-more and
 * searchInnerCase all go through getDataList. Every reply reaches transData, which appends the
 * page to caseInfoList, regroups all loaded entries by dirName and hands the rebuilt list to the
 * adapter. isFilterRequest and pageIndex are shared between the request and reply sides: a fresh
 * request makes transData discard earlier rows, and failed load-mores roll pageIndex back.
 */
package com.iflytek.medicalassistant.ui.patient.emr.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseGroup;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.InnerCaseInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.CaseGroupAdapterNew;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InnerCaseFragmentNew extends MyBaseFragment {

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private Gson gson;

    private VolleyTool volleyTool;
    /**
     * Records per page sent to the server; pageIndex counts pages from 1.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    private List<DicInfo> filterParamList = new ArrayList<>();//筛选参数，多选
    /**
     * True marks the next reply as a fresh first page that replaces the loaded rows; false marks a
     * load-more whose rows are appended.
     */
    private boolean isFilterRequest = false; //是否是筛选联网

    private MedicalApplication application;
    private PatientInfo patientInfo;

    /*********可展开RecyclerView******/
    private List<CaseGroup> caseInfoList;
    private List<CaseGroup> caseGroupList; //二级分类，分把标题去掉的（包含 2级分组标题 和 2级分组明细）
    private List<String> groupStrs; //二级分类，只包含标题
    private CaseGroupAdapterNew caseGroupAdapterNew;
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Set to the position of the last group expanded or collapsed.
     */
    private int groupItemClickPosition = -1; //用于保存展开收缩的item项

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inner_case_new, container, false);
        // application and patientInfo must be set before isHistoryParamsEmpty and the first
        // request, which read them.
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();

        // The lists exist before initExpView hands caseGroupList to the adapter; filters are read
        // and volleyTool is built before the refresh started at the end of initExpView sends its
        // request through them.
        caseGroupList = new ArrayList<>();
        groupStrs = new ArrayList<>();
        caseInfoList = new ArrayList<>();
        gson = new Gson();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) v.findViewById(R.id.xrefreshview);

        //初始化历史筛选条件
        isHistoryParamsEmpty();

        //初始化Volley
        initVolley();

        //初始化RecyclerView
        initExpView();

        return v;

    }

    private void initExpView() {
        caseGroupAdapterNew = new CaseGroupAdapterNew(getActivity(), caseGroupList);
        // Passing null gives the manager no saved state, so each view creation starts fresh;
        // setDefaultGroupsExpandedState(true) then opens every group.
        expMgr = new RecyclerViewExpandableItemManager(null);

        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;

            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        expMgr.setDefaultGroupsExpandedState(true);

        // The expandable manager wraps the adapter, and the wrapped adapter is the one set on the
        // RecyclerView.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(caseGroupAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        expMgr.attachRecyclerView(recyclerView);

        /** xRefreshView start **/
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        //listview无数据时候显示的布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // transData discards the old data and sets pageIndex back to 1 only when page 1
                // arrives, so a failed refresh keeps the rows and the page count shown. The adapter
                // keeps showing the old data until transData calls update.
                isFilterRequest = true;
                getDataList("1", filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advances the page before sending; the failure callbacks step it back by one so a
                // retry asks for the same page, e.g. page 3 failing leaves pageIndex at 2 and the
                // next load-more asks for 3 again.
                pageIndex++;
                isFilterRequest = false;
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }
        });
        // Starts the first refresh as the view is built, which loads page 1 with the stored
        // filters.
        xRefreshView.startRefresh();
    }

    /**
     * 初始化volley
     */
    private void initVolley(){
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // Every reply is parsed whatever msgWhat is, since 1001 is the only code this
                // fragment sends; both spinners stop afterwards.
                transData(result);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onNetUnConnected() {
                // A refresh leaves pageIndex alone; a load-more above page 1 steps back one page.
                if (!isFilterRequest && pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Never drops below page 1. A failed refresh left pageIndex as it was.
                if (!isFilterRequest && pageIndex > 1) {
                    pageIndex--;
                }
                // With rows loaded the list stays as shown; with none, the empty view is enabled
                // and the empty list is pushed to the adapter.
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
        };
    }

    /**
     * 解析病历列表并按目录分组
     * @param result
     */
    private void transData(SoapResult result) {
        // A fresh request resets to page 1 and drops earlier rows and group names before the new
        // page is added.
        if (isFilterRequest) {
            pageIndex = 1;
            caseGroupList.clear();
            groupStrs.clear();
            caseInfoList.clear();
        }
        // The reply data is a JSON array of CaseGroup entries.
        List<CaseGroup> temp = gson.fromJson(result.getData(), new TypeToken<List<CaseGroup>>() {
        }.getType());

        // A non-empty page hides the empty view. An empty page shows it only when no rows are
        // loaded at all.
        if (temp.size() > 0) {
            xRefreshView.enableEmptyView(false);
        } else if (caseInfoList.isEmpty()) {
            xRefreshView.enableEmptyView(true);
        }
        // caseInfoList accumulates raw entries across pages; the groups are rebuilt from all of
        // them on each reply.
        caseInfoList.addAll(temp);

        // A new list replaces caseGroupList each time, and the adapter receives it through update.
        caseGroupList = new ArrayList<>();
        //获取二级目录
        for (CaseGroup i : caseInfoList) {
            // Directory names are kept in first-seen order without duplicates, so groups keep
            // their order as pages arrive.
            if (!groupStrs.contains(i.getDirName())) {
                groupStrs.add(i.getDirName());
            }
        }

        //二级目录的明细项
        for (int i = 0; i < groupStrs.size(); i++) {
            // Example: entries A (2 records, count "5") and B (1, "3"), then B (2, "4") on the
            // next page, give group A with 2 records and group B with 3 records and count "4",
            // since each match overwrites count with the later entry's value.
            String count = "";
            CaseGroup caseGroup = new CaseGroup();
            List<InnerCaseInfo> caseInfos = new ArrayList<>();
            for (CaseGroup j : caseInfoList) {
                if (groupStrs.get(i).equals(j.getDirName())) {
                    caseInfos.addAll(j.getRecords());
                    count = j.getCount();
                }
            }
            caseGroup.setDirName(groupStrs.get(i));
            caseGroup.setRecords(caseInfos);
            caseGroup.setCount(count);
            caseGroupList.add(caseGroup);
        }
        caseGroupAdapterNew.update(caseGroupList);
    }

    /**
     * 读取历史筛选条件（去掉“全部”）到filterParamList
     *
     * @return true 为历史筛选条件为空
     */
    private boolean isHistoryParamsEmpty() {
        // Filters are rebuilt from scratch on each call. The result is true only when nothing is
        // stored; a history holding only "全部" returns false yet leaves filterParamList empty.
        boolean isUseRemoteReq = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0002");
        if (historyFilterParams.isEmpty()) {
            isUseRemoteReq = true;
        } else {
            for (int i = 0; i < historyFilterParams.size(); i++) {
                String name = historyFilterParams.get(i).getDictName();
                if (!"全部".equals(name)) {
                    filterParamList.add(historyFilterParams.get(i));
                }
            }
        }
        return isUseRemoteReq;
    }

    /**
     * 按历史筛选条件请求数据；筛选框展示且无筛选条件时提示选择筛选条件
     */
    private void requestByHistoryParam(boolean showDialog) {
        boolean isRemoteReq = isHistoryParamsEmpty();
        // The host must be PatientHomeActivity. With the filter dialog open and no stored filters,
        // only a prompt is shown and nothing is sent.
        if (((PatientHomeActivity) (getActivity())).isFilterDialogShow() && isRemoteReq) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) (getActivity())).dismissFilterDialog();
            caseInfoList.clear();
            caseGroupList.clear();
            groupStrs.clear();
            pageIndex = 1;
            ((PatientHomeActivity) (getActivity())).changeFilterIconStatus(!filterParamList.isEmpty());
            getDataList(String.valueOf(pageIndex), filterParamList, showDialog);
        }

    }

    //S0004
    private void getDataList(String offset, List<DicInfo> filterDicParamList, boolean showDialog) {
        Map<String, Object> filterMap = new HashMap<>();
        // pageNum carries the 1-based page as a string, e.g. "1" on refresh, alongside pageSize
        // "10" and the filter list.
        filterMap.put("pageNum", offset);
        filterMap.put("pageSize", String.valueOf(pageSize));
        filterMap.put("filters", filterDicParamList);
        String params = CommUtil.changeJsonByObj(filterMap);
        LogUtil.d("FILTER_PARAM",params);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The path is "<userId>/geteleclist2/<hosId>" and the body wraps the JSON through
        // getRequestParam with service code "S0004"; 1001 is the code getRequest receives.
        String method = userId + "/geteleclist2/"
                + patientInfo.getHosId();
        volleyTool.sendJsonRequest(1001, showDialog,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", params)), 1, method);
    }

    public void searchInnerCase(){
        // Drops the current filters and flags the request as fresh so transData replaces the list,
        // then rereads the stored filters and requests page 1 with a loading dialog.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }


}
