/*
 * Places a translucent full-size overlay holding a row of equal-width button cells into a caller's
 * ViewGroup. Calls go builder(), then addButton() once per button, then create(); builder creates
 * the overlay that setButtons and create work on. Tapping a button reports its index to that
 * button's listener and removes the overlay, and touching the overlay outside a button removes it
 * too.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.medicalassistant.R;

import java.util.ArrayList;
import java.util.List;

public class MultiBtnLayout {
    private Context context;
    private LinearLayout childLayout;
    private ViewGroup rootLayout;
    /**
     * Both sizes are in dp and converted to pixels with ScreenUtils.dpToPx when used: btnSize is
     * each button's width and height, btnPading the left and right inset of the row.
     */
    private int btnSize=50;//50dp
    private int btnPading=50;//50dp
    private List<btnItem> btnList=new ArrayList<>();
    public MultiBtnLayout(Context context, ViewGroup rootLayout) {
        this.context = context;
        this.rootLayout=rootLayout;
    }

    public MultiBtnLayout builder(){
        childLayout=new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        childLayout.setLayoutParams(layoutParams);
        childLayout.setPadding((int) ScreenUtils.dpToPx(context,btnPading),0,(int)ScreenUtils.dpToPx(context,btnPading),0);
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLayout.setBackgroundColor(context.getResources().getColor(R.color.trans_filter_bg));
        // Returning true consumes touches that no button takes, so nothing beneath the overlay
        // reacts, and the first ACTION_DOWN detaches the overlay.
        childLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        rootLayout.removeView(childLayout);
                        break;
                    }

                }
                return true;
            }
        });
        return this;
    }
    public MultiBtnLayout addButton(String buttonText,MyOnClickListener myOnClickListener){
        btnList.add(new btnItem(buttonText,myOnClickListener));
        return this;
    }
    /**
     * Meant to run once per builder() call: adding the same overlay again while it still has a
     * parent is rejected by ViewGroup.addView.
     */
    public MultiBtnLayout create(){
        setButtons();
        rootLayout.addView(childLayout);
        return this;
    }
    private void setButtons() {
        if(btnList!=null && btnList.size()>0){
            for(int i=0;i<btnList.size();i++){
                TextView textView=generateBtn(btnList.get(i).name);
                // The listener and index are copied into final locals so each click handler keeps
                // its own; the first added button reports 0, the second 1, and so on.
                final MyOnClickListener listener=btnList.get(i).listener;
                final int whichBtn=i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(whichBtn);
                        rootLayout.removeView(childLayout);
                    }
                });
            }
        }
    }
    private TextView generateBtn(String text) {
        RelativeLayout relativeLayout=new RelativeLayout(context);
        // Weight 1 shares the row width equally: with three buttons on a 360dp-wide overlay, the
        // 50dp padding on each side leaves 260dp, about 86.7dp per cell, and each 50dp button is
        // centred in its cell.
        LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        relativeLayout.setLayoutParams(linearParam);
        relativeLayout.setGravity(Gravity.CENTER);
        TextView textView=new TextView(context);
        ViewGroup.LayoutParams rParam=new LinearLayout.LayoutParams(
                (int) ScreenUtils.dpToPx(context,btnSize),(int)ScreenUtils.dpToPx(context,btnSize));
        textView.setLayoutParams(rParam);
        textView.setGravity(Gravity.CENTER);
        int padding= (int) ScreenUtils.dpToPx(context,2);
        textView.setPadding(padding,padding,padding,padding);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setText(text);
        textView.setBackground(context.getResources().getDrawable(R.drawable.textview_bg_shape_red));
        relativeLayout.addView(textView);
        childLayout.addView(relativeLayout);
        return textView;
    }
    private class btnItem{
        String name;
        MyOnClickListener listener;
        private btnItem(String name, MyOnClickListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }
    public interface MyOnClickListener{
        void onClick(int which);
    }
}
