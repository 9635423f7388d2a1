/*
 * A ScrollView whose height is capped at three quarters of the default display height, read once
 * in each constructor. Content shorter than the cap wraps, and taller content scrolls inside the
 * cap; for example, a 1920 px display gives a 1440 px cap.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class IMaxHightScrollView extends ScrollView {

    /**
     * The height cap in pixels; it is fixed at construction and is not recomputed if the display
     * changes.
     */
    private int mMaxHeight;


    public IMaxHightScrollView(Context context) {
        super(context);
        mMaxHeight=getScreenHeight(context)*3/4;
    }

    public IMaxHightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight=getScreenHeight(context)*3/4;
    }

    public IMaxHightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxHeight=getScreenHeight(context)*3/4;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IMaxHightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMaxHeight=getScreenHeight(context)*3/4;
    }


    /**
     * The parent's height spec is discarded entirely and replaced with AT_MOST mMaxHeight, so even
     * an EXACTLY height from the parent is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调用ScrollView自身的测量，高度最多为屏幕的3/4
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST));
    }


    //获取屏幕的高度
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }
}
