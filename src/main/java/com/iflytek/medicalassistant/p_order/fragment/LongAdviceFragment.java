/*
 * Shows a patient's standing orders (type "长嘱") as a paged, pull-to-refresh list and fetches each
 * page from the business server. tempAdviceType picks the endpoint: "院内" uses getAdviceListNew and
 * any other value uses getVoiceAdviceListNew. Pull-down, load-more, the REFRESHLONGORDER event and
 * a filter search all set the shared pageIndex and then call the same request method. Each
 * response replaces or extends ordersInfoList in place, and the adapter reads that list directly.
 * Filters come from saved history under code "0001"; the host activity has to be a
 * PatientHomeActivity for the filter search to work.
 */
package com.iflytek.medicalassistant.p_order.fragment;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrdersInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.adapter.AdviceDateAdapter;
import com.iflytek.medicalassistant.p_order.adapter.AdviceTimeAdapter;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长嘱
 */
public class LongAdviceFragment extends MyLazyFragment {

    /**
     * Hosts the list and its pull and load-more gestures; it is only set in initListView, so it
     * stays null until the view is built.
     */
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * Its click callback has an empty body, so tapping a row here does nothing beyond what the
     * adapter does itself.
     */
    private AdviceTimeAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private PatientInfo patientInfo;
    private String hosid;
    /**
     * The adapter holds this same instance, so responses clear it and add to it in place;
     * replacing it with a new list would leave the adapter showing the old one.
     */
    private List<OrdersInfo> ordersInfoList = new ArrayList<>();
    /**
     * One-based page counter shared by every request path. Load-more raises it before the request,
     * and failures lower it again.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private Application application;
    /**
     * Defaults to today's date as yyyy-MM-dd; it is sent as "orderDay" until setOrderDay replaces
     * it.
     */
    private String orderDay = DateUtils.getDate("yyyy-MM-dd");
    /**
     * Compared with "院内" before each request to choose between the two endpoints.
     */
    private String tempAdviceType = "院内";//医嘱类型
    /**
     * Sent as "filters" in every request; isHistoryParamsEmpty refills it.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * While true, a successful response replaces the list even for a later page. searchLongAdvice
     * sets it, and only pull-down or load-more clear it.
     */
    private boolean isFilterRequest = false;//是否属于筛选条件刷新网络请求
    /**
     * When this or isSelectDate is true, every loaded order is marked expanded after a successful
     * response.
     */
    private boolean isSelectFilter = false;//是否选择了筛选条件
    private boolean isSelectDate = false;//是否选择了时间

