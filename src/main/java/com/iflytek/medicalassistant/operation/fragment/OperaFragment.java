/*
 * Pages through operation records for one date and shows them in a pull-to-refresh list; tapping
 * an entry opens that patient's home screen. The field index picks the source: 1 queries the
 * user's department with request code S0004, and any other value queries the user's own operations
 * with S0002. Both requests share pageIndex, pageSize and time, and both answers go through
 * handleSucessResult or handleErrorResult, which use clearFlag to tell a first-page load from a
 * load-more. The adapter only ever shows the operationList of the first OperaInfo held in
 * operationInfoList. The host calls startRefresh to change source or date and reload from page
 * one.
 */
package com.iflytek.medicalassistant.operation.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.operation.adapter.OperaManagerAdapter;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.operation.bean.OperaInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperaFragment extends MyLazyFragment {

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private OperaManagerAdapter operaManagerAdapter;
    /**
     * 1-based page number: reset to 1 on refresh, incremented on load-more and decremented by
     * handleErrorResult.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    /**
     * Parsed server pages; only element 0 feeds the adapter and the click handler.
     */
    private List<OperaInfo> operationInfoList;
    /**
     * Selects the request: 1 means department operations, anything else means the user's own.
     */
    private int index = 0;
    /**
     * Sent as operaDate in yyyy-MM-dd form. It starts as today, set in initData, and startRefresh
     * or setTime overwrite it.
     */
    private String time = "";
    /**
     * false for a first-page load, true for load-more; when true, both result handlers keep the
     * existing operationInfoList instead of clearing it.
     */
    private Boolean clearFlag = false;
    private PatientInfo patientInfo;

    @Override
    public void initialize() {
        // initData runs first because the refresh started at the end of initView clears
        // operationInfoList and sends time.
        initData();
        initView();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_opera;
    }

    private void initData() {
        operationInfoList = new ArrayList<>();
        time = DateUtils.getFormatDateString("yyyy-MM-dd", DateUtils.getDate());
    }

    private void initView() {
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) content.findViewById(R.id.refresh_view);
        // the list is still empty here, so the adapter starts without items
        operaManagerAdapter = new OperaManagerAdapter(getActivity(), new ArrayList<OperaChildInfo>());
        operaManagerAdapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(operaManagerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more is on here, which drives onLoadMore and pageIndex++.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);

        // The error layout's button id lets the refresh view wire a reload to it.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts at page 1 with clearFlag false and empties the stored pages
                // before asking again.
                pageIndex = 1;
                clearFlag = false;
                operationInfoList.clear();
                if (index == 1) {
                    getOperationInfoByDeptCodeAndDateOrNot(pageIndex, pageSize, time);
                } else {
                    getMyOperationInfoByDateOrAll(pageIndex, pageSize, time);
                }
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // Load-more asks for the next page with clearFlag true so the stored pages are
                // kept; handleSucessResult decides whether the answer is used.
                pageIndex++;
                clearFlag = true;
                if (index == 1) {
                    getOperationInfoByDeptCodeAndDateOrNot(pageIndex, pageSize, time);
                } else {
                    getMyOperationInfoByDateOrAll(pageIndex, pageSize, time);
                }
            }
        });
        //刚开始进入刷新一次
        xRefreshView.startRefresh();
    }

    /**
     * Unlike onRefresh, this neither shows the spinner nor clears operationInfoList itself; the
     * clear happens in the result handlers because clearFlag is false.
     */
    public void startRefresh(int index, String time) {
        pageIndex = 1;
        clearFlag = false;
        this.index = index;
        this.time = time;
        if (index == 1) {
            getOperationInfoByDeptCodeAndDateOrNot(pageIndex, pageSize, time);
        } else {
            getMyOperationInfoByDateOrAll(pageIndex, pageSize, time);
        }

    }

    /**
     * Only stores the date; the next refresh or load-more sends it.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Same flow as the child fragment's patient lookup, except the parsed record is also kept in
     * patientInfo.
     */
    private void getPatientInfo(String hosId) {
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        if(CacheUtil.getInstance().getPatientInfo()!=null){
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService busiService = BusinessRetrofitWrapper.getInstance().getService();
        busiService.getpatientallinfobyhosId(userId, hosId,
                NetUtil.getRequestParam(this.getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(
                this.getActivity()) {


            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                Gson gson = new Gson();
                patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                if (patientInfo != null) {
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent();
                    List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                    patientInfoList.add(patientInfo);
                    Hawk.put("patientList", patientInfoList);
                    Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                    intent.putExtra("ORDER_FLAG", "patInfo");
                    intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                    startActivity(intent);

                }

            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });

    }


    private OperaManagerAdapter.OnItemClickListener onItemClickListener = new OperaManagerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Before the first successful load there is no element 0 to read.
            if (operationInfoList.isEmpty()) {
                return;
            }
            // The position indexes the operationList of the first OperaInfo, the same list handed
            // to the adapter in handleSucessResult.
            String hosId = operationInfoList.get(0).getOperationList().get(position).getHosId();
            getPatientInfo(hosId);
        }
    };

    /**
     * Department query: pageNum, pageSize and operaDate, plus the cached user's dptCode and
     * deptNote, go into the S0004 request.
     */
    private void getOperationInfoByDeptCodeAndDateOrNot(int pageNum, int pageSize, String operaDate) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("operaDate", operaDate);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank deptNote is sent as an empty string.
        if (StringUtils.isBlank(deptNote)) deptNote = "";
        map.put("deptCode", dptCode);
        map.put("deptNote", deptNote);
        BusinessService busiService = BusinessRetrofitWrapper.getInstance().getService();
        busiService.getOperationInfoByDeptCodeAndDateOrNot(userId,
                NetUtil.getRequestParam(this.getActivity(), map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this.getActivity()) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                handleSucessResult(result);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                handleErrorResult(result);

            }

            // Network errors are handled like code errors, so both spinners stop.
            @Override
            protected void onNetError(String msg) throws Exception {
                handleErrorResult(null);
            }
        });

    }

    /**
     * The user's own operations: the same paging fields with no department, sent as request S0002.
     */
    private void getMyOperationInfoByDateOrAll(int pageNum, int pageSize, String operaDate) {

        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("operaDate", operaDate);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService busiService = BusinessRetrofitWrapper.getInstance().getService();
        busiService.getMyOperationInfoByDateOrAll(userId,
                NetUtil.getRequestParam(this.getActivity(), map, "S0002"))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this.getActivity()) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                handleSucessResult(result);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

                handleErrorResult(result);

            }

            @Override
            protected void onNetError(String msg) throws Exception {
                // Unlike the department request, a network error here also toasts the message
                // before the shared error handling.
                BaseToast.showToastNotRepeat(getActivity(), msg, 2000);
                handleErrorResult(null);
            }
        });

    }

    /**
     * All spinners and overlay views are stopped before parsing. Trace: a pull-down gives
     * clearFlag false, so the old pages are dropped, page 1 is parsed and appended, and element
     * 0's operationList is shown. A load-more gives clearFlag true; with time set to a date the
     * method returns right after stopping the spinners, leaving the list unchanged, and only when
     * time equals "" is the new page appended.
     */
    private void handleSucessResult(HttpResult result) {
        if (!clearFlag) {
            operationInfoList.clear();
        }
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.enableEmptyView(false);
        xRefreshView.enableNetWorkErrorView(false);
        if (!StringUtils.isEquals(time, "") && clearFlag) {
            return;
        }
        Gson gson = new Gson();
        List<OperaInfo> list = gson.fromJson(result.getData(), new TypeToken<List<OperaInfo>>() {
        }.getType());
        operationInfoList.addAll(list);
        // Only element 0's operationList reaches the adapter, so pages appended after it change
        // neither the rows nor the click handler; an empty result sends an empty list.
        operaManagerAdapter.update(operationInfoList.isEmpty() ? new ArrayList<OperaChildInfo>() : operationInfoList.get(0).getOperationList());

    }

    /**
     * pageIndex is decremented on every error. A failed load-more at page 3 steps back to 2, so
     * the next load-more asks for page 3 again; a failed first-page load drops it to 0 until the
     * next refresh or startRefresh resets it to 1.
     */
    private void handleErrorResult(HttpResult result) {
        if (!clearFlag) {
            operationInfoList.clear();
        }
        pageIndex--;
        // If pages are still held (only possible after a load-more), the rows stay; otherwise the
        // empty view is shown and the adapter is emptied.
        if (operationInfoList.size() > 0) {
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        } else {
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            operationInfoList.clear();
            operaManagerAdapter.update(new ArrayList<OperaChildInfo>());
        }
    }
}
