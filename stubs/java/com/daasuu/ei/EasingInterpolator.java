/* Stand-in for com.daasuu.ei.EasingInterpolator of EasingInterpolator (not served; the served shinebutton AAR
 * builds one with Ease.QUART_OUT for its animators): an Interpolator following an Ease curve. */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    /** QUART_OUT, the only curve here: 1 - (1 - t)^4. */
    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t * t;
    }
}
