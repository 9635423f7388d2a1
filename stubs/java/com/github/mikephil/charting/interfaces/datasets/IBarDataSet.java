/* Stand-in for com.github.mikephil.charting.interfaces.datasets.IBarDataSet of MPAndroidChart (JitPack only, not on Maven Central):
 * what a chart reads from a set of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    String getLabel();

    /** The colour of the bar at index (the colours repeat). */
    int getColor(int index);

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    void setValueTextSize(float size);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
