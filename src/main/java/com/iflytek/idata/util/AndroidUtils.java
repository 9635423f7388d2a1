/*
 * Static helpers over Android system services for the SDK: permission checks, package metadata,
 * network state, last known location, memory and storage figures, foreground detection, process
 * name, UUIDs and quiet stream closing. Many helpers catch failures and return a fallback such as
 * an empty string, 0, null or "unknown|unknown" instead of throwing. getAppVersionName and
 * getAppKey keep their result in the static SdkConfig fields reportKey and testTag and return that
 * value once it is non-empty. isAppInBackground defers to isAppForeground, which weighs process
 * importance, the keyguard and the top running task.
 */
package com.iflytek.idata.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.idata.config.SdkConfig;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android相关的工具类
 */
public class AndroidUtils {

    /**
     * 是否有权限
     *
     * @param permission 权限字符串
     * @return true表示有权限，否则false
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Asks about this app's own package; any result other than PERMISSION_GRANTED counts as
        // not held.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 移除特殊字符
     *
     * @param str 要移除的字符串
     * @return 移除检测的字符串 如果发生异常将返回长度为0的字符串。
     */
    public static String removeSpecialChars(String str) {
        // Starts empty so that any failure, such as a null str making matcher throw, yields ""
        // rather than null.
        String dest = "";
        try {
            // One character class of ASCII and full-width punctuation; letters, digits, spaces,
            // hyphens, underscores, dots and ASCII double quotes are not in it, so "（a.b_c）! "
            // becomes "a.b_c" after removal and trim.
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            dest = m.replaceAll("").trim();
        } catch (Exception e) {
            Logger2.error("CollectProc", "string contains special characters");
        }
        return dest;
    }

    /**
     * 获取用户设备的SDK版本
     *
     * @return 返回SDK版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取App的versionName，获取后缓存
     *
     * @param context Context
     * @return 版本号名
     */
    public static String getAppVersionName(Context context) {
        // A non-empty cached value wins; null or empty means the package is queried again.
        if (!TextUtils.isEmpty(SdkConfig.reportKey)) {
            return SdkConfig.reportKey;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null, in which case nothing useful is cached and the next call
            // queries again.
            SdkConfig.reportKey = packageInfo.versionName;
        } catch (Exception e) {
        }
        return SdkConfig.reportKey;
    }

