/*
 * Runnable that appends one new message to the cache file for its data type and then uploads what
 * is cached. Each message is written with a leading comma, so the file holds comma-separated JSON
 * objects that loadCacheArray turns back into an array. The path finally used is passed to the
 * Uploader, so a successful upload deletes that file.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;

import com.iflytek.collector.common.CacheFileUtils;
import com.iflytek.collector.common.device.JsonPacker;
import com.iflytek.collector.common.device.Logger2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergeUploadTask implements Runnable {

    private Context context;
    private JSONObject message;
    private String dataType;
    private Uploader uploader;
    private Map<String, String> extraParams;

    public MergeUploadTask(Context context, Map<String, String> extraParams, JSONObject message, String dataType) {
        this.context = context;
        this.extraParams = extraParams;
        this.message = message;
        this.dataType = dataType;
        uploader = new Uploader(this.context, dataType);
    }

    @Override
    public void run() {
        JSONArray fileList = null;
        JSONObject message;
        if (this.message == null) {
            Logger2.warn("Collector", " send message is empty!");
            return;
        }

        String filename = CacheFileUtils.getCacheFilePath(context, dataType);
        try {
            // When isValidCachePath is true, this branch (logged as overflow) writes the message
            // to the next cache file and sends only this one message, not the earlier contents.
            if (CacheFileUtils.isValidCachePath(filename)) {
                Logger2.info("Collector", "cache file size is overflow, don't merge this time");
                filename = CacheFileUtils.writeToNextCacheFile(filename, "," + this.message.toString());
                fileList = new JSONArray();
                fileList.put(this.message);
            } else {
                CacheFileUtils.writeFile(filename, "," + this.message.toString(), true);
                fileList = CacheFileUtils.loadCacheArray(filename);
            }

        } catch (Exception e) {
            // Any failure while writing or loading leaves fileList null, so the check below ends
            // the task without uploading.
            e.printStackTrace();
        }

        if (null == fileList) {
            Logger2.info("Collector", "nothing to send!");
            return;
        }

        // Unlike CacheUploadTask, the header uses the extraParams passed to the constructor rather
        // than GlobalConfig.extraParams.
        if ("salog".equals(dataType) || "testsalog".equals(dataType)) {
            message = JsonPacker.pack(fileList, JsonPacker.buildHeader(context, this.extraParams));
        } else {
            message = JsonPacker.pack(fileList, null);
        }

        Logger2.info("Collector", "send msg: " + message);

        uploader.upload(message, filename);
    }
}
