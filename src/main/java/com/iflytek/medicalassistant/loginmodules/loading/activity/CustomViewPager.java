/*
 * Claims a touch gesture from its children once horizontal movement exceeds 10 pixels from the
 * last recorded x. Otherwise it defers to ViewPager.
 */
package com.iflytek.medicalassistant.loginmodules.loading.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能: 横向移动超过 10 像素时拦截触摸事件
 */

public class CustomViewPager extends ViewPager {

    private int preX = 0; // 要在拦截事件中判断 当前的事件来源。

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            preX = (int) ev.getX();
        } else {
            // Example: a down at 100 and a move to 108 update preX to 108, then a move to 119
            // differs by 11 and intercepts. Slow drags of at most 10 per event never trigger.
            if (Math.abs((int) ev.getX() - preX) > 10) {
                return true;
            } else {
                preX = (int) ev.getX();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
