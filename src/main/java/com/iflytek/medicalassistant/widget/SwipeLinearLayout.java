package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 横向滑动的列表行：第一个子视图是内容，其后的子视图是向左滑出的操作区。
 * scrollAuto(0) 展开操作区，scrollAuto(1) 收起
 */
public class SwipeLinearLayout extends LinearLayout {
    public static final int DIRECTION_EXPAND = 0;
    public static final int DIRECTION_SHRINK = 1;

    public SwipeLinearLayout(Context context) {
        super(context);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollAuto(int direction) {
        int menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            menuWidth += getChildAt(i).getWidth();
        }
        scrollTo(direction == DIRECTION_EXPAND ? menuWidth : 0, 0);
    }

    /**
     * 判断出一次滑动的方向后通知列表，列表据此收起其他行
     */
    public interface OnSwipeListener {
        void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal);
    }
}
