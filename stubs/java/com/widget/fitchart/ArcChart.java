package com.widget.fitchart;

import android.animation.ValueAnimator;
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
 * Stand-in part of the FitChart ring chart (com.widget.fitchart, a copy of an open-source widget that
 * isn't served): a grey ring with the values as coloured arcs, one after another clockwise from the
 * top, each a share of the ring as its value is of max - min; shown growing over a second. Its two
 * copies (this package's FitChart and the old components.FitChart) differ only in their value type.
 */
public abstract class ArcChart<V> extends View {

    protected static final float START_ANGLE = -90f;
    private final Paint backPaint;
    private final RectF drawingArea = new RectF();
    private final List<V> values = new ArrayList<>();
    private float minValue = 0f;
    private float maxValue = 100f;
    private float progress = 1f;

    public ArcChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint = newStroke();
        backPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** The ring's share of a value, in degrees (none when max isn't above min). */
    protected float sweepOf(float value) {
        return maxValue > minValue ? 360f * (value - minValue) / (maxValue - minValue) : 0f;
    }

    protected Paint newStroke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        return paint;
    }

    /** Shows the values (already given their angles and paints), growing from nothing. */
    protected void show(Collection<V> chartValues) {
        values.clear();
        values.addAll(chartValues);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * LINEAR: the ring fills clockwise from the top; an arc shows its part before the angle the fill
     * has reached. Null while it shows nothing.
     */
    public static Path linearArc(RectF drawingArea, float startAngle, float sweepAngle, float reachedAngle) {
        return arc(drawingArea, startAngle, Math.min(sweepAngle, reachedAngle - startAngle));
    }

    /** OVERDRAW: every arc grows from its start at the same pace (progress 0 to 1). */
    public static Path overdrawArc(RectF drawingArea, float startAngle, float sweepAngle, float progress) {
        return arc(drawingArea, startAngle, sweepAngle * progress);
    }

    private static Path arc(RectF drawingArea, float startAngle, float sweepAngle) {
        if (sweepAngle <= 0) {
            return null;
        }
        Path path = new Path();
        path.addArc(drawingArea, startAngle, sweepAngle);
        return path;
    }

    /** The arc of a value at this point of the animation (progress 0 to 1), or null for none. */
    protected abstract Path pathOf(V value, RectF drawingArea, float progress);

    protected abstract Paint paintOf(V value);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = backPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        drawingArea.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(drawingArea, 0, 360, false, backPaint);
        for (V value : values) {
            Path path = pathOf(value, drawingArea, progress);
            if (path != null) {
                canvas.drawPath(path, paintOf(value));
            }
        }
    }
}
