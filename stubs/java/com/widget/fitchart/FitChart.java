package com.widget.fitchart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Collection;

/**
 * Stand-in for the FitChart ring chart (com.widget.fitchart.FitChart, a copy of an open-source widget
 * that isn't served): see {@link ArcChart}; the values are drawn by the renderer of the animation mode
 * (LINEAR: the ring fills clockwise; OVERDRAW: all values grow at once).
 */
public class FitChart extends ArcChart<FitChartValue> {

    private AnimationMode animationMode = AnimationMode.LINEAR;

    public FitChart(Context context) {
        this(context, null);
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(Collection<FitChartValue> values) {
        float startAngle = START_ANGLE;
        for (FitChartValue value : values) {
            value.setPaint(newStroke());
            value.setStartAngle(startAngle);
            value.setSweepAngle(sweepOf(value.getValue()));
            startAngle += value.getSweepAngle();
        }
        show(values);
    }

    @Override
    protected Path pathOf(FitChartValue value, RectF drawingArea, float progress) {
        return RendererFactory.getRenderer(animationMode, value, drawingArea).buildPath(progress, 360f * progress);
    }

    @Override
    protected Paint paintOf(FitChartValue value) {
        return value.getPaint();
    }
}
