package com.iflytek.crashcollect.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Stand-in for the crash collector's device helpers (iFlytek's library, not served): what the
 * system tells of the device, its storage (bytes) and memory (bytes). An identifier the app may not
 * read is null.
 */
public class DeviceUtils {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** True when an su binary is on one of the system paths. */
    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Total memory from /proc/meminfo, or the heap limit of this VM when it can't be read. */
    public static long getMemoryTotal() {
        try {
            String info = com.iflytek.crashcollect.util.file.FileUtils.readFile("/proc/meminfo");
            for (String line : info.split("\n")) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                }
            }
        } catch (Exception ignored) {
        }
        return Runtime.getRuntime().maxMemory();
    }

    public static long getMemoryAvailable(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info.availMem;
    }

    public static long getInnerSpaceTotal() {
        return space(Environment.getDataDirectory(), true);
    }

    public static long getInnerSpaceAvailable() {
        return space(Environment.getDataDirectory(), false);
    }

    public static long getSdcardSpaceTotal() {
        return space(Environment.getExternalStorageDirectory(), true);
    }

    public static long getSdcardSpaceAvailable() {
        return space(Environment.getExternalStorageDirectory(), false);
    }

    private static long space(File dir, boolean total) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return total ? stat.getTotalBytes() : stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null || manager.getConnectionInfo() == null ? null : manager.getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
