/*
 * Holds one button permission record. It ties a button code and note to a hospital code and a
 * department code and name, with a limit flag and an int id. Plain getters and setters, and no
 * checks.
 */
package com.iflytek.medicalassistant.domain;

/**
 * describtion：按钮实体类
 */
public class ButtonLimitInfo {

    private String hosCode;
    private String dptName;
    private String dptCode;
    private String buttonCode;
    private String buttonNote;
    /**
     * Kept as a String, not a boolean, so callers must compare it against whatever values they
     * expect.
     */
    private String limitFlag;
    /**
     * Zero until set.
     */
    private int liId;

    public String getButtonCode() {
        return buttonCode;
    }

    public void setButtonCode(String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public String getButtonNote() {
        return buttonNote;
    }

    public void setButtonNote(String buttonNote) {
        this.buttonNote = buttonNote;
    }

    public String getDptCode() {
        return dptCode;
    }

    public void setDptCode(String dptCode) {
        this.dptCode = dptCode;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public int getLiId() {
        return liId;
    }

    public void setLiId(int liId) {
        this.liId = liId;
    }

    public String getLimitFlag() {
        return limitFlag;
    }

    public void setLimitFlag(String limitFlag) {
        this.limitFlag = limitFlag;
    }
}
