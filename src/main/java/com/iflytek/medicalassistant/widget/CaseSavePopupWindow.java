/*
 * Builds a full-screen popup over a translucent dark background that offers three save-related
 * items and a cancel item. The two-argument constructor attaches one caller-supplied listener to
 * all three items, so that listener has to tell them apart by view; cancel dismisses the window
 * itself.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class CaseSavePopupWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;
    private TextView saveDraft;
    private TextView saveMoudle;
    private TextView cancel;
    private LinearLayout submitLayout;

    public CaseSavePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater myInflater = LayoutInflater.from(mContext);
        mMenuView = myInflater.inflate(R.layout.popupwindow_save_case, null);
        mMenuView.setFocusable(true);
        setContentView(mMenuView);
        // Lets the soft keyboard appear with the popup and resize its content rather than cover
        // it.
        setInputMethodMode(INPUT_METHOD_NEEDED); // 需要输入法
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// adjustResize属性
        initWidget(mMenuView);

    }


    /**
     * Delegates to the one-argument constructor first, so the views are already found when the
     * listeners are attached; with the one-argument constructor alone the three items get no
     * listener.
     */
    public CaseSavePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        this(context);
        setInputMethodMode(INPUT_METHOD_NEEDED); // 需要输入法
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // adjustResize属性
        this.saveDraft.setOnClickListener(itemsOnClick);
        this.saveMoudle.setOnClickListener(itemsOnClick);
        this.submitLayout.setOnClickListener(itemsOnClick);
    }

    /**
     * Besides finding the views, sets the full-screen size, a dark background whose alpha byte
     * 0xb0 is 176 of 255 (about 69 percent opaque), and the popup animation.
     */
    private void initWidget(View view) {
        saveDraft = (TextView) view.findViewById(R.id.save_draft);
        saveMoudle = (TextView) view.findViewById(R.id.save_moulde);
        submitLayout = (LinearLayout) view.findViewById(R.id.submit_layout);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.PopupwindowAnimationStyle);
    }}
