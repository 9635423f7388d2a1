/* Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart (JitPack only, not on Maven Central):
 * a vertical axis, labelled outside the chart's content, with room kept above the highest bar. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float mSpaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
    }

    /** Percent of the data's range kept free above its maximum. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }
}
