package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选项网格：显示全部条目、自身不滚动，同 MyGridView
 */
public class FilterGridView extends MyGridView {

    public FilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
