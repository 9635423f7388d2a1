/* Stand-in for com.iflytek.mobilexyys.uniform.utils.DeviceUtils of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * App version and device address.
 */
public class DeviceUtils {

    /** versionName.versionCode, e.g. "4.1.2.1424"; "" if unknown. */
    public static String getFullVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "." + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Wi-Fi interface's MAC address ("aa:bb:..."), or null when there is none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(networkInterface.getName()) && mac != null) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                    }
                    return text.toString();
                }
            }
        } catch (SocketException e) {
            // no interfaces to read
        }
        return null;
    }
}
