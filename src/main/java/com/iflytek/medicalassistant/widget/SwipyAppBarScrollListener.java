/*
 * Keeps an XRefreshView's enabled state in step with an AppBarLayout inside a CoordinatorLayout
 * and the RecyclerView below it. The constructor registers this object as both the app bar's
 * offset listener and the list's scroll listener, so every offset change and every list scroll
 * runs dispatchScroll. An offset change first updates the open and closed flags, and
 * dispatchScroll then combines them with whether the list can still scroll up or down. The static
 * helpers test app bar and list positions.
 */
package com.iflytek.medicalassistant.widget;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.log.LogUtil;

/**
 * explain : 用于RecyclerView配合XRefreshView，在CoordinatorLayout中包裹AppBarLayout运行时Header和Footer的展开和收起
 */
public class SwipyAppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * app bar layout 是否展开
     */
    private boolean isAppBarLayoutOpen = true;
    /**
     * Set only in onOffsetChanged, so it stays false until the first offset event arrives.
     */
    private boolean isAppBarLayoutClose;

    private boolean isLoadMore;
    private AppBarLayout appBarLayout;
    private XRefreshView refreshLayout;
    private RecyclerView recyclerView;

    public SwipyAppBarScrollListener(AppBarLayout appBarLayout, XRefreshView refreshLayout, RecyclerView recyclerView) {

        this.appBarLayout = appBarLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;

        // Registration happens here, so if any of the three views is null no listener is attached
        // and the object never reacts.
        disptachScrollRefresh();
    }

    private void disptachScrollRefresh() {

        if (appBarLayout == null || recyclerView == null || refreshLayout == null) {
            return;
        }

        appBarLayout.addOnOffsetChangedListener(this);
        recyclerView.addOnScrollListener(this);
        // Installs a listener that overrides none of the SimpleXRefreshListener callbacks.
        refreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

        });

    }


    /**
     * 滚动监听
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LogUtil.d("Scroll","onScrollStateChanged");
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * 滚动时重新分发刷新状态
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        LogUtil.d("Scroll","onScrolled");
        super.onScrolled(recyclerView, dx, dy);
        dispatchScroll();
    }

    /**
     * 滑动
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The flags are updated before dispatchScroll so that it sees this offset. With a scroll
        // range of 0, an offset of 0 makes both flags true.
        isAppBarLayoutOpen = isAppBarLayoutOpen(verticalOffset);
        isAppBarLayoutClose = isAppBarLayoutClose(appBarLayout, verticalOffset);
        dispatchScroll();
    }

    /**
     * 下拉刷新和上拉加载更多事件分发
     */
    private void dispatchScroll() {

        if (recyclerView == null || appBarLayout == null || refreshLayout == null) {
            return;
        }

        // A negative direction asks whether the list can scroll up and a positive one asks about
        // down, so both being false means the content fits without scrolling.
        if (!ViewCompat.canScrollVertically(recyclerView, -1) && !ViewCompat.canScrollVertically(recyclerView, 1)) {

            LogUtil.d("AppBarScroll","11111111111111111");

            if (isLoadMore) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(isAppBarLayoutOpen);
            }
        }

        if (isAppBarLayoutOpen) {
            refreshLayout.setEnabled(false);
        } else if (isAppBarLayoutClose) {
            refreshLayout.setEnabled(false);
        }


         // Every branch of this chain calls setEnabled, so its choice is the state left after each
         // call. With a total range of 200, an offset of -80 sets neither flag and disables the
         // view. An offset of 0 with the list at its top enables refresh, and an offset of -200
         // with the list at its bottom enables loading.
         if (!isAppBarLayoutOpen && !isAppBarLayoutClose) {
            //禁用刷新和加载
             refreshLayout.setEnabled(false);

             LogUtil.d("AppBarScroll","55555555555");

        } else if (!ViewCompat.canScrollVertically(recyclerView, -1) && isAppBarLayoutOpen) {
            //只支持刷新
            refreshLayout.setEnabled(true);

             LogUtil.d("AppBarScroll","22222222222");

        } else if (isAppBarLayoutClose && (!ViewCompat.canScrollVertically(recyclerView, 1))) {
            //只支持加载，不支持刷新
             refreshLayout.setEnabled(true);
             LogUtil.d("AppBarScroll","3333333333");
        } else{
             refreshLayout.setEnabled(false);
             LogUtil.d("AppBarScroll","4444444444");
         }

    }

    /**
     * app bar layout 是否全部收起
     */
    public static boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets are zero or negative, so an offset of -200 with a range of 200 counts as fully
        // collapsed.
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }

    /**
     * RecyclerView是否滚动到了底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // When the visible height plus the scrolled distance reaches the total content height, the
        // end of the content is on screen.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * RecyclerView是否滚动到了顶部
     */
    public static boolean isSlideToTop(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * app bar layout 是否打开
     */
    public static boolean isAppBarLayoutOpen(int verticalOffset) {
        // AppBarLayout reports an offset of 0 when fully expanded and negative values as it
        // collapses.
        return verticalOffset >= 0;
    }

}
