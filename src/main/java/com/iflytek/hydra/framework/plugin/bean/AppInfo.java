/*
 * Describes the running app as a package name, a version string and a fixed cross version, and
 * serializes that to JSON. getDefaultAppInfo builds one instance from a Context on its first call
 * and caches it in a static field. Later calls return that same object, so setters called on it
 * change what every later caller sees. getFullVersion builds the version string from the package's
 * versionName and versionCode.
 */
package com.iflytek.hydra.framework.plugin.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    private String packageName;
    private String appVersion;
    private String crossVersion;

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCrossVersion() {
        return crossVersion;
    }

    public void setCrossVersion(String crossVersion) {
        this.crossVersion = crossVersion;
    }

    private static AppInfo sDefaultAppInfo;

    /**
     * Only the first call reads the context. Later calls return the cached instance and ignore
     * their argument.
     */
    public static AppInfo getDefaultAppInfo(Context context) {
        AppInfo info = sDefaultAppInfo;

        if (null != info) {
            return info;
        }

        info = new AppInfo();

        info.setAppVersion(getFullVersion(context));
        info.setPackageName(context.getPackageName());
        info.setCrossVersion("2.1.0");

        sDefaultAppInfo = info;

        return sDefaultAppInfo;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", hydraVersion='" + crossVersion + '\'' +
                '}';
    }

    /**
     * The crossVersion field is written under the key "hydraVersion", the same label toString
     * uses.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("packageName", this.packageName);
            jsonObject.put("appVersion", this.appVersion);
            jsonObject.put("hydraVersion", this.crossVersion);
        } catch (JSONException e) {
            //ignore
        }

        return jsonObject;
    }

    public static String getFullVersion(Context appContext) {
        if (appContext == null) {
            return "unknown";
        }

        PackageManager packageManager = appContext.getPackageManager();
        if (packageManager == null) {
            return "unknown";
        }

        try {
            PackageInfo info = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            if (info != null) {
                // Joins versionName and versionCode with a dot, e.g. name "3.4" and code 120 give
                // "3.4.120". An empty or null name gives just "120".
                return (TextUtils.isEmpty(info.versionName) ? "" : info.versionName + ".") + info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        // Reached when the package lookup throws NameNotFoundException or returns null.
        return "unknown";
    }
}
