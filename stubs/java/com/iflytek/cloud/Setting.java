package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's settings (com.iflytek.cloud.Setting).
 */
public class Setting {

    public static void setShowLog(boolean showLog) {
    }
}
