/* Stand-in for com.github.mikephil.charting.formatter.LargeValueFormatter of MPAndroidChart (JitPack only, not on Maven Central):
 * writes large values short, with k, m, b, t (1500 gives "1.5k"). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final DecimalFormat mFormat = new DecimalFormat("###.#");

    private String makePretty(double number) {
        int index = 0;
        while (Math.abs(number) >= 1000 && index < SUFFIX.length - 1) {
            number /= 1000;
            index++;
        }
        return mFormat.format(number) + SUFFIX[index];
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return makePretty(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return makePretty(value);
    }
}
