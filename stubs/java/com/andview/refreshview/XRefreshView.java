/* Stand-in for com.andview.refreshview.XRefreshView (XRefreshView library, not served), in the form the app
 * used (it also had a network-error view, disDispatchTouchEvent, setxRefreshViewTop, setFootViewBackGroundAlpha):
 * a layout around one content child with a pull-down header (refresh), a pull-up footer (load more),
 * an empty view and a network-error view that take the content's place. */
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.utils.LogUtils;

public class XRefreshView extends LinearLayout {
    private static final int SCROLL_BACK_DURATION = 300;
    private static final float PULL_FRICTION = 0.5f;
    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

    private View mHeaderView;
    private IHeaderCallBack mHeaderCallBack;
    private FooterView mFooterView;
    private View mContentView;
    private View mShownView;
    private View mEmptyView;
    private View mNetErrorView;
    private XRefreshViewListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mReleaseToLoadMore = true;
    private boolean mRecyclerViewPullUp = true;
    private boolean mPullUpWhenLoadCompleted = true;
    private boolean mMoveForHorizontal;
    private boolean mMoveHeadWhenDisablePullRefresh = true;
    private boolean mMoveFootWhenDisablePullLoadMore = true;
    private boolean mDisablePullRefreshWhenScrolling;
    private boolean mDisDispatchTouchEvent;
    private boolean mDisallowIntercept;
    private int mPinnedTime;
    private int mMostTop;

    public boolean mPullRefreshing;
    private boolean mLoading;
    private boolean mLoadComplete;
    private boolean mHeaderReady;
    private long mLastRefreshTime;

