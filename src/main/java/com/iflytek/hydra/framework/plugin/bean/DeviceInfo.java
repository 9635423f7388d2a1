/*
 * Collects device details into one object and serializes them to JSON: model, OS code, OS version,
 * screen size, status bar height, carrier code and a UUID. getDefaultDeviceInfo fills these once
 * from Build, ScreenUtils, DeviceUtils and the SIM operator, then caches the instance statically
 * for later calls. Every value is stored as a String, so numbers are turned into decimal text
 * before they are set. The carrier field holds one of the four constant codes "0" to "3" chosen by
 * getCarriers.
 */
package com.iflytek.hydra.framework.plugin.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.mobilex.utils.ScreenUtils;
import com.iflytek.mobilex.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * These codes are the only values getCarriers puts into the carriers field.
     */
    public static final String OTHER_CARRIERS = "0";
    public static final String CHINA_MOBILE = "1";
    public static final String CHINA_UNICOM = "2";
    public static final String CHINA_TELECOM = "3";

    private String deviceModelNo;
    private String os;
    private String osVersion;
    private String screenHeight;
    private String screenWidth;
    private String statusBarHeight;
    private String carriers;
    private String uuid;


    /**
     * Android's JSONObject.put removes the key when the value is null, so unset fields are left
     * out of the result instead of being written as null.
     */
    public JSONObject toJSON() {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("deviceModelNo", deviceModelNo);
            paramsObj.put("os", os);
            paramsObj.put("osVersion", osVersion);
            paramsObj.put("screenHeight", screenHeight);
            paramsObj.put("screenWidth", screenWidth);
            paramsObj.put("statusBarHeight", statusBarHeight);
            paramsObj.put("carriers", carriers);
            paramsObj.put("uuid", uuid);
        } catch (JSONException e) {
            //ignore
        }

        return paramsObj;
    }

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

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

    public String getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getCarriers() {
        return carriers;
    }

    public String getUUID() {
        return uuid;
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

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setStatusBarHeight(String statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setCarriers(String carriers) {
        this.carriers = carriers;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    private static DeviceInfo sDefaultDeviceInfo;

    /**
     * Only the first call reads the context. Later calls return the cached instance whatever
     * context they pass.
     */
    public static DeviceInfo getDefaultDeviceInfo(Context context) {
        DeviceInfo deviceInfo = sDefaultDeviceInfo;

        if (null != deviceInfo) {
            return deviceInfo;
        }

        deviceInfo = new DeviceInfo();

        // The manager is handed straight to getCarriers, which calls getSimOperator on it without
        // a null check.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Index 0 is used as the width and index 1 as the height, e.g. {1080, 1920} stores width
        // "1080" and height "1920".
        int screenSize[] = ScreenUtils.getScreenSize(context);
        // The OS is stored as the fixed one-letter code "A", not as a name.
        deviceInfo.setOS("A");
        deviceInfo.setCarriers(getCarriers(manager));
        deviceInfo.setDeviceModelNo(Build.MODEL);
        deviceInfo.setOSVersion(Build.VERSION.RELEASE);
        deviceInfo.setScreenWidth("" + screenSize[0]);
        deviceInfo.setScreenHeight("" + screenSize[1]);
        deviceInfo.setStatusBarHeight("" + ScreenUtils.getStatusBarHeight(context));
        deviceInfo.setUUID(DeviceUtils.getUUID(context));

        sDefaultDeviceInfo = deviceInfo;

        return deviceInfo;
    }

    /**
     * getSimOperator gives a 3-digit country code followed by the network code. substring(3, 5)
     * keeps the first two network digits, e.g. "46002" gives "02". An empty or shorter string
     * (e.g. no SIM) or a country code other than 460 leaves OTHER_CARRIERS. telManager must be non-null.
     */
    private static String getCarriers(TelephonyManager telManager) {
        String carriers = OTHER_CARRIERS;
        String operator = telManager.getSimOperator();
        if (!TextUtils.isEmpty(operator) && operator.length() >= 5 && operator.startsWith("460")) {
            String carrLastCode = operator.substring(3, 5);
            // A 460 network code that appears in none of the three lists, e.g. "10", leaves
            // carriers at OTHER_CARRIERS.
            if (carrLastCode.equals("00") || carrLastCode.equals("02") || carrLastCode.equals("04")
                    || carrLastCode.equals("07") || carrLastCode.equals("08")) {
                carriers = CHINA_MOBILE;
            } else if (carrLastCode.equals("01") || carrLastCode.equals("06") || carrLastCode.equals("09")) {
                carriers = CHINA_UNICOM;
            } else if (carrLastCode.equals("03") || carrLastCode.equals("05") || carrLastCode.equals("11")) {
                carriers = CHINA_TELECOM;
            }
        }

        return carriers;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceModelNo='" + deviceModelNo + '\'' +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", screenWidth='" + screenWidth + '\'' +
                ", statusBarHeight='" + statusBarHeight + '\'' +
                ", carriers='" + carriers + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
