/*
 * Plays local audio files through one player shared in StaticMusic.music, so each play method
 * disposes whatever player is held and stores a new Music built from the opened file's descriptor.
 * The stream is closed in finally. The instance methods also drive a VoiceRunnable posted to a
 * Handler and an AnimationDrawable. On completion or failure they set the runnable's status to 0,
 * stop the animation, and repost the runnable. playSongList walks a list by starting the next
 * index from the completion callback, and destroy releases the shared player.
 */
package com.iflytek.medicalassistant.util.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;

/**
 * 语音播放工具类
 */
public class MusicUtil {


    /**
     * 播放音频
     *
     * @param path 音频文件路径
     */
    public synchronized static void playSong(Context context, String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            FileDescriptor fd = fis.getFD();
            if (StaticMusic.music != null) {
                // 如果music正在播放，立刻停止它。
                try {
                    // A dispose failure is only logged, so the new player still replaces the old
                    // one.
                    StaticMusic.music.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StaticMusic.music = new Music(fd);
            StaticMusic.music.setContext(context);
            // When voice is switched off, the player is still created and stored but not started.
            if (!CacheUtil.isStopVoice()) {
                StaticMusic.music.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the static variant, this starts the animation together with playback and resets the
     * runnable and animation on completion or on any exception.
     */
    public synchronized void playSong(final Context context, String path, final VoiceRunnable vr, final Handler handler, final AnimationDrawable drawable) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            FileDescriptor fd = fis.getFD();
            if (StaticMusic.music != null) {
                // 如果music正在播放，立刻停止它。
                try {
                    StaticMusic.music.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StaticMusic.music = new Music(fd);
            StaticMusic.music.setContext(context);
            if (!CacheUtil.isStopVoice()) {
                StaticMusic.music.play(vr, handler);
                drawable.start();
            }
            // The listener is attached even when isStopVoice skipped playback.
            StaticMusic.music.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    vr.setStatus(0);
                    drawable.stop();
                    // Removing pending posts before posting again leaves a single queued run of
                    // vr.
                    handler.removeCallbacks(vr);
                    handler.post(vr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            vr.setStatus(0);
            drawable.stop();
            handler.removeCallbacks(vr);
            handler.post(vr);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Plays pathList starting at index. An empty list returns at once. An index outside the list
     * throws from get, and the catch turns that into a reset of vr and the animation.
     */
    public void playSongList(final Context context, final List<String> pathList, final VoiceRunnable vr, final Handler handler, final int index, final AnimationDrawable animationDrawable) {
        if (pathList.size() <= 0) {
            return;
        }
        FileInputStream fis = null;
        try {
            // Names resolve under external storage; for example, a.amr becomes the external
            // directory plus /ZHYL/voice/a.amr.
            String path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + pathList.get(index);
            if (!FileUtils.isFileExist(path)) {
                // 文件不存在时跳过，继续播放下一条
                vr.setStatus(0);
                animationDrawable.stop();
                handler.removeCallbacks(vr);
                handler.post(vr);
                // With three names where index 0 is missing, this call moves straight on to index
                // 1; at index 2 there is nothing after it, so the walk ends.
                if (index < pathList.size() - 1) {
                    playSongList(context, pathList, vr, handler, index + 1, animationDrawable);
                }
                return;
            }
            fis = new FileInputStream(new File(path));
            FileDescriptor fd = fis.getFD();
            if (StaticMusic.music != null) {
                // 如果music正在播放，立刻停止它。
                try {
                    StaticMusic.music.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StaticMusic.music = new Music(fd);
            StaticMusic.music.setContext(context);
            if (!CacheUtil.isStopVoice()) {
                StaticMusic.music.play(vr, handler);
                animationDrawable.start();
            }
            // The list advances only from this callback, so the next file starts after the current
            // one finishes. When isStopVoice skipped playback, the walk does not continue from
            // here.
            StaticMusic.music.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    vr.setStatus(0);
                    animationDrawable.stop();
                    handler.removeCallbacks(vr);
                    handler.post(vr);
                    if (index < pathList.size() - 1) {
                        playSongList(context, pathList, vr, handler, index + 1, animationDrawable);
                    }
                }
            });
        } catch (Exception e) {
            // An exception ends the walk; later entries are not tried.
            e.printStackTrace();
            vr.setStatus(0);
            animationDrawable.stop();
            handler.removeCallbacks(vr);
            handler.post(vr);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 页面销毁 停止播放
     */
    public void destroy() {
        // Any held player is disposed, whether playing, paused or finished, and the reference is
        // cleared.
        if (StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the reference cleared, the next play call skips disposal.
            StaticMusic.music = null;
        }
    }
}
