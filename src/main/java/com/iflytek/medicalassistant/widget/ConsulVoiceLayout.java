/*
 * Wraps a wave-line animation view and a hint text into a voice-input indicator that starts and
 * stops on command and reports its speaking state to a ConsulVoiceClickListener. startSpeech shows
 * and animates the wave at once, and again after 300 ms through a Handler. stopSpeech, release and
 * each new startSpeech cancel that pending run first, so a late callback cannot reshow the wave.
 * Tapping the wave calls stopSpeech.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

import jaygoo.widget.wlv.WaveLineView;

public class ConsulVoiceLayout extends LinearLayout implements View.OnClickListener {

    private WaveLineView mWaveLineView;
    private TextView hint;
    private Context mContext;
    /**
     * True between startSpeech and stopSpeech; passed to the listener on each change.
     */
    private boolean isSpeak = false;
    private ConsulVoiceClickListener mClickListener;
    /**
     * Counts the first delayed show; it reaches 1 and stays there.
     */
    private int num;
    private Handler mHandler;

    public ConsulVoiceLayout(Context context) {
        super(context);
        initView(context);
    }

    public ConsulVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConsulVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        num = 0;
        // Inflated without a parent, so the root's XML layout params are dropped; they are
        // replaced by full width and wrapped height before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_consul, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        mWaveLineView = (WaveLineView) view.findViewById(R.id.wave_line_view);
        mWaveLineView.setOnClickListener(this);
        hint = (TextView) view.findViewById(R.id.tv_hint);
        addView(view);

    }

    /**
     * Floors the level at 10: a volume of 4 or 10 is shown as 10, while 25 is passed through.
     */
    public void setVolume(int volume){
        if (volume <= 10) {
            mWaveLineView.setVolume(10);
        } else {
            mWaveLineView.setVolume(volume);
        }

    }

    /**
     * Call when the view is no longer needed; the pending delayed show is removed before the wave
     * view's own release.
     */
    public void release(){
        cancelPendingShow();
        mWaveLineView.release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wave_line_view) {
            stopSpeech();
        }
    }

    public void startSpeech() {
        cancelPendingShow();
        // A new Handler binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        mHandler = new Handler();
        // The delayed run repeats the show, animation start and volume reset made below, 300 ms
        // later; only its first run increments num.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (num==0){
                    mWaveLineView.setVisibility(VISIBLE);
                    mWaveLineView.startAnim();
                    mWaveLineView.setVolume(10);
                    num++;
                }else {
                    mWaveLineView.setVisibility(VISIBLE);
                    mWaveLineView.startAnim();
                    mWaveLineView.setVolume(10);
                }


            }
        }, 300);

        // The wave is also shown immediately, and the listener is told true after the views
        // change.
        mWaveLineView.setVisibility(VISIBLE);
        mWaveLineView.startAnim();
        mWaveLineView.setVolume(10);
        hint.setVisibility(VISIBLE);
        isSpeak = true;
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }

    }

    public void stopSpeech() {
        // Without this, a stop within 300 ms of startSpeech would be followed by the delayed run
        // making the wave visible again.
        cancelPendingShow();
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(GONE);
        hint.setVisibility(GONE);
        isSpeak = false;
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }
    }

    private void cancelPendingShow() {
        if (mHandler != null) {
            // Passing null removes every pending runnable and message on this handler; dropping
            // the reference lets the next start create a fresh one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    // 外部调用监听
    public void setConsulVoiceListener(
            ConsulVoiceClickListener imageTextListener) {
        mClickListener = imageTextListener;
    }

    public interface ConsulVoiceClickListener {
        void voiceClick(boolean isSpeak);
    }

}
