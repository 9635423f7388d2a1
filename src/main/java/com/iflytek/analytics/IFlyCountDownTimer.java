/*
 * Counts down a fixed time on an Android Handler, calling onTick about once per interval and
 * onFinish once the time is up. Time is measured with SystemClock.elapsedRealtime. start records
 * the stop time and posts the first message. Each handled message computes the time left and
 * either reposts itself or finishes. cancel sets a flag and removes pending messages, and the
 * handler checks that flag under the same lock. The no-argument Handler binds to the looper of the
 * thread that builds the timer, so callbacks run on that thread.
 */
package com.iflytek.analytics;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.analytics.logger.UnicLog;

/**
 * 在指定的时间间隔自动重复的定时器，用来执行一次性事件。 创建一个你需要的CountDownTimer子类。定义一个构造函数，并指定总时间表和间隔。
 */

public abstract class IFlyCountDownTimer {
    /**
     * 总时间，单位毫秒
     */
    private final long mMillisInFuture;

    /**
     * 一个的时间间隔，单位毫秒
     */
    private final long mCountdownInterval;

    /**
     * 停止时间
     */
    private long mStopTimeInFuture;

    /**
     * 倒计时是否已取消
     */
    private boolean mCancelled = false;

    /**
     * @param millisInFuture    总时间，单位毫秒
     * @param countDownInterval 更新时间间隔，单位毫秒
     */
    public IFlyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * 取消倒计时（从消息队列里）
     */
    public final synchronized void cancel() {
        // The flag catches a message that removeMessages cannot reach, such as one already being
        // dispatched; that message only logs.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 启动倒计时器
     */
    public final synchronized IFlyCountDownTimer start() {
        mCancelled = false;
        // A total of zero or less calls onFinish at once, on the caller's thread, inside start.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Example: a 20000 ms total at elapsed time 100000 sets the stop time to 120000.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * 子类要实现每一滴答的行为
     *
     * @param millisUntilFinished 剩余时间大约结束，单位毫秒
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 完成定时时钟的活动。
     */
    public abstract void onFinish();

    private static final int MSG = 1;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (IFlyCountDownTimer.this) {
                if (!mCancelled) {

                    final long millisLeft = mStopTimeInFuture
                            - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // Example with interval 1000: if onTick takes 300 ms, the next delay is
                        // 700. If it takes 2300 ms, the delay of -1300 is raised to 700, skipping
                        // the missed ticks.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // 采取在延迟调整误差，以便它仍然触发到期
                        long delay = lastTickStart + mCountdownInterval
                                - SystemClock.elapsedRealtime();

                        // on tick滴答完成时，考虑到时间已经过去
                        // 调整延迟，跳帧
                        while (delay < 0)
                            delay += mCountdownInterval;

                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }

                } else {
                    UnicLog.log("countdowntimer is cancelled...");
                }
            }
        }
    };
}
