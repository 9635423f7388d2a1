package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/**
 * Full-screen popup with a dimmed backdrop. Only the take and select buttons reach the caller;
 * cancel just dismisses.
 */
public class SelectPhotoPopupWindow extends PopupWindow {
    private Context mContext;

    private View mMenuView;

    private TextView takePhone;

    private TextView selectPhone;

    private TextView cancel;

    public SelectPhotoPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_select_photo, null);
        mMenuView.setFocusable(true);
        this.setContentView(mMenuView);

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initWidget(mMenuView);
    }

    /**
     * One listener serves both buttons, so the caller tells them apart by view id (take_photo,
     * select_photo).
     */
    public SelectPhotoPopupWindow(Context context, final View.OnClickListener listener) {
        this(context);

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        takePhone.setOnClickListener(listener);
        selectPhone.setOnClickListener(listener);
    }

    /**
     * Width and height are both MATCH_PARENT so the translucent 0xb0000000 background covers the
     * screen. That value is black at alpha 0xb0, which is 176/255, about 69%.
     */
    private void initWidget(View view) {

        takePhone = (TextView) view.findViewById(R.id.take_photo);
        selectPhone = (TextView) view.findViewById(R.id.select_photo);
        cancel = (TextView) view.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
    }
}
