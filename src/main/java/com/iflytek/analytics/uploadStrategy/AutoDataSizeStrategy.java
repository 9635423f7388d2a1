/*
 * Uploads stored log records in batches once the store holds at least a threshold count, and
 * re-checks or retries on a fixed interval. process(String) records the URL, marks the loop active
 * and runs process() once on the caller's thread; later rounds run from the network callbacks or
 * from runs posted to a worker Handler. When too few records are stored, mWakeUp is cleared and
 * the next delayed round blocks in waitFor() until wakeUp() sets it again. stopUpload() clears
 * mUploading before waking, so a blocked round returns instead of uploading.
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
import com.iflytek.analytics.utils.TimeUtils;
import com.iflytek.mobilexyys.uniform.VolleyWrapper;
import com.iflytek.mobilexyys.volley.VolleyError;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 * 数据量上传策略
 * </pre>
 */
public class AutoDataSizeStrategy extends IUploadDataStrategy {

    private static final String TAG = AutoDataSizeStrategy.class.getSimpleName();

    /**
     * One looper per class, shared by every instance; the constructor starts a HandlerThread only
     * while it is null, and onShutdown quits it and nulls it so a later constructor starts a new
     * one.
     */
    private static Looper sLooper = null;

    private Handler mWorkerThreadHandler = null;

    private boolean mUploading = false;

    private String mUrl;

    private long mInterval;

    private int mMinDataSize;

    /**
     * Starts true so the first round never waits; false means the last count was below the
     * threshold and the next round must block until wakeUp.
     */
    private AtomicBoolean mWakeUp = new AtomicBoolean(true);

    /**
     * 构造方法
     *
     * @param context      上下文对象
     * @param interval     处理间隔
     * @param minDataCount 数据量门限
     */
    public AutoDataSizeStrategy(Context context, IStoreDataStrategy dataStrategy, long interval, int minDataCount) {
        super(context, dataStrategy);
        // Non-positive arguments fall back to defaults: minDataCount 0 gives a threshold of 5, and
        // interval -1 gives 10 * 1000 = 10000 ms.
        mMinDataSize = minDataCount > 0 ? minDataCount : 5;
        mInterval = interval > 0 ? interval : 10 * 1000;

        synchronized (AutoDataSizeStrategy.class) {
            if (sLooper == null) {
                HandlerThread threadHandler = new HandlerThread("AutoDataSizeStrategy");
                threadHandler.start();
                sLooper = threadHandler.getLooper();
            }
        }

        mWorkerThreadHandler = new Handler(sLooper);
    }

    @Override
    public void wakeUp() {
        super.wakeUp();
        mWakeUp.set(true);
        // notifyAll needs the monitor of mWakeUp, and the flag is set first so a woken waitFor
        // loop sees true and leaves.
        synchronized (mWakeUp) {
            mWakeUp.notifyAll();
        }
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

    private void waitFor() {
        synchronized (mWakeUp) {
            // Loops rather than waiting once, so a wake without the flag set keeps waiting.
            while (!mWakeUp.get()) {
                try {
                    mWakeUp.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void process() {
        if (!mUploading) {
            return;
        }
        waitFor();
        // Checked again because stopUpload sets mUploading false and then wakes this wait, and
        // that round must end without uploading.
        if (!mUploading) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        long totalCount = mStorager.getLogCount();
        // With threshold 5 and 12 stored records, this passes at 12 and, if each batch removes 5,
        // again at 7, then fails at 2, which parks the loop until more data arrives.
        if (totalCount >= mMinDataSize) {
            final List logs = mStorager.getAllLog(mMinDataSize);

            UnicLog.i(TAG, "数据量上传开始 , 时间点:" + TimeUtils.getTime(startTime) + "，总数：" + totalCount + "，本次上传数量："
                    + (logs != null ? logs.size() : 0));

            // Outside STANDALONE the batch goes through LogServerAPI as a RequestData; in
            // STANDALONE it is posted as a JSON string and only an exact "SUCCESS" body counts as
            // success.
            if (!AnalysisConstant.STANDALONE) {
                LogServerAPI.getInstance().httpPost(mUrl, buildUploadRequest(logs), new VolleyWrapper.IResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        if (LogServerAPI.getInstance().parseResponse(response).isSuccess()) {
                            mStorager.removeLog(logs);
                            UnicLog.i(TAG, "数据量上传结束，开始时间点：" + TimeUtils.getTime(startTime));
                            // process runs again at once, so a backlog drains batch after batch.
                            process();
                        } else {
                            // Records are removed only on a success reply; otherwise the same data
                            // is sent again after one interval.
                            delayProcess();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        delayProcess();
                    }

                });
            } else {
                VolleyWrapper.httpPost(mUrl, buildUploadStr(logs), new VolleyWrapper.IResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        if ("SUCCESS".equals(response)) {
                            mStorager.removeLog(logs);
                            UnicLog.i(TAG, "数据量上传结束，开始时间点：" + TimeUtils.getTime(startTime));
                            process();
                        } else {
                            delayProcess();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        delayProcess();
                    }

                });
            }
        } else {
            // Clearing the flag before scheduling makes the delayed round block in waitFor until
            // wakeUp, instead of polling the count every interval.
            mWakeUp.set(false);
            delayProcess();
        }
    }

    @Override
    public void process(String url) {
        if (mUploading) {
            UnicLog.i(TAG, "数据量上传正在进行中..");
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
        // The flag goes false before wakeUp so a round released from waitFor returns at the second
        // check; pending delayed rounds are then dropped.
        mUploading = false;
        wakeUp();
        mWorkerThreadHandler.removeCallbacksAndMessages(null);
        UnicLog.i(TAG, "数据量上传停止");
    }

    @Override
    public void onShutdown(boolean releaseAll) {
        stopUpload();
        if (sLooper != null) {
            sLooper.quit();
            sLooper = null;
            UnicLog.i(TAG, "退出数据量上传");
        }
    }

}
