package com.iflytek.crashcollect.crashupload.config;

/**
 * Stand-in for the crash collector's server setting (iFlytek's library, not served): the address
 * crashes are uploaded to. There is none until the app sets one.
 */
public class ServerUrlConfig {

    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
