package com.iflytek.medicalassistant.components.FitChart;

import android.graphics.Path;
import android.graphics.RectF;

import com.widget.fitchart.ArcChart;

/**
 * LINEAR: the part of the value's arc the ring has filled so far.
 */
class LinearValueRenderer implements Renderer {

    private final RectF rectF;
    private final FitChartValue item;

    LinearValueRenderer(RectF rectF, FitChartValue item) {
        this.rectF = rectF;
        this.item = item;
    }

    @Override
    public Path buildPath(float startAngle, float sweepAngle) {
        return ArcChart.linearArc(rectF, item.getStartAngle(), item.getSweepAngle(), startAngle + sweepAngle);
    }
}
