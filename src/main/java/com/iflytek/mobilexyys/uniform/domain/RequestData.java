/*
 * Builds the request body that Gson sends, with business id, request serial, method name, params,
 * app id, app version and device info under single-letter keys. createRequestData fills all of
 * these from AppConfig, DeviceUtils and the cached DeviceInfo. requestPath is transient, so it
 * stays out of the body and only tells the sender which path suffix to use.
 */
package com.iflytek.mobilexyys.uniform.domain;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.iflytek.mobilexyys.uniform.utils.AppConfig;
import com.iflytek.mobilexyys.uniform.utils.DeviceUtils;

import java.util.UUID;

/**
 * 数据请求协议体
 */
public class RequestData {
    /**
     * ROUTE_SUFFIX is the default requestPath; SYSTEM_SUFFIX is the other suffix a caller can
     * choose.
     */
    public static final String ROUTE_SUFFIX = "/rest/ms";
    public static final String SYSTEM_SUFFIX = "/rest/ms/sys";
    // 接口地址
    private transient String requestPath = ROUTE_SUFFIX;
    // 业务标识
    @SerializedName("b")
    private String busiAppId;
    // 请求序列号
    @SerializedName("sn")
    private String requestSn;
    // 业务方法名
    @SerializedName("m")
    private String method;
    // 业务参数
    @SerializedName("p")
    private JsonObject requestParams = new JsonObject();
    // 应用标识
    @SerializedName("a")
    private String appId;
    // 应用版本(完整版本号)
    @SerializedName("av")
    private String appVersion;
    // 设备信息
    @SerializedName("d")
    private DeviceInfo deviceInfo;

    /**
     * Leaves every serialized field null except requestParams, which starts as an empty
     * JsonObject, with requestPath at ROUTE_SUFFIX.
     */
    public RequestData() {
    }

    /**
     * Sets the seven serialized fields as given and keeps requestPath at ROUTE_SUFFIX; a null
     * requestParams stays null here, unlike in createRequestData.
     */
    public RequestData(String busiAppId, String requestSn, String method, JsonObject requestParams, String appId,
            String appVersion, DeviceInfo deviceInfo) {
        this.busiAppId = busiAppId;
        this.requestSn = requestSn;
        this.method = method;
        this.requestParams = requestParams;
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
    }

    /**
     * 获取默认的requestData
     *
     * @param context
     * @param method  具体接口名称
     * @return 公共请求参数
     */
    public static RequestData createRequestData(Context context, String method) {
        return createRequestData(context, method, null);
    }

    public static RequestData createRequestData(Context context, String method, JsonObject params) {
        RequestData data = new RequestData();
        data.appId = AppConfig.getAppId(context);
        String originRequestSn = UUID.randomUUID().toString();
        // Strips the hyphens from a random UUID, turning its 36-character text into a 32-character
        // serial.
        data.requestSn = originRequestSn.replaceAll("-", "");
        data.method = method;
        // A null params is replaced by an empty JsonObject so p is sent as an object rather than
        // null.
        if (params != null) {
            data.requestParams = params;
        } else {
            data.requestParams = new JsonObject();
        }
        data.appVersion = DeviceUtils.getFullVersion(context);
        // Reuses the cached DeviceInfo, so all requests in one process share the same device
        // object.
        data.deviceInfo = DeviceInfo.getDefaultDeviceInfo(context);
        data.busiAppId = AppConfig.getBusiAppId();
        return data;
    }

    public String getBusiAppId() {
        return busiAppId;
    }

    public void setBusiAppId(String busiAppId) {
        this.busiAppId = busiAppId;
    }

    public String getRequestSn() {
        return requestSn;
    }

    public void setRequestSn(String requestSn) {
        this.requestSn = requestSn;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public JsonObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JsonObject requestParams) {
        this.requestParams = requestParams;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getRequestPath() {
        return requestPath;
    }

    /**
     * Callers switch to SYSTEM_SUFFIX here; the value never becomes part of the serialized body.
     */
    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }
}
