/*
 * Holds a fee summary together with its per-item FeeDetailInfo list, through plain getters and
 * setters that store and return values without checks or conversion.
 */
package com.iflytek.medicalassistant.p_patient.bean;

import java.util.List;

public class FeeDetailAllInfo {

    private String prepayment;
    /**
     * Null until setFeeDetail is called. The getter returns the same list object, so changes made
     * to it show up here.
     */
    private List<FeeDetailInfo> feeDetail;
    private String isSettlement;
    private String feeBalance;
    /**
     * Unlike the string amounts above, this is a double that reads 0.0 until setFeeTotal is
     * called.
     */
    private double feeTotal;

    public String getPrepayment() {
        return prepayment;
    }

    public List<FeeDetailInfo> getFeeDetail() {
        return feeDetail;
    }

    public String getIsSettlement() {
        return isSettlement;
    }

    public String getFeeBalance() {
        return feeBalance;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public void setPrepayment(String prepayment) {
        this.prepayment = prepayment;
    }

    public void setFeeDetail(List<FeeDetailInfo> feeDetail) {
        this.feeDetail = feeDetail;
    }

    public void setIsSettlement(String isSettlement) {
        this.isSettlement = isSettlement;
    }

    public void setFeeBalance(String feeBalance) {
        this.feeBalance = feeBalance;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }
}
