package com.iflytek.mobilex.utils;

/**
 * Stand-in for the iFlytek mobilex library's package helpers (com.iflytek.mobilex.utils.PackageUtils):
 * the app's full version, as the gateway library's DeviceUtils gives it.
 */
public class PackageUtils extends com.iflytek.mobilexyys.uniform.utils.DeviceUtils {
}
