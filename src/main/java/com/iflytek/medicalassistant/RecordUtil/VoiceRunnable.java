/*
 * Drives the voice-message icon and loading spinners of one chat row. The chosen action depends on
 * a status code set before each run, and the left flag picks which set of views in the row's
 * ChatRecordViewHolder is touched. Status codes stop and rewind the voice animation, start it,
 * show one side's spinner or hide both spinners.
 */
package com.iflytek.medicalassistant.RecordUtil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.iflytek.medicalassistant.util.record.ChatRecordDetail;

public class VoiceRunnable implements Runnable {
	/**
	 * run() switches on these codes, and any other value does nothing.
	 */
	public static final int STOP = 0;//停止播放
	public static final int RUNNING = 1;//开始播放
	public static final int LOADING = 2;//显示加载
	public static final int LOADED = 3;//加载完成
	
	/**
	 * Read only when run() executes, so setStatus must come before each run; it is 0 (STOP) until
	 * set.
	 */
	private int status;
	private String msg;
	private int nPercent;
	private Handler mHandler = new Handler();
	private ChatRecordDetail entity;
	private ChatRecordViewHolder vh;
	private Context context;
	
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
     * Status is not set here, so a run straight after construction takes the STOP branch.
     */
    public VoiceRunnable(Context context,ChatRecordDetail entity,ChatRecordViewHolder vh,boolean left){
		this.entity=entity;
		this.vh=vh;
		this.context=context;
		this.left = left;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setnPercent(int nPercent) {
		this.nPercent = nPercent;
	}

	@Override
	public void run() {
		try {
			switch (status) {
			// Stopping and selecting frame 0 rewinds the icon to its resting frame; nothing
			// happens unless the background is an AnimationDrawable.
			case STOP:
				if(left){
					Drawable d = vh.userVoice.getBackground();
	                if( d instanceof AnimationDrawable ) {
	                    AnimationDrawable sceneDrawable = (AnimationDrawable) d;
	                    sceneDrawable.stop();
	                    sceneDrawable.selectDrawable(0);
	                    vh.userVoice.setBackground(sceneDrawable);
	                }
				}else{
					Drawable d = vh.userVoiceRight.getBackground();
	                if( d instanceof AnimationDrawable ) {
	                    AnimationDrawable sceneDrawable = (AnimationDrawable) d;
	                    sceneDrawable.stop();
	                    sceneDrawable.selectDrawable(0);
	                    vh.userVoiceRight.setBackground(sceneDrawable);
	                }
				}
				break;
			// The background is cast without a check; a non-AnimationDrawable background throws
			// ClassCastException, which the catch below prints.
			case RUNNING:
				if(left){
					AnimationDrawable sceneDrawable = (AnimationDrawable) vh.userVoice
							.getBackground();
					sceneDrawable.start();
				}else{
					AnimationDrawable sceneDrawable = (AnimationDrawable) vh.userVoiceRight
							.getBackground();
					sceneDrawable.start();
				}
				break;
			// Exactly one spinner becomes visible, matching the side chosen by left.
			case LOADING:
				if(left){
					vh.voiceLoading.setVisibility(View.VISIBLE);
					vh.voiceLoadingRight.setVisibility(View.GONE);
				}else{
					vh.voiceLoading.setVisibility(View.GONE);
					vh.voiceLoadingRight.setVisibility(View.VISIBLE);
				}
				break;
			// Both spinners are hidden whatever left is.
			case LOADED:
				vh.voiceLoading.setVisibility(View.GONE);
				vh.voiceLoadingRight.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			// Every failure in the switch ends here and is only printed, leaving the views as they
			// were.
			e.printStackTrace();
		}
	}
	/**
	 * True targets userVoice and voiceLoading; false targets userVoiceRight and voiceLoadingRight.
	 */
	private boolean left;
	
	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

}
