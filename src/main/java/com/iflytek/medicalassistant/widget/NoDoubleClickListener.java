package com.iflytek.medicalassistant.widget;

import android.view.View;

/**
 * 防止点击按钮事件重复点击
 */

public abstract class NoDoubleClickListener implements View.OnClickListener{

    public static final int DELAY = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click passes only if more than 1000 ms have passed since the last accepted one.
        if(currentTime-lastClickTime>DELAY){
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);

}
