/*
 * Holds the widget references for one chat row: a left-side set and a mirrored right-side set,
 * each with avatar, name, content and voice widgets, plus a time label on the left only. The
 * fields are package-private, and only the left voice button has a getter and setter.
 */
package com.iflytek.medicalassistant.util.record;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天界面ViewHolder
 */
public class ChatRecordViewHolder {
    LinearLayout left;
    ImageView userImg;
    TextView userName;
    TextView userContent;
    TextView createTime;
    View userVoiceLayout;
    ProgressBar voiceLoading;
    ImageButton userVoice;

    /**
     * The right-side fields mirror the left-side ones above.
     */
    LinearLayout right;
    ImageView userImgRight;
    TextView userNameRight;
    TextView userContentRight;
    View userVoiceLayoutRight;
    ProgressBar voiceLoadingRight;
    ImageButton userVoiceRight;

    public ImageButton getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(ImageButton userVoice) {
        this.userVoice = userVoice;
    }
}
