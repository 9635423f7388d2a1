/*
 * Shows one category of records still to be written in a pull-to-refresh list. `newInstance`
 * stores a JSON string in the arguments, and `onCreateView` parses it so the adapter has data
 * before any request. Each refresh (at start-up, on pull-down and on every `onResume`) calls
 * `getCaseToRecord`, which replaces `caseWaitRecordInfo` with server data and passes it to the
 * adapter. `index` chooses which of the three lists (`getFirstCourses`, `getOperasRecords`,
 * `getHosOutRecords`) decides whether the empty view appears. It must be set through `setIndex`
 * before `onCreateView`, because the adapter receives it only at construction.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.home.adapter.CaseWaitRecordedAdapter;
import com.iflytek.medicalassistant.ui.home.bean.CaseWaitRecordInfo;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

public class CaseWaitRecordFragment extends MyBaseFragment{

    private RecyclerView recyclerView;
    private CaseWaitRecordInfo caseWaitRecordInfo;
    private CaseWaitRecordedAdapter caseWaitRecordedAdapter;
    /**
     * 0, 1 and 2 select the first-courses, operas-records and hos-out-records lists; any other
     * value never shows the empty view after a successful load.
     */
    private int index = 0;
    private XRefreshView refreshView;

    public static CaseWaitRecordFragment newInstance(String data) {
        CaseWaitRecordFragment caseWaitRecordFragment = new CaseWaitRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        caseWaitRecordFragment.setArguments(bundle);
        return caseWaitRecordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_wait_recorded,null);
        Bundle bundle = getArguments();
        // Arguments exist only when the fragment was created through `newInstance`.
        String data = bundle.getString("data");
        Gson gson = new Gson();
        caseWaitRecordInfo = gson.fromJson(data, CaseWaitRecordInfo.class);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshView = view.findViewById(R.id.refresh_view);
        // The adapter is given the whole info object and the tab index once, here.
        caseWaitRecordedAdapter = new CaseWaitRecordedAdapter(getActivity(),caseWaitRecordInfo,index);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(caseWaitRecordedAdapter);

        //初始化刷新Recyclerview
        refreshView.setPullLoadEnable(false); //禁止加载更多
        refreshView.setPullRefreshEnable(true);
        refreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        refreshView.setPinnedTime(200);
        //解决横向滑动时的冲突
        refreshView.setMoveForHorizontal(true);

        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("暂无数据,请等待更新!")
                .invalidat();
        refreshView.setEmptyView(customEmptyView);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getCaseToRecord();
            }

            @Override
            public void onLoadMore(boolean isPullUp) {

            }
        });
        // Starts a refresh right away, so the server list replaces the argument data on first
        // display.
        refreshView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // `onResume` can run before the views exist, so the null check guards against that.
        if (refreshView != null) {
            refreshView.startRefresh();
        }
    }

    /**
     * 获取待书写病历列表
     */
    private void getCaseToRecord() {
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCaseToRecord(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(),
                null, "S005"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(),false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        refreshView.stopRefresh();
                        // The empty view is cleared first and re-enabled only if the current tab's
                        // list is empty. For example, with index 1 and no operas records, it shows
                        // even if the other two lists have items.
                        refreshView.enableEmptyView(false);
                        Gson gson = new Gson();
                        CaseWaitRecordInfo caseWaitRecordInfo = gson.fromJson(result.getData(), CaseWaitRecordInfo.class);
                        // Replaces the field so the adapter and later refreshes work on the latest
                        // response.
                        CaseWaitRecordFragment.this.caseWaitRecordInfo = caseWaitRecordInfo;
                        if(index == 0 && caseWaitRecordInfo.getFirstCourses().size() == 0){
                            refreshView.enableEmptyView(true);
                        }
                        if(index == 1 && caseWaitRecordInfo.getOperasRecords().size() == 0){
                            refreshView.enableEmptyView(true);
                        }
                        if(index == 2 && caseWaitRecordInfo.getHosOutRecords().size() == 0){
                            refreshView.enableEmptyView(true);
                        }
                        caseWaitRecordedAdapter.update(CaseWaitRecordFragment.this.caseWaitRecordInfo);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        refreshView.stopRefresh();
                        // A server error shows the empty view, while a network error only stops
                        // the spinner and leaves the current rows on screen.
                        refreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String netInfo) throws Exception {
                        refreshView.stopRefresh();
                    }
                });
    }

    /**
     * Must be called before the view is created for the adapter to receive the value; later calls
     * affect only the empty-view check.
     */
    public void setIndex(int index){
        this.index = index;
    }
}
