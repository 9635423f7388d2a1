package com.iflytek.medicalassistant.net;

import java.util.HashMap;

/**
 * Body of every request to the servers. params holds the call's own parameters as JSON text,
 * method the caller's request code; the rest describes the user, token, app and device.
 * It is a map of these fields, so callers may hold it as a Map and hand it to a @Body Map.
 */
public class RequestParam extends HashMap<String, Object> {

    public void setMethod(String method) {
        put("method", method);
    }

    public void setParams(String params) {
        put("params", params);
    }

    public void setSkey(String skey) {
        put("skey", skey);
    }

    public void setPhoneNum(String phoneNum) {
        put("phoneNum", phoneNum);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setAppVersion(String appVersion) {
        put("appVersion", appVersion);
    }

    public void setStringVersion(String stringVersion) {
        put("stringVersion", stringVersion);
    }

    public void setOsInfo(String osInfo) {
        put("osInfo", osInfo);
    }

    public void setImei(String imei) {
        put("imei", imei);
    }

    public void setMac(String mac) {
        put("mac", mac);
    }

    public void setNetworkType(String networkType) {
        put("networkType", networkType);
    }

    public void setWgLat(String wgLat) {
        put("wgLat", wgLat);
    }

    public void setWgLon(String wgLon) {
        put("wgLon", wgLon);
    }

    public void setPatHosDateOut(String patHosDateOut) {
        put("patHosDateOut", patHosDateOut);
    }

    public void setHosId(String hosId) {
        put("hosId", hosId);
    }
}
