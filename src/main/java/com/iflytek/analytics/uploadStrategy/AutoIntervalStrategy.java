/*
 * Uploads stored log records in fixed-size batches, at most once per interval measured from the
 * last successful upload. process(String) stores the URL, marks the loop active and runs the first
 * round on the caller's thread; each later round comes from a run posted to the worker Handler
 * after mInterval, whether the upload succeeded, failed or found nothing. mLastTimeStamp holds the
 * start time of the last successful round and gates the next one.
 */
package com.iflytek.analytics.uploadStrategy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.analytics.LogServerAPI;
import com.iflytek.analytics.constants.AnalysisConstant;
import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.storeStrategy.IStoreDataStrategy;
import com.iflytek.analytics.storeStrategy.LogFileWriteProcessor;
import com.iflytek.analytics.utils.TimeUtils;
import com.iflytek.mobilexyys.uniform.VolleyWrapper;
import com.iflytek.mobilexyys.volley.VolleyError;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <pre>
 * 时间间隔上传策略
 * </pre>
 */
public class AutoIntervalStrategy extends IUploadDataStrategy {

    private static final String TAG = AutoIntervalStrategy.class.getSimpleName();

    /**
     * Shared by all instances of this class; created by the first constructor call, then quit and
     * cleared by onShutdown.
     */
    private static Looper sLooper = null;

    private Handler mWorkerThreadHandler = null;

    /**
     * 0 at first, so the first round always passes the interval check.
     */
    private volatile AtomicLong mLastTimeStamp = new AtomicLong(0);

    private long mInterval;

    private boolean mUploading = false;

    private String mUrl;

    private int mUploadSize;

    public AutoIntervalStrategy(Context context, IStoreDataStrategy dataStrategy, long interval, int uploadSize) {
        super(context, dataStrategy);
        mInterval = interval > 0 ? interval : 10 * 1000;
        // Non-positive values fall back to 10 * 1000 = 10000 ms and a batch size of 5.
        mUploadSize = uploadSize > 0 ? uploadSize : 5;

        synchronized (AutoIntervalStrategy.class) {
            if (sLooper == null) {
                HandlerThread threadHandler = new HandlerThread("AutoIntervalStrategy");
                threadHandler.start();
                sLooper = threadHandler.getLooper();
            }
        }

        mWorkerThreadHandler = new Handler(sLooper);
    }

    private void delayProcess() {
        if (mUploading) {
            mWorkerThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    process();
                }
            }, mInterval);
        }
    }

    private void process() {
        if (!mUploading) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        long checkTime = startTime - mLastTimeStamp.get();
        // With interval 10000 and the last success started at 1000000 ms, a round at 1009500 gives
        // 9500, so it only reschedules; a round at 1010000 uploads.
        if (checkTime >= mInterval) {
            final List logs = mStorager.getAllLog(mUploadSize);
            // An empty or null batch uploads nothing and just waits one interval.
            if (logs == null || logs.isEmpty()) {
                delayProcess();
                return;
            }
            UnicLog.i(TAG, "时间间隔上传开始 , 时间点:" + TimeUtils.getTime(startTime) + "，本次上传数量：" + (logs == null ? 0 : logs.size()));
            if (!AnalysisConstant.STANDALONE) {
                LogServerAPI.getInstance().httpPost(mUrl, buildUploadRequest(logs), new VolleyWrapper.IResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        if (LogServerAPI.getInstance().parseResponse(response).isSuccess()) {
                            mStorager.removeLog(logs);
                            // Set only on a success reply and to the round's start time, so a
                            // failed batch stays stored and is retried on the next round after
                            // mInterval.
                            mLastTimeStamp.set(startTime);
                            UnicLog.i(TAG, "时间间隔上传结束，开始时间点：" + TimeUtils.getTime(startTime));
                        }
                        // Rescheduled on both outcomes, so the loop keeps running until
                        // stopUpload.
                        delayProcess();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        delayProcess();
                    }

                });
            } else {
                String uploadStr = buildUploadStr(logs);
                // In STANDALONE the same JSON is also written to a file named after the start time
                // in milliseconds plus .txt before it is posted.
                LogFileWriteProcessor.getInstance().logWriteToFile(uploadStr, String.valueOf(startTime) + ".txt");
                VolleyWrapper.httpPost(mUrl, uploadStr, new VolleyWrapper.IResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        // Only an exact "SUCCESS" body counts; any other reply leaves the records
                        // stored.
                        if ("SUCCESS".equals(response)) {
                            mStorager.removeLog(logs);
                            mLastTimeStamp.set(startTime);
                            UnicLog.i(TAG, "时间间隔上传结束，开始时间点：" + TimeUtils.getTime(startTime));
                        }
                        delayProcess();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        delayProcess();
                    }
                });
            }

        } else {
            delayProcess();
        }

    }

    @Override
    public void process(String url) {
        if (mUploading) {
            UnicLog.i(TAG, "时间间隔上传正在进行中..");
            return;
        }
        mUrl = url;
        mUploading = true;
        process();
    }

    @Override
    public void stopUpload() {
        if (mWorkerThreadHandler == null) {
            return;
        }
        mUploading = false;
        // Nothing here blocks a thread, so clearing the flag and dropping pending runs is enough;
        // a callback that arrives afterwards schedules nothing because delayProcess checks the
        // flag.
        mWorkerThreadHandler.removeCallbacksAndMessages(null);
        UnicLog.i(TAG, "时间间隔上传停止");
    }

    @Override
    public void onShutdown(boolean releaseAll) {
        stopUpload();
        if (sLooper != null) {
            sLooper.quit();
            sLooper = null;
            UnicLog.i(TAG, "退出时间间隔上传");

        }

    }

}
