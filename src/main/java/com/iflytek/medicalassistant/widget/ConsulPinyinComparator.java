/*
 * Orders consultation members by their initial-letter string, placing every member whose value is
 * "#" after all others; two "#" members compare equal, and the rest sort by String.compareTo.
 */
package com.iflytek.medicalassistant.widget;

import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;

import java.util.Comparator;

public class ConsulPinyinComparator implements Comparator<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    @Override
    public int compare(ConsultationDepartmentInfo.ConsultationMemberInfo o1, ConsultationDepartmentInfo.ConsultationMemberInfo o2) {
        if (o2.getShouPin().equals("#")) {
            return o1.getShouPin().equals("#") ? 0 : -1;
        } else if (o1.getShouPin().equals("#")) {
            return 1;
        } else {
            return o1.getShouPin().compareTo(o2.getShouPin());
        }

    }
}
