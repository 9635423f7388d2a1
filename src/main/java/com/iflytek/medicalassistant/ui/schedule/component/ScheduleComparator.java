/*
 * Orders NursingInfo entries by their getShouPin strings, with any entry whose value is exactly
 * "#" placed after all others; two "#" entries compare equal.
 */
package com.iflytek.medicalassistant.ui.schedule.component;

import com.iflytek.medicalassistant.ui.schedule.bean.NursingInfo;

import java.util.Comparator;

public class ScheduleComparator implements Comparator<NursingInfo> {

    @Override
    public int compare(NursingInfo lhs, NursingInfo rhs) {
        // 针对”#“的排序。按照排序结果把”#“置于最后
        return rhs.getShouPin().equals("#") ? (lhs.getShouPin().equals("#") ? 0 : -1) : lhs.getShouPin().equals("#") ? 1 : lhs.getShouPin().compareTo(rhs.getShouPin());
    }
}
