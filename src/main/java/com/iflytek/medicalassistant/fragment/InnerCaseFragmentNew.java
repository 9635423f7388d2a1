/*
 * Shows one patient's in-hospital case records as expandable groups in a RecyclerView, with
 * pull-to-refresh and load-more handled by XRefreshView. Saved filters are read into
 * filterParamList, and getDataList posts a page request. The VolleyTool callbacks pass the reply
 * to transData, which merges it into all entries fetched so far, regroups them by directory name
 * and updates CaseGroupAdapterNew. isFilterRequest tells transData whether the reply replaces the
 * data (refresh or filter search) or appends to it (load-more). It also tells the failure
 * callbacks whether pageIndex should be rolled back. The first page loads through the refresh
 * started at the end of onCreateView.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.CaseGroupAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.CaseGroup;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.InnerCaseInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @说明: 院内病历（新控件）
 */

public class InnerCaseFragmentNew extends MyBaseFragment {

    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expMgr;
    private XRefreshView xRefreshView;
    private VolleyTool volleyTool;

    /**
     * Page of the latest load-more. It starts at 1 and is set back to 1 whenever a replacing reply
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<CaseGroup> caseGroupList;//用于列表展示的数据
    private List<String> groupStrs;//分组排重用的列表,用于保存分组拉取到的Name
    private List<CaseGroup> caseInfoList;//此类数据临时用于保存拉取的数据

    private Gson gson;

    private PatientInfo patientInfo;
    private CaseGroupAdapterNew caseGroupAdapterNew;
    private MedicalApplication application;
    private List<DicInfo> filterParamList = new ArrayList<DicInfo>();

    /**
     * True for a refresh or a filter search, false for load-more. transData and both failure
     * callbacks read it.
     */
    private boolean isFilterRequest = false;
    /**
     * Group position of the most recent expand or collapse, or -1 before any has happened.
     */
    private int groupItemClickPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, so layout params from the XML
        // take effect.
        View view = inflater.inflate(R.layout.fragment_inner_case_new, container, false);
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        caseGroupList = new ArrayList<CaseGroup>();
        groupStrs = new ArrayList<String>();
        caseInfoList = new ArrayList<CaseGroup>();
        gson = new Gson();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        // Fills filterParamList from saved filters, so the first refresh already uses them.
        isHistoryParamsEmpty();
        initVolley();

        // The adapter is built on the initial caseGroupList, and later data reaches it through
        // update.
        caseGroupAdapterNew = new CaseGroupAdapterNew(getActivity(), caseGroupList);

        //初始化ExpandableItemManager
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Expand and collapse both record the same position field.
                groupItemClickPosition = groupPosition;
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Groups start expanded. The RecyclerView shows the manager's wrapped adapter, not the raw
        // one, so group and child positions are mapped by the manager.
        expMgr.setDefaultGroupsExpandedState(true);
        recyclerView.setAdapter(expMgr.createWrappedAdapter(caseGroupAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Attached after the wrapped adapter is set, so the manager works on this RecyclerView.
        expMgr.attachRecyclerView(recyclerView);

        // Load-more is enabled. layout_emptyview becomes the empty view that transData and
        // onErrorRequest switch on and off.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // transData drops the old data and sets pageIndex back to 1 only when page 1
                // arrives, so a failed refresh keeps the rows and the page count shown.
                isFilterRequest = true;
                getDataList("1", filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request, and either failure callback lowers it
                // again.
                pageIndex += 1;
                isFilterRequest = false;
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }
        });

