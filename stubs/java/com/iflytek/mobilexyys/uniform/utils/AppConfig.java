/* Stand-in for com.iflytek.mobilexyys.uniform.utils.AppConfig of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's ids for the gateway, from the manifest meta-data IFLYTEK_APPKEY (app id) and
 * IFLYTEK_BUSI_APPID (business app id); read once, on the first getAppId.
 */
public class AppConfig {

    private static String sAppId;
    private static String sBusiAppId;

    public static synchronized String getAppId(Context context) {
        if (sAppId == null) {
            Bundle meta = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // the app itself is always found
            }
            sAppId = meta == null || meta.get("IFLYTEK_APPKEY") == null ? "" : String.valueOf(meta.get("IFLYTEK_APPKEY"));
            sBusiAppId = meta == null || meta.get("IFLYTEK_BUSI_APPID") == null ? null : String.valueOf(meta.get("IFLYTEK_BUSI_APPID"));
        }
        return sAppId;
    }

    public static synchronized String getBusiAppId() {
        return sBusiAppId;
    }
}
