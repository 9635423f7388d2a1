/*
 * Pull-to-refresh frame that routes some touch events around the refresh handling depending on
 * drag direction, tracking offsets in its own PtrIndicator and comparing them with the system
 * touch slop.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MyPtrFramelayout extends PtrClassicFrameLayout {

    private PtrIndicator mPtrIndicator = new PtrIndicator();
    // 判定为滑动的最小距离
    private int mPagingTouchSlop;

    public MyPtrFramelayout(Context context) {
        this(context, null);

    }

    public MyPtrFramelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPtrFramelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration conf = ViewConfiguration.get(getContext());
        // Scaled to the screen density, so the threshold is in pixels.
        mPagingTouchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handled = true;
        // Cases fall through: UP and CANCEL also run onPressDown and onMove, and DOWN also runs
        // onMove. With a slop of 8, offsets (x 2, y 5) and (x 10, y 3) go to
        // dispatchTouchEventSupper, while (x 2, y 20) or equal offsets fall into default and reach
        // super.dispatchTouchEvent.
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPtrIndicator.onRelease();
            case MotionEvent.ACTION_DOWN:
                mPtrIndicator.onPressDown(e.getX(), e.getY());
            case MotionEvent.ACTION_MOVE:
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();

                if (Math.abs(offsetY) > Math.abs(offsetX) && Math.abs(offsetY) < mPagingTouchSlop) {
                    handled = dispatchTouchEventSupper(e);
                    break;
                } else if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    handled = dispatchTouchEventSupper(e);
                    break;
                }
            default:
                handled = super.dispatchTouchEvent(e);
        }
        return handled;
    }
}
