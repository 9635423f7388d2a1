/*
 * Holds one real-time activity log record. A HeartbeatInfo can fill the app version and channel,
 * and the other fields are set through accessors whose names differ from the fields. Only the
 * version and channel reach the JSON form.
 */
package com.iflytek.crashcollect.crashdata;

import com.iflytek.crashcollect.baseinfocollect.HeartbeatInfo;
import com.iflytek.crashcollect.util.Logging;

import org.json.JSONObject;

/**
 * 实时数据日志数据结构
 */
public class ActiveLog{
    private String packageName;
    private boolean enabled;
    private int status;
    private int kbdStatus;
    private String summary;
    private int days;
    private String appVersion;
    private String channel;

    
    public ActiveLog() {
    }

    /**
     * Copies only appVersion and channel, so info must not be null; the other fields keep their
     * defaults of null, false and 0.
     */
    public ActiveLog(HeartbeatInfo info) {
        this.appVersion = info.appVersion;
        this.channel = info.channel;
    }

    /**
     * Accessor names follow short keys rather than the field names; getActver and getActdf match
     * the JSON keys "actver" and "actdf" written in toJSONObject.
     */
    public String getDefimepkg() {
        return packageName;
    }

    public void setDefimepkg(String packageName) {
        this.packageName = packageName;
    }

    public boolean isdefime() {
        return enabled;
    }

    public void setIsdefime(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDefimestat() {
        return status;
    }

    public void setDefimestat(int status) {
        this.status = status;
    }

    public int getOpkbdstat() {
        return kbdStatus;
    }

    public void setOpkbdstat(int kbdStatus) {
        this.kbdStatus = kbdStatus;
    }

    public String getStm() {
        return summary;
    }

    public void setStm(String summary) {
        this.summary = summary;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getActver() {
        return appVersion;
    }

    public void setActver(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getActdf() {
        return channel;
    }

    public void setActdf(String channel) {
        this.channel = channel;
    }
    
    /**
     * Always writes realtimelog=1 plus actver and actdf. putOpt skips a null value, so a missing
     * version or channel leaves its key out. packageName, enabled, status, kbdStatus, summary and
     * days are never written. On an exception the error is logged and the partly built object is
     * returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject();
            jobj.putOpt("realtimelog", 1);
            jobj.putOpt("actver", appVersion);
            jobj.putOpt("actdf", channel);
        } catch (Exception e) {
            Logging.e("ActiveLog", "toJSONObject error", e);
        }
        
        return jobj;
    }
}
