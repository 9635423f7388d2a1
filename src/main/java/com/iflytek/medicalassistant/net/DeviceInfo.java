/*
 * Plain data holder for device details, shaped for Gson. The model, carrier, OS version and screen
 * sizes map to short JSON keys through @SerializedName, while os, imei, uuid, cpu, sim and mac
 * keep their field names as keys. Every value is a string, screen sizes included, and nothing here
 * validates or fills a field.
 */
package com.iflytek.medicalassistant.net;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    // 机器型号
    @SerializedName("dm")
    private String deviceModelNo;

    // 手机接入网络运营商
    @SerializedName("c")
    private String carriers;

    // OS 名称
    private String os;

    // OS 版本号
    @SerializedName("ov")
    private String osVersion;

    // 屏幕长
    @SerializedName("sh")
    private String screenHeight;

    // 屏幕宽
    @SerializedName("sw")
    private String screenWidth;

    // IMEI 号
    private String imei;

    // UUID 号
    private String uuid;

    // CPU 型号
    private String cpu;

    // SIM 卡
    private String sim;

    // MAC 地址
    private String mac;

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

    /**
     * Accessors use upper-case names such as getOS and setIMEI; Gson reads the fields directly, so
     * these names do not change the JSON keys.
     */
    public String getOS() {
        return os;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getCarriers() {
        return carriers;
    }

    public String getIMEI() {
        return imei;
    }

    public String getUUID() {
        return uuid;
    }

    public String getCPU() {
        return cpu;
    }

    public String getSIM() {
        return sim;
    }

    public String getMAC() {
        return mac;
    }

    public void setDeviceModelNo(String deviceModelNo) {
        this.deviceModelNo = deviceModelNo;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Screen sizes are kept as strings, so any unit or number format is up to the caller.
     */
    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setCarriers(String carriers) {
        this.carriers = carriers;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setCPU(String cpu) {
        this.cpu = cpu;
    }

    public void setSIM(String sim) {
        this.sim = sim;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }
}
