/*
 * Holds one row of a test's detailed results: the item's code, name, value and unit, normal-range
 * text and numeric bounds, operation fields, sequence strings, a numeric pair named yMax and yMin,
 * and a checked flag for the UI. TestItem carries a list of these. The list fragment fills them by
 * parsing server JSON into TestItem with Gson, which matches JSON keys to field names rather than
 * going through the setters.
 */
package com.iflytek.medicalassistant.p_test.bean;

public class TestDetailItem {

    /**
     * No setter exists, so outside reflective parsing nothing in this class can assign id.
     */
    private String id;
    private String chkDate;
    private String appId;
    private String chkNomalTg;
    private String chkNormalVal;
    private String chkRptCode;
    private String chkRptName;
    private String chkRsUnit;
    private String chkRsVal;
    /**
     * Stored as a double so that parsed JSON can carry fractional bounds; the getter returns it
     * unchanged.
     */
    private double normalMax;
    private double normalMin;
    private String opAccept;
    private String opTime;
    private String opType;
    private String paramSeq;
    private String printSeq;
    private double yMax;
    private double yMin;


    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChkDate() {
        return chkDate;
    }

    public void setChkDate(String chkDate) {
        this.chkDate = chkDate;
    }

    public String getChkNomalTg() {
        return chkNomalTg;
    }

    public void setChkNomalTg(String chkNomalTg) {
        this.chkNomalTg = chkNomalTg;
    }

    public String getChkNormalVal() {
        return chkNormalVal;
    }

    public void setChkNormalVal(String chkNormalVal) {
        this.chkNormalVal = chkNormalVal;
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

    public String getChkRsUnit() {
        return chkRsUnit;
    }

    public void setChkRsUnit(String chkRsUnit) {
        this.chkRsUnit = chkRsUnit;
    }

    public String getChkRsVal() {
        return chkRsVal;
    }

    public void setChkRsVal(String chkRsVal) {
        this.chkRsVal = chkRsVal;
    }

    public double getNormalMax() {
        return normalMax;
    }

    /**
     * Takes an int that is widened to double, so a bound such as 3.5 can only arrive through
     * parsing and not through this setter.
     */
    public void setNormalMax(int normalMax) {
        this.normalMax = normalMax;
    }

    public double getNormalMin() {
        return normalMin;
    }

    public void setNormalMin(int normalMin) {
        this.normalMin = normalMin;
    }

    public String getOpAccept() {
        return opAccept;
    }

    public void setOpAccept(String opAccept) {
        this.opAccept = opAccept;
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

    public String getParamSeq() {
        return paramSeq;
    }

    public void setParamSeq(String paramSeq) {
        this.paramSeq = paramSeq;
    }

    public String getPrintSeq() {
        return printSeq;
    }

    public void setPrintSeq(String printSeq) {
        this.printSeq = printSeq;
    }

    public double getYMax() {
        return yMax;
    }

    /**
     * Like setNormalMax, this takes an int and widens it to double.
     */
    public void setYMax(int YMax) {
        this.yMax = YMax;
    }

    public double getYMin() {
        return yMin;
    }

    public void setYMin(int YMin) {
        this.yMin = YMin;
    }

    /**
     * UI selection state, which starts false on every new instance; a parsed object keeps false
     * unless the JSON holds an isChecked key.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
