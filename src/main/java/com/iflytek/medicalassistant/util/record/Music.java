package com.iflytek.medicalassistant.util.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 一段录音的播放器
 */
public class Music {
    private MediaPlayer mediaPlayer;
    private Context context;
    private boolean released;

    public Music(FileDescriptor fd) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd);
        mediaPlayer.prepare();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void play() {
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mediaPlayer.start();
    }

    /**
     * 播放并通知界面进入播放状态
     */
    public void play(VoiceRunnable vr, Handler handler) {
        play();
        vr.setStatus(VoiceRunnable.RUNNING);
        handler.removeCallbacks(vr);
        handler.post(vr);
    }

    public boolean isPlaying() {
        return !released && mediaPlayer.isPlaying();
    }

    public void dispose() {
        if (released) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        released = true;
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }
}
