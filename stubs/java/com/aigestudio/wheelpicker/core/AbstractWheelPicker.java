/* Stand-in for com.aigestudio.wheelpicker.core.AbstractWheelPicker of WheelPicker 1.x (com.aigestudio.wheelpicker, not served): one wheel of text items
 * (a NumberPicker here) that tells its OnWheelChangeListener about scrolling and the selected item. */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.os.Build;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.List;

public abstract class AbstractWheelPicker extends NumberPicker {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    private List<String> data;
    private OnWheelChangeListener listener;

    public AbstractWheelPicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onWheelScrolling(0f, oldVal - newVal);
                    listener.onWheelSelected(newVal, data.get(newVal));
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(scrollState == SCROLL_STATE_TOUCH_SCROLL ? SCROLL_STATE_DRAGGING
                            : scrollState == SCROLL_STATE_FLING ? SCROLL_STATE_SCROLLING : SCROLL_STATE_IDLE);
                }
            }
        });
    }

    public void setData(List<String> data) {
        this.data = data;
        int current = Math.min(getValue(), data.size() - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
        setValue(Math.max(current, 0));
    }

    public void setItemIndex(int index) {
        setValue(index);
    }

    public int getItemIndex() {
        return getValue();
    }

    /** Item colour; NumberPicker can set it from API 29. */
    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextColor(color);
        }
    }

    /** Colour of the selected item, which NumberPicker shows in its text field. */
    public void setCurrentTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** Item text size in px; NumberPicker can set it from API 29. */
    public void setTextSize(int size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(size);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }
}
