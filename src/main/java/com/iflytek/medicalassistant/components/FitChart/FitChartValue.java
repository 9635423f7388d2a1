/*
 * Holds one chart segment: its fixed value and color, plus the start angle, sweep angle and paint
 * that are set later through package-private setters.
 */
package com.iflytek.medicalassistant.components.FitChart;

import android.graphics.Paint;

public class FitChartValue {

    private final float value;
    private final int color;
    private Paint paint;

    private float startAngle;
    private float sweepAngle;

    float getValue() {
        return value;
    }

    int getColor() {
        return color;
    }

    /**
     * sets the paint to use and applies this value's color to it
     */
    void setPaint(Paint paint) {
        this.paint = paint;
        // This changes the color on the Paint object passed in. If several values share one Paint,
        // it keeps the color of whichever value set it last.
        this.paint.setColor(color);
    }

    void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    float getStartAngle() {
        return startAngle;
    }

    float getSweepAngle() {
        return sweepAngle;
    }

    Paint getPaint() {
        return paint;
    }

    public FitChartValue(float value, int mColor) {
        this.value = value;
        this.color = mColor;
    }
}
