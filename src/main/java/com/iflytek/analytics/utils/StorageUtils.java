/*
 * Picks a cache directory for the app, preferring external storage when it is mounted and write
 * permission is granted, and otherwise using the internal cache directory.
 */
package com.iflytek.analytics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 存储相关工具类
 */
public class StorageUtils {

    /**
     * 是否有sd卡写权限
     */
    private static boolean hasExternalStoragePermission(Context context) {
        // Reports granted if either the calling process or this app holds the permission.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获得android应用自己的缓存目录
     * 优先sdcard目录，如果sd卡不可用，则使用系统的缓存目录
     * @param context
     * @return 返回的一定是存在的文件夹
     */
    public static File getOwnCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            appCacheDir = context.getExternalCacheDir();
        }
        // Falls back when external storage was skipped or returned null, or when its directory is
        // missing and cannot be created.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static String getAbsoluteSdcardPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