    private AdviceDateAdapter adviceDateAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because CommUtil.getHistoryFilterParams needs an Application to read the saved
        // filters.
        application = (Application) getActivity().getApplicationContext();
        initData();
    }

    private void initData() {
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Throws if no patient is cached yet, because getHosId is called on the result directly.
        hosid = patientInfo.getHosId();
    }

    /**
     * 加载筛选历史记录参数（不含“全部”）
     *
     * @return 历史筛选条件为空时返回true
     */
    private boolean isHistoryParamsEmpty() {
        // Example: saved history [全部, A, B] gives filterParamList [A, B] and returns false; empty
        // history leaves the list empty and returns true. History holding only "全部" returns false
        // with an empty list.
        boolean isValid = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> filterTempList = CommUtil.getHistoryFilterParams(application, "0001");
        if (filterTempList.isEmpty()) {
            isValid = true;
        } else {
            for (int i = 0; i < filterTempList.size(); i++) {
                if (!"全部".equals(filterTempList.get(i).getDictName())) {
                    filterParamList.add(filterTempList.get(i));
                }
            }
            filterTempList.clear();
            isValid = false;
        }
        return isValid;
    }

    /**
     * 根据历史筛选条件重新查询医嘱列表
     */
    private void requestByHistoryParam(boolean isHistoryDb) {
        // The return value is ignored; only the refilled filterParamList matters here.
        isHistoryParamsEmpty();//加载历史筛选条件
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();//筛选框消失

        // A new filter always starts from the first page. isFilterRequest keeps its value, so
        // whether the list is cleared also depends on the caller.
        pageIndex = 1;
        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
        isSelectFilter = !filterParamList.isEmpty();
        if (StringUtils.isEquals(tempAdviceType, "院内")) {
            longAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
        } else {
            voiceAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
        }
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_long_advice;
    }

    @Override
    public void initialize() {
        // Saved filters are loaded before the list is built, so the first automatic refresh
        // already sends them.
        isHistoryParamsEmpty();
        initListView(content);
    }

    private void initListView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

        onListItemClickMessageListener = new AdviceTimeAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int adapterPositon, int position) {

            }
        };
        // The adapter gets the shared ordersInfoList, and each response refreshes it with
        // notifyDataSetChanged.
        adviceDateAdapter = new AdviceDateAdapter(getActivity(), ordersInfoList, onListItemClickMessageListener, false);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adviceDateAdapter);//绑定适配器
        // The cast relies on the RecyclerView's default animator, which is a SimpleItemAnimator.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity()).setHintText("当前还没有医嘱").invalidat();
        xRefreshView.setEmptyView(customEmptyView);
        // The error layout's button id is passed so the library can wire a retry tap on that view.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always reloads page one and drops any filter-search replace mode.
                pageIndex = 1;
                isFilterRequest = false;
                if (StringUtils.isEquals(tempAdviceType, "院内")) {
                    longAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
                } else {
                    voiceAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example: after page 2 has loaded, this asks for page 3; if it fails, the error
                // handlers move the counter back to 2.
                pageIndex++;

                isFilterRequest = false;
                if (StringUtils.isEquals(tempAdviceType, "院内")) {
                    longAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
                } else {
                    voiceAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
                }
            }
        });
        // Loads the first page as soon as the list is set up, through onRefresh.
        xRefreshView.startRefresh();
    }

    public void startRefresh() {
        // A lazy fragment may not have built its view yet, so the call is skipped until
        // initListView has run.
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }

    @OnEvent(name = "REFRESHLONGORDER", onBefore = true, ui = true)
    public void refreshLongOrder() {
        // Resets page one, but isFilterRequest is left as it is; a first-page response clears the
        // list either way.
        if (ordersInfoList == null) {
            ordersInfoList = new ArrayList<>();
        }
        pageIndex = 1;
        if (StringUtils.isEquals(tempAdviceType, "院内")) {
            longAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
        } else {
            voiceAdviceRequestNew(pageIndex, pageSize, "长嘱", filterParamList, false, orderDay);
        }
    }

    /**
     * Builds the request body from a map: page number and size go as strings, filters as the
     * DicInfo list, plus type and orderDay. It logs the map as JSON, then sends it through
     * NetUtil.getRequestParam with code "S0008". The patient's hospital id is read from the cache
     * again at call time rather than from the hosid field.
     */
    protected void longAdviceRequestNew(int pageNum, int pageSize, String type, List<DicInfo> list, boolean isHistoryDb, String orderDay) {
        Map<String, Object> mapList = new HashMap<String, Object>();
        mapList.put("pageNum", String.valueOf(pageNum));
        mapList.put("pageSize", String.valueOf(pageSize));
        mapList.put("type", type);
        mapList.put("filters", list);
        mapList.put("orderDay", orderDay);
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(mapList));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getAdviceListNew(userId,
                        CacheUtil.getInstance().getPatientInfo().getHosId(),
                        NetUtil.getRequestParam(getActivity(), mapList, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<OrdersInfo> tempAdviceList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<OrdersInfo>>() {
                        }.getType());
                        // Example: an empty response hides nothing and only shows the empty view
                        // when pageIndex is 1, so an empty later page leaves the loaded rows on
                        // screen.
                        if (tempAdviceList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        if (tempAdviceList.size() <= 0 && pageIndex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Example: a load-more for page 3 that returns 5 orders adds them after
                        // the first 10; a page-1 reply replaces the list instead.
                        if (isFilterRequest || pageNum == 1) {
                            ordersInfoList.clear();
                        }
                        ordersInfoList.addAll(tempAdviceList);
                        if (isSelectFilter || isSelectDate) {
                            for (OrdersInfo ordersInfo : ordersInfoList) {
                                ordersInfo.setExpanded(true);
                            }
                        }
                        adviceDateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        if (httpResult != null) {
                            // For these two error codes the empty view is swapped for the
                            // no-authority layout. Nothing shown here swaps it back, so later
                            // empty states keep that layout.
                            if ("00075".equals(httpResult.getErrorCode()) || "00146".equals(httpResult.getErrorCode())) {
                                xRefreshView.setEmptyView(R.layout.layout_no_authority);
                                xRefreshView.enableEmptyView(true);
                            }
                        }
                        // A failed later page keeps the rows already loaded; a failed first page
                        // clears them and shows the empty view.
                        if (pageNum > 1) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            ordersInfoList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            adviceDateAdapter.notifyDataSetChanged();
                        }
                        // A failed request takes the page number back down, so the next load-more
                        // asks for the same page again instead of skipping it. A network error
                        // on a later page does the same.
                        pageIndex--;
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        // Only the network-error view is shown; the list is kept and a later
                        // page is asked for again. The next successful response hides that view.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                        if (pageNum > 1) {
                            pageIndex--;
                        }
                    }
                });

    }

    /**
     * Sends the same body as longAdviceRequestNew to getVoiceAdviceListNew. Its success and error
     * branches check the shared pageIndex field rather than the pageNum the request was sent with.
     */
    protected void voiceAdviceRequestNew(int pageNum, int pageSize, String type, List<DicInfo> list, boolean isHistoryDb, String orderDay) {
        Map<String, Object> mapList = new HashMap<String, Object>();
        mapList.put("pageNum", String.valueOf(pageNum));
        mapList.put("pageSize", String.valueOf(pageSize));
        mapList.put("type", type);
        mapList.put("filters", list);
        mapList.put("orderDay", orderDay);
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(mapList));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getVoiceAdviceListNew(userId,
                        CacheUtil.getInstance().getPatientInfo().getHosId(),
                        NetUtil.getRequestParam(getActivity(), mapList, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<OrdersInfo> tempAdviceList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<OrdersInfo>>() {
                        }.getType());
                        if (tempAdviceList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        if (tempAdviceList.size() <= 0 && pageIndex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Clears the list when the current counter is 1 rather than when this
                        // request's pageNum is 1; the two differ only if the counter changed while
                        // the request was in flight.
                        if (isFilterRequest || pageIndex == 1) {
                            ordersInfoList.clear();
                        }
                        ordersInfoList.addAll(tempAdviceList);
                        if (isSelectFilter || isSelectDate) {
                            for (OrdersInfo ordersInfo : ordersInfoList) {
                                ordersInfo.setExpanded(true);
                            }
                        }
                        adviceDateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        if (httpResult != null) {
                            if ("00075".equals(httpResult.getErrorCode()) || "00146".equals(httpResult.getErrorCode())) {
                                xRefreshView.setEmptyView(R.layout.layout_no_authority);
                                xRefreshView.enableEmptyView(true);
                            }
                        }
                        if (pageIndex > 1) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            ordersInfoList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            adviceDateAdapter.notifyDataSetChanged();
                        }
                        // Lowers the counter after every error reply, as the in-hospital variant
                        // does, so the next load-more asks for the same page again.
                        pageIndex--;
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                        // Only a later page lowers the counter, so after a first-page network
                        // error the next load-more asks for page 2.
                        if (pageNum > 1) {
                            pageIndex--;
                        }
                    }
                });

    }


    /**
     * 查询医嘱列表
     */
    public void searchLongAdvice() {
        // Sets replace mode so the filtered reply overwrites the list rather than being appended
        // to it. The history reload inside requestByHistoryParam then refills the cleared filters.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }


    public void setSelectDate(boolean isSelectDate) {
        // Takes effect on the next successful response, which decides whether loaded orders are
        // expanded; it does not start a request.
        this.isSelectDate = isSelectDate;
    }

    public void setOrderDay(String orderDay) {
        // Only stored; the new day is sent with the next refresh, load-more or filter search.
        this.orderDay = orderDay;
    }

    public void setType(String tempAdviceType) {
        // Chooses the endpoint for the next request; any value other than "院内" selects the voice
        // endpoint.
        this.tempAdviceType = tempAdviceType;
    }
}
