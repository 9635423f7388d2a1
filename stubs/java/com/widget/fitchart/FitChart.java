package com.widget.fitchart;

/*
 * Stand-in for the FitChart ring chart view of the fitchart library (the tree holds only its
 * FitChartValue, Renderer, RendererFactory and AnimationMode).
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ring chart: each value takes the part of the ring its share of (max - min) gives, one after the
 * other clockwise from the top, over a grey back ring.
 */
public class FitChart extends View {
    static final float START_ANGLE = -90f;

    private float minValue = 0f;
    private float maxValue = 100f;
    private final List<FitChartValue> chartValues = new ArrayList<>();
    private final Paint backPaint = newStrokePaint(Color.parseColor("#E8E8E8"));
    private final RectF drawingArea = new RectF();

    public FitChart(Context context) {
        super(context);
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setValues(Collection<FitChartValue> values) {
        chartValues.clear();
        float startAngle = START_ANGLE;
        float range = maxValue - minValue;
        for (FitChartValue value : values) {
            float sweepAngle = range > 0 ? (value.getValue() - minValue) / range * 360f : 0f;
            value.setStartAngle(startAngle);
            value.setSweepAngle(sweepAngle);
            value.setPaint(newStrokePaint(value.getColor()));
            startAngle += sweepAngle;
            chartValues.add(value);
        }
        invalidate();
    }

    private Paint newStrokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 12);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = backPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        drawingArea.set((w - size) / 2 + inset, (h - size) / 2 + inset, (w + size) / 2 - inset, (h + size) / 2 - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(drawingArea, 0, 360, false, backPaint);
        for (FitChartValue value : chartValues) {
            Path path = RendererFactory.getRenderer(AnimationMode.LINEAR, value, drawingArea).buildPath(1f, 0f);
            canvas.drawPath(path, value.getPaint());
        }
    }
}
