/*
 * Holds the fields of a CA registration: auth code, date, mssp id, operation type, user QR code
 * and version. Every value is a plain string with a getter and a setter.
 */
package com.iflytek.medicalassistant.domain;

/**
 * @Package: com.iflytek.medicalassistant.domain
 * @ClassName: CaRegisterInfo
 * @Description: ca register info
 */
public class CaRegisterInfo {
    private String authCode;
    /**
     * The date is kept as a string, so no format is checked here.
     */
    private String date;
    private String msspId;
    private String operType;
    private String userQrCode;
    /**
     * The version is a string too, so it is compared as text, not as a number.
     */
    private String version;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getUserQrCode() {
        return userQrCode;
    }

    public void setUserQrCode(String userQrCode) {
        this.userQrCode = userQrCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
