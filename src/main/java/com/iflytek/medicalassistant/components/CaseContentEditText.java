/*
 * Edit text that records, on every touch down, the character offset under the finger, so callers
 * can later read where the user last pressed. All other touch handling is left to
 * AppCompatEditText.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CaseContentEditText extends android.support.v7.widget.AppCompatEditText {
    private int clickPosition;

    public CaseContentEditText(Context context) {
        super(context);

    }

    public CaseContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaseContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = getLayout();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The touch y is turned into layout coordinates by adding the scroll and removing
                // the top padding; for example y 50, scrollY 100 and padding 10 give 140.
                int line = layout.getLineForVertical(getScrollY() + (int) event.getY() - getTotalPaddingTop());
                // The x is adjusted the same way, then the offset nearest that x on the found line
                // is taken.
                clickPosition = layout.getOffsetForHorizontal(line, getScrollX() + (int) event.getX() - getTotalPaddingLeft());
                break;
            default:
                break;
        }
        // The event always goes on to the parent so cursor and selection still work.
        return super.onTouchEvent(event);
    }

    //获得按下位置对应的文本偏移
    public int getClickPosition() {
        Log.d("BigBang","clickPosition"+clickPosition);
        // Holds the offset from the latest ACTION_DOWN, or 0 before any touch.
        return clickPosition;
    }
}
