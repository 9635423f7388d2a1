/*
 * Formats chart axis values as percentages with one decimal place and grouping separators, for
 * example 1234.56 becomes "1,234.6 %" in an English locale.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * @Description: 自定义坐标轴 显示百分数
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {


    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // The pattern always prints at least one integer digit and exactly one decimal, so 0
        // becomes "0.0".
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " %";
    }
}
