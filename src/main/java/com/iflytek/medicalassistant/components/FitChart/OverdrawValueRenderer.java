package com.iflytek.medicalassistant.components.FitChart;

import android.graphics.Path;
import android.graphics.RectF;

import com.widget.fitchart.ArcChart;

/**
 * OVERDRAW: the value's arc grown in the share the ring has filled so far.
 */
class OverdrawValueRenderer implements Renderer {

    private final RectF rectF;
    private final FitChartValue item;

    OverdrawValueRenderer(RectF rectF, FitChartValue item) {
        this.rectF = rectF;
        this.item = item;
    }

    @Override
    public Path buildPath(float startAngle, float sweepAngle) {
        return ArcChart.overdrawArc(rectF, item.getStartAngle(), item.getSweepAngle(), sweepAngle / 360f);
    }
}
