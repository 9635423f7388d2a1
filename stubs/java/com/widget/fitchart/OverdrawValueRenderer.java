package com.widget.fitchart;

/*
 * Stand-in for the fitchart library's overdraw renderer: the arc from the top of the ring to the
 * end of one value, so later values are drawn over earlier ones.
 */

import android.graphics.Path;
import android.graphics.RectF;

class OverdrawValueRenderer implements Renderer {
    private final RectF drawingArea;
    private final FitChartValue value;

    OverdrawValueRenderer(RectF drawingArea, FitChartValue value) {
        this.drawingArea = drawingArea;
        this.value = value;
    }

    @Override
    public Path buildPath(float progress, float degreeStep) {
        float end = value.getStartAngle() + value.getSweepAngle() - FitChart.START_ANGLE;
        Path path = new Path();
        path.addArc(drawingArea, FitChart.START_ANGLE, end * progress);
        return path;
    }
}
