/*
 * An edit text that records the character offset under each touch-down, for callers to read later
 * through getClickPosition. When built through the two-argument constructor, for example from XML,
 * it hides the cursor until the first touch.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.medicalassistant.util.LogUtil;

/**
 * 说明：诊断内容编辑框
 */
public class CaseContentEditText extends AppCompatEditText {

    public CaseContentEditText(Context context) {
        super(context);
    }

    public CaseContentEditText(Context context, AttributeSet attrs) {
        // Only this path calls setCursor, so the one- and three-argument constructors keep the
        // cursor visible.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
        setCursor();
    }

    /**
     * Stays 0 until the first DOWN. Each DOWN overwrites it.
     */
    private int clickPosition;

    public CaseContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = getLayout();
        if (MotionEvent.ACTION_DOWN == action) {
            // Records the character offset under the finger on DOWN. Adding the scroll and
            // taking off the padding turns the touch point into layout coordinates.
            clickPosition = layout.getOffsetForHorizontal(
                    layout.getLineForVertical(getScrollY() + (int) event.getY() - getTotalPaddingTop()),
                    getScrollX() + (int) event.getX() - getTotalPaddingLeft());
        }
        // Always delegates, so recording the offset does not change normal editing, selection or
        // focus.
        return super.onTouchEvent(event);
    }

    public int getClickPosition() {
        LogUtil.d("BigBang", "clickPosition" + clickPosition);
        return clickPosition;
    }

    private void setCursor() {
        setCursorVisible(false);
        // The listener returns false, so onTouchEvent still runs and records the offset after the
        // cursor is shown.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((MotionEvent.ACTION_DOWN == event.getAction()) && (!isCursorVisible())) {
                    setCursorVisible(true);
                }
                return false;
            }
        });
    }

}
