/* Stand-in for com.daasuu.ei.Ease of EasingInterpolator (not served; the served shinebutton AAR uses
 * Ease.QUART_OUT): the easing curves. */
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
