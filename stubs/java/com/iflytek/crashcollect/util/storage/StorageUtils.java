package com.iflytek.crashcollect.util.storage;

import android.os.Environment;

/**
 * Stand-in for the crash collector's storage helpers (iFlytek's library, not served): whether
 * shared external storage is mounted writable.
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
