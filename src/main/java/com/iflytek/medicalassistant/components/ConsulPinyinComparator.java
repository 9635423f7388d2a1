/*
 * Orders consultation members by getShouPin, putting members whose value is "#" after all the
 * others and comparing the rest as plain strings.
 */
package com.iflytek.medicalassistant.components;

import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo;

import java.util.Comparator;

/**
 * 说明：  会诊医生按拼音首字母排序
 *
 */
public  class ConsulPinyinComparator implements Comparator<ConsultationDepartmentInfo.ConsultationMemberInfo> {
    @Override
    public int compare(ConsultationDepartmentInfo.ConsultationMemberInfo patient1,
            ConsultationDepartmentInfo.ConsultationMemberInfo patient2) {

        // For example "B" against "#" gives -1, so B comes first; "#" against "A" gives 1; "A"
        // against "B" uses compareTo and is negative.
        if (patient1.getShouPin().equals("#") && patient2.getShouPin().equals("#")) {
            return 0;
        } else if (patient2.getShouPin().equals("#")) {
            return -1;
        } else if (patient1.getShouPin().equals("#")) {
            return 1;
        } else {
            return patient1.getShouPin().compareTo(patient2.getShouPin());
        }
    }
}
