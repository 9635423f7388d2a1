package com.widget.fitchart;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in part of the FitChart ring chart (not served): the ring fills clockwise from the top (degreeStep degrees so far).
 */
class LinearValueRenderer implements Renderer {

    private final RectF drawingArea;
    private final FitChartValue value;

    LinearValueRenderer(RectF drawingArea, FitChartValue value) {
        this.drawingArea = drawingArea;
        this.value = value;
    }

    @Override
    public Path buildPath(float progress, float degreeStep) {
        return ArcChart.linearArc(drawingArea, value.getStartAngle(), value.getSweepAngle(),
                ArcChart.START_ANGLE + degreeStep);
    }
}
