/*
 * Fetches app-level online config. buildParams sends the appid, the last applied config time and
 * the source tag as a query string, and parseConfig applies the reply. Status "1" stores the
 * server time, replaces the online-config preferences with the new params, and hands the params
 * object to the listener on the main thread through mainHandler. Status "0" wipes those
 * preferences, and any other status changes nothing.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.Logger2;

import java.util.Iterator;

import org.json.JSONObject;

public class OnlineConfigTask2 extends OnlineConfigTask {
    private static final String TAG = "Collector";

    /**
     * Bound to the main looper, so onDataReceived runs on the UI thread whichever thread
     * parseConfig ran on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                // Each message posted by parseConfig carries the params JSONObject in obj.
                JSONObject object = (JSONObject) msg.obj;
                listener.onDataReceived(object);
            }

            super.handleMessage(msg);
        }
    };

    public OnlineConfigTask2(Context context, OnlineConfigListener listener, String url) {
        super(context, listener, url);
    }

    @Override
    protected String buildParams() {
        // Time is 0 before the first successful update, giving e.g. appid=X&time=0&type=...; the
        // url field is sent as the type parameter.
        SharedPreferences preferences = CacheStore.getStatePreferences(context);
        long lastUpdate = preferences.getLong("last_config_time", 0);
        return "appid=" + AndroidUtils.getAppKey(context) + "&time=" + lastUpdate +
                "&type=" + url + "&source=" + SdkConfig.sourceTag;
    }

    @Override
    protected void parseConfig(JSONObject json) {
        try {
            // Any other status, including a missing one (optString then gives an empty string),
            // leaves the stored config as it is.
            if ("1".equals(json.optString("status"))) {
                // 配置有更新，更新缓存
                String lastTimeStr = json.optString("last_config_time");
                // A bad or missing time is logged and skipped; the params are still applied, and
                // the next request sends the previous time again.
                try {
                    long lastUpdateTime = Long.parseLong(lastTimeStr);
                    SharedPreferences preferences = CacheStore.getStatePreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("last_config_time", lastUpdateTime);
                    editor.apply();
                } catch (Exception e) {
                    Logger2.warn(TAG, "parse last config time error");
                }
                // getString throws if params is absent, and the outer catch then leaves the cached
                // config untouched, because the clear comes after this line.
                String paramsStr = json.getString("params");
                JSONObject params = new JSONObject(paramsStr);
                SharedPreferences preferences = CacheStore.getOnlineConfigPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                // The clear is committed synchronously before the new keys are written through the
                // same editor, so keys absent from the new params do not survive.
                editor.clear();
                // 此处需要同步清除原来的配置
                editor.commit();
                // 写入新的配置项
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values are stored as strings, e.g. a numeric 5 is saved as "5".
                    String value = params.getString(key);
                    editor.putString(key, value);
                }
                editor.apply();

                // 通知调用接口
                if (listener != null) {
                    // The message carries the same params object that was just written to
                    // preferences.
                    Message message = new Message();
                    message.obj = params;
                    mainHandler.sendMessage(message);
                }
            } else if ("0".equals(json.optString("status"))) {
                // 清空缓存的在线配置
                SharedPreferences preferences = CacheStore.getOnlineConfigPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                // 同步更新
                editor.commit();
            }
        } catch (Throwable e) {
            // Failures are logged at debug level only, and the listener is not notified.
            Logger2.debug(TAG, "update online config failed", e);
        }
    }
}
