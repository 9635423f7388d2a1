/*
 * Shows a patient's test requests as a paged, pull-to-refresh list and opens a detail dialog when
 * a row is clicked. initialize finds the views, loads saved filters, then builds the list and
 * starts the first refresh. A pull-down resets to page 1 and load-more raises pageIndex; both go
 * through getTestList, which posts the page number, page size and filters and then appends or
 * replaces rows on success. The listeners and the response callbacks share pageIndex,
 * filterParamList, isFilterRequest and testItemList, and the error callbacks roll pageIndex back
 * so that a failed page is requested again.
 */
package com.iflytek.medicalassistant.p_test.fragment;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_summary.adapter.SimpleTestAdapter;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.summary.PatientTestWrapperFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAllFragment extends MyLazyFragment {
    /**
     * Starts at 1. onLoadMore raises it before sending the request, and the error handlers lower
     * it again if that page fails.
     */
    private int pageIndex = 1;                  // 页码
    private int pageSize = 10;                  // 每页大小
    private SimpleTestAdapter testAllAdapter;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private PatientInfo patientInfo;            // 患者信息
    private Application application;            // 全局application
    private String hosId;
    /**
     * The adapter is given this same list object, which is changed in place, so clear and addAll
     * here change what the adapter shows.
     */
    private List<TestItem> testItemList;
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Only searchTest sets this, and the next pull-down or load-more clears it; while it is true,
     * every successful response replaces the rows instead of appending to them.
     */
    private boolean isFilterRequest = false;    // 判断是否筛选操作
    private RecyclerViewExpandableItemManager expMgr;

    @Override
    public int setContentView() {
        return R.layout.fragment_patient_test;
    }

    /**
     * 初始化数据
     */
    private void initPullToRefreshListView() {
        testItemList = new ArrayList<>();
        testAllAdapter = new SimpleTestAdapter(testItemList, getActivity(),false);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(testAllAdapter);
        testAllAdapter.setOnItemTestClickListener(new SimpleTestAdapter.OnItemTestClickListener() {
            @Override
            public void onTestItemClick(int position) {
                IDataUtil.getInstance().onEvent("detail", "detail_0016");
                // Passes the whole loaded list and the current filters as JSON, together with the
                // clicked index into that list and the current page number.
                PatientTestWrapperFragment.getInstance(getActivity(), new Gson().toJson(testItemList), position
                        , new Gson().toJson(filterParamList), pageIndex).show(getActivity().getSupportFragmentManager(),
                        PatientTestWrapperFragment.class.getSimpleName());
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        //开启上拉加载功能
        xRefreshView.setPullLoadEnable(true);
        //设置自定义headerview
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据，请等待更新!").invalidat());
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always restarts from page 1, which makes onSuccess clear the old
                // rows.
                pageIndex = 1;
                isFilterRequest = false;
                getTestList(hosId, pageIndex, pageSize, filterParamList,false);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the call, so pageNum in the callbacks is the new page; for
                // example, with 10 rows loaded from page 1, this requests page 2.
                pageIndex++;
                isFilterRequest = false;
                getTestList(hosId, pageIndex, pageSize, filterParamList,false);
            }
        });
        // Runs last, once the adapter, the views and the listener are all set up.
        xRefreshView.startRefresh();
    }

    /**
     * 加载历史参数
     */
    private boolean isHistoryParamsEmpty() {
        boolean isHistoryParamsEmpty;
        // Emptied first so that repeated calls never duplicate entries.
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        // 获取历史筛选参数集合
        List<DicInfo> historyParamValues = CommUtil.getHistoryFilterParams(application, "0004");
        if (historyParamValues.isEmpty()) {
            isHistoryParamsEmpty = true;
        } else {
            isHistoryParamsEmpty = false;
            // 循环获取历史筛选参数集合里的值
            for (int index = 0; index < historyParamValues.size(); index++) {
                // 添加历史筛选参数值到参数集合中，跳过“全部”
                if (!"全部".equals(historyParamValues.get(index).getDictName())) {
                    filterParamList.add(historyParamValues.get(index));
                }
            }
        }
        // The result reflects the saved history, not the filled list. For example, a history
        // holding only 全部 gives false while filterParamList ends up empty.
        return isHistoryParamsEmpty;
    }

    /**
     * 按历史参数请求数据
     */
    private void requestByHistoryParam(boolean isRefreshDate) {
        // 加载历史参数
        isHistoryParamsEmpty();
        // 关闭FilterDialog
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        // 设置页码为1
        pageIndex = 1;
        // 改变筛选按键的状态（查询按键）
        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
        // The casts above require PatientHomeActivity as the host activity. Requesting page 1
        // makes onSuccess replace the list rather than append to it.
        getTestList(hosId, pageIndex, pageSize, filterParamList,isRefreshDate);

    }

    /**
     * 查询检验列表
     */
    public void getTestList(String hosId, final int pageNum, final int pageSize, List<DicInfo> filterParamList,final boolean isRefreshDate) {
        Map<String, Object> dataMap = new HashMap<>();
        // The page number and page size are sent as strings; filters go in as the DicInfo list and
        // are serialized with the rest of the map.
        dataMap.put("pageNum", String.valueOf(pageNum));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filterParamList);
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(dataMap));

        // 获取用户ID
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The user id is read from the cached login info and the hospital id from the cached
        // patient info; if either cache returns null, the chained getters throw.
        BusinessRetrofitWrapper.getInstance().getService().getTestList(userId, CacheUtil.getInstance().getPatientInfo()
                .getHosId(), NetUtil.getRequestParam(getActivity(), dataMap, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult t) throws Exception {
                        // 刷新完成
                        xRefreshView.stopRefresh();
                        // 停止加载更多
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        // 判断是否属于强制刷新和第一页数据，如果属于，则清除原来数组数据集合,并关闭已展开的栏位
                        if (isFilterRequest || pageNum == 1) {
                            // expMgr can be null, so collapsing runs only when it is set and some
                            // group is open.
                            if (expMgr != null && !expMgr.isAllGroupsCollapsed()) {
                                expMgr.collapseAll();
                            }

                            testItemList.clear();
                        }
                        List<TestItem> testItems = new Gson().fromJson(t.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        // The empty view switches off when rows arrive, and on when the list stays
                        // empty.
                        if (testItems.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (testItemList.isEmpty()) {
                            // Reached only when this page returned nothing and no rows are kept;
                            // an empty page 2 after 10 rows skips both branches and leaves the
                            // empty view unchanged.
                            xRefreshView.enableEmptyView(true);
                        }
                        testItemList.addAll(testItems);
                        // The adapter receives the same list object it already holds.
                        testAllAdapter.update(testItemList);
                    }

                    @Override
                    protected void onCodeError(HttpResult t) throws Exception {
                        // Either of these two codes swaps the empty view to the no-authority
                        // layout, which then stays in place for later empty states as well; the
                        // page handling below still runs afterwards.
                        if (t != null && ("00077".equals(t.getErrorCode()) || "00146".equals(t.getErrorCode()))) {
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // 第一页出错时显示列表空数据
                        if (pageNum > 1) {
                            // Uses min so that a refresh which already reset pageIndex is not
                            // raised again. A failed page 3 with pageIndex 3 gives 2; with
                            // pageIndex 1 it stays 1.
                            pageIndex = Math.min(pageIndex, pageNum - 1);//错误不消耗分页
                            xRefreshView.stopRefresh();
                            // 停止加载更多
                            xRefreshView.stopLoadMore();
                        } else {
                            // A failed first page drops all rows and shows the empty view.
                            testItemList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            testAllAdapter.update(testItemList);
                        }
                    }

                    @Override
                    protected void onNetError(String errMsg) throws Exception {
                        // Unlike onCodeError, this checks pageIndex rather than pageNum and leaves
                        // existing rows on screen, so a failed first page keeps whatever was shown
                        // before.
                        if (pageIndex > 1) {
                            pageIndex--;//错误不消耗分页
                        }
                        xRefreshView.stopRefresh();
                        // 停止加载更多
                        xRefreshView.stopLoadMore();
                        // A network failure gives back a failed later page and shows the retry
                        // view, whose button is network_error_load_btn.
                        xRefreshView.enableNetWorkErrorView(true);
                    }


                });
    }


    /**
     * 检验项目查询按钮
     */
    public void searchTest() {
        // 重置筛选参数集合
        filterParamList.clear();
        // 把状态设为请求状态
        isFilterRequest = true;
        // 设置为true,强制刷新数据
        requestByHistoryParam(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initialize() {
        // 初始化控件
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        // Both views are found before initPullToRefreshListView, which uses them.
        xRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview);
        // 获取全局application对象
        application = (Application) getActivity().getApplicationContext();
        // 患者信息
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // The cached patient info must be non-null here, or this call throws; the hosId kept here
        // is what the refresh listeners pass to getTestList.
        hosId = patientInfo.getHosId();
        // 获取历史筛选参数集合里的值
        isHistoryParamsEmpty();
        // 初始化列表
        initPullToRefreshListView();
    }

}
