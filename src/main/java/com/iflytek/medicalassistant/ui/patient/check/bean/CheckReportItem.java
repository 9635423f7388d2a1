/*
 * Holds one examination report as package-visible String fields with accessors. The constructors
 * fill the findings text and report date, and optionally the conclusion; every other field starts
 * null and is set through setters.
 */
package com.iflytek.medicalassistant.ui.patient.check.bean;

/**
 * @功能描述 : 检查报告Bean
 */

public class CheckReportItem {


    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * without the accessors.
     */
    String version;
    /*检查条码编号*/
    String identifyKey;
    /*检查所见*/
    String discription;
    /*报告日期*/
    String reportDate;
    /*结论*/
    String conclusion;
    /*提示或提示词*/
    String impression;
    /*建议*/
    String reportAdvice;

    String operateTime;

    public CheckReportItem() {
        super();
    }

    /**
     * Leaves conclusion null, so getConclusion returns null for items built this way.
     */
    public CheckReportItem(String discription, String reportDate) {
        super();
        this.discription = discription;
        this.reportDate = reportDate;
    }

    public CheckReportItem(String discription, String reportDate, String conclusion) {
        super();
        this.discription = discription;
        this.reportDate = reportDate;
        this.conclusion = conclusion;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getIdentifyKey() {
        return identifyKey;
    }

    public void setIdentifyKey(String identifyKey) {
        this.identifyKey = identifyKey;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getReportAdvice() {
        return reportAdvice;
    }

    public void setReportAdvice(String reportAdvice) {
        this.reportAdvice = reportAdvice;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * conclusion has no setter; apart from reflection it is assigned only by the three-argument
     * constructor or by code in this package writing the field directly.
     */
    public String getConclusion() {
        return conclusion;
    }
}
