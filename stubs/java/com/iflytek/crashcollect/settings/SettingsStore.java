package com.iflytek.crashcollect.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the crash collector's settings store (iFlytek's library, not served): the app id
 * and server address kept in the app's preferences. There is no instance before init.
 */
public class SettingsStore {

    private static SettingsStore instance;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences("crashcollect_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
