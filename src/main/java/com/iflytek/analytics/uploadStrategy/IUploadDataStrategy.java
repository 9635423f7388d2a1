/*
 * Base class for the upload strategies: it holds the log store and context, keeps a set of
 * LogListener objects notified by wakeUp, and turns a list of logs into the upload payload.
 * buildUploadRequest serves the non-STANDALONE path and buildUploadStr the STANDALONE one,
 * matching the Gson instance being built only outside STANDALONE. shutdown clears listeners before
 * handing resource release to the subclass through onShutdown.
 */
package com.iflytek.analytics.uploadStrategy;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.iflytek.analytics.constants.AnalysisConstant;
import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.storeStrategy.IStoreDataStrategy;
import com.iflytek.analytics.utils.JsonUtil;
import com.iflytek.mobilexyys.uniform.domain.RequestData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <pre>
 * 上传策略抽象类
 * </pre>
 */
public abstract class IUploadDataStrategy {

    private Context mContext;
    protected IStoreDataStrategy mStorager;
    /**
     * A copy-on-write set ignores duplicate listeners and lets fireLogStored iterate while
     * listeners are added or removed on other threads.
     */
    private final Set<LogListener> mLogListeners = new CopyOnWriteArraySet<LogListener>();

    /**
     * Stays null in STANDALONE mode, which is what makes buildUploadRequest throw there.
     */
    private Gson mGson = null;

    public IUploadDataStrategy(Context context, IStoreDataStrategy storager) {
        mStorager = storager;
        mContext = context;
        if (!AnalysisConstant.STANDALONE) {
            ExclusionStrategy strategy = new ExclusionStrategy() {

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Matches by field name in any class, so every field called appId, deviceId or
                    // appVersion is left out of the serialized logs.
                    String fieldName = f.getName();
                    return "appId".equals(fieldName) || "deviceId".equals(fieldName)
                            || "appVersion".equals(fieldName);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            };

            mGson = new GsonBuilder().setExclusionStrategies(strategy).create();
        }

    }

    /**
     * 唤起上传
     */
    public void wakeUp() {
        fireLogStored();
    }

    /**
     * 通知监听者，有新数据被存储
     */
    public void fireLogStored() {
        for (LogListener logListener : mLogListeners) {
            logListener.dataStored();
        }
    }

    /**
     * 添加日志监听
     *
     * @param logListener
     */
    public void addLogListener(LogListener logListener) {
        // Null listeners are ignored so fireLogStored never has to check for them.
        if (logListener != null) {
            mLogListeners.add(logListener);
        }
    }

    /**
     * 移除监听
     *
     * @param logListener
     */
    public void removeLogListener(LogListener logListener) {
        if (logListener != null) {
            mLogListeners.remove(logListener);
        }
    }

    /**
     * 日志监听器
     */
    public interface LogListener {

        /**
         * 日志存储时回调
         */
        public void dataStored();

        /**
         * 数据状态变化时回调
         *
         * @param lastStat
         * @param currentStat
         */
        public void dataStatusChanged(int lastStat, int currentStat);
    }

    RequestData buildUploadRequest(List logs) {
        if (mGson == null) {
            throw new IllegalStateException("本方法供依赖统一路由的日志分析调用!");
        }

        JsonObject logParam = new JsonObject();
        // The logs are serialized to one JSON string and stored as the string value of the log
        // property, so the request nests JSON text inside JSON.
        logParam.addProperty("log", mGson.toJson(logs));

        return RequestData.createRequestData(mContext, "S0008", logParam);
    }

    String buildUploadStr(List logs) {
        String uploadLogs = JsonUtil.toJson(logs);
        // The whole payload is passed to the logger before it is returned.
        UnicLog.log(uploadLogs);
        return uploadLogs;
    }

    /**
     * 上传数据处理逻辑
     */
    public abstract void process(String url);

    /**
     * 停止上传数据；上传线程不销毁，可以继续启用
     */
    public abstract void stopUpload();

    /**
     * 资源销毁,本方法会调用 {@link #onShutdown(boolean)}实现对应的资源释放
     */
    public void shutdown(boolean releaseAll) {
        // Cleared first, so a wakeUp made while the subclass stops, as
        // AutoDataSizeStrategy.stopUpload does, notifies no listener.
        mLogListeners.clear();
        onShutdown(releaseAll);
    }

    /**
     * 资源销毁生命周期
     *
     * @param releaseAll
     */
    public abstract void onShutdown(boolean releaseAll);
}
