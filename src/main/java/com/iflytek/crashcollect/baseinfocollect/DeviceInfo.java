/*
 * Holds the fixed device facts gathered once at startup and carried into each crash record, and
 * converts them to and from JSON. toJSONObject and fromJson use the same nine key names, and
 * toString and toJson both produce the JSON text. fromJson rebuilds an instance through the full
 * constructor. Errors on either side are logged and yield an empty string or null instead of an
 * exception.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.util.Logging;
import com.iflytek.crashcollect.util.text.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {

    public String deviceImei;

    public String deviceMac;

    public int deviceApiLevel;

    public long deviceMemoryTotal;

    public String deviceName;

    public boolean deviceRooted;

    public String deviceSystemVersion;

    public long inneralSpaceTotal;

    public long sdcardSpaceTotal;

    /**
     * Takes all nine values in the order fromJson reads them; none are checked or given defaults
     * here.
     */
    public DeviceInfo(String deviceImei, String deviceMac, int deviceApiLevel, long deviceMemoryTotal,
                      String deviceName, boolean deviceRooted, String deviceSystemVersion,
                      long inneralSpaceTotal, long sdcardSpaceTotal) {
        this.deviceImei = deviceImei;
        this.deviceMac = deviceMac;
        this.deviceApiLevel = deviceApiLevel;
        this.deviceMemoryTotal = deviceMemoryTotal;
        this.deviceName = deviceName;
        this.deviceRooted = deviceRooted;
        this.deviceSystemVersion = deviceSystemVersion;
        this.inneralSpaceTotal = inneralSpaceTotal;
        this.sdcardSpaceTotal = sdcardSpaceTotal;
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * putOpt skips null values, so a null deviceImei, deviceMac, deviceName or deviceSystemVersion
     * leaves its key out. The primitive fields are always written, even when they are 0 or false.
     */
    public JSONObject toJSONObject() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.putOpt("deviceImei", deviceImei);
            object.putOpt("deviceMac", deviceMac);
            object.putOpt("deviceApiLevel", deviceApiLevel);
            object.putOpt("deviceMemoryTotal", deviceMemoryTotal);
            object.putOpt("deviceName", deviceName);
            object.putOpt("deviceRooted", deviceRooted);
            object.putOpt("deviceSystemVersion", deviceSystemVersion);
            object.putOpt("inneralSpaceTotal", inneralSpaceTotal);
            object.putOpt("sdcardSpaceTotal", sdcardSpaceTotal);
        } catch (Exception e) {
            Logging.e("DeviceInfo", "toJSONObject error", e);
        }
        return object;
    }

    /**
     * Returns an empty string if building or printing fails; a null result from toJSONObject
     * throws on toString and is caught by the same catch.
     */
    public String toJson() {
        String json = "";
        try {
            JSONObject object = toJSONObject();
            json = object.toString();
        } catch (Exception e) {
            Logging.e("DeviceInfo", "toJson error", e);
        }
        return json;
    }

    /**
     * Text that StringUtils2.isEmpty accepts returns null without parsing, and malformed JSON is
     * logged and also returns null. Missing keys become empty strings, 0 or false, so a field that
     * was null before toJson comes back as an empty string.
     */
    public static DeviceInfo fromJson(String json) {
        DeviceInfo deviceInfo = null;
        if (StringUtils2.isEmpty(json)) {
            return deviceInfo;
        }
        try {
            JSONObject object = new JSONObject(json);
            String deviceImei = object.optString("deviceImei");
            String deviceMac = object.optString("deviceMac");
            int deviceApiLevel = object.optInt("deviceApiLevel");
            long deviceMemoryTotal = object.optLong("deviceMemoryTotal");
            String deviceName = object.optString("deviceName");
            boolean deviceRooted = object.optBoolean("deviceRooted");
            String deviceSystemVersion = object.optString("deviceSystemVersion");
            long inneralSpaceTotal = object.optLong("inneralSpaceTotal");
            long sdcardSpaceTotal = object.optLong("sdcardSpaceTotal");
            deviceInfo = new DeviceInfo(deviceImei, deviceMac, deviceApiLevel, deviceMemoryTotal,
                    deviceName, deviceRooted, deviceSystemVersion, inneralSpaceTotal, sdcardSpaceTotal);
        } catch (JSONException e) {
            Logging.e("DeviceInfo", "toJson error", e);
        }
        return deviceInfo;
    }

}
