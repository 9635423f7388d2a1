/* Stand-in for com.iflytek.collector.common.device.DeviceParams of iFlytek's collector library (not served, not in the tree). */
package com.iflytek.collector.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The device and app facts sent in every packet header.
 */
public class DeviceParams {

    /** Fixed facts of the device, as key/value pairs. */
    public static final String[][] pairs = {
            {"model", Build.MODEL},
            {"manufacturer", Build.MANUFACTURER},
    };

    public static ParamMap collect(Context context) {
        ParamMap map = new ParamMap();
        map.put("platform", "Android");
        map.put("os_release", Build.VERSION.RELEASE);
        map.put("resolution", DeviceUtils2.getResolution(context));
        map.put("imei", DeviceUtils2.getImei(context));
        map.put("imsi", DeviceUtils2.getImsi(context));
        map.put("mac", DeviceUtils2.getMacAddress2(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null) {
            map.put("net_type", network.getTypeName());
            map.put("net_subtype", network.getSubtypeName());
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            map.put("pkg_name", info.packageName);
            map.put("app_ver", info.versionName);
            map.put("app_name", String.valueOf(info.applicationInfo.loadLabel(packageManager)));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("Collector", "no package info: " + e);
        }
        return map;
    }
}
