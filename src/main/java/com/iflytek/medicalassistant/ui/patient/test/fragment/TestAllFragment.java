/*
 * Shows a paged, expandable list of TestItem groups for the cached patient, loaded from the server
 * with pull-to-refresh and load-more. onCreateView reads the patient and hospital id from cache
 * and loads saved filters. It then builds the Volley callbacks before the list, so volleyTool
 * exists when the refresh started at the end of list setup sends its first request. Every request
 * goes through getTestList, and the response callback appends parsed items to the shared
 * testItemList and pushes it to the adapter. The pageIndex and isFilterRequest fields carry state
 * from a request to its response.
 */
package com.iflytek.medicalassistant.ui.patient.test.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.patient.test.adapter.TestAllAdapter;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TestAllFragment extends MyBaseFragment {
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;

    private MedicalApplication application;
    private VolleyTool volleyTool;
    private List<TestItem> testItemList;
    /**
     * Page numbers start at 1: reset to 1 on refresh and filter search, raised on load-more,
     * lowered again on error.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private TestAllAdapter testAllAdapter;
    private RecyclerViewExpandableItemManager expMgr;

    private PatientInfo patientInfo;
    private String hosId;
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * When true the response replaces the list instead of appending; only searchTest sets it true,
     * refresh and load-more set it false.
     */
    private boolean isFilterRequest = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_test, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

        application = (MedicalApplication) getActivity().getApplicationContext();

        // Assumes the cache already holds a patient; getHosId is called on it directly.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosId = patientInfo.getHosId();

        // Must follow the application assignment, which it uses; the result is ignored here, the
        // call only fills filterParamList so the first refresh already sends saved filters.
        isHistoryParamsEmpty();

        initVolley();
        initPullToRefreshListView();

        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int i, SoapResult soapResult) throws JSONException, Exception {
                // The same callback answers both refresh and load-more, so both indicators are
                // stopped.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (isFilterRequest) {
                    testItemList.clear();
                }
                Type type = new TypeToken<List<TestItem>>() {
                }.getType();
                List<TestItem> infoList = new Gson().fromJson(soapResult.getData(), type);
                // The empty view is only switched off when rows arrive; an empty page leaves it as
                // it was.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                testItemList.addAll(infoList);

                testAllAdapter.update(testItemList);

            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                // Undoes the load-more increment so the next load-more asks for the same page;
                // e.g. page 3 fails, pageIndex returns to 2, next load-more requests 3 again.
                pageIndex--;
                // Existing rows stay on screen; the empty view appears only when nothing has been
                // loaded.
                if (testItemList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    testAllAdapter.update(testItemList);
                }

            }
        };
    }

    private void initPullToRefreshListView() {
        // This single list is given to the adapter; every later clear and addAll mutates this
        // instance, so adapter and expand listeners see the same data.
        testItemList = new ArrayList<>();
        testAllAdapter = new TestAllAdapter(getActivity(), testItemList, patientInfo.getPatId());

        // No saved state is passed, so groups start fresh and all collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setDefaultGroupsExpandedState(false);
        // groupPosition is used directly as an index into testItemList to keep each item's expand
        // flag in step with the view.
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                testItemList.get(groupPosition).setExpand(false);
            }
        });
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                testItemList.get(groupPosition).setExpand(true);
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The RecyclerView gets the wrapped adapter, not testAllAdapter itself.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(testAllAdapter));
        expMgr.attachRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);


        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh empties the list and restarts at page 1 but keeps the current filters.
                pageIndex = 1;
                testItemList.clear();
                isFilterRequest = false;
                testAllAdapter.update(testItemList);
                getTestList(hosId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                // Advanced before sending; onErrorRequest rolls it back on failure.
                pageIndex++;
                isFilterRequest = false;
                getTestList(hosId, pageIndex, pageSize, filterParamList, false);
            }

        });
        xRefreshView.startRefresh();
    }

    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty())
            filterParamList.clear();
        // Reads saved filters under key 0004 and copies every entry except those named 全部.
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0004");
        // Returns true only when nothing was saved; a history holding only 全部 returns false yet
        // leaves filterParamList empty.
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName))
                    filterParamList.add(historyFilterParams.get(j));
            }
        }
        return isEmpty;
    }

    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // With the filter dialog open and no saved filters, only a toast is shown and no request
        // is sent.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            testItemList.clear();
            testAllAdapter.update(testItemList);
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
            getTestList(hosId, pageIndex, pageSize, filterParamList, isShowLoadingDialog);
        }
    }

    /**
     * Parameters shadow the fields of the same names, so the passed values are sent. pageNum and
     * pageSize go as strings beside the filter list; the JSON is wrapped with code S0015 and
     * posted to userId/gettestreportlist3/hosId.
     */
    public void getTestList(String hosId, int pageIndex, int pageSize, List<DicInfo> filter, boolean isShowDialog) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filter);
        String list = CommUtil.changeJsonByObj(dataMap);
        LogUtil.d("FILTER_PARAM", list);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/gettestreportlist3/" + hosId;
        // The response callback ignores the request code, so every reply is handled the same way.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    public void searchTest() {
        // Cleared here, then refilled from history inside requestByHistoryParam; isFilterRequest
        // makes the reply replace the list.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires SHOW_HIDE_FILTER_ICON with false each time the fragment becomes visible; nothing
        // is fired on becoming hidden.
        if (isVisibleToUser)
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", false);
    }
}
