/* Stand-in for com.iflytek.collector.common.device.UniqueIdProvider of iFlytek's collector library (not served, not in the tree). */
package com.iflytek.collector.common.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.collector.common.CacheFileUtils;

import java.util.UUID;

/**
 * An id of this installation: made once at random and kept in the collector's preferences.
 */
public class UniqueIdProvider {

    private static final String KEY = "unique_id";

    public static synchronized String getId(Context context) {
        SharedPreferences preferences = CacheFileUtils.getPreferences(context);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
