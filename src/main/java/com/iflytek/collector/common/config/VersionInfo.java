/*
 * Fixed version strings; Uploader sends getSdkVersion as the pv request parameter.
 */
package com.iflytek.collector.common.config;

public class VersionInfo {

    public static String getVersionName() {
        return "1.1.1";
    }

    public static String getSdkVersion(){
        return "1.1";
    }

}
