/*
 * Encrypts a packed JSON message and posts it to GlobalConfig.logUrl with an UploadRequest, then
 * reacts to the server's reply. The cache file at the given path is deleted only after a reply
 * that parses as JSON and is not flagged as an error. On any failure the file is kept. A
 * successful reply may also carry a dynamic business configuration, which handleConfigResponse
 * stores in shared preferences. Each instance is tied to one product string, which is sent as the
 * product query parameter.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.collector.common.CacheFileUtils;
import com.iflytek.collector.common.device.DeviceUtils2;
import com.iflytek.collector.common.device.Logger2;
import com.iflytek.collector.common.device.NetworkUtil;
import com.iflytek.collector.common.device.PacketEncryptor;
import com.iflytek.collector.common.config.GlobalConfig;
import com.iflytek.collector.common.config.VersionInfo;

import org.json.JSONObject;

public class Uploader {

    private Context context;
    private String product;

    public Uploader(Context context, String product) {
        this.context = context;
        this.product = product;
    }

    public void upload(JSONObject msg, final String path) {
        try {
            // With no network, only an error is logged and the cache file stays.
            if (NetworkUtil.isNetworkAvailable(context)) {
                byte[] buffer = msg.toString().getBytes("utf-8");
                byte[] sendBuffer = PacketEncryptor.encrypt(buffer);
                // A null result from the encryptor ends the upload silently and keeps the cache
                // file.
                if (sendBuffer == null) {
                    return;
                }

                UploadRequest request = new UploadRequest();
                request.setTimeout(20000);
                request.setRetryCount(1);
                UploadRequest.UploadCallback localUploadCallback = new UploadRequest.UploadCallback() {

                    @Override
                    public void onComplete(Exception ex) {
                        if (ex != null) {
                            //upload error, do nothing
                            Logger2.error("Collector", "upload error : " + ex.toString());
                        } else {
                            //upload success, clear cache
                            Logger2.info("Collector", "upload success");
                            try {
                                clearCache(path);
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }

                    @Override
                    public void onResponse(UploadRequest request, byte[] data) {
                        // A null body reaches neither branch, so the cache file is neither deleted
                        // nor reported as failed here.
                        if (data != null) {
                            try {
                                String result = null;
                                result = new String(data, "utf-8");
                                JSONObject rspJson = new JSONObject(result);
                                if (UploadRequest.isErrorResponse(rspJson)) {
                                    onComplete(new Exception());
                                } else {
                                    onComplete(null);
                                    // Runs after the cache file is cleared, so a malformed config
                                    // payload cannot undo the delete; its errors are caught
                                    // inside.
                                    handleConfigResponse(rspJson);
                                }
                            } catch (Exception e) {
                                onComplete(e);
                            }
                        }
                    }
                };

                // size is the length of the plain UTF-8 payload, not of the encrypted buffer that
                // is actually sent.
                String urlParam = "product=" + product + "&appid=" + DeviceUtils2.getAppKey(context) + "&size=" + buffer.length +
                        "&platform=android&source=" + GlobalConfig.source + "&pv=" + VersionInfo.getSdkVersion();
                request.setData(GlobalConfig.logUrl, urlParam, sendBuffer);
                //记录发送时间
                long send_time = System.currentTimeMillis();
                // Stored before the request runs, so the timestamp is recorded even if the upload
                // later fails.
                CacheFileUtils.saveLongToPrefs(context, "send_time", send_time);
                request.setCallback(localUploadCallback);
                request.execute();
            } else {
                Logger2.error("Collector", "upload error please check net state");
            }
        } catch (Exception e) {
            // Catches failures in encoding, encryption or request setup; the cache file is kept.
            Logger2.error("Collector", "upload error.", e);
        }
    }

    /**
     * Reads rsp.des from a successful reply. The value no clears the stored config, any other
     * non-empty value replaces it, and an absent or empty des leaves it unchanged. A write happens
     * only when the stored value would change, and apply() commits it asynchronously.
     */
    private void handleConfigResponse(JSONObject rspJson) {
        try {
            JSONObject payload = rspJson.optJSONObject("rsp");
            if (payload != null) {
                String config = payload.optString("des");
                if (!TextUtils.isEmpty(config)) {
                    SharedPreferences prefs = CacheFileUtils.getPreferences(context);
                    String cacheConfig = prefs.getString("ifly_dynamic_business_conf", "");
                    SharedPreferences.Editor edit = prefs.edit();
                    if ("no".equals(config)) { // config is disable
                        if (!TextUtils.isEmpty(cacheConfig)) {
                            edit.putString("ifly_dynamic_business_conf", "");
                            edit.apply();
                        }
                    } else { // update config
                        if (!config.equals(cacheConfig)) {
                            edit.putString("ifly_dynamic_business_conf", config);
                            edit.apply();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is only logged, so a bad config payload never turns a successful upload
            // into a failure.
            Logger2.warn("Collector", "parse config error:" + t.toString());
        }
    }

    /**
     * upload success, clear cache
     *
     * @param cacheFilePath path of the uploaded cache file
     */
    private void clearCache(String cacheFilePath) {
        CacheFileUtils.deleteFile(cacheFilePath);
    }

}
