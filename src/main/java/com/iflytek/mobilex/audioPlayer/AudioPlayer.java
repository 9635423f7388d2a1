/*
 * Plays a local audio file through a single MediaPlayer on the music stream and reports state
 * changes and errors to one optional listener. startPlayback first tears down any current player
 * through stopPlayback. It then checks that the path names an existing regular file, prepares
 * synchronously, starts, and moves the state to 2. Completion and player errors both go through
 * stopPlayback, which sets the state back to 0. Errors also send a code (1 or 2) to the listener
 * without changing the state.
 */
package com.iflytek.mobilex.audioPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.OnStateChangedListener;

import java.io.File;
import java.io.IOException;

/**
 * 语音播放管理类<br>
 *      PS:目前的功能对数据源没有区别对待，只要data source是合法的，就可以进行播放，不需要考虑source的类型
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = AudioPlayer.class.getSimpleName();

    private MediaPlayer mPlayer = null;
    /**
     * State code: only 0 (after stop) and 2 (after start) are set here.
     */
    private int mState = 0;
    private OnStateChangedListener mOnStateChangedListener = null;

    /**
     * 设置播放状态变化的监听器
     * @param listener 待设置的监听器
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    /**
     * 检查该filePath是不是一个合法的文件
     * @param filePath 首选待检测的路径
     * @return 检测结果
     */
    private boolean checkFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // isFile is false for missing paths and directories, so both are reported as error 1
        // before any player is created.
        return file.isFile();
    }

    /**
     * 获取当前AudioPlayer的状态
     * @return 当前AudioPlayer的状态
     */
    public int getCurrentState() {
        return mState;
    }

    /**
     * 获取当前播放资源的时长，未播放时返回0
     * @return 时长(毫秒)
     */
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * 获取当前的播放位置，未播放时返回0
     * @return 播放位置(毫秒)
     */
    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * 播放指定路径的资源
     * @param filePath 播放资源的路径
     */
    public void startPlayback(String filePath) {
        // Releasing any earlier player first keeps one player at a time; if one was playing, this
        // also reports a change from 2 to 0.
        stopPlayback();
        if (!checkFile(filePath)) {
            setError(1);
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            // prepare() below is synchronous, so start can follow it directly without a prepared
            // callback.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
        } catch (IOException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            e.printStackTrace();
            setError(1);
            // Releasing and nulling after a failed prepare keeps getDuration and
            // getCurrentPosition at 0 and makes a later stopPlayback a no-op.
            mPlayer.release();
            mPlayer = null;
            return;
        } catch (IllegalArgumentException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            e.printStackTrace();
            setError(2);
            mPlayer.release();
            mPlayer = null;
            return;
        }

        // Callbacks are attached only after prepare succeeds, so they fire only for a started
        // player.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.start();
        setState(2);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (mPlayer == null)
            return;
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            UnicLog.w(TAG, "stop not allowed in current player state");
        }
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
        setState(0);
    }

    private void setState(int state) {
        int preState = mState;
        // A transition to the current value is dropped, so listeners see only real changes; a
        // restart while playing reports 2 to 0, then 0 to 2.
        if (state == preState)
            return;
        mState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(preState, state);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        UnicLog.w(TAG, "Play onError");
        // Stopping runs before the error report, so the listener receives preState 0 here;
        // returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        stopPlayback();
        setError(1);
        return true;
    }

    /**
     * Reports the error with the current state but never changes mState.
     */
    private void setError(int error) {
        int preState = mState;
        UnicLog.w(TAG, "error:" + error);
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onError(preState, error);
        }
    }

}
