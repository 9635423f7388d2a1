/*
 * Shows a full-screen popup, dimmed with a translucent black background, for choosing how to save
 * a case. It inflates the popupwindow_save_case layout and resizes with the soft keyboard. Its
 * cancel item always dismisses the popup. The two-argument constructor attaches a single
 * caller-supplied listener to saveDraft, saveMoudle and submitLayout, so that listener receives
 * the clicked view and must tell the three apart by view id. With the one-argument constructor,
 * these three items get no listener.
 */
package com.iflytek.medicalassistant.p_emr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;

public class CaseSavePopupWindow extends PopupWindow{
    private View mMenuView;
    private Context mContext;
    /**
     * cancel is wired inside initWidget; the other items are wired only by the two-argument
     * constructor.
     */
    private TextView saveDraft, saveMoudle, cancel;
    private LinearLayout submitLayout;


    public CaseSavePopupWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the window size comes from the setWidth and setHeight calls
        // in initWidget.
        mMenuView = inflater.inflate(R.layout.popupwindow_save_case,null);
        mMenuView.setFocusable(true);
        setContentView(mMenuView);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initWidget(mMenuView);
    }

    public CaseSavePopupWindow(Context context, View.OnClickListener itemClickLinstener){
        // Must run first, because it inflates the view and calls initWidget; the fields used below
        // are null until then.
        this(context);
        // 设置软件盘不挡住popupwindow
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置按钮监听
        saveDraft.setOnClickListener(itemClickLinstener);
        saveMoudle.setOnClickListener(itemClickLinstener);
        submitLayout.setOnClickListener(itemClickLinstener);
    }

    private void initWidget(View menuView) {
        saveDraft=(TextView) menuView.findViewById(R.id.save_draft);
        saveMoudle=(TextView) menuView.findViewById(R.id.save_moulde);
        submitLayout=(LinearLayout) menuView.findViewById(R.id.submit_layout);
        cancel=(TextView) menuView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);

    }

}
