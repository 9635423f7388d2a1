/*
 * Shows a patient's temporary orders as a paged, pull-to-refresh list and opens a detail screen
 * for a tapped group. Every request goes through tempAdviceRequest, which posts the page number,
 * page size, order type and current filter list. The VolleyTool callbacks then add the parsed
 * groups to temporaryDoctorOrderList and push it to the adapter. pageIndex,
 * temporaryDoctorOrderList, filterParamList and isFilterRequest are shared by the refresh
 * listener, the filter search entry point, the refresh event handler and those callbacks.
 * initVolley runs in onCreate so volleyTool exists before initListView starts the first refresh.
 */
package com.iflytek.medicalassistant.ui.patient.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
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
import com.iflytek.medicalassistant.ui.patient.order.activity.OrderDetailActivity;
import com.iflytek.medicalassistant.ui.patient.order.adapter.DoctorAdviceInfoAdapter;
import com.iflytek.medicalassistant.ui.patient.order.bean.OrderInfo;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 临嘱Fragment
 */
public class TemporaryAdviceFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private DoctorAdviceInfoAdapter doctorAdviceAdapter;
    private DoctorAdviceInfoAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    /**
     * Each element is one group of OrderInfo rows shown as a single list item; the adapter is
     * built over this same list instance, so clearing or filling it changes what the adapter
     * holds.
     */
    private List<List<OrderInfo>> temporaryDoctorOrderList = new ArrayList<>();
    /**
     * One-based page number; it is stepped back after a failed request so the next load-more asks
     * for the same page again, e.g. a failed load of page 3 returns it to 2, and the next
     * load-more asks for 3 again.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    private String tempAdviceType = "临嘱";//医嘱类型
    private XRefreshView xRefreshView;
    private PatientInfo patientInfo;
    private String hosid;
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Set only by searchTempAdvice and cleared by the next pull-down or load-more; while true, a
     * successful response replaces the list instead of appending to it.
     */
    private boolean isFilterRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity().getApplicationContext();
        initVolley();
        initData();
    }

    private void initData() {
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosid = patientInfo.getHosId();
        // Fills filterParamList from saved history before the first request; the returned flag is
        // not needed here.
        isHistoryParamsEmpty();
    }

    /**
     * Rebuilds filterParamList from the history saved under "0001", dropping any entry named "全部".
     * It returns true only when the saved history is empty, so a history holding only "全部" returns
     * false yet leaves the filter list empty.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0001");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
            historyFilterParams.clear();
        }
        return isEmpty;
    }

    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        //如果筛选弹窗显示状态并且查询参数为空，提示“请选择筛选条件”
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            // Starting again from page 1 with an empty list makes the filtered results replace the
            // old rows.
            temporaryDoctorOrderList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
            tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, isShowLoadingDialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temporary_advice, null);
        initListView(view);
        return view;
    }

    private void initVolley() {
        //得到服务器数据
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped because the response may answer either a pull-down
                // or a load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                //如果是筛选查询，清空上次加载的数据
                if (isFilterRequest) {
                    temporaryDoctorOrderList.clear();
                }
                List<List<OrderInfo>> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<List<OrderInfo>>>() {
                }.getType());
                // The empty view is only ever switched off here; an empty page leaves its state
                // unchanged.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                temporaryDoctorOrderList.addAll(infoList);
                doctorAdviceAdapter.update(temporaryDoctorOrderList);
            }

            @Override
            public void onNetUnConnected() {
                // Keeps pageIndex at 1 or above when there is no connection.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // Rows already on screen stay; with none, the empty view is shown and the empty
                // list is pushed to the adapter.
                if (temporaryDoctorOrderList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    doctorAdviceAdapter.update(temporaryDoctorOrderList);
                }
            }
        };
    }

    private void initListView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        onListItemClickMessageListener = new DoctorAdviceInfoAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int pos) {
                // pos indexes the shared list directly, so the adapter positions must follow the
                // list order.
                List<OrderInfo> doctorOrderList = temporaryDoctorOrderList.get(pos);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The whole group is passed to the detail screen as JSON under "medicalAdvice".
                intent.putExtra("medicalAdvice", new Gson().toJson(doctorOrderList));
                getActivity().startActivity(intent);
            }
        };
        doctorAdviceAdapter = new DoctorAdviceInfoAdapter(getActivity(), temporaryDoctorOrderList, onListItemClickMessageListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(doctorAdviceAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        //refreshView
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down shows the cleared list at once, then reloads page 1 and keeps the
                // current filters.
                pageIndex = 1;
                temporaryDoctorOrderList.clear();
                isFilterRequest = false;
                doctorAdviceAdapter.update(temporaryDoctorOrderList);
                tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before sending; a failed request steps it back.
                pageIndex++;
                isFilterRequest = false;
                tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
            }
        });
        // Fires onRefresh, which sends the first request.
        xRefreshView.startRefresh();
    }

    /**
     * 临嘱查询方法
     *
     * @param isShowDialog 是否显示loading弹窗
     */
    private void tempAdviceRequest(int pageIndex, int pageSize, String type, List<DicInfo> filter, boolean isShowDialog) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Paging values are sent as strings.
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        paramsMap.put("type", type);
        paramsMap.put("filters", filter);
        String paramsJson =
                CommUtil.changeJsonByObj(paramsMap);
        LogUtil.d("FILTER_PARAM", paramsJson);
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The request path is built as userId + "/getprescriptionlistv1/" + hosid.
        String requestMethod = userName + "/getprescriptionlistv1/" + hosid;
        // Request code 1001; the filter JSON is wrapped by CommUtil.getRequestParam under "S0008"
        // before sending.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0008", paramsJson)), 1, requestMethod);
    }

    /**
     * 按筛选条件重新查询临嘱
     */
    public void searchTempAdvice() {
        // The list is cleared first because requestByHistoryParam refills it from the saved
        // history.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * 收到刷新消息后重新查询临嘱
     */
    @OnEvent(name = "REFRESHTEMPORDER", onBefore = true, ui = true)
    public void refreshTempOrder() {
        if (temporaryDoctorOrderList == null) {
            temporaryDoctorOrderList = new ArrayList<>();
        }

        // Reloads page 1 with the current filters and no loading dialog; isFilterRequest is left
        // as it is.
        pageIndex = 1;
        temporaryDoctorOrderList.clear();
        tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
    }
}
