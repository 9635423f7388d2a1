package com.iflytek.medicalassistant.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住界面内容的布局：向下拖动超过三分之一高度时界面从底部滑出并关闭；
 * 关闭界面时先播放向下滑出的动画，结束后才真正 finish
 */
public class SwipeFinishLayout extends FrameLayout {

    // 禁止下拉关闭（仍保留关闭时的滑出动画）
    public static final int FLAG_NO_SWIPE = 0x20000000;
    private static final int DURATION = 250;

    private Activity activity;
    private boolean shouldFinish;
    private int flags;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 把界面原有内容移入本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * 滑出动画已结束，界面可以直接关闭
     */
    public boolean attachedActivityShouldFinish() {
        return shouldFinish;
    }

    public void finishActivityBottomOut() {
        animate().translationY(getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                shouldFinish = true;
                activity.finish();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((flags & FLAG_NO_SWIPE) != 0) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((flags & FLAG_NO_SWIPE) != 0) {
            return super.onTouchEvent(event);
        }
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dy > getHeight() / 3f) {
                    finishActivityBottomOut();
                } else {
                    animate().translationY(0).setDuration(DURATION);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
