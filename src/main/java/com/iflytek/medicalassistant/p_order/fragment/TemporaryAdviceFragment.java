/*
 * Shows one patient's paged list of orders of the "临嘱" type, fetched from one of two
 * business-service endpoints chosen by tempAdviceType, inside a lazily initialised fragment hosted
 * by PatientHomeActivity. initialize builds the RecyclerView and XRefreshView, and the refresh
 * view's pull and load-more callbacks send page requests. Each successful response is parsed from
 * JSON into OrdersInfo objects that either replace or extend ordersInfoList, the list behind
 * adviceDateAdapter. The request methods, callbacks, setters and event handler all share
 * pageIndex, filterParamList, orderDay and the selection flags. Setters only store values, so the
 * host must call them before startRefresh, searchTempAdvice or a REFRESHTEMPORDER event for them
 * to take effect.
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
 * 临嘱
 */
public class TemporaryAdviceFragment extends MyLazyFragment {
    private RecyclerView recyclerView;
    private List<OrdersInfo> ordersInfoList = new ArrayList();
    private XRefreshView xRefreshView;
    /**
     * One-based page counter: reset to 1 on refresh, raised before each load-more request, and
     * lowered again when a request fails.
     */
    private int pageIndex = 1;
    /**
     * Number of orders asked for per page; it is sent as the "pageSize" string.
     */
    private int pageSize = 5;
    private AdviceTimeAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private AdviceDateAdapter adviceDateAdapter;
    private PatientInfo patientInfo;
    private String hosid;
    /**
     * Exactly "院内" routes requests to longAdviceRequestNew; any other value set through setType
     * routes them to voiceAdviceRequestNew.
     */
    private String tempAdviceType = "院内";
    private Application application;
    /**
     * Rebuilt from stored history by isHistoryParamsEmpty and sent as the "filters" entry of every
     * request.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Set by searchTempAdvice and cleared by refresh and load-more; while true, a successful
     * response replaces the list even when it is not page 1.
     */
    private boolean isFilterRequest = false;
    /**
     * When this flag or isSelectDate is true, every order in the list is marked expanded after
     * each successful load.
     */
    private boolean isSelectFilter = false;
    private boolean isSelectDate = false;
    /**
     * Defaults to the current date as yyyy-MM-dd when the fragment is built; setOrderDay can
     * replace it.
     */
    private String orderDay = DateUtils.getDate("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for the history-filter lookups in isHistoryParamsEmpty.
        application = (Application) getActivity().getApplicationContext();
        initData();
    }

    private void initData() {
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosid = patientInfo.getHosId();
        // Loads the stored filters at creation so the first refresh already sends them; the
        // boolean result is ignored here.
        isHistoryParamsEmpty();
    }
    /**
     * Empties filterParamList, then refills it from the history stored under "0001", skipping any
     * entry whose dictionary name is "全部". It returns true only when nothing is stored at all.
     * Example: stored [全部, A] gives filterParamList [A] and returns false, while stored [全部] gives
     * an empty list and still returns false.
     */
    private boolean isHistoryParamsEmpty(){
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        boolean isEmptyParams = false;
        List<DicInfo> mDicList = CommUtil.getHistoryFilterParams(application, "0001");
        if (mDicList.isEmpty()) {
            isEmptyParams = true;
        } else {
            for (int i = 0; i < mDicList.size(); i++) {

                if (!("全部".equals(mDicList.get(i).getDictName()))) {
                    filterParamList.add(mDicList.get(i));
                }
            }
            mDicList.clear();
        }
        return isEmptyParams;
    }
    /**
     * Reloads filters from history, closes the host's filter dialog and requests page 1 with them.
     * The casts require the host activity to be a PatientHomeActivity; any other host throws
     * ClassCastException.
     */
    private void requestByHistoryParam(boolean isViewCode) {
        isHistoryParamsEmpty();
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        pageIndex = 1;
        ((PatientHomeActivity)getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
        isSelectFilter = !filterParamList.isEmpty() ;
        if (StringUtils.isEquals(tempAdviceType, "院内")) {
            longAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
        } else {
            voiceAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
        }
    }


    @Override
    public void initialize() {
        initListView(content);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_temporary_advice;
    }

    private void initListView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        // Item clicks ignore position and type and simply start a pull refresh, which reloads page
        // 1.
        onListItemClickMessageListener = new AdviceTimeAdapter.OnListItemClickMessageListener() {

            @Override
            public void onItemClicked(int position,int type) {
                startRefresh();
            }
        };
        // The adapter is given ordersInfoList and is notified after each change the callbacks make
        // to that list.
        adviceDateAdapter = new AdviceDateAdapter(getActivity(), ordersInfoList, onListItemClickMessageListener, true);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adviceDateAdapter);

