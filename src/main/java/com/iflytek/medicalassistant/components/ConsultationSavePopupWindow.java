/*
 * Full-screen popup offering save draft, submit and cancel. Both constructors inflate the same
 * layout and call initWidget, which sets size, a dimmed background and the animation, and makes
 * cancel close the popup. Only the second constructor attaches the caller's listener to save draft
 * and to the submit layout. The first leaves those two without a listener from this class.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/**
 * 说明：会诊的保存
 */
public class ConsultationSavePopupWindow extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private TextView saveDraft, cancel;
    private LinearLayout submitLayout;

    public ConsultationSavePopupWindow(Context context) {
        super(context);
        mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_consul, null);
        mMenuView.setFocusable(true);
        setContentView(mMenuView);
        initWidget(mMenuView);
    }

    /**
     * 传入按钮点击事件
     * @param context
     * @param itemsOnClick
     */
    public ConsultationSavePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_consul, null);
        mMenuView.setFocusable(true);
        setContentView(mMenuView);
        initWidget(mMenuView);
        //设置按钮监听
        saveDraft.setOnClickListener(itemsOnClick);
        submitLayout.setOnClickListener(itemsOnClick);
    }

    private void initWidget(View mMenuView) {
        saveDraft = (TextView) mMenuView.findViewById(R.id.save_draft);
        submitLayout = (LinearLayout) mMenuView.findViewById(R.id.submit_layout);
        cancel = (TextView) mMenuView.findViewById(R.id.cancel);
        // Cancel is wired here, so it closes the popup whichever constructor was used.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB 0xb0000000 is black at alpha 0xb0, about 69 percent opaque, dimming the screen
        // behind the popup.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.PopupwindowAnimationStyle);
    }


}
