/*
 * Updates the views of one voice message row in a chat record list so they match a numeric
 * playback state. The caller sets status to STOP, RUNNING, LOADING or LOADED, then runs the
 * object, and run() reads that status together with the left flag. The left flag decides which of
 * the holder's two voice icons, or which loading indicator, changes. Any exception raised while
 * touching the views is caught and printed, so run() returns normally.
 */
package com.iflytek.medicalassistant.util.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

public class VoiceRunnable implements Runnable{
    private ChatRecordViewHolder vh;
    private ChatRecordDetail entity;
    private Context context;
    private Handler mHandler = new Handler();
    /**
     * Defaults to 0, which is STOP, until setStatus is called; run() reads it only when it
     * executes, so the last value set before running decides what happens.
     */
    private int status;
    private int nPercent;
    public static final int STOP = 0;//停止播放录音
    public static final int RUNNING = 1;//正在播放录音
    public static final int LOADING = 2;//正在加载录音
    public static final int LOADED = 3;//加载录音完成
    private String msg;//传输的字
    /**
     * True targets userVoice and voiceLoading; false targets userVoiceRight and voiceLoadingRight.
     */
    private boolean left;

    public int getnPercent() {
        return nPercent;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChatRecordViewHolder getVh() {
        return vh;
    }

    public void setVh(ChatRecordViewHolder vh) {
        this.vh = vh;
    }

    public ChatRecordDetail getEntity() {
        return entity;
    }

    public void setEntity(ChatRecordDetail entity) {
        this.entity = entity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sets status only by its default, so running a freshly built instance takes the STOP branch.
     */
    public VoiceRunnable(Context context, ChatRecordDetail entity, ChatRecordViewHolder vh,boolean left) {
        this.entity = entity;
        this.vh = vh;
        this.context = context;
        this.left=left;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setnPercent(int nPercent) {
        this.nPercent = nPercent;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    @Override
    public void run() {
        try{
            // A status other than the four constants matches no case and leaves the views
            // unchanged.
            switch (status) {
                case STOP:
                    if (left) {
                        Drawable rDrawable = vh.userVoice.getBackground();
                        // Stops only when the background is an AnimationDrawable;
                        // selectDrawable(0) rewinds to the first frame, so the icon rests on its
                        // still image.
                        if(rDrawable instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) rDrawable;
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            vh.userVoice.setBackground(animationDrawable);
                        }
                    } else {
                        Drawable rDrawable = vh.userVoiceRight.getBackground();
                        if(rDrawable instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) rDrawable;
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            vh.userVoiceRight.setBackground(animationDrawable);
                        }
                    }
                    break;
                case RUNNING:
                    if (left) {
                        // The cast is unchecked; a background that is not an AnimationDrawable
                        // throws ClassCastException, which the catch below absorbs.
                        AnimationDrawable animation = (AnimationDrawable) vh.userVoice.getBackground();
                        animation.start();
                    } else {
                        AnimationDrawable animation = (AnimationDrawable) vh.userVoiceRight.getBackground();
                        animation.start();
                    }
                    break;
                case LOADING:
                    // Shows the indicator on the chosen side and hides the other, so at most one
                    // is visible.
                    if (left) {
                        vh.voiceLoading.setVisibility(View.VISIBLE);
                        vh.voiceLoadingRight.setVisibility(View.GONE);
                    } else {
                        vh.voiceLoading.setVisibility(View.GONE);
                        vh.voiceLoadingRight.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOADED:
                    // Hides both indicators whatever the left flag is.
                    vh.voiceLoading.setVisibility(View.GONE);
                    vh.voiceLoadingRight.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            // Failures are printed and swallowed, so callers get no signal that the update did not
            // happen.
            e.printStackTrace();
        }
    }
}
