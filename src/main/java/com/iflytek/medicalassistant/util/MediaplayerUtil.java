package com.iflytek.medicalassistant.util;

import android.media.MediaPlayer;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音播放：单个文件或按顺序播放一组文件（语音目录 ZHYL/voice 下的文件名）
 */
public class MediaplayerUtil {

    private static final String VOICE_DIR = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";

    public interface MediaplayerPlayStateListener {
        void startPlay();

        /**
         * @param finish 全部播放完成
         * @param error  文件不存在或无法播放
         */
        void stopPlay(boolean finish, boolean error);
    }

    private MediaPlayer mediaPlayer;
    private MediaplayerPlayStateListener listener;
    private List<String> paths = new ArrayList<>();
    private int index;

    public void playSound(String path, MediaplayerPlayStateListener listener) {
        List<String> list = new ArrayList<>();
        list.add(path);
        play(list, listener);
    }

    public void playSoundList(List<String> fileNames, MediaplayerPlayStateListener listener) {
        List<String> list = new ArrayList<>();
        for (String name : fileNames) {
            list.add(VOICE_DIR + name);
        }
        play(list, listener);
    }

    private void play(List<String> list, MediaplayerPlayStateListener listener) {
        stopPlay();
        this.listener = listener;
        this.paths = list;
        this.index = 0;
        listener.startPlay();
        playNext();
    }

    private void playNext() {
        if (index >= paths.size()) {
            end(true, false);
            return;
        }
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(paths.get(index));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    index++;
                    playNext();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            end(false, true);
        }
    }

    private void end(boolean finish, boolean error) {
        releasePlayer();
        MediaplayerPlayStateListener current = listener;
        listener = null;
        if (current != null) {
            current.stopPlay(finish, error);
        }
    }

    /**
     * 停止当前播放（监听者收到未完成、无错误）
     */
    public void stopPlay() {
        end(false, false);
    }

    /**
     * 切换到另一条录音前调用：结束正在播放的录音
     */
    public void setBoolean() {
        stopPlay();
    }

    public void release() {
        listener = null;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
