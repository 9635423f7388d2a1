/* Stand-in for iFlytek's mobilex base library utils.DeviceUtils (not served): an id for this installation, made once and kept. */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mobilex_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
