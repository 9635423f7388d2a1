/*
 * Manages one AAC recording at a time in a fixed directory and reports state changes and errors to
 * a listener. prepareAudio makes the directory, names a new file with a random UUID, stops any
 * earlier recorder, and starts a new AAC, which reports back through setState and setError. State
 * 1 is set once recording starts, and state 0 after a stop or any error. Volume level and position
 * are read from the current recorder; cancel stops it and deletes its file.
 */
package com.iflytek.mobilex.aacRecorder;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.OnStateChangedListener;
import com.iflytek.mobilex.utils.FileUtils;

import java.io.File;
import java.util.UUID;

public class AACAudioManager {
    private static final String TAG = AACAudioManager.class.getSimpleName();
    private static AACAudioManager mInstance;
    private String RECORD_FORMAT = ".aac";
    private AAC mAAC;
    private OnStateChangedListener mStateChangeListener;
    private int mState = 0;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;

    private AACAudioManager(String dir) {
        this.mDir = dir;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public boolean isEmptyFile() {
        return FileUtils.isEmptyFile(mCurrentFilePath);
    }

    /**
     * 设置状态改变监听器
     */
    public void setOnStateChangedListener(OnStateChangedListener stateChangedListener) {
        mStateChangeListener = stateChangedListener;
    }

    /**
     * 采用单例模式
     */
    public static AACAudioManager getInstance(String dir) {
        // Double-checked creation: the directory from the first call is kept, and later dir
        // arguments are ignored.
        if (mInstance == null) {
            synchronized (AACAudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AACAudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建录音目录和文件并开始录音
     */
    public void prepareAudio() {
        isPrepared = false;
        boolean success_init = true;
        File dir = new File(mDir);
        if (!dir.exists()) {
            // If the directory cannot be made, nothing is recorded, and the error is reported only
            // when a listener is set.
            success_init = dir.mkdirs();
        }
        if (!success_init) {
            if (mStateChangeListener != null) {
                setError(1);
            }
            return;
        }

        String fileName = generateFileName();
        File file = new File(dir, fileName);
        mCurrentFilePath = file.getAbsolutePath();
        // Stops any earlier recorder first, so only the newest AAC keeps writing.
        release();
        mAAC = new AAC(mCurrentFilePath, this);
        // On failure the AAC has already called setError, so only success needs handling here.
        if (mAAC.start()) {
            setState(1);
            isPrepared = true;
        }

    }

    void setState(int state) {
        // Repeated states are dropped, so the listener hears each change once.
        if (state == mState) {
            return;
        }

        int oldState = mState;
        mState = state;
        // 回调状态变化
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChanged(oldState, state);
        }
    }

    public int getCurrentState() {
        return mState;
    }


    public long getCurrentPosition() {
        // mAAC is set only by prepareAudio, so that must have been called first.
        return mAAC.getCurrentPosition();
    }

    /**
     * The state is set to 0 before onError, so the listener gets onStateChanged first (if the
     * state was not 0 already), then onError with the state held before the error.
     */
    void setError(int error) {
        int oldState = mState;
        setState(0);
        UnicLog.w(TAG, "error:" + error);
        if (mStateChangeListener != null) {
            mStateChangeListener.onError(oldState, error);
        }
    }


    private String generateFileName() {
        return UUID.randomUUID().toString() + RECORD_FORMAT;
    }

    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            float currentVolume = mAAC.getVolume();
            // Volume is scaled so that 30 maps to maxLevel; for example, volume 15 with maxLevel 7
            // gives 0.5*7 = 3, and volume 45 gives 10, which is capped at 7.
            float interval = currentVolume / 30;
            int currentVoiceLevel = (int) (maxLevel * interval);
            return Math.min(currentVoiceLevel, maxLevel);
        }
        return 0;
    }

    public void release() {
        if (mAAC != null) {
            mAAC.stop();
        }
    }


    public void cancel() {
        // The recorder is stopped before the file is deleted, and the path is cleared, so
        // isEmptyFile and getCurrentFilePath no longer refer to it.
        release();
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }
    }


}
