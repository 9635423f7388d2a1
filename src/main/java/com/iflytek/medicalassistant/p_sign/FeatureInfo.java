/*
 * Holds one day's vital-sign data for a patient: the patient and hospital identifiers, the day as
 * text, and in val the list of FeatureDataInfo records that FeatureChildAdapter renders row by
 * row.
 */
package com.iflytek.medicalassistant.p_sign;

import java.util.List;

public class FeatureInfo {
    private String patId;
    private String hosId;
    private String day;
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
