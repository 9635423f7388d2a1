/*
 * Holds one device record for the device list. DeviceManageAdapter shows description as the user
 * name, description2 as the login city, description3 as the device type, and the IMEI or MAC as
 * the serial number. The imei and mac values also go into the delete request.
 */
package com.iflytek.medicalassistant.devices.bean;

/**
 * describtion：设备管理 信息类
 */
public class DeviceManageInfo {

    /**
     * The phone number the device record belongs to.
     */
    private String userPhone;
    private String description;// 项目名称 行展示的是用户名
    private String validate;
    private String description2; // 简要说明  行展示的是登录城市
    private String description3; // 详细说明  行展示的是登录设备类型
    /**
     * The adapter shows the IMEI unless it is the empty string, and falls back to the MAC.
     */
    private String imei;
    /**
     * Kept as an int flag; it is zero until set.
     */
    private int isPrime;
    private String state;
    private String mac;  //设备MAC号
    private String opTime; //操作时间
    /**
     * Formatted by the adapter as year-month-day hour:minute. The empty string is shown as a blank
     * date.
     */
    private String loginTime; //登陆时间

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