    /**
     * 获取App的versionCode
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                // Not cached; read fresh on every call, and 0 means the lookup failed.
                return info.versionCode;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 从AndroidManifest.xml的meta-data读取IFLYTEK_APPKEY，获取后缓存
     */
    public static String getAppKey(Context context) {
        // Uses the value in testTag when it is non-empty; an empty value makes the manifest be
        // read again.
        if (!TextUtils.isEmpty(SdkConfig.testTag)) {
            return SdkConfig.testTag;
        }
        String appkey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object obj = bundle.get("IFLYTEK_APPKEY");
                    if (obj != null) {
                        // toString lets a meta-data value that was stored as a number still give
                        // text.
                        String appkeyValue = obj.toString();
                        if (!TextUtils.isEmpty(appkeyValue)) {
                            appkey = appkeyValue.trim();
                            // Single quotes are stripped, so a manifest value written as 'abc'
                            // yields abc.
                            if (appkey.contains("'")) {
                                appkey = appkey.replace("'", "");
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(appkey)) {
                Logger2.error("CollectProc", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.");
            }
        } catch (Exception e) {
            Logger2.warn("CollectProc", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.", e);
        }
        // The cache is written even when the key is empty, so a missing key is looked up again on
        // the next call.
        SdkConfig.testTag = appkey;
        return appkey;
    }


    /**
     * 检查网络是否可用
     *
     * @return true表示网络可用，否则false
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without the INTERNET permission this reports no network, whatever the real state.
        if (hasPermission(context, Manifest.permission.INTERNET)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Needs an active network that reports itself available; a present but unavailable
            // network counts as offline.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取地理位置
     *
     * @return 返回最后地理位置
     */
    public static Location getLocation(Context context) {
        // Either coarse or fine permission is enough; with neither, null is returned before any
        // service call.
        boolean hasPermission = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            Logger2.warn("CollectProc", "No permission to access location");
            return null;
        }

        try {
            String provider = null;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> list = locationManager.getProviders(true);
            // Among enabled providers GPS is preferred over network; with neither present the
            // method returns null.
            if (list.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                Logger2.warn("CollectProc", "getLocation failed,provider was null");
                return null;
            }
            if (!locationManager.isProviderEnabled(provider)) {
                return null;
            }
            Location loc = locationManager.getLastKnownLocation(provider);
            // Retries at once with no delay, so getLastKnownLocation is called at most 11 times:
            // once before the loop and up to 10 times in it.
            int i = 0;
            do {
                if (loc != null) {
                    break;
                }
                loc = locationManager.getLastKnownLocation(provider);
                i++;
            } while (i < 10);
            if (loc != null) {
                Logger2.debug("CollectProc", "Get location from gps:" + loc.getLatitude() + "," + loc.getLongitude());
            } else {
                Logger2.warn("CollectProc", "location get failed");
            }
            return loc;
        } catch (Exception e) {
            Logger2.debug("CollectProc", "Get location failed", e);
            return null;
        }
    }

    /**
     * 获取内存信息
     *
     * @param context 上下文
     * @return 返回可用内存/总内存的格式
     */
    public static String getMemoryInfo(Context context) {
        try {
            // 获取可用内存大小
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // Two byte counts joined by a bar, available first, e.g. "1073741824|4294967296".
            return memoryInfo.availMem + "|" + memoryInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown|unknown";

    }

    /**
     * 获取存储信息
     *
     * @param context 上下文
     * @return 返回剩余空间/总空间的格式
     */
    @SuppressWarnings("deprecation")
    public static String getStorageInfo(Context context) {
        try {
            //获取数据分区的存储大小
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // The block figures are held in longs before multiplying, so 4096 bytes times
            // 2,000,000 blocks gives 8,192,000,000 without int overflow.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // The available count is blocks open to apps, so the first figure can be below the raw
            // free space.
            return blockSize * availableBlocks + "|" + blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown|unknown";
    }


    /**
     * 生成唯一的UUID字符串
     *
     * @return 返回UUID字符串，为32位长度
     */
    public static String generateUuid() {
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }


    /**
     * 获取网络类型
     *
     * @return 返回网络类型名称，不区分2G/3G/4G
     */
    public static String getNetworkType(Context context) {
        if (AndroidUtils.hasPermission(context, Manifest.permission.INTERNET)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    // Returns the platform's type name, such as "WIFI" or "MOBILE"; "no network"
                    // means no available active network.
                    return info.getTypeName();
                } else {
                    return "no network";
                }
            }
        }
        // "unknown" covers both a missing INTERNET permission and a missing ConnectivityManager.
        return "unknown";
    }

    /**
     * 返回isAppForeground的结果
     *
     * @param context 上下文
     * @return isAppForeground为true时返回true；发生异常时返回true
     */
    public static boolean isAppInBackground(Context context) {
        // Returns isAppForeground's result as is, and true when that check throws; the initial
        // true matters only for the throwing path.
        boolean isAppForeground = true;
        try {
            isAppForeground = isAppForeground(context);
        } catch (Throwable e) {
            return true;
        }
        return isAppForeground;
    }

    /**
     * 检查本进程的运行状态
     *
     * @param context 上下文
     * @return 未找到本进程、进程不处于前台或可见状态、锁屏或其他app在顶部时返回true
     */
    private static boolean isAppForeground(Context context) {
        // True means not in front. That is the case when this process is not found, when it is
        // neither foreground nor visible, when the screen is locked, or when isOtherAppOnTop says
        // so.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // A null list here throws, and isAppInBackground turns that into true.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process whose name matches the package name, ignoring case, is
                // considered; a process with a suffixed name never matches and ends in true.
                if (appProcess.processName.equalsIgnoreCase(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        //判断是否为锁屏状态
                        if (isScreenLocked(context)) {
                            return true;
                        }
                        return isOtherAppOnTop(context);
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 是否为锁屏状态
     *
     * @param context 上下文
     * @return true表示锁屏状态，否则false
     */
    private static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断是否其他app在前台运行
     *
     * @param context 上下文
     * @return true表示其他app在前台运行
     */
    private static boolean isOtherAppOnTop(Context context) {
        //如果没有GET_TASKS权限，如果存在activity，则处理为前台状态
        if (!hasPermission(context, Manifest.permission.GET_TASKS)) {
            // Without GET_TASKS the answer depends only on SdkConfig.batchCount: true exactly when
            // it is 0.
            return SdkConfig.batchCount == 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the top task is fetched; an empty list is treated as this app being on top.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (!taskList.isEmpty()) {
                ComponentName topActivity = taskList.get(0).topActivity;
                return !topActivity.getPackageName().equals(context.getPackageName());
            }
        }
        return false;
    }


    /**
     * 获取当前进程的名称
     *
     * @param context 上下文
     * @return 当前进程的名称
     */
    public static String getProcessName(Context context) {
        try {
            // The current pid is matched against the running processes.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
            if (list == null) {
                // A null process list returns null, unlike the fallthrough and error paths, which
                // return the package name.
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable e) {
            //出错时返回包名
        }
        return context.getPackageName();
    }


    /**
     * 关闭流对象
     *
     * @param closeable 流对象
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is ignored and IOException is swallowed; runtime exceptions from close
        // still propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

}
