/* Stand-in for com.github.mikephil.charting.utils.ViewPortHandler of MPAndroidChart (JitPack only, not on Maven Central):
 * where the chart's content sits in the view, and how far it is zoomed and moved horizontally. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mTransX;

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public boolean hasChartDimens() {
        return mContentRect.width() > 0 && mContentRect.height() > 0;
    }

    /** Takes the horizontal zoom and move of newMatrix, kept so that the content still fills the view. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = values[Matrix.MSCALE_X];
        mTransX = values[Matrix.MTRANS_X];
        limitTransAndScale();
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public void setTransX(float transX) {
        mTransX = transX;
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        mScaleX = Math.max(1f, mScaleX);
        float minTrans = -mContentRect.width() * (mScaleX - 1f);
        mTransX = Math.max(minTrans, Math.min(0f, mTransX));
    }
}
