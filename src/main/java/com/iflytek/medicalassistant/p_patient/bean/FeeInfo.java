package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One fee category of a stay (getPatientFeeList): its name and amount, the amount as text.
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
