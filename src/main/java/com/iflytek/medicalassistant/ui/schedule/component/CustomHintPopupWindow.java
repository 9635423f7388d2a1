/*
 * Shows a non-focusable, full-width hint popup under an anchor view and hides it again after about
 * one second. showPopupWindow positions the window and starts the shared CountDownTimer, whose
 * finish callback calls dismissPopupWindow. Touches outside the popup are consumed instead of
 * closing it.
 */
package com.iflytek.medicalassistant.ui.schedule.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.medicalassistant.R;

public class CustomHintPopupWindow extends PopupWindow {

    private Context mContext;
    private View popupMenu;

    /**
     * Runs for one second in 10 ms ticks; only onFinish does anything, and the same timer instance
     * is restarted on each show.
     */
    CountDownTimer timer = new CountDownTimer(1000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismissPopupWindow();
        }
    };

    public CustomHintPopupWindow(Context context) {
        super(context, null, R.style.NomalWhiteTheme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        popupMenu = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_custom_schedule_hint, null);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截弹窗外部的触摸事件
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        setAnimationStyle(R.style.popwin_patient_filter);
        setContentView(popupMenu);
        this.setOutsideTouchable(false);
        update();
    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            // Below API 24, showAsDropDown places the window under the anchor. Otherwise the
            // window's x is the anchor's left edge on screen and its y is the anchor's screen top
            // plus its height.
            if (Build.VERSION.SDK_INT < 24) {
                showAsDropDown(view);
            } else {
                // 7.0及以上手动计算位置，显示在锚点视图下方
                int[] location = new int[2];
                int height = view.getHeight();
                view.getLocationOnScreen(location);
                showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                        location[1] + height);
            }

            // The timer starts only when the popup was hidden, so repeated calls while it is
            // visible don't reset the one-second countdown.
            timer.start();
        }
    }

    public void dismissPopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}
