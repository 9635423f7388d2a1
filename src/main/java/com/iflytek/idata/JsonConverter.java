/*
 * Converts boot, close, event and error entities into org.json objects and parses configuration
 * strings. packageCache reads the four cache files through CacheStore.readFile, turns each
 * comma-prefixed fragment list into a JSONArray and combines them under the keys boot, close,
 * event and error. It returns null when none of the files yields data. Converters return null on
 * JSONException, which the CacheStore add methods check before writing.
 */
package com.iflytek.idata;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 值转换类
 */

public class JsonConverter {


    /**
     * 把事件转换成json对象
     */
    public static JSONObject eventToJson(EventEntity entity) {
        try {
            JSONObject sub = new JSONObject();
            sub.put("sid", entity.sid);
            sub.put("id", entity.idString);
            sub.put("ts", entity.startTs);
            // Optional fields (ext, mid, oid, uid) are left out when null or empty, so the JSON
            // carries only fields that were set.
            if (!TextUtils.isEmpty(entity.extString)) {
                sub.put("ext", entity.extString);
            }
            // udMap is copied key by key into a nested object. An empty map still produces an
            // empty udmap object.
            if (entity.udMap != null) {
                JSONObject udmap = new JSONObject();
                for (Map.Entry<String, String> entry : entity.udMap.entrySet()) {
                    udmap.put(entry.getKey(), entry.getValue());
                }
                sub.put("udmap", udmap);
            }
            sub.put("type", entity.type);
            if (!TextUtils.isEmpty(entity.mid)) {
                sub.put("mid", entity.mid);
            }
            if (!TextUtils.isEmpty(entity.oid)) {
                sub.put("oid", entity.oid);
            }
            if (!TextUtils.isEmpty(entity.uid)) {
                sub.put("uid", entity.uid);
            }
            // Duration is written only when positive, so an event with no measured duration has no
            // dur key.
            if (entity.durationLong > 0) {
                sub.put("dur", entity.durationLong);
            }
            sub.put("index", entity.index);
            return sub;
        } catch (JSONException e) {
            Logger2.warn("Collector", "event format error");
        }
        return null;
    }

    public static JSONObject errorToJson(ErrorEntity errorEntity) {
        try {
            JSONObject root = new JSONObject();
            root.put("sid", errorEntity.sid);
            root.put("ts", errorEntity.startTp);
            root.put("msg", errorEntity.msg);
            root.put("app_ver", errorEntity.appver);

            root.put("type", errorEntity.errorType);
            root.put("os_release", errorEntity.apiLevel);
            root.put("app_ver_code", errorEntity.appVerCode);
            root.put("process", errorEntity.processName);
            if (!TextUtils.isEmpty(errorEntity.uid)) {
                root.put("uid", errorEntity.uid);
            }

            if (!TextUtils.isEmpty(errorEntity.errorLabel)) {
                root.put("label", errorEntity.errorLabel);
            }

            root.put("index", errorEntity.index);

            // Device state is grouped in a nested status object, apart from the error's identity
            // fields.
            JSONObject status = new JSONObject();
            status.put("ram", errorEntity.ramSize);
            status.put("rom", errorEntity.romSize);
            status.put("foreground", errorEntity.foreground);
            status.put("network", errorEntity.networkState);
            root.put("status", status);

            return root;
        } catch (JSONException e) {
            Logger2.warn("Collector", "convert error to Json error.");
        }
        return null;
    }

