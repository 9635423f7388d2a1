/*
 * Builds a voice-input control from an inflated mic button, two wave images and a tip text. It
 * moves the control between an idle look, with the waves hidden, and a recording look, with the
 * waves shown. mVoiceTag records which look is on: a tap toggles it through onMicClick, a long
 * press forces recording, and the ACTION_UP that ends a long press restores idle. Before each
 * touch-driven change, the optional IVoiceClickListener is told, with mVoiceTag still holding its
 * pre-change value. start and stop drive the same transitions from code without notifying the
 * listener, and onVoiceVolumeChange swaps the wave images by level.
 */
package com.iflytek.medicalassistant.components.voice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class IVoiceLinearLayout extends LinearLayout implements VoiceLayoutInterface {
    private ImageView micView;
    private ImageView rightView;
    private ImageView leftView;
    private TextView tipView;
    /**
     * True while the recording look is shown; it is passed to onMicClick, which flips it.
     */
    private boolean mVoiceTag = false;
    /**
     * Set by a long press so the next ACTION_UP runs the release path; it is cleared there and on
     * each click.
     */
    private boolean isLongClick = false;

    public IVoiceLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public IVoiceLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IVoiceLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {

        // Inflated with no parent and attached by addView at the end, so the child views are
        // looked up on this inflated tree.
        View myView = LayoutInflater.from(context).inflate(R.layout.layout_ivoice, null);

        micView = (ImageView) myView.findViewById(R.id.layout_voice_mic);
        rightView = (ImageView) myView.findViewById(R.id.layout_voice_wave_right);
        leftView = (ImageView) myView.findViewById(R.id.layout_voice_wave_left);
        tipView = (TextView) myView.findViewById(R.id.layout_voice_tip_text);
        micView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLongClick = false;
                if (!isLongClick) {
                    if (iVoiceClickListener != null)
                        iVoiceClickListener.onMicClick(v, mVoiceTag);
                    onMicClick(mVoiceTag);
                }
            }
        });
        micView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                if (iVoiceClickListener != null)
                    iVoiceClickListener.onMicLongClick(v, mVoiceTag);
                onMicLongClick();
                // Returning true consumes the long press, so Android does not also deliver onClick
                // for the same press.
                return true;
            }
        });
        micView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Acts only on a release that ends a long press; a short tap's release is
                        // left to the click listener.
                        if (isLongClick) {
                            if (iVoiceClickListener != null)
                                iVoiceClickListener.onActionUP(v);
                            onMicLongClickUP();
                            isLongClick = false;
                        }
                        break;
                }
                // Returning false lets the mic's own click and long-click detection still see
                // every event, including this ACTION_UP.
                return false;
            }
        });

        addView(myView);
    }

    /**
     * Optional and null until setiVoiceClickListener is called; each callback checks for null.
     */
    IVoiceClickListener iVoiceClickListener;

    public void setiVoiceClickListener(IVoiceClickListener iVoiceClickListener) {
        this.iVoiceClickListener = iVoiceClickListener;
    }

    /**
     * isVoiceOn receives mVoiceTag as it was before this layout changes its look.
     */
    public interface IVoiceClickListener {
        void onMicClick(View v, boolean isVoiceOn);

        void onMicLongClick(View v, boolean isVoiceOn);

        void onActionUP(View v);
    }

    /**
     * Maps volume 0 to voice_wave_01 and so on up to 9 to voice_wave_10, and any other value,
     * negative or above 9, to voice_wave_10; for example, 4 gives voice_wave_05. Both wave images
     * get the same picture.
     */
    @Override
    public void onVoiceVolumeChange(int volume) {
        Log.d("VOICEVOLUME",volume+"");
        int backgroudId = R.mipmap.voice_wave_10;
        switch (volume) {
            case 0:
                backgroudId = R.mipmap.voice_wave_01;
                break;
            case 1:
                backgroudId = R.mipmap.voice_wave_02;
                break;
            case 2:
                backgroudId = R.mipmap.voice_wave_03;
                break;
            case 3:
                backgroudId = R.mipmap.voice_wave_04;
                break;
            case 4:
                backgroudId = R.mipmap.voice_wave_05;
                break;
            case 5:
                backgroudId = R.mipmap.voice_wave_06;
                break;
            case 6:
                backgroudId = R.mipmap.voice_wave_07;
                break;
            case 7:
                backgroudId = R.mipmap.voice_wave_08;
                break;
            case 8:
                backgroudId = R.mipmap.voice_wave_09;
                break;
            case 9:
                backgroudId = R.mipmap.voice_wave_10;
                break;
            default:
                backgroudId = R.mipmap.voice_wave_10;
                break;
        }
        rightView.setBackgroundResource(backgroudId);
        leftView.setBackgroundResource(backgroudId);
    }

    /**
     * Applies the tap toggle with the current tag: from idle it shows the recording look and sets
     * the tag true, and while recording it returns to idle.
     */
    public void start() {
        onMicClick(mVoiceTag);
    }

    /**
     * Always returns to idle, whatever the current tag.
     */
    public void stop() {

        resetLayout();
    }

    @Override
    public void onMicClick(boolean isVoiceOn) {
        if (isVoiceOn) {
            tipView.setText("点击或长按即可语音录入");
            micView.setBackgroundResource(R.mipmap.voice_icon);
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setText("点击完成结束录音");
            micView.setBackgroundResource(R.mipmap.voice_icon_press);
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }
        mVoiceTag = !isVoiceOn;
    }

    @Override
    public void onMicLongClick() {
        tipView.setText("松开完成结束录音");
        micView.setBackgroundResource(R.mipmap.voice_icon_long_press);
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);
        mVoiceTag = true;
    }

    @Override
    public void onMicLongClickUP() {
        tipView.setText("点击或长按即可语音录入");
        micView.setBackgroundResource(R.mipmap.voice_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        mVoiceTag = false;
    }

    @Override
    public void resetLayout() {
        tipView.setText("点击或长按即可语音录入");
        micView.setBackgroundResource(R.mipmap.voice_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        mVoiceTag = false;
    }

    /**
     * Hides only the tip and the mic; the wave images keep their current visibility and the tag is
     * unchanged.
     */
    public void setClickableFalse(){
        tipView.setVisibility(View.INVISIBLE);
        micView.setVisibility(View.INVISIBLE);
    }
}