        //添加滑动监听事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Dragging tells the adapter the list is scrolling and idle tells it scrolling
                // stopped; settling leaves the adapter's state as it is.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adviceDateAdapter.listviewScroll(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        adviceDateAdapter.listviewScroll(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // 设置刷新view
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // Shown when page 1 returns no orders; the hint text says there are no orders yet.
        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("当前还没有医嘱")
                .invalidat();
        xRefreshView.setEmptyView(emptyView);
        // Shown on network failure; the button with network_error_load_btn is the retry control
        // inside that layout.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull refresh always restarts from page 1 and drops the filter-search mode, but
                // keeps the current filters and orderDay.
                pageIndex = 1;
                isFilterRequest = false;
                adviceDateAdapter.listviewScroll(true);
                if (StringUtils.isEquals(tempAdviceType, "院内")) {
                    longAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
                } else {
                    voiceAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised before the request. Example: after page 1 is shown,
                // load-more asks for pageNum "2"; if that fails, the error callbacks lower the
                // counter back to 1.
                pageIndex++;
                isFilterRequest = false;
                if (StringUtils.isEquals(tempAdviceType, "院内")) {
                    longAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
                } else {
                    voiceAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
                }
            }
        });
        // Triggers the first load as soon as the views are ready, through the onRefresh callback
        // above.
        xRefreshView.startRefresh();
    }

    /**
     * 开启自动刷新
     */
    public void startRefresh() {
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }

    /**
     * Builds the paging and filter map, wraps it with NetUtil.getRequestParam under service code
     * "S0008" and calls getAdviceListNew. The user id from the user cache is passed as patientId,
     * along with the host id read fresh from the cached patient. The isViewCode argument is not
     * read.
     */
    protected void longAdviceRequestNew(final int pageindex, final int pageSize, String type, final List<DicInfo> filterParamList,boolean isViewCode,String orderDay) {
        Map<String, Object> mapParam = new HashMap();
        mapParam.put("pageNum", String.valueOf(pageindex));
        mapParam.put("pageSize", String.valueOf(pageSize));
        mapParam.put("type", type);
        mapParam.put("filters", filterParamList);
        mapParam.put("orderDay",orderDay);
        // Logs the whole request map as JSON under the FILTER_PARAM tag, filters included.
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(mapParam));

        String patientId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hsodId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getAdviceListNew(patientId,
                        hsodId,
                        NetUtil.getRequestParam(getActivity(),
                                mapParam, "S0008"))

                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult resultInfo) throws Exception {
                        // Both indicators are stopped because the same callback serves pull
                        // refresh and load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        // 若请求没有问题，隐藏网络加载错误view
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        List<OrdersInfo> ordersInfoListNew = gson.fromJson(resultInfo.getData(), new TypeToken<List<OrdersInfo>>() {
                        }.getType());

                        // Any non-empty page hides the empty view. An empty page 1 shows it, and
                        // an empty later page leaves it unchanged, so the earlier rows stay
                        // visible.
                        if (ordersInfoListNew.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        if (ordersInfoListNew.size() <= 0 && pageIndex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Page 1 or a filter search replaces the list; other pages append to it.
                        // Example: page 2 returning five orders after page 1's five leaves ten
                        // rows.
                        if(isFilterRequest ||pageindex == 1){
                            ordersInfoList.clear();
                        }
                        ordersInfoList.addAll(ordersInfoListNew);

                        // Expansion is applied to every order in the list, including those kept
                        // from earlier pages.
                        if(isSelectFilter || isSelectDate){
                            for(OrdersInfo info:ordersInfoList){
                               info.setExpanded(true);
                            }
                        }

                        adviceDateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult resultInfo) throws Exception {
                        // Error codes "00075" and "00146" swap the empty view for the no-authority
                        // layout and show it.
                        if(resultInfo!= null && ("00075".equals(resultInfo.getErrorCode()) || "00146".equals(resultInfo.getErrorCode()))){
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // A failed later page keeps the rows already shown; a failed page 1 clears
                        // the list and shows the empty view.
                        if (pageindex > 1) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            ordersInfoList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            adviceDateAdapter.notifyDataSetChanged();
                        }
                        // The counter is lowered after every code error. Example: a failed page 3
                        // sets it back to 2, and a failed page 1 leaves it at 0 until a refresh
                        // resets it or load-more raises it again.
                        pageIndex--;
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        // 网络出错，结束刷新操作，并给予加载出错提示
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Network errors keep the current list and show the error view; a later
                        // page is asked for again.
                        xRefreshView.enableNetWorkErrorView(true);
                        if (pageindex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * Mirrors longAdviceRequestNew with the same map and service code but calls
     * getVoiceAdviceListNew. Its success and code-error branches test the field pageIndex where
     * longAdviceRequestNew tests the pageindex parameter. The two agree unless another request
     * changes the field before this response arrives.
     */
    protected void voiceAdviceRequestNew(final int pageindex, final int pageSize, String type, final List<DicInfo> filterParamList,boolean isViewCode,String orderDay) {
        Map<String, Object> mapParam = new HashMap();
        mapParam.put("pageNum", String.valueOf(pageindex));
        mapParam.put("pageSize", String.valueOf(pageSize));
        mapParam.put("type", type);
        mapParam.put("filters", filterParamList);
        mapParam.put("orderDay",orderDay);
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(mapParam));
        String patientId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hsodId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getVoiceAdviceListNew(patientId,
                        hsodId,
                        NetUtil.getRequestParam(getActivity(),
                                mapParam, "S0008"))

                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult resultInfo) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        // 若请求没有问题，隐藏网络加载错误view
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        List<OrdersInfo> ordersInfoListNew = gson.fromJson(resultInfo.getData(), new TypeToken<List<OrdersInfo>>() {
                        }.getType());

                        if (ordersInfoListNew.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // As in the other request, only an empty first page brings up the empty
                        // view.
                        if (ordersInfoListNew.size() <= 0 && pageIndex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Replacement follows the field pageIndex here, so a page-1 value still
                        // set by a later refresh also clears the list.
                        if(isFilterRequest ||pageIndex == 1){
                            ordersInfoList.clear();
                        }

                        ordersInfoList.addAll(ordersInfoListNew);
                        if(isSelectFilter || isSelectDate){
                            for(OrdersInfo info:ordersInfoList){
                                info.setExpanded(true);
                            }
                        }
                        adviceDateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult resultInfo) throws Exception {
                        if(resultInfo!= null && ("00075".equals(resultInfo.getErrorCode()) || "00146".equals(resultInfo.getErrorCode()))){
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // A later page failing keeps the shown rows; page 1 failing clears them
                        // and shows the empty view.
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
                        pageIndex--;
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        // 网络出错，结束刷新操作，并给予加载出错提示
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // A network error keeps the current rows and only lowers the counter for
                        // pages after the first.
                        xRefreshView.enableNetWorkErrorView(true);
                        if (pageindex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * Only stores the flag; it affects expansion from the next successful load onward.
     */
    public void setSelectDate(boolean isSelectDate) {
        this.isSelectDate = isSelectDate;
    }

    /**
     * Switches to filter-search mode so the next success replaces the list on any page, then
     * reloads the history filters and requests page 1.
     */
    public void searchTempAdvice() {
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * Only stores the day; the next refresh, search or event request sends it as "orderDay".
     */
    public void setOrderDay(String orderDay) {
        this.orderDay = orderDay;
    }

    /**
     * Passing "院内" selects longAdviceRequestNew and any other value voiceAdviceRequestNew,
     * starting with the next request.
     */
    public void setType(String type) {
        tempAdviceType = type;
    }

    /**
     * Runs on the UI thread when a REFRESHTEMPORDER event is posted. It reloads page 1 with the
     * filters already held and does not reread history or change isFilterRequest.
     */
    @OnEvent(name = "REFRESHTEMPORDER", onBefore = true, ui = true)
    public void refreshTempOrder() {
        if (ordersInfoList == null) {
            ordersInfoList = new ArrayList();
        }
        pageIndex = 1;
        if (StringUtils.isEquals(tempAdviceType, "院内")) {
            longAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
        } else {
            voiceAdviceRequestNew(pageIndex, pageSize, "临嘱", filterParamList,false,orderDay);
        }


    }

    @Override
    public void onPause() {
        // The adapter is null until initialize has built the list, so a pause before the lazy
        // setup skips the call.
        if (adviceDateAdapter != null) {
            adviceDateAdapter.listviewScroll(true);
        }
        super.onPause();
    }
}
