package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One fee category of a stay: its name and its amount as text (parsed as a double by the charts).
 */
public class FeeInfo {
    private String feeName;
    private String fee;

    public String getFeeName() {
        return feeName;
    }

    public String getFee() {
        return fee;
    }
}
