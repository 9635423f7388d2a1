/*
 * Persists analytics records to private files in the app's files directory, one file each for
 * boot, event, close and error records, with each record appended as a comma followed by its JSON
 * text. JsonConverter.readCacheArray later strips the first comma and wraps the rest in brackets
 * to rebuild an array. Shared preferences hold the running session index and the last send time,
 * which addEvent and shouldSendEvent use to number events and decide when DataSender runs. Timed
 * events that have not ended are rewritten as a whole into a separate temp file, and
 * mergeUnfinishedEvents appends that file to the event cache once.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.DataSender;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

/**
 * DATA存储器工具类
 */

public class CacheStore {

    /**
     * 获取DATA数据偏好
     */
    public static SharedPreferences getStatePreferences(Context context) {
        // This preferences file is where current_index is stored after each event or error and
        // where last_send_time is read by shouldSendEvent.
        return context.getSharedPreferences("iFlyCollectorState", Context.MODE_PRIVATE);
    }

    /**
     * 获取缓存文件大小，文件不存在时返回0
     */
    public static long getFileSize(Context context, String fileName) {
        // This is the same directory Context.openFileInput and deleteFile use, so sizes match the
        // files readFile and deleteCacheFile act on. The length is in bytes, and a missing file
        // counts as 0, so an absent event cache never reaches maxEventBytes.
        File cacheFile = new File(context.getFilesDir(), fileName);
        if (!cacheFile.exists()) {
            return 0;
        } else {
            return cacheFile.length();
        }
    }

    public static String getFreeLogCacheName() {
        return "iFlyCollectorFreeLogCache";
    }

    public static String getEventCacheName() {
        return "iFlyCollectorEventCache";
    }

    public static String getBootCacheName() {
        return "iFlyCollectorBootCache";
    }

    public static String getCloseCacheName() {
        return "iFlyCollectorCloseCache";
    }

    public static String getErrorCacheName() {
        return "iFlyCollectorErrorCache";
    }

    /**
     * This is private because only flushTempEvents and mergeUnfinishedEvents read or write the
     * temp cache.
     */
    private static String getTempEventCacheName() {
        return "iFlyCollectorTempEventCache";
    }

    /**
     * 读取日志文件
     */
    public static String readFreeLog(Context context) {
        return readFile(context, getFreeLogCacheName());
    }

