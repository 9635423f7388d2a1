/*
 * Joins a PtrFrameLayout, a LoadMoreListViewContainer and a ListView into one list with pull-down
 * refresh and load-more; the subclass loads data in onPullDown and onPullUp. A single isLoading
 * flag stops a second load from starting while one runs. The subclass ends each load by calling
 * loadDataComplete, isAllComplete or noData, which close the header and set the footer.
 * Construction itself starts the first onPullDown.
 */
package com.widget.pulltorefresh;

import android.content.Context;
import android.view.View;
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
 * 公共的下拉刷新以及上拉加载的listview组件〖支持三态的显示和切换〗
 */

public abstract class IPullToRefreshListView {
    private Context mContext;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    /**
     * Set when onPullDown or onPullUp is called and cleared only by the three completion methods;
     * every trigger checks it first.
     */
    private boolean isLoading;
    private ILoadMoreFootView footerView;

    public IPullToRefreshListView(Context context, PtrFrameLayout ptrFrameLayout, LoadMoreListViewContainer
            loadMoreListViewContainer, ListView listView) {
        this.mContext = context;
        this.mPtrFrameLayout = ptrFrameLayout;
        this.mLoadMoreListViewContainer = loadMoreListViewContainer;
        this.mListView = listView;
        isLoading = false;
        // initView calls onPullDown, so the subclass's method runs before that subclass's field
        // initializers and constructor body.
        initView();
    }

    private void initView() {


        final PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        mPtrFrameLayout.setHeaderView(ptrClassicDefaultHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrClassicDefaultHeader);


        // Keeps the refresh header visible for at least 300 ms.
        mPtrFrameLayout.setLoadingMinTime(300);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView rather than the passed content, so a pull is allowed only when
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // First resets the footer as if more data were pending, which hides it. If a load
                // is already running, no new one starts and the header stays open until that
                // load's completion call.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                if (!isLoading) {
                    onPullDown(frame);
                    isLoading = true;
                }
            }
        });
        footerView = new ILoadMoreFootView(mContext);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //先判断是否正在加载 如果正在加载 禁止使用加载更多
                if (isLoading) {
                    return;
                }
                // Closes any open refresh header so that only the load-more state shows.
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                onPullUp(loadMoreContainer);
                isLoading = true;
            }
        });
        onPullDown(mPtrFrameLayout);
        isLoading = true;
    }


    public abstract void onPullDown(PtrFrameLayout frame);

    public abstract void onPullUp(LoadMoreContainer loadMoreContainer);

    /**
     * 加载成功并且，下面还有数据
     */
    public void loadDataComplete() {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // The loadMoreFinish flags are (empty, hasMore) and reach the footer's onLoadFinish. Here
        // (false, true) hides the footer, isAllComplete's (false, false) shows the no-more text,
        // and noData's (true, false) shows the empty text.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        isLoading = false;
    }

    /**
     * 全部加载完成，没有更多数据
     */
    public void isAllComplete() {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mLoadMoreListViewContainer.loadMoreFinish(false, false);
        isLoading = false;
    }

    /**
     * 没有数据
     */
    public void noData() {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mLoadMoreListViewContainer.loadMoreFinish(true, false);
        isLoading = false;
    }

    /**
     * 重新加载数据
     */
    public void refreshListView() {
        // Re-shows a footer that loadDataComplete hid. The reload goes through onPullDown without
        // opening the header, and it is skipped while another load runs.
        footerView.setVisibility(View.VISIBLE);
        if (!isLoading) {
            onPullDown(mPtrFrameLayout);
            isLoading = true;
        }
    }
}
