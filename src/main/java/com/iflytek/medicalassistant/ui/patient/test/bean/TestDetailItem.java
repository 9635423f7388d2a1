/*
 * Plain mutable holder for one row of detail data: fourteen String fields plus a boolean selection
 * flag, each read and written only through its own getter and setter. No validation or conversion
 * happens here, so values such as chkRsVal, chkDate and opTime stay exactly the text that was set,
 * and any parsing or formatting belongs to callers.
 */
package com.iflytek.medicalassistant.ui.patient.test.bean;

public class TestDetailItem {
    /**
     * Every String field stays null until its setter runs, so each getter can return null.
     */
    private String id;
    private String appId;
    private String paramSeq;
    private String chkRptCode;
    private String chkRptName;
    private String chkRsVal;
    private String chkRsUnit;
    /**
     * chkNomalTg and chkNormalVal are two separate fields despite the similar spelling; setting
     * one never changes the other.
     */
    private String chkNomalTg;
    private String chkDate;
    private String chkNormalVal;
    private String printSeq;
    private String opTime;
    private String opType;
    private String opAccept;
    /**
     * Starts false and is independent of every data field; only setChecked changes it.
     */
    private boolean isChecked = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getParamSeq() {
        return paramSeq;
    }

    public void setParamSeq(String paramSeq) {
        this.paramSeq = paramSeq;
    }

    public String getChkRptCode() {
        return chkRptCode;
    }

    public void setChkRptCode(String chkRptCode) {
        this.chkRptCode = chkRptCode;
    }

    public String getChkRptName() {
        return chkRptName;
    }

    public void setChkRptName(String chkRptName) {
        this.chkRptName = chkRptName;
    }

    public String getChkRsVal() {
        return chkRsVal;
    }

    public void setChkRsVal(String chkRsVal) {
        this.chkRsVal = chkRsVal;
    }

    public String getChkRsUnit() {
        return chkRsUnit;
    }

    public void setChkRsUnit(String chkRsUnit) {
        this.chkRsUnit = chkRsUnit;
    }

    public String getChkNomalTg() {
        return chkNomalTg;
    }

    public void setChkNomalTg(String chkNomalTg) {
        this.chkNomalTg = chkNomalTg;
    }

    public String getChkDate() {
        return chkDate;
    }

    public void setChkDate(String chkDate) {
        this.chkDate = chkDate;
    }

    public String getChkNormalVal() {
        return chkNormalVal;
    }

    public void setChkNormalVal(String chkNormalVal) {
        this.chkNormalVal = chkNormalVal;
    }

    public String getPrintSeq() {
        return printSeq;
    }

    public void setPrintSeq(String printSeq) {
        this.printSeq = printSeq;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getOpAccept() {
        return opAccept;
    }

    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