    private int mOffsetY;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    private int mDrag = DRAG_NONE;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DefaultHeader header = new DefaultHeader(context);
        mHeaderView = header;
        mHeaderCallBack = header;
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = new FooterView(context);
        mFooterView.setVisibility(GONE);
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureChildren();
    }

    /** Finds the content child and puts the footer after it. */
    private void ensureChildren() {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView && child != mEmptyView && child != mNetErrorView) {
                    mContentView = child;
                    mShownView = child;
                    watchAutoLoad(child);
                    break;
                }
            }
        }
        if (mFooterView.getParent() == null) {
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void watchAutoLoad(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore(true);
                    }
                }
            });
        }
    }

    // ---- settings ----

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mFooterView.update();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        mPullUpWhenLoadCompleted = enable;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setMoveHeadWhenDisablePullRefresh(boolean move) {
        mMoveHeadWhenDisablePullRefresh = move;
    }

    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        mMoveFootWhenDisablePullLoadMore = move;
    }

    public void setIsDisablePullRefreshWhenScrolling(boolean disable) {
        mDisablePullRefreshWhenScrolling = disable;
    }

    /** true: this view leaves all touches to its children (no pulling). */
    public void disDispatchTouchEvent(boolean dis) {
        mDisDispatchTouchEvent = dis;
    }

    public void disallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
    }

    /** The top this view has when nothing above it is collapsed; pulling down starts only there. */
    public void setxRefreshViewTop(int top) {
        mMostTop = top;
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setFootViewBackGroundAlpha(boolean transparent) {
        mFooterView.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setCustomHeaderView(View header) {
        if (!(header instanceof IHeaderCallBack)) {
            throw new RuntimeException("headerView must implement IHeaderCallBack");
        }
        int index = indexOfChild(mHeaderView);
        removeView(mHeaderView);
        mHeaderView = header;
        mHeaderCallBack = (IHeaderCallBack) header;
        if (header.getParent() != null) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        addView(header, Math.max(index, 0), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mPullRefreshing) {
            mHeaderCallBack.onStateRefreshing();
        }
    }

    // ---- empty and network-error views ----

    public void setEmptyView(int layoutId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setEmptyView(View emptyView) {
        boolean shown = mShownView != null && mShownView == mEmptyView;
        mEmptyView = emptyView;
        if (shown) {
            show(emptyView);
        }
    }

    public void enableEmptyView(boolean enable) {
        ensureChildren();
        if (enable) {
            show(mEmptyView);
        } else if (mShownView == mEmptyView) {
            show(mContentView);
        }
    }

    /** The error layout's button btnId hides the error view and refreshes again. */
    public void setNetWorkErrorView(int layoutId, int btnId) {
        boolean shown = mShownView != null && mShownView == mNetErrorView;
        mNetErrorView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        View button = mNetErrorView.findViewById(btnId);
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enableNetWorkErrorView(false);
                    startRefresh();
                }
            });
        }
        if (shown) {
            show(mNetErrorView);
        }
    }

    public void enableNetWorkErrorView(boolean enable) {
        ensureChildren();
        if (enable) {
            show(mNetErrorView);
        } else if (mShownView == mNetErrorView) {
            show(mContentView);
        }
    }

    /** Puts view where the content sits (content, empty view or error view). */
    private void show(View view) {
        if (view == null || view == mShownView) {
            return;
        }
        int index = mShownView != null ? indexOfChild(mShownView) : indexOfChild(mHeaderView) + 1;
        if (mShownView != null) {
            removeView(mShownView);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || view != mContentView) {
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(view, index, lp);
        mShownView = view;
        mFooterView.update();
    }

    // ---- refresh and load more ----

    public void startRefresh() {
        if (!mPullRefreshEnable || mPullRefreshing || mLoading || !isEnabled()) {
            return;
        }
        doRefresh(false);
    }

    private void doRefresh(boolean pulled) {
        mPullRefreshing = true;
        mLoadComplete = false;
        mFooterView.update();
        mHeaderCallBack.onStateRefreshing();
        LogUtils.d("refresh started, pulled=" + pulled);
        animateOffset(headerHeight(), 0);
        if (mListener != null) {
            mListener.onRefresh(pulled);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        mHeaderReady = false;
        mLastRefreshTime = System.currentTimeMillis();
        mHeaderCallBack.onStateFinish(success);
        mHeaderCallBack.setRefreshTime(mLastRefreshTime);
        LogUtils.d("refresh stopped, success=" + success);
        if (mOffsetY > 0) {
            animateOffset(0, mPinnedTime);
        } else {
            mHeaderCallBack.onStateNormal();
        }
    }

    private void startLoadMore(boolean silence) {
        if (!mPullLoadEnable || mLoading || mPullRefreshing || mLoadComplete || mShownView != mContentView) {
            return;
        }
        mLoading = true;
        mFooterView.update();
        LogUtils.d("load more started");
        if (mListener != null) {
            mListener.onLoadMore(silence);
        }
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        mFooterView.update();
        LogUtils.d("load more stopped");
        if (mOffsetY < 0) {
            animateOffset(0, 0);
        }
    }

    /** true: there is no more to load; the footer says so and pulling up loads nothing. */
    public void setLoadComplete(boolean hasComplete) {
        mLoadComplete = hasComplete;
        if (hasComplete) {
            stopLoadMore();
        }
        mFooterView.update();
    }

    // ---- touch ----

    private boolean handlesTouch() {
        return isEnabled() && !mDisDispatchTouchEvent && !mDisallowIntercept && mShownView != null;
    }

    private boolean canPullDown() {
        if (mShownView.canScrollVertically(-1) || mLoading) {
            return false;
        }
        if (mMostTop > 0 && getTop() < mMostTop) {
            return false;
        }
        if (mDisablePullRefreshWhenScrolling && mShownView instanceof RecyclerView
                && ((RecyclerView) mShownView).getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return false;
        }
        return mPullRefreshEnable || mMoveHeadWhenDisablePullRefresh;
    }

    private boolean canPullUp() {
        if (mShownView.canScrollVertically(1) || mPullRefreshing || mShownView != mContentView) {
            return false;
        }
        if (mShownView instanceof RecyclerView && !mRecyclerViewPullUp) {
            return false;
        }
        if (mLoadComplete && !mPullUpWhenLoadCompleted) {
            return false;
        }
        return mPullLoadEnable || mMoveFootWhenDisablePullLoadMore;
    }

    private int dragDirection(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return DRAG_NONE;
        }
        if (dy > mTouchSlop && canPullDown()) {
            return DRAG_DOWN;
        }
        if (dy < -mTouchSlop && canPullUp()) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!handlesTouch()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mDrag = dragDirection(ev);
                if (mDrag != DRAG_NONE) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!handlesTouch()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    mDrag = dragDirection(ev);
                    mLastY = ev.getY();
                    return true;
                }
                int delta = (int) ((ev.getY() - mLastY) * PULL_FRICTION);
                mLastY = ev.getY();
                onDrag(delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                mDrag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void onDrag(int delta) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mDrag == DRAG_DOWN) {
            setOffset(Math.max(0, mOffsetY + delta));
            int height = headerHeight();
            if (!mPullRefreshing) {
                boolean ready = mPullRefreshEnable && mOffsetY >= height;
                if (ready != mHeaderReady) {
                    mHeaderReady = ready;
                    if (ready) {
                        mHeaderCallBack.onStateReady();
                    } else {
                        mHeaderCallBack.onStateNormal();
                    }
                }
            }
            mHeaderCallBack.onHeaderMove(height == 0 ? 0 : (double) mOffsetY / height, mOffsetY, delta);
        } else if (mDrag == DRAG_UP) {
            setOffset(Math.min(0, mOffsetY + delta));
            boolean ready = -mOffsetY >= footerHeight();
            mFooterView.setReady(ready);
            if (ready && !mReleaseToLoadMore) {
                startLoadMore(false);
            }
        }
    }

    private void onRelease() {
        if (mDrag == DRAG_DOWN) {
            if (mPullRefreshing) {
                animateOffset(mOffsetY > 0 ? headerHeight() : 0, 0);
            } else if (mHeaderReady) {
                doRefresh(true);
            } else {
                animateOffset(0, 0);
            }
        } else if (mDrag == DRAG_UP) {
            boolean ready = -mOffsetY >= footerHeight();
            mFooterView.setReady(false);
            if (ready) {
                startLoadMore(false);
            }
            animateOffset(mLoading ? -footerHeight() : 0, 0);
        }
    }

    // ---- layout ----

    private int headerHeight() {
        int height = mHeaderCallBack.getHeaderHeight();
        return height > 0 ? height : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooterView.getMeasuredHeight();
    }

    private void setOffset(int offset) {
        if (offset != mOffsetY) {
            mOffsetY = offset;
            requestLayout();
            invalidate();
        }
    }

    private void animateOffset(int target, long delay) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final boolean toRest = target == 0;
        mAnimator = ValueAnimator.ofInt(mOffsetY, target);
        mAnimator.setDuration(SCROLL_BACK_DURATION);
        mAnimator.setStartDelay(delay);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (toRest && animation.getAnimatedFraction() >= 1f && !mPullRefreshing) {
                    mHeaderCallBack.onStateNormal();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                measureChild(child, widthMeasureSpec, unspecified);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child != mHeaderView && child != mFooterView
                    && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(innerWidth, MeasureSpec.makeMeasureSpec(Math.max(innerHeight, 0), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffsetY;
        int bottom = b - t - getPaddingBottom() + mOffsetY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mHeaderView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == mFooterView) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    // ---- default header and footer ----

    private static class DefaultHeader extends TextView implements IHeaderCallBack {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            onStateNormal();
        }

        @Override
        public void onStateNormal() {
            setText("下拉刷新");
        }

        @Override
        public void onStateReady() {
            setText("松开刷新数据");
        }

        @Override
        public void onStateRefreshing() {
            setText("正在刷新...");
        }

        @Override
        public void onStateFinish(boolean success) {
            setText(success ? "刷新成功" : "刷新失败");
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        }

        @Override
        public void setRefreshTime(long lastRefreshTime) {
        }

        @Override
        public void hide() {
            setVisibility(GONE);
        }

        @Override
        public void show() {
            setVisibility(VISIBLE);
        }

        @Override
        public int getHeaderHeight() {
            return getMeasuredHeight();
        }
    }

    private class FooterView extends TextView {
        private boolean mReady;

        FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore(false);
                }
            });
            update();
        }

        void setReady(boolean ready) {
            mReady = ready;
            update();
        }

        void update() {
            if (mLoadComplete) {
                setText("没有更多数据了");
            } else if (mLoading) {
                setText("正在加载...");
            } else if (mReady) {
                setText("松开加载更多");
            } else {
                setText("上拉加载更多");
            }
        }
    }
}
