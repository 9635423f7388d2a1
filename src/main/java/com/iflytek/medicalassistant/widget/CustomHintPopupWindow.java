/*
 * Shows a short coloured banner with a message just below an anchor view and dismisses it by
 * itself after a set time. The constructors store the message, duration and background colour
 * resource. initView inflates the layout, applies these values and prepares a CountDownTimer whose
 * finish calls dismissPopupWindow. showPopupWindow places the banner and starts that timer, so the
 * duration counts from each show.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public class CustomHintPopupWindow extends PopupWindow {

    private View popupMenu;
    private Context mContext;
    private CountDownTimer mTimer;
    /**
     * Display time in milliseconds, handed to the CountDownTimer. The Context-only constructor
     * keeps this default along with the default text and colour.
     */
    private long showLong = 1000;
    private String showString = "排班信息已保存";
    private int colorId = R.color.home_color_third;

    public CustomHintPopupWindow(Context context) {
        super(context, null, R.style.NomalWhiteTheme);
        mContext = context;
        initView();
    }

    public CustomHintPopupWindow(Context context, long showTimer, String showString, int colorId) {
        super(context, null, R.style.NomalWhiteTheme);
        this.showString = showString;
        this.showLong = showTimer;
        this.mContext = context;
        this.colorId = colorId;
        initView();
    }

    private void initView() {
        popupMenu = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_custom_schedule_hint, null);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(false);//不获取焦点
        // Consumes touch events reported as outside the window and lets every other event through.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 拦截popupWindow之外区域的触摸
                    return true;
                }
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_patient_filter);
        this.setOutsideTouchable(true);
        // Not touchable, so taps on the banner are not delivered to it. It closes through the
        // timer or dismissPopupWindow.
        this.setTouchable(false);
        setContentView(popupMenu);
        update();
        TextView textView = (TextView) popupMenu.findViewById(R.id.tv_hint_show);
        LinearLayout linearLayout = (LinearLayout) popupMenu.findViewById(R.id.ll_hint_background);
        textView.setText(showString);
        linearLayout.setBackgroundResource(colorId);
        // Ticks every 10 ms, but onTick does nothing; only onFinish, after showLong ms, has an
        // effect.
        mTimer = new CountDownTimer(showLong, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissPopupWindow();
            }
        };
    }

    public void showPopupWindow(View parent) {
        // On API 24 the banner is placed with absolute coordinates: x 0, and y equal to the
        // anchor's screen top plus its height, i.e. right under the anchor. For example, an anchor
        // top of 200 px and a height of 96 px give y 296. Other API levels use showAsDropDown.
        if (android.os.Build.VERSION.SDK_INT != 24) {
            showAsDropDown(parent);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int xPos = location[0];
            int yPos = location[1];
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, yPos + parent.getHeight());
        }
        mTimer.start();
    }

    public void dismissPopupWindow() {
        // The isShowing check turns a timer finish after a manual dismiss into a no-op.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);

    }
}
