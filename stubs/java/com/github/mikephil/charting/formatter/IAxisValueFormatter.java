/* Stand-in for com.github.mikephil.charting.formatter.IAxisValueFormatter of MPAndroidChart (JitPack only, not on Maven Central):
 * turns an axis value into its label. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
