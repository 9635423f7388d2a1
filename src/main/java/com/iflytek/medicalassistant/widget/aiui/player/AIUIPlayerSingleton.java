package com.iflytek.medicalassistant.widget.aiui.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.iflytek.medicalassistant.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对话中音频（故事、笑话等）的播放器，全应用一个。技能先给出待播放列表，
 * 回答播报结束后才按顺序播放，播完一首接下一首。
 */
public class AIUIPlayerSingleton {
    private static AIUIPlayerSingleton instance;

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private final List<String> mPreSongList = new ArrayList<>();
    private final List<String> mPlayList = new ArrayList<>();
    private int mPlayIndex;

    private AIUIPlayerSingleton() {
    }

    public static synchronized AIUIPlayerSingleton getInstance() {
        if (instance == null) {
            instance = new AIUIPlayerSingleton();
        }
        return instance;
    }

    public void initPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 待播放列表，替换之前未播放的列表
     */
    void setPreSongList(List<String> urls) {
        mPreSongList.clear();
        mPreSongList.addAll(urls);
    }

    /**
     * 开始播放待播放列表（列表随即清空），没有时什么也不做
     */
    void playPreSongList() {
        if (mPreSongList.isEmpty() || mContext == null) {
            return;
        }
        List<String> urls = new ArrayList<>(mPreSongList);
        stop();
        mPlayList.addAll(urls);
        mPreSongList.clear();
        mPlayIndex = 0;
        play();
    }

    /**
     * 停止播放并丢弃待播放列表
     */
    void stop() {
        mPreSongList.clear();
        mPlayList.clear();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mPlayIndex >= mPlayList.size()) {
            mPlayList.clear();
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayIndex++;
                play();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlayIndex++;
                play();
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mPlayList.get(mPlayIndex));
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("AIUIPlayer", "cannot play " + mPlayList.get(mPlayIndex) + ": " + e);
            mPlayIndex++;
            play();
        }
    }
}
