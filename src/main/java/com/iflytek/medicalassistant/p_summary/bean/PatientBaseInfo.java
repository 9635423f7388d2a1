/*
 * Holds one patient's base values as plain strings, each with a getter and setter that store or
 * return the field as is. Nothing is parsed, checked or derived, so every field is null until its
 * setter runs, and callers must convert ages, dates, day counts or fees themselves. The fields
 * hosDay, lastOpera and patHosDateIn share their names with fields in SummaryInfo.HeadInfo.
 */
package com.iflytek.medicalassistant.p_summary.bean;

public class PatientBaseInfo {
    /**
     * Kept as text, not a number, so any format supplied passes through unchanged and arithmetic
     * needs parsing first.
     */
    private String age;
    private String birth;
    private String feeType;
    private String hosDay;
    private String hosId;
    private String lastOpera;
    private String nurLevelName;
    private String operaDate;
    private String operaName;
    /**
     * patHosDateIn and patHosDateOut are independent strings; nothing orders them or requires
     * either to be set.
     */
    private String patHosDateIn;
    private String patHosDateOut;
    private String sex;
    /**
     * Stored as text, so summing or comparing it needs parsing first; an empty or null value gets
     * no default.
     */
    private String totalFee;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getHosDay() {
        return hosDay;
    }

    public void setHosDay(String hosDay) {
        this.hosDay = hosDay;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getLastOpera() {
        return lastOpera;
    }

    public void setLastOpera(String lastOpera) {
        this.lastOpera = lastOpera;
    }

    public String getNurLevelName() {
        return nurLevelName;
    }

    public void setNurLevelName(String nurLevelName) {
        this.nurLevelName = nurLevelName;
    }

    public String getOperaDate() {
        return operaDate;
    }

    public void setOperaDate(String operaDate) {
        this.operaDate = operaDate;
    }

    public String getOperaName() {
        return operaName;
    }

    public void setOperaName(String operaName) {
        this.operaName = operaName;
    }

    public String getPatHosDateIn() {
        return patHosDateIn;
    }

    public void setPatHosDateIn(String patHosDateIn) {
        this.patHosDateIn = patHosDateIn;
    }

    public String getPatHosDateOut() {
        return patHosDateOut;
    }

    public void setPatHosDateOut(String patHosDateOut) {
        this.patHosDateOut = patHosDateOut;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
