/*
 * Shared analytics constants: app lifecycle state codes, result strings, a cache key, request
 * method codes and the stored or uploaded status of behaviour records.
 */
package com.iflytek.analytics.constants;

/**
 * 常量类
 */
public class AnalysisConstant {
    /**
     * Not final, unlike the other constants, so code can reassign it at runtime and every reader
     * then sees the new value.
     */
    public static boolean STANDALONE = true;

    public static final String APP_LOGIN_IN = "0";
    public static final String APP_LOGIN_OUT = "1";
    public static final String APP_BACKGROUND = "2";
    public static final String APP_KILLED = "3";
    public static final String APP_TRANS_HOS = "4";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    public static final String KEY_CACHE_BOOT_LOG = "KEY_CACHE_BOOT_LOG";

    /**
     * 请求方法常数：请求上传日志数据
     */
    public static final String METHOD_UP_LOG = "S0008";

    /**
     * 请求方法常数：请求行为日志采集策略数据
     */
    public static final String METHOD_STRATEGY = "S0011";

    /**
     * 已经存储的行为数据
     */
    public static final int STATUS_STORED = 0;

    /**
     * 已经上传的行为数据
     */
    public static final int STATUS_UPLOAD = 1;
}
