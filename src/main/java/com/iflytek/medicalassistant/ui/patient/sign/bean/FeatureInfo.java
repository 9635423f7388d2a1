/*
 * Holds one day of a patient's vital-sign records, as parsed by Gson from the sign-list response
 * and bound as one row of the group list.
 */
package com.iflytek.medicalassistant.ui.patient.sign.bean;

import java.util.List;
import com.iflytek.medicalassistant.p_sign.FeatureDataInfo;

public class FeatureInfo {
    private String patId;  //患者ID
    private String hosId;   //医院ID
    private String day;     //日期
    /**
     * This day's records, passed unchanged to the child adapter.
     */
    private List<FeatureDataInfo> val;

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<FeatureDataInfo> getVal() {
        return val;
    }

    public void setVal(List<FeatureDataInfo> val) {
        this.val = val;
    }
}
