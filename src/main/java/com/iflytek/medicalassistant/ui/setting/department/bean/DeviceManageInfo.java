/*
 * Plain data holder for one device record, with a getter and setter per field and no logic.
 * DeviceManageActivity fills lists of it with Gson from the getDeviceList reply, so field names
 * must match the JSON keys for values to be set; keys with no field are dropped and fields with no
 * key keep their defaults.
 */
package com.iflytek.medicalassistant.ui.setting.department.bean;

/**
 * 设备管理 -- 设备实体类
 */
public class DeviceManageInfo {

    private String userPhone;           // 用户手机
    private String description;
    private String description3;
    private String validate;
    private String description2;
    private String imei;                // imei号码
    /**
     * The only numeric field; it stays 0 when the JSON lacks it, while each String field stays
     * null.
     */
    private int isPrime;
    private String state;
    private String mac;                 // 设备mac地址
    /**
     * Both times are kept as the strings received, with no parsing or format check.
     */
    private String opTime;
    private String loginTime;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIsPrime() {
        return isPrime;
    }

    public void setIsPrime(int isPrime) {
        this.isPrime = isPrime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
