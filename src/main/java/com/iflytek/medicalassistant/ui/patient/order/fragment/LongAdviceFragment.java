/*
 * Shows a paged list of the cached patient's long-term orders, requested with the type "长嘱", where
 * each row is a group of OrderInfo. The list sits inside an XRefreshView that supports
 * pull-to-refresh and load-more. Every load goes through longAdviceRequest, and the VolleyTool
 * callback parses each answer as a list of lists and appends it to longDoctorOrderList, the same
 * list the adapter displays. pageIndex and isFilterRequest are shared between the senders and the
 * callback: load-more raises pageIndex, failures lower it, and a filtered search makes the
 * callback clear the list before appending. Filters come from the saved history params with "全部"
 * entries removed, and initVolley and initData run in onCreate before onCreateView builds the
 * list.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 长嘱信息
 */
public class LongAdviceFragment extends MyBaseFragment {
    private VolleyTool volleyTool;
    private RecyclerView recyclerView;
    private DoctorAdviceInfoAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private DoctorAdviceInfoAdapter doctorAdviceAdapter;
    /**
     * The adapter receives this same instance, so it is always cleared and refilled in place and
     * never replaced.
     */
    private List<List<OrderInfo>> longDoctorOrderList = new ArrayList<List<OrderInfo>>();

    /**
     * Pages are 1-based, and each request asks for pageSize (9) rows.
     */
    private int pageIndex = 1; // 页索引码
    private int pageSize = 9; // 每页条数

    private String tempAdviceType = "长嘱";
    private String hosid;

    private PatientInfo patientInfo;

    private List<DicInfo> filterParamList = new ArrayList<DicInfo>();
    /**
     * Only searchLongAdvice sets this to true; refresh and load-more set it to false. While it is
     * true, the callback clears the list before appending, so filtered results replace the old
     * rows instead of adding to them.
     */
    private boolean isFilterRequest = false; // 是否是二次筛选列表

