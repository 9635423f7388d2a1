/*
 * A grid view that reports the full height of all its rows rather than scrolling within a bounded
 * height.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FunctionGridView extends GridView {
    public FunctionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionGridView(Context context) {
        super(context);
    }

    public FunctionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with an unbounded height so every row is laid out.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec packs its mode into the top two
        // bits, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
