/* Stand-in for com.github.mikephil.charting.data.BarEntry of MPAndroidChart (JitPack only, not on Maven Central): one bar. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
