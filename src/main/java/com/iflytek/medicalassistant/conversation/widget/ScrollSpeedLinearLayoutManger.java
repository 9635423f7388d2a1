package com.iflytek.medicalassistant.conversation.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可调节平滑滚动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * 滚动 1px 所用时间相对默认值的倍数
     */
    private float mSlowFactor = 1f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    /**
     * 放慢平滑滚动
     */
    public void setSpeedSlow() {
        mSlowFactor = 4f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * mSlowFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
