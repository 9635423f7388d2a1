/*
 * A popup laid exactly over a given view that shows a single text button. Clicking the button
 * reports the stored position to a ButtonClickListener and then closes the popup. Clicking the
 * surrounding shade closes the popup without any callback. showShadeView records the position,
 * then sizes and places the window over the view whenever it is not already showing.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class LongPressLayout {

    private Context mContext;
    private TextView mButton;
    private String text;
    private PopupWindow delPopupWindow;
    private ButtonClickListener mOnClickListener;
    /**
     * The position from the most recent showShadeView call, which is what a button click reports.
     */
    private int position;

    public LongPressLayout(Context context, String text) {
        mContext = context;
        this.text = text;
        initView();
        // The text is set after initView because mButton only exists once the layout has been
        // inflated.
        mButton.setText(text);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.shade_view, null);
        mButton = (TextView)view.findViewById(R.id.tv_long_press_text);
        FrameLayout shade = (FrameLayout)view.findViewById(R.id.shade);
        delPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        delPopupWindow.setOutsideTouchable(true);
        delPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the popup stays open.
                if(mOnClickListener != null){
                    mOnClickListener.buttonClick(position);
                    dismissWindow();
                }
            }
        });
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPopupWindow.dismiss();
            }
        });
    }

    public void dismissWindow(){
        if(delPopupWindow.isShowing()){
            delPopupWindow.dismiss();
        }
    }

    public void showShadeView(View view, int pos){
        position = pos;
        // While the popup is already showing, a repeat call only updates position, so the size and
        // placement set earlier stay unchanged.
        if(!delPopupWindow.isShowing()){
            delPopupWindow.setHeight( view.getHeight());
            delPopupWindow.setWidth(view.getWidth());
            // For example, a 150 px tall view gives the button a height of 80 px; a view 100 px
            // tall or less takes the else branch instead.
            if(view.getHeight() > 100){ //这边判断按钮的显示高度，如果父控件高度大于100，设置可点击区域
                mButton.setHeight(80);
            }else{
                mButton.setHeight(0 * view.getHeight());
            }

            int[] location = new int[2];
            // The view's window coordinates are used with NO_GRAVITY, so the popup's top-left
            // corner lands on the view's top-left corner.
            view.getLocationInWindow(location);
            delPopupWindow.update();
            delPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
        }
    }

    public void setButtonClickListener(ButtonClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }

    public interface ButtonClickListener{
        void buttonClick(int position);
    }

}
