/*
 * Static entry point for the collector. The setters copy settings into GlobalConfig's static
 * fields, skipping empty values, while init and send hand off to the CollectorManager singleton.
 * init should run before send, because the manager passes the context stored by start to each
 * upload task.
 */
package com.iflytek.collector.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.collector.common.config.GlobalConfig;
import com.iflytek.collector.common.device.DeviceUtils2;
import com.iflytek.collector.common.device.Logger2;

import java.util.Map;

import org.json.JSONObject;

public class Collector {

    /**
     * The ID is stored only if something is left after special characters are removed.
     */
    public static void setDUID(String duid) {
        // 不合法字符过滤
        String input = DeviceUtils2.removeSpecialChars(duid);
        if(!TextUtils.isEmpty(input)){
            GlobalConfig.userKey = input;
        }
    }

    public static void init(Context context) {
        CollectorManager.getInstance().start(context);
    }
    /**
     * Switches both Logger2 output and GlobalConfig.debugEnabled; with debug on, CollectorManager
     * skips its device-info step.
     */
    public static void enableDebugMode(boolean debug){
        Logger2.setEnabled(debug);
        GlobalConfig.debugEnabled = debug;
    }
    public static void send(Map<String, String> headerParams, JSONObject logBody, String logType) {
        CollectorManager.getInstance().send(headerParams, logBody, logType);
    }

    public static void setAppId(String appId){
        if(!TextUtils.isEmpty(appId)){
            GlobalConfig.appKey = appId;
        }
    }
    public static void setChannel(String channel){
        if(!TextUtils.isEmpty(channel)){
            GlobalConfig.sessionId = channel;
        }
    }
    public static void setSource(String source){
        if(!TextUtils.isEmpty(source)){
            GlobalConfig.source = source;
        }
    }
    /**
     * Uses integer arithmetic, so maxLogSize 1 gives 1024 / 20 = 51 and maxLogSize 10 gives 512.
     */
    public static void setCacheSize(int maxLogSize){
        GlobalConfig.maxFileCount = (maxLogSize * 1024) / 20;
    }
    /**
     * Unlike the other setters, this one has no empty check, so a null map is stored as given.
     */
    public static void setHeaderParams(Map<String, String> headerParams) {
        GlobalConfig.extraParams = headerParams;
    }
    public static void setDestination(String destination) {
        if(!TextUtils.isEmpty(destination)){
            GlobalConfig.logUrl = destination;
        }
    }

}
