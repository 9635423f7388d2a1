/*
 * Shows a paged list of a patient's exam reports, ten rows per page, in an expandable list under a
 * pull-to-refresh view. A pull-down resets to page 1, reaching the end asks for the next page, and
 * searchCheck reruns page 1 with the filter choices stored under key 0003. All three go through
 * getCheckList, and the replies return to one handler that appends the page. pageIndex, checkList
 * and filterParamList are shared across these paths, and a failed request steps pageIndex back so
 * the same page is requested again. A filter search also reports to the hosting
 * PatientHomeActivity, which the fragment requires.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.CheckAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.CheckItem;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CheckFragment extends MyBaseFragment{
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private List<CheckItem> checkList;
    /**
     * Next page to request, starting at 1. Refresh sets it to 1, load more adds one, and a failed
     * request subtracts one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String patientId;
    private String deptId;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private CheckAdapterNew checkAdapter;
    private PatientInfo patientInfo;
    /**
     * The stored filters minus any 全部 entry. isHistoryParamsEmpty rebuilds it, and every request
     * sends it.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * True only from searchCheck until the next pull-down or load more. While it is true, each
     * reply replaces the list instead of extending it.
     */
    private boolean isFilterRequest = false;
    private RecyclerViewExpandableItemManager expMgr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_list,null);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView)view.findViewById(R.id.xrefreshview);
        LinearLayout checkTabLayout = (LinearLayout)view.findViewById(R.id.ll_check_tab_title);
        // Returning true makes the header consume every touch it receives, so none are handled
        // further up.
        checkTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        application = (MedicalApplication)getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        // The hospital id, not the patient id, is what later fills the id segment of the request
        // path.
        patientId = patientInfo.getHosId();
        deptId = application.getUserInfo().getDptCode();
        // The stored filters are loaded before the first refresh so the initial page already uses
        // them. initVolley must come before initPullToRefreshListView because startRefresh sends a
        // request at once.
        isHistoryParamsEmpty();
        initVolley();
        initPullToRefreshListView();
        return view;
    }

    /**
     * Returns true only when nothing is stored. Entries that are all 全部, such as a single 全部
     * entry, give false yet leave filterParamList empty.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0003");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                //筛选参数中不传递“全部”
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }

        }
        return isEmpty;
    }

    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // If the filter dialog is open and nothing is stored, the user is prompted and no request
        // is sent. Otherwise the dialog closes and page 1 is requested.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            // The list is cleared and the empty list is pushed to the adapter first, so old rows
            // disappear before the reply arrives.
            checkList.clear();
            pageIndex = 1;
            checkAdapter.update(checkList);
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
            getCheckList(patientId, deptId, pageIndex, pageSize, filterParamList, isShowLoadingDialog);
        }
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped, whichever action sent the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (isFilterRequest) {
                    checkList.clear();
                }
                List<CheckItem> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<CheckItem>>() {
                }.getType());
                // An empty page keeps rows already shown visible. The empty view appears only when
                // the list has no rows.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (checkList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }
                // Pages are appended in arrival order. If page 1 holds 10 rows and page 2 holds 4,
                // the list ends with 14 rows.
                checkList.addAll(infoList);
                checkAdapter.update(checkList);
            }

            @Override
            public void onNetUnConnected() {
                // Stepping back lets the next load more ask for the same page. After a failed
                // pull-down pageIndex is 0, so the next load more asks for page 1.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // The empty view is turned on only when no rows are shown; otherwise the loaded
                // rows stay.
                if (checkList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    checkAdapter.update(checkList);
                }
            }
        };
    }

    private void initPullToRefreshListView(){
        checkList = new ArrayList<>();
        checkAdapter = new CheckAdapterNew(getActivity(), checkList);
        // The manager wraps checkAdapter so its rows can expand, and it is attached once the
        // wrapped adapter is set.
        expMgr = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(checkAdapter));
        expMgr.attachRecyclerView(recyclerView);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);//点击时adapter刷新timer
        xRefreshView.setMoveForHorizontal(true);//解决横向滑动冲突
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts from page 1 and leaves search mode, but the stored filters
                // in filterParamList are still sent.
                pageIndex = 1;
                checkList.clear();
                isFilterRequest = false;
                getCheckList(patientId, deptId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                isFilterRequest = false;
                getCheckList(patientId, deptId, pageIndex, pageSize,filterParamList, false);
            }
        });
        // Triggers onRefresh right away, so page 1 loads as soon as the view is created.
        xRefreshView.startRefresh();
    }

    public void getCheckList(String patientId, String deptId, int pageIndex, int pageSize,List<DicInfo> filter, boolean isShowDialog) {
        Map<String, Object> dataMap = new HashMap<>();
        // Page values are sent as strings; the second page sends pageNum 2 and pageSize 10.
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("deptId", deptId);

        dataMap.put("filters", filter);
        String list = CommUtil.changeJsonByObj(dataMap);

        Log.d("FILTER_PARAM",list);
        String userName = application.getUserInfo().getUserId();
        // The path is userId/getexamreportlist2/id with service code S0013, and the reply comes
        // back under code 1001.
        String requestMethod = userName + "/getexamreportlist2/" + patientId;
        volleyTool.sendJsonRequest(1001, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0013", list)), 1, requestMethod);
    }

    public void searchCheck() {
        // isFilterRequest is set before the request so the reply replaces the list. A search also
        // shows the loading dialog.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }
}