        // Starts the first refresh, which requests page 1 through onRefresh.
        xRefreshView.startRefresh();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void onNetUnConnected() {
                // With no network, a failed load-more rolls back its page the same way
                // onErrorRequest does. Both indicators are then stopped.
                if (!isFilterRequest && pageIndex > 1) pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                transData(result);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failed load-more is retried on the same page next time. Page 1 stays at 1, and
                // a failed refresh leaves pageIndex as it was.
                if (!isFilterRequest && pageIndex > 1) pageIndex--;
                // The empty view is shown only when no rows are loaded. The adapter is then
                // updated so the empty list is drawn.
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
     * 转变数据格式，用于展示
     */
    private void transData(SoapResult result) {
        // A filter search or a pull refresh replaces the accumulated data. Load-more appends to
        // it.
        if (isFilterRequest) {
            // pageIndex is reset only here, on success, so load-more continues from page 2 after a
            // successful refresh or search.
            pageIndex = 1;
            caseGroupList.clear();
            groupStrs.clear();
            caseInfoList.clear();
        }
        List<CaseGroup> caseData = gson.fromJson(result.getData(), new TypeToken<List<CaseGroup>>() {
        }.getType());
        // The empty view is switched off by a non-empty page, and on by an empty one when no rows
        // are loaded at all.
        if (caseData.size() > 0) {
            xRefreshView.enableEmptyView(false);
        } else if (caseInfoList.isEmpty()) {
            xRefreshView.enableEmptyView(true);
        }
        // Every entry fetched since the last reset is kept, so each reply regroups all pages at
        // once.
        caseInfoList.addAll(caseData);

        caseGroupList = new ArrayList<CaseGroup>();

        //分组
        for (CaseGroup caseInfo : caseInfoList) {
            // Distinct directory names kept in first-seen order fix the order of the groups.
            if (!groupStrs.contains(caseInfo.getDirName())) {
                groupStrs.add(caseInfo.getDirName());
            }
        }

        // Each name gathers the records of every entry sharing it. Example: page 1 gives A with 2
        // records and B with 1, then page 2 gives A with 3; the groups become A with 5 records,
        // then B with 1.
        for (int j = 0; j < groupStrs.size(); j++) {
            CaseGroup caseGroup = new CaseGroup();
            List<InnerCaseInfo> innerCaseList = new ArrayList<InnerCaseInfo>();//此类列表临时用于保存合并的病历数据列表
            String count = "";
            for (CaseGroup caseInfo : caseInfoList) {
                if (groupStrs.get(j).equals(caseInfo.getDirName())) {
                    innerCaseList.addAll(caseInfo.getRecords());
                    // When a name appears in several entries, the count of the last one wins.
                    count = caseInfo.getCount();
                }
            }

            caseGroup.setDirName(groupStrs.get(j));
            caseGroup.setRecords(innerCaseList);
            caseGroup.setCount(count);
            caseGroupList.add(caseGroup);
        }
        // A new list object is handed to the adapter on every reply.
        caseGroupAdapterNew.update(caseGroupList);
    }

    /**
     * 判断本地是否有历史筛选记录
     */
    private boolean isHistoryParamsEmpty() {
        boolean isListEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        // Saved filters are read under the fixed key 0002. The list must not be null, because
        // isEmpty is called on it.
        List<DicInfo> filterList = CommUtil.getHistoryFilterParams(application, "0002");
        if (filterList.isEmpty()) {
            isListEmpty = true;
        } else {
            for (int j = 0; j < filterList.size(); j++) {
                //全部的为空或者为默认，则展示全部数据
                String name = filterList.get(j).getDictName();
                // Entries named 全部 are dropped. A saved list made only of them leaves
                // filterParamList empty but still returns false.
                if (!"全部".equals(name)) {
                    filterParamList.add(filterList.get(j));
                }
            }
        }
        return isListEmpty;
    }

    /**
     * 根据病历历史筛选条件请求列表
     * @param isShowLoadingDialog 是否展示加载框
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isListEmpty = isHistoryParamsEmpty();
        // An empty saved list stops the search with a toast only while the filter dialog is open.
        // The casts require the host activity to be PatientHomeActivity, or a ClassCastException
        // is thrown.
        if(((PatientHomeActivity)getActivity()).isFilterDialogShow()){
            if (isListEmpty) {
                BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
                return;
            }
        }

        ((PatientHomeActivity)getActivity()).dismissFilterDialog();
        // Old rows, group names and page are reset before page 1 is requested.
        caseInfoList.clear();
        caseGroupList.clear();
        groupStrs.clear();
        pageIndex =1;
        ((PatientHomeActivity)getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());//修改筛选图标状态
        getDataList(String.valueOf(pageIndex), filterParamList, isShowLoadingDialog);
    }

    /**
     * 请求列表数据
     * @param filterList 筛选条件列表
     * @param isShowDialog true为显示加载框
     */
    private void getDataList(String pageIndex, List<DicInfo> filterList, boolean isShowDialog) {
        // The pageIndex parameter shadows the field. The body is a JSON map of pageNum, pageSize
        // and filters, with both numbers sent as strings.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", pageIndex);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("filters", filterList);
        String param = CommUtil.changeJsonByObj(map);
        LogUtil.d("FILTER_PARAM", param);
        // The relative path joins the user id and the patient id, so both must be loaded in the
        // application first.
        String url = application.getUserInfo().getUserId() + "/geteleclist/" + patientInfo.getPatId();
        int codeUrl = 1001;
        // Request code 1001 and key S0004 are passed as they are. The reply arrives in the
        // callbacks built in initVolley.
        volleyTool.sendJsonRequest(codeUrl, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", param)), 1, url);
    }

    /**
     * @说明:触发历史筛选条件搜索列表数据
     */
    public void searchInnerCase() {
        filterParamList.clear();
        // Marks the reply as replacing, so transData clears old rows, and a failure leaves
        // pageIndex where requestByHistoryParam set it.
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

}
