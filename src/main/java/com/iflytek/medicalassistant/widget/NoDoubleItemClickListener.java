package com.iflytek.medicalassistant.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView item 点击事件防重复点击
 */

public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener{

    public static final int DELAY = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // One timer per listener covers every row.
        if (currentTime - lastClickTime > DELAY) {
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);

}
