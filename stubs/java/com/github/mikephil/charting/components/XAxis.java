/* Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (JitPack only, not on Maven Central):
 * the horizontal axis, labelled below the bars. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
