/*
 * A ScrollView whose height is capped at three quarters of the default display's height, computed
 * once in each constructor. Measurement always replaces the incoming height limit with that cap,
 * so content shorter than the cap wraps and taller content scrolls.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

public class IMaxHightScrollView extends ScrollView{

    private int mMaxHeight;

    public IMaxHightScrollView(Context context) {
        super(context);
        // Integer arithmetic multiplies before dividing, e.g. a 1920 px display gives 1920*3/4 =
        // 1440.
        mMaxHeight = getScreenHeight(context)*3/4;
    }

    public IMaxHightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight = getScreenHeight(context)*3/4;
    }

    public IMaxHightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxHeight = getScreenHeight(context)*3/4;
    }

    public IMaxHightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMaxHeight = getScreenHeight(context)*3/4;
    }
    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's height spec, even an exact one, is discarded; AT_MOST lets the view shrink
        // to its content below the cap.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private int getScreenHeight(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // Height of the default display in pixels, read once; the cap does not follow later
        // display changes.
        return display.getHeight();
    }

}
