package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's platform keys (com.umeng.socialize.PlatformConfig). The keys
 * are not kept: no platform is reachable here.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
