/*
 * Turns an animation progress and degree step into a Path.
 */
package com.widget.fitchart;

import android.graphics.Path;

interface Renderer {
    Path buildPath(float progress, float degreeStep);
}
