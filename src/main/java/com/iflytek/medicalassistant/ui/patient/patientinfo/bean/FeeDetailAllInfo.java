/*
 * Holds a fee summary as a plain mutable bean, with no validation on any setter: prepayment,
 * balance and settlement flag are kept as text, the total as a double, and the itemized charges as
 * a list of FeeDetailInfo.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.bean;

import java.util.List;

public class FeeDetailAllInfo {
    private String prepayment;
    /**
     * Null until set; the setter stores the given list reference, not a copy.
     */
    private List<FeeDetailInfo> feeDetail;
    private String isSettlement;
    private String feeBalance;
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
