/*
 * A voice-input control that shows a wave animation and a hint while speech is active. Tapping the
 * icon toggles between startSpeech and stopSpeech. Each of these switches the wave, hint and icon
 * background, flips isSpeak and reports the new state to the listener if one is set. setVolume
 * drives the wave amplitude with a floor of 10, and release frees the wave view when the host is
 * finished. All three constructors run initView, which adds the inflated layout as a child.
 */
package com.iflytek.medicalassistant.p_order.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;

import jaygoo.widget.wlv.WaveLineView;

/**
 * @description: 语音医嘱的录音布局
 */
public class OrderVoiceLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mVoiceIcon;
    private WaveLineView mWaveLineView;
    private OrderVoiceClickListener mClickListener;
    private TextView mHintText;
    /**
     * Only startSpeech and stopSpeech change this flag, and onClick reads it to choose which one
     * to call.
     */
    private boolean isSpeak = false;

    public OrderVoiceLayout(Context context) {
        super(context);
        initView(context);
    }

    public OrderVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // With a null root, the inflated root's layout attributes are ignored, and addView gives
        // it default LinearLayout params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_order, null);
        mWaveLineView = (WaveLineView) view.findViewById(R.id.wave_line_view);
        mVoiceIcon = (ImageView) view.findViewById(R.id.iv_voice_icon);
        mHintText = (TextView) view.findViewById(R.id.tv_order_voice_hint);
        mVoiceIcon.setOnClickListener(this);
        addView(view);
    }

    /**
     * 音量的变化，最小为10
     */
    public void setVolume(int value) {
        // Values at or below 10, including negatives, become 10: 4 gives 10, while 35 passes
        // through as 35.
        if (value <= 10) {
            mWaveLineView.setVolume(10);
        } else {
            mWaveLineView.setVolume(value);
        }
    }

    /**
     * 释放波形视图
     */
    public void release() {
        mWaveLineView.release();
    }

    @Override
    public void onClick(View v) {
        // A tap while speaking stops, and a tap while idle starts, so one icon acts as a toggle.
        if (v.getId() == R.id.iv_voice_icon) {
            if (isSpeak) {
                stopSpeech();
            } else {
                startSpeech();
            }
        }
    }

    /**
     * 开始说话
     */
    public void startSpeech() {
        mWaveLineView.setVisibility(VISIBLE);
        mWaveLineView.startAnim();
        // Starts at the same minimum of 10 that setVolume enforces, so the wave is visible before
        // any volume arrives.
        mWaveLineView.setVolume(10);
        mHintText.setVisibility(VISIBLE);
        mVoiceIcon.setBackgroundResource(R.drawable.selector_btn_voice_speak);
        isSpeak = true;
        // The listener is optional and is called after isSpeak changes, so it receives true here.
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }
    }

    /**
     * 本次说话结束
     */
    public void stopSpeech() {
        // INVISIBLE rather than GONE keeps the hint's and wave's space, so the layout does not
        // shift between states.
        mHintText.setVisibility(INVISIBLE);
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(INVISIBLE);
        mVoiceIcon.setBackgroundResource(R.drawable.selector_btn_voice_normal);
        isSpeak = false;
        // There is no check of the current state, so calling this while already stopped still
        // notifies the listener with false again.
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }
    }

    /**
     * 设置语音点击的监听
     */
    public void setOrderVoiceListener(OrderVoiceClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 语音点击的监听
     */
    public interface OrderVoiceClickListener {
        void voiceClick(boolean isSpeaking);
    }
}
