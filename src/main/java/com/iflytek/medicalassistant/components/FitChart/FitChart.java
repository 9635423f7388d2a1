package com.iflytek.medicalassistant.components.FitChart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.widget.fitchart.ArcChart;

import java.util.Collection;

/**
 * 费用饼图: the values as arcs of a ring, drawn by the renderer of the animation mode from the
 * top of the ring over the part the animation has filled so far.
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
        return RendererFactory.getRenderer(animationMode, value, drawingArea).buildPath(START_ANGLE, 360f * progress);
    }

    @Override
    protected Paint paintOf(FitChartValue value) {
        return value.getPaint();
    }
}
