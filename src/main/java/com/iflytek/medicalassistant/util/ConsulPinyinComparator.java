/*
 * Sorts consultation members by their getShouPin text and places every entry whose value is "#"
 * after all the others.
 */
package com.iflytek.medicalassistant.util;

import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;

import java.util.Comparator;

public class ConsulPinyinComparator implements Comparator<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    @Override
    public int compare(ConsultationDepartmentInfo.ConsultationMemberInfo contact1, ConsultationDepartmentInfo.ConsultationMemberInfo contact2) {

        // Two "#" entries compare equal; a "#" against any other value always sorts last.
        if (contact2.getShouPin().equals("#")) {
            return contact1.getShouPin().equals("#") ? 0 : -1;
        } else if (contact1.getShouPin().equals("#")) {
            return 1;
        } else {
            return contact1.getShouPin().compareTo(contact2.getShouPin());
        }
    }

}