    /**
     * 读取缓存文件中的内容
     */
    public static String readFile(Context context, String fileName) {
        FileInputStream in = null;
        InputStreamReader inputStreamReader = null;
        StringWriter out = null;
        String content = null;
        // Reads 1024 chars per pass with the platform default charset. A missing file or any read
        // error leaves content null, so callers must treat null as "nothing cached".
        try {
            in = context.openFileInput(fileName);
            inputStreamReader = new InputStreamReader(in);
            int length = -1;
            char[] buffer = new char[1024];
            out = new StringWriter();
            while ((length = inputStreamReader.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            content = out.toString();
        } catch (FileNotFoundException e) {
            // 缓存文件不存在时返回null
        } catch (Throwable e) {
            Logger2.error("Collector", "read from local file error. ", e);
        } finally {
            // Each stream is closed on its own so that one failing close does not skip the others.
            AndroidUtils.closeQuietly(in);
            AndroidUtils.closeQuietly(inputStreamReader);
            AndroidUtils.closeQuietly(out);
        }
        return content;
    }

    /**
     * 写入到内部存储器
     *
     * @param context   环境上下文
     * @param content   内容
     * @param fileName  存储文件名
     * @param writeMode 是否追加写入
     */
    public static synchronized void writeToFile(Context context, String content, String fileName, boolean writeMode) {
        // The method is synchronized on the CacheStore class, so two writes made through it never
        // overlap. Any failure is only logged, and the caller gets no signal that the record was
        // lost.
        try {
            // Null or empty content is dropped before the file is touched, so no empty record or
            // lone comma is written.
            if (TextUtils.isEmpty(content)) return;
            File file = new File(context.getFilesDir(), fileName);
            writeContent(file, content, writeMode);
            Logger2.debug("Collector", "write to file success");
        } catch (Exception e) {
            Logger2.warn("Collector", "write to file error.");
        }
    }

    /**
     * 删除文件
     *
     * @param context  环境上下文
     * @param fileName 文件名称
     */
    public static void deleteCacheFile(Context context, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            context.deleteFile(fileName);
        }
    }

    /**
     * 把一个事件转为json格式存起来以生成上传时的event
     */
    public static void addEvent(Context context, EventEntity eventEntity) {
        // The counter is pre-incremented. For example, a sessionIndex of 7 gives this event index
        // 8, and 8 is then saved as current_index.
        eventEntity.index = ++SdkConfig.sessionIndex;
        JSONObject eventJSONObject = JsonConverter.eventToJson(eventEntity);
        Logger2.info("Collector", "add event :" + eventJSONObject);
        if (eventJSONObject != null) {
            // The leading comma is the separator format that readCacheArray expects. If conversion
            // returns null, only the index advances and nothing is written.
            writeToFile(context, "," + eventJSONObject.toString(), getEventCacheName(), true);
        }
        SharedPreferences.Editor localEditor = getStatePreferences(context).edit();
        localEditor.putInt("current_index", SdkConfig.sessionIndex);
        // apply persists the index asynchronously, so the in-memory SdkConfig.sessionIndex is the
        // value in use.
        localEditor.apply();
        if (shouldSendEvent(context, eventEntity)) {
            DataSender aDataSender = new DataSender(context);
            // run() is called directly, so the send executes on the thread that called addEvent.
            aDataSender.run();
        }
    }

    private static boolean shouldSendEvent(Context context, EventEntity entity) {
        // The time rule is active only when sendInterval is positive. With an interval of 60000
        // and no stored last_send_time (0), any current timestamp exceeds 60000, so the first
        // event sends.
        if (SdkConfig.sendInterval > 0) {
            long lastSendTime = getStatePreferences(context).getLong("last_send_time", 0);
            long now = System.currentTimeMillis();
            if (now - lastSendTime > SdkConfig.sendInterval) {
                return true;
            }
        }
        // A login event of type account always triggers a send, whatever the other rules say.
        if ("user_login".equals(entity.idString) && "account".equals(entity.type)) {
            return true;
        }
        if (SdkConfig.eventList != null && !SdkConfig.eventList.isEmpty()) {
            for (String event : SdkConfig.eventList) {
                if (entity.idString.equals(event)) {
                    return true;
                }
            }
        }
        // The size check runs after this event was appended, so the event that crosses
        // maxEventBytes triggers the send.
        long fileSize = CacheStore.getFileSize(context, CacheStore.getEventCacheName());
        if (fileSize >= SdkConfig.maxEventBytes) {
            return true;
        }

        return false;
    }

    /**
     * 把启动事件转换成json格式存起来
     */
    public static void addBoot(Context context, BootEntity bootEntity) {
        JSONObject JSONObject = JsonConverter.bootToJson(bootEntity);
        Logger2.info("Collector", "add boot :" + JSONObject);
        if (JSONObject != null) {
            writeToFile(context, "," + JSONObject.toString(), getBootCacheName(), true);
        }
    }

    /**
     * 把关闭事件转换成json格式存起来
     */
    public static void addClose(Context context, CloseEntity closeEntity) {
        JSONObject JSONObject = JsonConverter.closeToJson(closeEntity);
        Logger2.info("Collector", "add close :" + JSONObject);
        if (JSONObject != null) {
            writeToFile(context, "," + JSONObject.toString(), getCloseCacheName(), true);
        }
    }

    /**
     * 把错误事件转换成json格式存起来
     */
    public static void addError(Context context, ErrorEntity errorEntity) {
        // Device and app state are captured at the moment the error is recorded, not when it is
        // uploaded.
        errorEntity.sid = SdkConfig.sessionId;
        errorEntity.startTp = System.currentTimeMillis();
        errorEntity.appver = AndroidUtils.getAppVersionName(context);
        errorEntity.appVerCode = AndroidUtils.getAppVersionCode(context);
        errorEntity.ramSize = AndroidUtils.getMemoryInfo(context);
        errorEntity.romSize = AndroidUtils.getStorageInfo(context);
        errorEntity.foreground = !AndroidUtils.isAppInBackground(context);
        errorEntity.networkState = AndroidUtils.getNetworkType(context);
        errorEntity.apiLevel = Build.VERSION.RELEASE;
        errorEntity.processName = AndroidUtils.getProcessName(context);
        // The uid is filled from channel only while isSending is set and channel is non-empty.
        // Otherwise any uid already on the entity is kept.
        if (SdkConfig.isSending && !TextUtils.isEmpty(SdkConfig.channel)) {
            errorEntity.uid = SdkConfig.channel;
        }
        // Errors share the same counter as events, so their indexes interleave with event indexes
        // in one sequence.
        errorEntity.index = ++SdkConfig.sessionIndex;
        JSONObject JSONObject = JsonConverter.errorToJson(errorEntity);
        Logger2.info("Collector", "add error :" + JSONObject);
        if (JSONObject != null) {
            writeToFile(context, "," + JSONObject.toString(), getErrorCacheName(), true);
        }
        SharedPreferences.Editor localEditor = getStatePreferences(context).edit();
        localEditor.putInt("current_index", SdkConfig.sessionIndex);
        localEditor.apply();
    }

    /**
     * 获取在线配置
     */
    public static SharedPreferences getOnlineConfigPreferences(Context context) {
        return context.getSharedPreferences("iFlyCollectorOnlineConfig", Context.MODE_PRIVATE);
    }

    /**
     * 清空缓存
     */
    public static void clearCaches(Context context) {
        // The temp cache of unfinished events is not deleted here, so pending timed events survive
        // a clear.
        deleteCacheFile(context, getBootCacheName());
        deleteCacheFile(context, getEventCacheName());
        deleteCacheFile(context, getErrorCacheName());
        deleteCacheFile(context, getCloseCacheName());
    }

    /**
     * 写入缓存文件
     *
     * @param file       缓存文件
     * @param text       文件内容
     * @param appendMode 是否追加写入
     */
    private static void writeContent(File file, String text, boolean appendMode) {
        FileWriter fileWriter = null;
        try {
            // IOExceptions, including a failed open after mkdirs, are printed and rethrown unchecked.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Passing true appends to the file and passing false truncates it before writing.
            fileWriter = new FileWriter(file, appendMode);
            fileWriter.write(text);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            AndroidUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * 获取系统配置偏好
     */
    public static SharedPreferences getSystemConfigPreferences(Context context) {
        return context.getSharedPreferences("iFlyCollectorSystemConfig", Context.MODE_PRIVATE);
    }

    /**
     * 把未结束事件缓存起来以便下次启动时合并
     */
    public static void flushTempEvents(Context context, Map<String, EventEntity> map) {
        // An empty or null map deletes the temp file, so a stale pending set is never merged
        // later.
        if (map == null || map.isEmpty()) {
            Logger2.debug("Collector", "temp event map is empty, delete cache");
            deleteCacheFile(context, getTempEventCacheName());
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each pending event becomes a comma-prefixed fragment, the same format as the event
        // cache, so the text can be appended there unchanged.
        for (Map.Entry<String, EventEntity> entry : map.entrySet()) {
            JSONObject jsonObject = JsonConverter.eventToJson(entry.getValue());
            if (jsonObject != null) {
                sb.append(",");
                sb.append(jsonObject.toString());
            }
        }
        if (sb.length() > 0) {
            // Overwriting, rather than appending, keeps the file equal to the current pending set.
            // If every conversion failed, the builder stays empty and the previous file is left as
            // it was.
            CacheStore.writeToFile(context, sb.toString(), getTempEventCacheName(), false);
        }
    }

    /**
     * 把未结束事件合并
     *
     * @param context 上下文
     */
    public static void mergeUnfinishedEvents(Context context) {
        String content = readFile(context, getTempEventCacheName());
        if (!TextUtils.isEmpty(content)) {
            Logger2.debug("Collector", "merge unfinished events of last session " + content);
            try {
                // writeContent is called directly instead of writeToFile because it surfaces
                // failure as an exception. On failure the method returns early and the temp file
                // is kept for a later attempt.
                writeContent(new File(context.getFilesDir(), getEventCacheName()), content, true);
            } catch (RuntimeException e) {
                Logger2.warn("Collector", "write to file error.");
                return;
            }
            // The temp file is deleted only after a successful append, so its events are merged
            // once.
            deleteCacheFile(context, getTempEventCacheName());
        }
    }
}
