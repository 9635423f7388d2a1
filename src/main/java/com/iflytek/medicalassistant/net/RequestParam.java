package com.iflytek.medicalassistant.net;

/**
 * Body of every request to the servers. params holds the call's own parameters as JSON text,
 * method the caller's request code; the rest describes the user, token, app and device.
 */
public class RequestParam {
    private String method;
    private String params;
    private String skey;
    private String phoneNum;
    private String token;
    private String appVersion;
    private String stringVersion;
    private String osInfo;
    private String imei;
    private String mac;
    private String networkType;
    private String wgLat;
    private String wgLon;
    private String patHosDateOut;
    private String hosId;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setStringVersion(String stringVersion) {
        this.stringVersion = stringVersion;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setWgLat(String wgLat) {
        this.wgLat = wgLat;
    }

    public void setWgLon(String wgLon) {
        this.wgLon = wgLon;
    }

    public void setPatHosDateOut(String patHosDateOut) {
        this.patHosDateOut = patHosDateOut;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }
}
