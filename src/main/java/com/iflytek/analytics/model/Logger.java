/*
 * Models one analytics event record, mapped to the analytics_recorder table through the ORM's
 * Entity and Column annotations. Most string setters store an empty string when
 * StringUtils.isBlank reports the input as blank, and setExtradata swaps a null map for a new
 * empty HashMap; setBusiAppId stores its input as given. Fields never set keep their Java defaults
 * (null references, zero numbers), except id, which starts at -1. toString renders every field,
 * including id, for debugging output.
 */
package com.iflytek.analytics.model;

import com.iflytek.analytics.utils.StringUtils;
import com.iflytek.mobilexyys.orm.Column;
import com.iflytek.mobilexyys.orm.Entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计日志收集模型
 */
@Entity(table = "analytics_recorder")
public class Logger {
    /**
     * Transient, so Java serialization skips it, yet the annotation still maps it as an
     * auto-flagged primary key column; it starts at -1 until setId is called.
     */
    @Column(name = "id", auto = true, pk = true)
    private transient long id = -1;
    /**
     * 行为类型id
     */
    @Column(name = "eventid")
    private String eventid;

    /**
     * 事件类型
     */
    @Column(name = "eventtype")
    private int eventtype;
    /**
     * 事件id描述
     */
    @Column(name = "desc")
    private String desc;
    /**
     * 事件记录时间戳
     */
    @Column(name = "date")
    private long date;
    /**
     * 时长
     */
    @Column(name = "duration")
    private long duration;
    /**
     * 业务应用id
     */
    @Column(name = "busiAppId")
    private String busiAppId;
    /**
     * 渠道信息
     */
    @Column(name = "channel")
    private String channel;
    /**
     * 地理位置
     */
    @Column(name = "location")
    private String locationId;

    /**
     * 网络环境
     */
    @Column(name = "networkModel")
    private int networkModel;
    /**
     * 用户类型
     */
    @Column(name = "userType")
    private String userType;

    /**
     * 扩展事件数据
     */
    @Column(name = "extradata")
    private Map<String, String> extradata;

    /**
     * app id
     */
    @Column(name = "appId")
    private String appId;

    /**
     * 设备id
     */
    @Column(name = "deviceId")
    private String deviceId;

    /**
     * 应用版本
     */
    @Column(name = "appVersion")
    private String appVersion;

    /**
     * Returns -1 for a record whose id has never been set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        // No range check is made, so any value, including -1 or zero, is accepted.
        this.id = id;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        // Blank input is replaced by an empty string; the same rule applies in the setters for
        // desc, channel, locationId, userType, appId, deviceId and appVersion.
        this.eventid = StringUtils.isBlank(eventid) ? "" : eventid;
    }

    public int getEventtype() {
        return eventtype;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = StringUtils.isBlank(desc) ? "" : desc;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getBusiAppId() {
        return busiAppId;
    }

    public void setBusiAppId(String busiAppId) {
        // Unlike the neighbouring string setters, this applies no blank check, so a blank or null
        // busiAppId is stored exactly as passed.
        this.busiAppId = busiAppId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = StringUtils.isBlank(channel) ? "" : channel;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = StringUtils.isBlank(locationId) ? "" : locationId;
    }

    public int getNetworkModel() {
        return networkModel;
    }

    public void setNetworkModel(int networkModel) {
        this.networkModel = networkModel;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = StringUtils.isBlank(userType) ? "" : userType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = StringUtils.isBlank(appId) ? "" : appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = StringUtils.isBlank(deviceId) ? "" : deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = StringUtils.isBlank(appVersion) ? "" : appVersion;
    }

    public Map<String, String> getExtradata() {
        return extradata;
    }

    public void setExtradata(Map<String, String> extradata) {
        // A null argument becomes a new empty HashMap; a non-null map is kept by reference, so
        // later changes the caller makes to it show up in this record.
        this.extradata = extradata == null ? new HashMap<String, String>() : extradata;
    }

    @Override
    public String toString() {
        // Strings are quoted and the map prints through its own toString; a string field that was
        // never set prints as null rather than as an empty value.
        return "Logger{" +
                "id=" + id +
                ", eventid='" + eventid + '\'' +
                ", eventtype=" + eventtype +
                ", desc='" + desc + '\'' +
                ", date=" + date +
                ", duration=" + duration +
                ", busiAppId='" + busiAppId + '\'' +
                ", channel='" + channel + '\'' +
                ", locationId='" + locationId + '\'' +
                ", networkModel=" + networkModel +
                ", userType='" + userType + '\'' +
                ", extradata=" + extradata +
                ", appId='" + appId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
