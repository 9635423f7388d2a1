/*
 * One itemized charge, linked to other records by patId and hosId, with a fee type label and the
 * charged amount; setters store values as given, with no validation.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.bean;

public class FeeDetailInfo {
    private String id;
    private String patId;
    private String hosId;
    private String feeType;
    /**
     * Kept as a double, so summing many entries can carry binary rounding error, e.g. 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double actualFee;

    public String getId() {
        return id;
    }

    public String getPatId() {
        return patId;
    }

    public String getHosId() {
        return hosId;
    }

    public String getFeeType() {
        return feeType;
    }

    public double getActualFee() {
        return actualFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }
}
