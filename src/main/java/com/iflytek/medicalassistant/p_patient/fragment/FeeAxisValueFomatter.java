/*
 * Axis label formatter that returns null for every value and axis, ignoring both arguments.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class FeeAxisValueFomatter implements IAxisValueFormatter {


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return null;
    }
}
