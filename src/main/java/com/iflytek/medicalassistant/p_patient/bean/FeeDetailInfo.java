/*
 * Holds one fee line: string identifiers and a fee type plus a numeric actualFee, each read and
 * written through a plain accessor pair with no validation.
 */
package com.iflytek.medicalassistant.p_patient.bean;

public class FeeDetailInfo {
    private String hosId;
    private String feeType;
    private String id;
    private String patId;
    /**
     * The only numeric field; it reads 0.0 until setActualFee is called.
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
