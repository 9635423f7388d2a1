package com.iflytek.medicalassistant.domain;

/**
 * 病历上级/签名医生
 */
public class CaseDoctorDic {
    private String username;
    private String realName;
    private String shouPin;
    private String userTitile;
    private String deptCode;
    private String deptName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    public String getUserTitile() {
        return userTitile;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
