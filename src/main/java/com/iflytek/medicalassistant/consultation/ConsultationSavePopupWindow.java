/*
 * Shows a full-screen popup offering cancel, save-draft and submit for a consultation. The
 * constructor inflates the layout, binds its views and click methods through ButterKnife, then
 * sizes and styles the window. The two-argument constructor also stores one listener, and both
 * save-draft and submit forward the clicked view to it. Cancel only dismisses the popup.
 */
package com.iflytek.medicalassistant.consultation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsultationSavePopupWindow extends PopupWindow{
    //上下文
    private Context mContext;
    //popwindow
    private View mMenuView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.save_draft)
    TextView saveDraft;
    @BindView(R.id.submit_layout)
    LinearLayout submitLayout;
    @BindView(R.id.ll_select_content)
    LinearLayout llSelectContent;

    //接口回调
    private View.OnClickListener mOnClickListener;

    public ConsultationSavePopupWindow(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null parent, so the layout root's own size params are not applied;
        // initWidget sets the window size instead.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_consul, null);
        mMenuView.setFocusable(true);// 设置内容视图可获得焦点
        this.setContentView(mMenuView);
        // Must come after inflation, because binding looks each id up inside mMenuView and throws
        // if one is absent.
        ButterKnife.bind(this,mMenuView);
        // With this input method mode and adjust-resize, a soft keyboard pushes the content up
        // rather than covering it.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initWidget(mMenuView);
    }
    public ConsultationSavePopupWindow(Context context, View.OnClickListener clickListener){
        this(context);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Assigned after binding, but the handlers read this field at click time, so it still
        // takes effect. With the one-argument constructor it stays null, and save and submit
        // clicks then do nothing.
        mOnClickListener = clickListener;
    }

    private void initWidget(View convertView) {
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
    }
    /**
     * Submit and save draft call the same listener, so that listener must tell them apart by
     * v.getId().
     */
    @OnClick(R.id.submit_layout)
    public void submitClick(View v){
        if (mOnClickListener != null){
            mOnClickListener.onClick(v);
        }
    }
    @OnClick(R.id.save_draft)
    public void saveDraftClick(View v){
        if (mOnClickListener != null){
            mOnClickListener.onClick(v);
        }
    }
    @OnClick(R.id.cancel)
    public void cancelClick(){
        dismiss();
    }
}