    private XRefreshView xRefreshView;
    private MedicalApplication application;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity()
                .getApplicationContext();
        initVolley();
        initData();
    }

    private void initData() {
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosid = patientInfo.getHosId();
    }

    /**
     * Rebuilds filterParamList from the history params under "0001", skipping "全部" entries, and
     * then clears the list it read. Returns true only when the history is empty. A history that
     * holds only "全部" returns false but still leaves filterParamList empty.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isParamsFilterEmpty = false;

        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> infoList =CommUtil.getHistoryFilterParams(application,"0001");
        if(infoList.isEmpty()){
            isParamsFilterEmpty = true;
        }else{
            for (int i = 0; i < infoList.size(); i++) {
                String name = infoList.get(i).getDictName();
                if (!"全部".equals(name)) {
                    filterParamList.add(infoList.get(i));
                }
            }
            infoList.clear();
        }

        return isParamsFilterEmpty;
    }

    private void requestByHistoryParam(boolean isShowDialog) {
        boolean flag = isHistoryParamsEmpty();
        // Casts the host to PatientHomeActivity, so this fragment works only inside that activity.
        // If the filter dialog is open and there is no history, the user gets a toast and no
        // request is sent.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && flag) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            // Clears the rows and resets to page 1 before the request, so a filtered search always
            // starts from the first page.
            longDoctorOrderList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity())
                    .changeFilterIconStatus(!filterParamList.isEmpty());
            longAdviceRequest(pageIndex, pageSize, tempAdviceType,
                    filterParamList, isShowDialog);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_long_advice, null);
        // Fills filterParamList so that the requests started from initListView already carry the
        // saved filters; the return value is not needed here.
        isHistoryParamsEmpty();
        initListView(v);
        return v;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int whichRequest, SoapResult result)
                    throws JSONException, Exception {
                // Both indicators stop whichever action started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (isFilterRequest) {
                    longDoctorOrderList.clear();
                }
                // The data is expected as a JSON array of arrays. For example, [[a,b],[c]] adds
                // two rows, one group of two orders and one of a single order.
                Type listType = new TypeToken<List<List<OrderInfo>>>() {
                }.getType();
                Gson gson = new Gson();
                List<List<OrderInfo>> list = gson.fromJson(result.getData(),
                        listType);
                // The empty view is turned off only when this page brought rows; an empty page
                // leaves it as it was.
                if (list.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                longDoctorOrderList.addAll(list);
                doctorAdviceAdapter.update(longDoctorOrderList);
            }

            @Override
            public void onNetUnConnected() {
                // Undoes a load-more increment without going below 1. For example, after loading
                // more from page 2, pageIndex goes from 3 back to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Rolls pageIndex back with no lower bound: a failed first load goes from 1 to 0,
                // and the next onLoadMore then asks for page 1. The empty view is shown only when
                // no rows have been loaded at all.
                pageIndex--;
                if (longDoctorOrderList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    doctorAdviceAdapter.update(longDoctorOrderList);
                }
            }

        };
    }

    /**
     * 初始化列表
     *
     * @param v
     */
    private void initListView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) v.findViewById(R.id.xrefreshview);
        onListItemClickMessageListener = new DoctorAdviceInfoAdapter.OnListItemClickMessageListener() {

            @Override
            public void onItemClicked(int index) {
                // Ignores indexes outside the loaded rows. The chosen row's order group is sent as
                // JSON in the "medicalAdvice" extra to OrderDetailActivity.
                if (longDoctorOrderList != null
                        && index < longDoctorOrderList.size()) {
                    List<OrderInfo> doctorOrderList = longDoctorOrderList
                            .get(index);
                    Intent intent = new Intent(getActivity(),
                            OrderDetailActivity.class);
                    Gson gson = new Gson();

                    intent.putExtra("medicalAdvice",
                            gson.toJson(doctorOrderList));
                    getActivity().startActivity(intent);
                }
            }
        };
        doctorAdviceAdapter = new DoctorAdviceInfoAdapter(getActivity(),
                longDoctorOrderList, onListItemClickMessageListener);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(
                getActivity()));
        recyclerView.setAdapter(doctorAdviceAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(true);

        // Turns on pull-up load-more, and layout_emptyview becomes the placeholder shown when
        // enableEmptyView(true) is called.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview); // 添加空的布局
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down empties the adapter at once, then fetches page 1 with the current
                // filters and no dialog.
                pageIndex = 1;
                longDoctorOrderList.clear();
                isFilterRequest = false;
                doctorAdviceAdapter.update(longDoctorOrderList);

                longAdviceRequest(pageIndex, pageSize, tempAdviceType,
                        filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Asks for the next page. The callback appends it because isFilterRequest is
                // false, and failure handlers decrement pageIndex again.
                pageIndex++;
                isFilterRequest = false;
                longAdviceRequest(pageIndex, pageSize, tempAdviceType,
                        filterParamList, false);
            }
        });

        xRefreshView.startRefresh();
    }

    /**
     * 获取长嘱数据
     */
    private void longAdviceRequest(int pageIndex, int pageSize,
                                   String tempAdviceType, List<DicInfo> filters, boolean isShowDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Page number and size are sent as strings beside the type and the filter list.
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", tempAdviceType);
        params.put("filters", filters);
        String param = CommUtil.changeJsonByObj(params);
        LogUtil.d("FILTER_PARAM",param);
        // 获取URL
        String userId = UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId();
        // The path is the user id, then "getprescriptionlistv1", then the hospital id cached in
        // initData.
        String operationUrl = userId + "/getprescriptionlistv1/" + hosid;
        // The body is wrapped by CommUtil.getRequestParam with code "S0008", serialised with Gson,
        // and sent with request id 1001.
        String json = new Gson().toJson(CommUtil.getRequestParam(application, "S0008",param));
        volleyTool.sendJsonRequest(1001, isShowDialog, json, 1,
                operationUrl);
    }

    /**
     * 按筛选条件查询长嘱
     */
    public void searchLongAdvice() {
        // Sets the flag before the request so that the answer replaces the list.
        // requestByHistoryParam refills the filters from history and asks for a dialog.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * 刷新长嘱数据
     */
    @OnEvent(name = "REFRESHLONGORDER", onBefore = true, ui = true)
    public void refreshLongOrder() {
        if (longDoctorOrderList == null) {
            longDoctorOrderList = new ArrayList<List<OrderInfo>>();
        }
        // Reloads page 1 with the current filters and no dialog, clearing the rows here rather
        // than in the callback; isFilterRequest keeps its last value.
        pageIndex = 1;
        longDoctorOrderList.clear();

        longAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList,
                false);
    }

}
