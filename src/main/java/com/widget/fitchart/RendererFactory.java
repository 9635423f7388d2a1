/*
 * Picks a value's renderer: LINEAR gets LinearValueRenderer, and any other mode, including null,
 * gets OverdrawValueRenderer.
 */
package com.widget.fitchart;

import android.graphics.RectF;

class RendererFactory {
    public static Renderer getRenderer(AnimationMode mode, FitChartValue fitChartValue, RectF drawingArea) {

        if (mode == AnimationMode.LINEAR) {
            return new LinearValueRenderer(drawingArea, fitChartValue);
        }
        return new OverdrawValueRenderer(drawingArea, fitChartValue);
    }
}
