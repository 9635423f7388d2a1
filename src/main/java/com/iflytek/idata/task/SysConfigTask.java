/*
 * Fetches system-level config and stores it in the system-config preferences. buildParams reports
 * the last applied system update time, and parseConfig applies the reply. Status "1" records the
 * server time and replaces the stored settings with the five keys it recognizes, and status "0"
 * empties them. After either status, or any other, the state preferences get a last_check_time
 * stamp unless an exception was thrown. Unlike OnlineConfigTask2, the clear and the writes go
 * through one asynchronous apply, and no listener is notified.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.Logger2;

import org.json.JSONObject;

public class SysConfigTask extends OnlineConfigTask {
    private static final String TAG = "Collector";

    public SysConfigTask(Context context, OnlineConfigListener listener, String url) {
        super(context, listener, url);
    }

    @Override
    protected String buildParams() {
        SharedPreferences preferences = CacheStore.getStatePreferences(context);
        // Uses its own key, so this time is tracked apart from the online config's
        // last_config_time.
        long lastUpdate = preferences.getLong("last_sys_config_update_time", 0);
        return "appid=" + AndroidUtils.getAppKey(context) + "&time=" + lastUpdate +
                "&type=" + url + "&source=" + SdkConfig.sourceTag;
    }

    @Override
    protected void parseConfig(JSONObject json) {
        try {
            if ("1".equals(json.optString("status"))) {
                // 配置有更新，更新缓存
                String lastTimeStr = json.optString("last_config_time");
                // An unparseable time is logged and skipped; the params are still applied.
                try {
                    SharedPreferences preferences = CacheStore.getStatePreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("last_sys_config_update_time", Long.parseLong(lastTimeStr));
                    editor.apply();
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse last config time error");
                }
                // 更新系统级配置参数
                String paramsStr = json.getString("params");
                // getString throws if params is missing, which skips every write below, including
                // last_check_time.
                JSONObject params = new JSONObject(paramsStr);
                SharedPreferences preferences = CacheStore.getSystemConfigPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                // Cleared and refilled in one apply, so a key that is empty or fails to parse is
                // dropped rather than kept from before.
                editor.clear();
                // 最大缓存条目
                String maxCachePref = params.optString("max_cache_size");
                try {
                    if (!TextUtils.isEmpty(maxCachePref)) {
                        // e.g. "500" is stored as the long 500, while "5x" throws and is logged,
                        // leaving the key absent.
                        editor.putLong("max_cache_size", Long.parseLong(maxCachePref));
                    }
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse max cache size error");
                }
                // 会话重启间隔
                String restartIntervalPref = params.optString("session_restart_interval");
                try {
                    if (!TextUtils.isEmpty(restartIntervalPref)) {
                        editor.putLong("session_restart_interval", Long.parseLong(restartIntervalPref));
                    }
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse session restart interval error");
                }
                // 发送间隔
                String sendIntervalPref = params.optString("send_interval");
                try {
                    if (!TextUtils.isEmpty(sendIntervalPref)) {
                        editor.putLong("send_interval", Long.parseLong(sendIntervalPref));
                    }
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse send interval error");
                }
                // 头部附加参数
                String headerParamsPref = params.optString("header_params");
                // Non-empty string values are copied as they are, without checks.
                if (!TextUtils.isEmpty(headerParamsPref)) {
                    editor.putString("header_params", headerParamsPref);
                }
                // 允许发送的事件类型
                String eventsPref = params.optString("send_events");
                if (!TextUtils.isEmpty(eventsPref)) {
                    editor.putString("send_events", eventsPref);
                }
                // Applied asynchronously, unlike OnlineConfigTask2, which commits its clear first.
                editor.apply();
            } else if ("0".equals(json.optString("status"))) {
                // 清空缓存的系统配置
                SharedPreferences preferences = CacheStore.getSystemConfigPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
            }
            // 更新最后检查时间
            long now = System.currentTimeMillis();
            // last_check_time is stamped even for a status matching neither branch, but not when
            // an exception was thrown above.
            SharedPreferences preferences = CacheStore.getStatePreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_check_time", now);
            editor.apply();
        } catch (Exception e) {
            // Errors are only printed to standard error, not logged through Logger2.
            e.printStackTrace();
        }
    }
}
