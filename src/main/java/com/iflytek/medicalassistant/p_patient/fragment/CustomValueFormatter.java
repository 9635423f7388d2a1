/*
 * Chart value formatter that prints a number with grouping separators and at most one decimal,
 * then appends " %".
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 将数值格式化为保留一位小数的百分比文本
 */
public class CustomValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public CustomValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.#");  //保留1位小数
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The pattern has no percent sign, so nothing is scaled: 12345.67f gives "12,345.7 %".
        return mFormat.format(value) +" %";
    }
}
