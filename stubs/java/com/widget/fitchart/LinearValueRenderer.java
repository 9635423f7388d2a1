package com.widget.fitchart;

/*
 * Stand-in for the fitchart library's linear renderer: the arc of one value, grown with progress.
 */

import android.graphics.Path;
import android.graphics.RectF;

class LinearValueRenderer implements Renderer {
    private final RectF drawingArea;
    private final FitChartValue value;

    LinearValueRenderer(RectF drawingArea, FitChartValue value) {
        this.drawingArea = drawingArea;
        this.value = value;
    }

    @Override
    public Path buildPath(float progress, float degreeStep) {
        Path path = new Path();
        path.addArc(drawingArea, value.getStartAngle(), value.getSweepAngle() * progress);
        return path;
    }
}
