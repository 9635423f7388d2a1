/*
 * Wires a PtrFrameLayout pull-to-refresh header and a LoadMoreListViewContainer footer around a
 * ListView, and routes both gestures to the abstract onPullDown and onPullUp. One isLoading flag
 * is shared by refresh and load-more. Each gesture acts only while the flag is false and then sets
 * it to true. The caller must end every request with loadDataComplete, isAllComplete or noData to
 * clear the flag, or later pulls are ignored. The constructor itself starts the first onPullDown,
 * before a subclass constructor body runs.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新和上拉加载具体实现
 */

public abstract class IPullToRefreshListView {
    private Context mContext;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private ILoadMoreFootView footerView;
    private boolean isLoading;//防止反复加载更多
    public IPullToRefreshListView(Context context,PtrFrameLayout ptrFrameLayout,LoadMoreListViewContainer loadMoreListViewContainer,ListView listView){
        this.mContext = context;
        this.mPtrFrameLayout = ptrFrameLayout;
        this.mLoadMoreListViewContainer = loadMoreListViewContainer;
        this.mListView = listView;
        isLoading = false;
        initView();
    }
    private void initView() {
        PtrClassicDefaultHeader ptrClassicDefaultHeader =new PtrClassicDefaultHeader(mContext);
        mPtrFrameLayout.setHeaderView(ptrClassicDefaultHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrClassicDefaultHeader);
        // Keeps the refresh header visible for at least 300 ms even if data returns sooner.
        mPtrFrameLayout.setLoadingMinTime(300);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is allowed only when mListView is scrolled to its top, judged on
                // mListView rather than on the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mListView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the footer to the has-more state at every pull-down, even when the load
                // itself is skipped.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                if (!isLoading){
                    onPullDown(frame);
                    isLoading = true;
                }
            }
        });

        footerView = new ILoadMoreFootView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(lp);

        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (!isLoading){
                    // Ends a refresh that is still showing, so the header and footer do not spin
                    // together.
                    if (mPtrFrameLayout.isRefreshing()){
                        mPtrFrameLayout.refreshComplete();
                    }
                    onPullUp(loadMoreContainer);
                    isLoading = true;
                }
            }
        });
        // Initial load. isLoading becomes true, so gestures are ignored until a completion method
        // is called.
        onPullDown(mPtrFrameLayout);
        isLoading = true;
    }

    /**
     * 数据加载完成（刷新成功或者加载更多成功）
     */
    public void loadDataComplete(){

        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // loadMoreFinish(false, true) means the result was not empty and more remains, so the
        // footer hides and load-more stays enabled.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        isLoading = false;
    }
    /**
     * 数据全部加载
     */
    public void isAllComplete(){
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // (false, false) makes the footer show the no-more text.
        mLoadMoreListViewContainer.loadMoreFinish(false, false);
        isLoading = false;

    }

    public void noData(){
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // (true, false) makes the footer show the loaded-empty text.
        mLoadMoreListViewContainer.loadMoreFinish(true, false);
        isLoading = false;
    }

    /**
     * 底部重新加载
     */
    public void refreshListView(){
        // Shows the footer again before reloading; the reload is skipped if a load is already in
        // progress.
        footerView.setVisibility(View.VISIBLE);
        if (!isLoading){
            onPullDown(mPtrFrameLayout);
            isLoading = true;
        }
    }

    public abstract void onPullDown(PtrFrameLayout frame);
    public abstract void onPullUp(LoadMoreContainer container);
}
