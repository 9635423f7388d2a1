/*
 * Holds one chart entry's fixed value and color, plus the arc angles and paint that package code
 * assigns later through package-private accessors.
 */
package com.widget.fitchart;

import android.graphics.Paint;

public class FitChartValue {

    private float startAngle;
    private float sweepAngle;
    private Paint paint;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    private final int color;
    private final float value;


    float getValue() {
        return value;
    }
    int getColor() {
        return color;
    }

    void setPaint(Paint paint) {
        this.paint = paint;
        // Recolors the paint object passed in, so a paint shared between values ends up with the
        // last value's color.
        this.paint.setColor(getColor());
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
}
