/*
 * Holds the views of one chat record row: each field ending in Right mirrors its unsuffixed
 * counterpart, and left and right are the two row containers, alongside createTime.
 */
package com.iflytek.medicalassistant.RecordUtil;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天记录协助类
 *
 */
public class ChatRecordViewHolder {
    TextView userName;
    TextView userContent;
    TextView createTime;
    ImageView userImg;
    ImageButton userVoice ;
    ProgressBar voiceLoading;
    TextView userNameRight; 
    TextView userContentRight; 
    ImageView userImgRight;
    ImageButton userVoiceRight;
    ProgressBar voiceLoadingRight;
    LinearLayout left;
    LinearLayout right;
    View userVoiceLayout;
    View userVoiceLayoutRight;
	/**
	 * Only userVoice has accessors; the other fields are package-private and set directly.
	 */
	public ImageButton getUserVoice() {
		return userVoice;
	}
	public void setUserVoice(ImageButton userVoice) {
		this.userVoice = userVoice;
	}
}
