/*
 * A dropdown popup offering two text options. Construction inflates the layout and routes both
 * options' clicks to this class. It then sizes the window to wrap its content and makes it
 * focusable and closable by an outside touch. A click on either option notifies the registered
 * listener and closes the popup, so setOrderSelectorListener must be called before the user can
 * tap. On Android 7.0 only, the height is recomputed at show time.
 */
package com.iflytek.medicalassistant.p_order.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;

public class OrderSelectorPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private OrderSelectorListener orderSelectorListener;
    private TextView long_advice, temporary_advice;

    public OrderSelectorPopupWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    /**
     * 初始化
     */
    private void initalize() {
        // Inflated without a parent, so the window supplies the layout size set in initWindow.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_doctor_advice, null);
        long_advice = (TextView) contentView.findViewById(R.id.long_advice);
        temporary_advice = (TextView) contentView.findViewById(R.id.temporary_advice);
        long_advice.setOnClickListener(this);
        temporary_advice.setOnClickListener(this);
        setContentView(contentView);
        initWindow();
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable plus outside-touchable lets a tap outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it is called while the popup is still on screen.
        if (v.getId() == R.id.long_advice) {
            orderSelectorListener.onHosAdviceClick();
            dismiss();
        } else if (v.getId() == R.id.temporary_advice) {
            orderSelectorListener.onVoiceAdviceClick();
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        //在7.0上将高度设为anchor底部到屏幕底部的距离
        int height = 0;
        // This is an exact equality check, so only API 24 takes this path. Once set, the height
        // stays fixed for later shows on that device.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The visible space below the anchor, for example a 1920 px tall screen with the
            // anchor's visible bottom at 300 gives 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            height = h;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public void setOrderSelectorListener(OrderSelectorListener orderSelectorListener) {
        this.orderSelectorListener = orderSelectorListener;
    }

    public interface OrderSelectorListener {
        void onHosAdviceClick();

        void onVoiceAdviceClick();
    }
}
