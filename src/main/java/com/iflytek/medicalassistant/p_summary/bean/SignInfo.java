/*
 * Holds one record of sign data as plain strings with a getter and setter per field; SummaryInfo
 * groups these records into a list of lists. No field is parsed, checked or defaulted, so each
 * stays null until set, and times, values and units arrive as text that callers must convert
 * themselves.
 */
package com.iflytek.medicalassistant.p_summary.bean;

public class SignInfo {

    /**
     * day, detectTime, recordTime and opTime are separate strings with no shared format or order
     * check, so a caller that sorts or groups records must parse whichever one it relies on.
     */
    private String day;
    private String deptName;
    private String detectTime;
    private String dptCode;
    private String hosAccount;
    private String hosId;
    /**
     * Unlike the other fields this one uses underscores, and its getter and setter repeat that
     * spelling; rename all three together so the accessor names keep matching the field.
     */
    private String hos_bed_num;
    private String opAccept;
    private String opTime;
    private String patId;
    private String patName;
    private String recordNurs;
    private String recordTime;
    private String remark;
    private String signId;
    private String signName;
    /**
     * signStr1 and signStr2 form a pair, as do signVal1 and signVal2; nothing ties a Str to a Val
     * or requires the second slot of each pair to be filled, so readers must handle it being null.
     */
    private String signStr1;
    private String signStr2;
    /**
     * The unit is held apart from both values, so showing a reading with its unit means joining
     * the two by hand.
     */
    private String signUnit;
    private String signVal1;
    private String signVal2;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(String detectTime) {
        this.detectTime = detectTime;
    }

    public String getDptCode() {
        return dptCode;
    }

    public void setDptCode(String dptCode) {
        this.dptCode = dptCode;
    }

    public String getHosAccount() {
        return hosAccount;
    }

    public void setHosAccount(String hosAccount) {
        this.hosAccount = hosAccount;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getHos_bed_num() {
        return hos_bed_num;
    }

    public void setHos_bed_num(String hos_bed_num) {
        this.hos_bed_num = hos_bed_num;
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

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getRecordNurs() {
        return recordNurs;
    }

    public void setRecordNurs(String recordNurs) {
        this.recordNurs = recordNurs;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignStr1() {
        return signStr1;
    }

    public void setSignStr1(String signStr1) {
        this.signStr1 = signStr1;
    }

    public String getSignStr2() {
        return signStr2;
    }

    public void setSignStr2(String signStr2) {
        this.signStr2 = signStr2;
    }

    public String getSignUnit() {
        return signUnit;
    }

    public void setSignUnit(String signUnit) {
        this.signUnit = signUnit;
    }

    public String getSignVal1() {
        return signVal1;
    }

    public void setSignVal1(String signVal1) {
        this.signVal1 = signVal1;
    }

    public String getSignVal2() {
        return signVal2;
    }

    public void setSignVal2(String signVal2) {
        this.signVal2 = signVal2;
    }
}
