package com.iflytek.medicalassistant.components.FitChart;

import android.graphics.Path;

/**
 * Builds the path for one value from its start and sweep angles. RendererFactory picks the
 * implementation.
 */
interface Renderer {
    /**
     * builds a path to paint
     *
     * @param startAngle  item start angle
     * @param sweepAngle  item sweep angle
     */
    Path buildPath(float startAngle, float sweepAngle);

}
