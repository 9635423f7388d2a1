package com.widget.fitchart;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in part of the FitChart ring chart (not served): every value grows from its start at the same pace.
 */
class OverdrawValueRenderer implements Renderer {

    private final RectF drawingArea;
    private final FitChartValue value;

    OverdrawValueRenderer(RectF drawingArea, FitChartValue value) {
        this.drawingArea = drawingArea;
        this.value = value;
    }

    @Override
    public Path buildPath(float progress, float degreeStep) {
        return ArcChart.overdrawArc(drawingArea, value.getStartAngle(), value.getSweepAngle(), progress);
    }
}
