/* Stand-in for com.iflytek.analytics.utils.ManifestUtils of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Manifest meta-data of the app.
 */
public class ManifestUtils {

    /** The meta-data value under key as text, or defaultValue if there is none. */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always found
        }
        return defaultValue;
    }
}
