/*
 * Builds a full-screen popup holding the save-draft, saveMoudle and submit views over a
 * translucent dark background. The one-argument constructor inflates the layout and finds the
 * controls, and it wires only the cancel button, which dismisses the popup. The two-argument
 * constructor then attaches one shared listener to the other three views, so that listener has to
 * tell them apart by the clicked view.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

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
 * 保存病历的弹出窗口
 */

public class CaseSavePopupWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;

    private LinearLayout submitLayout;
    private TextView saveDraft;
    private TextView saveMoudle;
    private TextView cancel;
    public CaseSavePopupWindow(Context context) {
        super(context);
        mContext = context;

        // 填充布局，并获取布局中的控件
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_case, null);
        mMenuView.setFocusable(true);

        setContentView(mMenuView);

        // initWidget assigns the view fields, so it must run before the two-argument constructor
        // attaches its listeners.
        initWidget(mMenuView);
    }
    public CaseSavePopupWindow(Context context, View.OnClickListener clickListener) {
        this(context);
        saveDraft.setOnClickListener(clickListener);
        saveMoudle.setOnClickListener(clickListener);
        submitLayout.setOnClickListener(clickListener);
    }


    private void initWidget(View view) {
        saveDraft=(TextView)view.findViewById(R.id.save_draft);
        saveMoudle=(TextView)view.findViewById(R.id.save_moulde);
        submitLayout=(LinearLayout) view.findViewById(R.id.submit_layout);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);

    }

}
