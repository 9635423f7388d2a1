/*
 * Runnable that uploads one existing cache file. It loads the file as a JSON array, wraps it with
 * JsonPacker and hands it to an Uploader bound to the data type, and that Uploader deletes the
 * file after a successful upload. Only the salog and testsalog types get a header built from
 * GlobalConfig.extraParams; other types are packed with a null header.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;

import com.iflytek.collector.common.CacheFileUtils;
import com.iflytek.collector.common.device.JsonPacker;
import com.iflytek.collector.common.device.Logger2;
import com.iflytek.collector.common.config.GlobalConfig;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheUploadTask implements Runnable {

    private Context context;
    private String dataType;
    private File cacheFile;
    private Uploader uploader;

    public CacheUploadTask(Context context, File cacheFile, String dataType) {
        this.context = context;
        this.dataType = dataType;
        this.cacheFile = cacheFile;
        uploader = new Uploader(this.context, dataType);
    }

    @Override
    public void run() {
        JSONObject message;
        String filename = cacheFile.getPath();
        JSONArray fileList = CacheFileUtils.loadCacheArray(filename);
        // A null array means nothing is sent and the file is left in place.
        if (null != fileList) {
            //SA_LOG服务端协议特殊处理
            if ("salog".equals(dataType) || "testsalog".equals(dataType)) {
                message = JsonPacker.pack(fileList, JsonPacker.buildHeader(context, GlobalConfig.extraParams));
            } else {
                message = JsonPacker.pack(fileList, null);
            }

            Logger2.info("Collector", "send msg: " + message);
            uploader.upload(message, filename);
        }
    }
}