    public static Map<String, String> parseParams(String str) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            // Parses text like "a=1,b=2" into {a=1, b=2}. Pieces without '=' or starting with '='
            // are skipped, and "a=" maps a to an empty string. Null input throws inside the try,
            // and the method returns null.
            String[] splits = str.split(",");
            int pos;
            for (String s : splits) {
                pos = s.indexOf("=");
                // pos is the first '=', so in "k=x=y" the key is k and the value is x=y.
                if (pos > 0 && pos < s.length()) {
                    map.put(s.substring(0, pos), s.substring(pos + 1));
                }
            }
            return map;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject closeToJson(CloseEntity closeEntity) {
        try {
            JSONObject sub = new JSONObject();
            sub.put("sid", closeEntity.sid);
            sub.put("ts", closeEntity.startTp);
            // dur is always written here, unlike eventToJson, which omits a non-positive duration.
            sub.put("dur", closeEntity.durationLong);
            sub.put("index", closeEntity.index);
            return sub;
        } catch (JSONException e) {
            Logger2.warn("Collector", "close entity format error");
        }
        return null;
    }

    /**
     * 把启动事件转换成json对象
     *
     * @param entity 启动事件实体
     * @return 转换的json对象
     */
    public static JSONObject bootToJson(BootEntity entity) {
        try {
            JSONObject sub = new JSONObject();
            sub.put("sid", entity.sidString);
            sub.put("ts", entity.tsLong);
            sub.put("lat", entity.lat);
            sub.put("lng", entity.lng);
            return sub;
        } catch (JSONException e) {
            Logger2.warn("Collector", "close entity format error");
        }
        return null;
    }

    /**
     * 获取并打包未发送缓存
     *
     * @param context 环境上下文
     * @return 返回Json实例
     */
    public static JSONObject packageCache(Context context) {
        JSONObject entireJSONObject = new JSONObject();
        JSONArray bootJSONArray = readCacheArray(context, CacheStore.getBootCacheName());
        JSONArray eventJSONArray = readCacheArray(context, CacheStore.getEventCacheName());
        JSONArray closeJSONArray = readCacheArray(context, CacheStore.getCloseCacheName());
        JSONArray errorJSONArray = readCacheArray(context, CacheStore.getErrorCacheName());
        try {
            // Keys are added only for caches that parsed, so a missing or empty file leaves its
            // key out rather than adding an empty array.
            if (bootJSONArray != null) {
                entireJSONObject.put("boot", bootJSONArray);
            }
            if (closeJSONArray != null) {
                entireJSONObject.put("close", closeJSONArray);
            }
            if (eventJSONArray != null) {
                entireJSONObject.put("event", eventJSONArray);
            }
            if (errorJSONArray != null) {
                entireJSONObject.put("error", errorJSONArray);
            }
        } catch (JSONException e) {
            Logger2.warn("Collector", "package json error!");
            return null;
        }
        // No cache content at all gives null, which tells the caller there is nothing to upload.
        if (entireJSONObject.length() == 0) {
            return null;
        }
        return entireJSONObject;
    }

    private static JSONArray readCacheArray(Context context, String fileName) {
        try {
            String content = CacheStore.readFile(context, fileName);
            // The content must be longer than one char, so a lone comma or empty file is treated
            // as no data. For example, ",{a},{b}" becomes "[{a},{b}]".
            if (content != null && content.length() > 1) {
                // 缓存内容以逗号开头，去掉首个逗号后包装成数组
                content = content.substring(1);

                content = "[" + content + "]";

                // A parse failure is caught below and yields null, so one corrupt file drops only
                // its own key from packageCache.
                return new JSONArray(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析实时事件id
     *
     * @param eventIds 事件id
     * @return 返回事件列表
     */
    public static List<String> parseRealTimeEvents(String eventIds) {
        try {
            Logger2.info("Collector", "real time conf is " + eventIds);
            // eventIds must be a JSON array text such as ["login","pay"]. Invalid text or null
            // makes the method return null instead of an empty list.
            JSONArray eventIdJSONArray = new JSONArray(eventIds);
            List<String> eventList = new ArrayList<String>();
            int length = eventIdJSONArray.length();
            for (int i = 0; i < length; i++) {
                // getString coerces non-string elements such as numbers to their string form.
                eventList.add(eventIdJSONArray.getString(i));
                Logger2.debug("Collector", "add real time event id " + eventIdJSONArray.getString(i));
            }
            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
