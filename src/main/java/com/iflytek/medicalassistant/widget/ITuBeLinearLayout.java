/*
 * A LinearLayout measured at a height of 70% of its width, ignoring the height its parent offers.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ITuBeLinearLayout extends LinearLayout {
    public ITuBeLinearLayout(Context context) {
        super(context);
    }

    public ITuBeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITuBeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ITuBeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Math.round rounds to the nearest pixel, e.g. width 1000 gives 700 and width 333 gives
        // 233.
        int height = Math.round(width * 0.7f);
        // The width's mode is reused for both specs, so the incoming height spec is never read.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, mode);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
