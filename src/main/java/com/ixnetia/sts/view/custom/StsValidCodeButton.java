/*
 * Runs a 60-second countdown for requesting a verification code. start begins a timer that ticks
 * each second, showing the seconds left while the view is unclickable and selected; when the
 * countdown finishes, the resend label returns and the view is clickable again. init cancels the
 * timer and restores the first hint, while stop cancels without changing the label or state.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixnetia.sts.R;

public class StsValidCodeButton extends AppCompatTextView {
    ValidCodeCountDownTimer timer = new ValidCodeCountDownTimer(60000, 1000);

    public StsValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    public void init() {
        setText(getResources().getString(R.string.btn_valid_code_hint));
        timer.cancel();
        setClickable(true);
        setSelected(false);
    }

    public void start(){
        timer.start();
    }

    public void stop(){
        timer.cancel();
    }

    /**
     * 验证码倒计时
     */
    class ValidCodeCountDownTimer extends CountDownTimer {
        public ValidCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setText(getContext().getString(R.string.btn_get_code_again, ""));
            setClickable(true);
            setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated by integer division: 59500 ms left shows (59).
            setText(getContext().getString(R.string.btn_get_code_again, "(" + millisUntilFinished / 1000 + ")"));
            setClickable(false);
            setSelected(true);
        }
    }
}
