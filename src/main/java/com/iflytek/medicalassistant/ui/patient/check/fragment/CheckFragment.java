/*
 * Shows the cached patient's examination records as a paged, expandable list with pull-to-refresh
 * and load-more, sending each page request through a VolleyTool whose callbacks parse the JSON
 * into CheckItem objects and pass checkList to the adapter. onCreateView must run first: it reads
 * patient and department from caches, loads saved filters, creates the VolleyTool, then builds the
 * list and starts the first refresh. pageIndex, checkList, filterParamList and isFilterRequest are
 * shared by the refresh listener, searchCheck and the callbacks; the callbacks step pageIndex back
 * on failure and use isFilterRequest to choose between replacing and appending.
 */
package com.iflytek.medicalassistant.ui.patient.check.fragment;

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
import com.iflytek.medicalassistant.ui.patient.check.adapter.CheckAdapterNew;
import com.iflytek.medicalassistant.ui.patient.check.bean.CheckItem;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @功能描述 : 检查分页
 */

public class CheckFragment extends MyBaseFragment {
    private RecyclerView recyclerView;
    private CheckAdapterNew checkAdapter;
    private XRefreshView xRefreshView;

    private VolleyTool volleyTool;
    private List<CheckItem> checkList;
    private MedicalApplication application;
    private String hosid;
    private RecyclerViewExpandableItemManager expMgr;

    private int pageIndex = 1;
    private int pageSize = 10;
    private PatientInfo patientInfo;
    private String deptId;
    private List<DicInfo> filterParamList = new ArrayList<DicInfo>();
    private boolean isFilterRequest = false;//是否是筛选条件搜索

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosid = patientInfo.getHosId();
        deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // Called only for its side effect of loading saved filters into filterParamList before the
        // first refresh; the boolean result is dropped.
        isHistoryParamsEmpty();//判断历史查询条件是否为空
        // Must come before initPullToRefreshListView, which ends by starting a refresh whose
        // listener calls getCheckList and so uses volleyTool.
        initVolley();
        initPullToRefreshListView();
        return view;
    }

    /*判断历史查询条件是否为空*/
    private boolean isHistoryParamsEmpty() {
        // Rebuilds filterParamList on every call and returns true only when the stored history has
        // no entries. A history holding only 全部 entries returns false yet leaves filterParamList
        // empty; for example, history [全部, A] yields filterParamList [A] and false.
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {//先清空filterParamList集合
            filterParamList.clear();
        }
        // Read fresh on each call, so filters saved since the last call take effect on the next
        // request.
        List<DicInfo> filterList = CommUtil.getHistoryFilterParams(application, "0003");//获取历史筛选条件

        if (filterList.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < filterList.size(); j++) {
                String dictName = filterList.get(j).getDictName();
                if (!"全部".equals(dictName)) {
                    filterParamList.add(filterList.get(j));
                }
            }
        }
        return isEmpty;
    }

    //提交筛选条件
    private void requestByHistoryParam(boolean requestFlag) {
        // While the filter dialog is open, an empty history blocks the search with a toast and
        // sends nothing; with the dialog closed, an empty history still sends an unfiltered page-1
        // request.
        boolean isParamsEmpty = isHistoryParamsEmpty();
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            // Clearing the list and resetting to page 1 makes every search start from the first
            // page, and the adapter shows an empty list until the response arrives.
            checkList.clear();
            pageIndex = 1;
            checkAdapter.update(checkList);
            //根据结果处理导航栏筛选按钮筛选标志
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
            getCheckList(hosid, deptId, pageIndex, pageSize, filterParamList, requestFlag);
        }
    }

    /**
     * 初始化Volley请求
     */
    private void initVolley(){
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int flag, SoapResult result) throws JSONException,
                    Exception {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (isFilterRequest) {//如果是筛选条件搜索，则清空原数组信息
                    checkList.clear();
                }
                Gson gson = new Gson();
                // Gson fills CheckItem fields by matching JSON keys to field names, so the
                // response's data string must be a JSON array of such objects.
                List<CheckItem> infoList = gson.fromJson(
                        result.getData(),
                        new TypeToken<List<CheckItem>>() {
                        }.getType());
                // Hides the empty view when records arrive; shows it when nothing came back and the
                // list is still empty.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (checkList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }
                // Appends: after a refresh, page 1 lands in the list that onRefresh emptied, and
                // after a load-more the new page follows the earlier ones.
                checkList.addAll(infoList);
                checkAdapter.update(checkList);
            }

            @Override
            public void onNetUnConnected() {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. After a failed refresh the index drops from 1 to 0, and the next
                // load-more then requests page 1.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // With records already shown only the spinners stop; with none, the empty view is
                // enabled and the adapter is updated so the empty state is drawn.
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

    /**
     * 初始化下拉刷新控件
     */
    private void initPullToRefreshListView() {
        checkList = new ArrayList<>();
        checkAdapter = new CheckAdapterNew(getActivity(), checkList);
        expMgr = new RecyclerViewExpandableItemManager(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.setAdapter(expMgr.createWrappedAdapter(checkAdapter));
        expMgr.attachRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // listen group item expansion events
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Runs for programmatic expansions as well as taps, since fromUser is not checked.
                recyclerView.scrollBy(0, 1);
            }
        });
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts at page 1 with the saved filters still in filterParamList,
                // and clears isFilterRequest so that later responses append.
                pageIndex = 1;
                checkList.clear();
                isFilterRequest = false;//刷新不再走筛选界面的搜索
                checkAdapter.update(checkList);
                getCheckList(hosid, deptId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is incremented before the request; the failure callbacks decrement it
                // again.
                pageIndex++;
                isFilterRequest = false;//刷新不再走筛选界面的搜索
                getCheckList(hosid, deptId, pageIndex, pageSize, filterParamList, false);
            }
        });
        xRefreshView.startRefresh();
    }

    /**
     * 检查记录清单查询
     * "pageNum","pageSize","deptId","filters"
     */
    public void getCheckList(String hospitalId, String deptId, int pageIndex,
                             int pageSize, List<DicInfo> filterList, boolean requestFlag) {
        // The parameters hide the fields of the same names, so this method sends only what it is
        // given and never changes pageIndex or deptId itself.
        Map<String, Object> reqMap = new HashMap<>();
        // Page number and size are sent as strings, so pageIndex 2 and pageSize 10 become "2" and
        // "10"; filters is the DicInfo list itself, which CommUtil.changeJsonByObj turns into
        // JSON.
        reqMap.put("pageNum", String.valueOf(pageIndex));
        reqMap.put("pageSize", String.valueOf(pageSize));
        reqMap.put("deptId", deptId);
        reqMap.put("filters", filterList);
        String paramJson = CommUtil.changeJsonByObj(reqMap);
        LogUtil.d("FILTER_PARAM", paramJson);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // A relative path built from the logged-in user id and the hospital id; user u1 and
        // hospital H9 give u1/getexamreportlist2/H9.
        String url = userId + "/" + "getexamreportlist2/" + hospitalId;
        // 1001 is the only request code this fragment sends, which is why getRequest handles every
        // success without checking flag.
        volleyTool.sendJsonRequest(1001, requestFlag, new Gson().toJson(CommUtil.getRequestParam(application, "S0013", paramJson)), 1, url);
    }

    //检查列表查询
    public void searchCheck() {
        // Marks the search so its response replaces the list; isFilterRequest stays true until the
        // next refresh or load-more clears it.
        filterParamList.clear();//清空参数数组
        isFilterRequest = true;//筛选条件搜索
        requestByHistoryParam(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", false);
        }
    }
}
