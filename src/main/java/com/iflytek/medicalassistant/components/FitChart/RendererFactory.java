package com.iflytek.medicalassistant.components.FitChart;

import android.graphics.RectF;

class RendererFactory {
    /**
     * get a Renderer for an AnimationMode.
     *
     * @param mode LINEAR gives a linear renderer, anything else an overdraw renderer
     * @param item the value to render
     * @param rectF used to know where to draw
     */
    public static Renderer getRenderer(AnimationMode mode, FitChartValue item, RectF rectF) {
        // Only LINEAR gets the linear renderer. OVERDRAW and any other mode, null included, fall
        // through to the overdraw renderer.
        if (mode == AnimationMode.LINEAR) {
            return new LinearValueRenderer(rectF, item);
        } else {
            return new OverdrawValueRenderer(rectF, item);
        }
    }

}
