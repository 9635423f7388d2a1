package com.iflytek.medicalassistant.util;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.IOException;
import java.util.List;

/**
 * 录音播放：播放一个文件，或依次播放 ZHYL/voice 下的一组录音文件
 */
public class MediaplayerUtil {
    private MediaPlayer mediaPlayer;
    private MediaplayerPlayStateListener listener;
    /** stopPlay 后不再接着播放列表中的下一条，setBoolean 恢复 */
    private boolean stopped;

    public interface MediaplayerPlayStateListener {
        void startPlay();

        /**
         * @param finish 是否整段(整个列表)播放完成
         * @param error  是否因文件不存在或无法播放而停止
         */
        void stopPlay(boolean finish, boolean error);
    }

    public void setBoolean() {
        stopped = false;
    }

    public void playSound(String path, MediaplayerPlayStateListener listener) {
        stopPlay();
        stopped = false;
        this.listener = listener;
        play(path, null, 0);
    }

    public void playSoundList(List<String> fileNames, MediaplayerPlayStateListener listener) {
        stopPlay();
        stopped = false;
        this.listener = listener;
        playNext(fileNames, 0);
    }

    private void playNext(List<String> fileNames, int index) {
        play(Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + fileNames.get(index), fileNames, index);
    }

    private void play(String path, final List<String> fileNames, final int index) {
        final MediaplayerPlayStateListener current = listener;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            current.stopPlay(false, true);
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
                if (!stopped && fileNames != null && index < fileNames.size() - 1) {
                    playNext(fileNames, index + 1);
                } else {
                    current.stopPlay(true, false);
                }
            }
        });
        mediaPlayer.start();
        if (index == 0) {
            current.startPlay();
        }
    }

    /** 停止当前播放，不再继续播放列表 */
    public void stopPlay() {
        stopped = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            releasePlayer();
            if (listener != null) {
                listener.stopPlay(false, false);
            }
        }
    }

    public void release() {
        stopPlay();
        listener = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
