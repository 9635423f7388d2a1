package com.iflytek.autoupdate.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the iFlytek update library's settings (com.iflytek.autoupdate.core.ConfigStore):
 * the update server's address, which the host app sets in its manifest meta-data
 * IFLYTEK_UPDATE_URL and which is read on every check.
 */
public class ConfigStore {
    public static final String META_UPDATE_URL = "IFLYTEK_UPDATE_URL";

    private final Context context;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigStore create(Context context) {
        return new ConfigStore(context);
    }

    /** The check address, e.g. http://127.0.0.1:8080/autoupdate/check; "" when not set. */
    public String getUpdateUrl() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object url = meta == null ? null : meta.get(META_UPDATE_URL);
            return url == null ? "" : url.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
