/* Stand-in for com.github.mikephil.charting.formatter.IValueFormatter of MPAndroidChart (JitPack only, not on Maven Central):
 * turns a bar's value into the text drawn at it. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
