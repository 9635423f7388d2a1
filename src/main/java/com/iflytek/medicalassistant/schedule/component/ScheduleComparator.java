/*
 * Orders NursingInfo objects by shouPin in natural String order, placing every "#" key after all
 * others; two "#" keys compare as equal.
 */
package com.iflytek.medicalassistant.schedule.component;

import com.iflytek.medicalassistant.schedule.bean.NursingInfo;

import java.util.Comparator;

public class ScheduleComparator implements Comparator<NursingInfo> {
    @Override
    public int compare(NursingInfo o1, NursingInfo o2) {
        if(o2.getShouPin().equals("#")){
            return o1.getShouPin().equals("#") ? 0 : -1;
        }else if(o1.getShouPin().equals("#")){
            return 1;
        }else {
            return  o1.getShouPin().compareTo(o2.getShouPin());
        }

    }
}
