/* Stand-in for com.aigestudio.wheelpicker.widget.curved.WheelTimePicker of WheelPicker 1.x (com.aigestudio.wheelpicker, not served): an hour wheel and
 * a minute wheel; the listener gets the chosen time as "HH:mm" (index -1). */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelTimePicker extends LinearLayout {
    private final AbstractWheelPicker pickerHour;
    private final AbstractWheelPicker pickerMinute;
    private final TextView labelHour;
    private final TextView labelMinute;
    private int digitType = 2;
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        pickerHour = new AbstractWheelPicker(context) {
        };
        pickerMinute = new AbstractWheelPicker(context) {
        };
        labelHour = new TextView(context);
        labelHour.setText("时");
        labelMinute = new TextView(context);
        labelMinute.setText("分");
        addView(pickerHour);
        addView(labelHour);
        addView(pickerMinute);
        addView(labelMinute);
        fillData();
        AbstractWheelPicker.OnWheelChangeListener inner = new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                notifyTime();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }
        };
        pickerHour.setOnWheelChangeListener(inner);
        pickerMinute.setOnWheelChangeListener(inner);
    }

    private List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(digitType == 2 ? String.format("%02d", i) : String.valueOf(i));
        }
        return list;
    }

    private void fillData() {
        pickerHour.setData(numbers(24));
        pickerMinute.setData(numbers(60));
    }

    private void notifyTime() {
        if (listener != null) {
            List<String> hours = numbers(24);
            List<String> minutes = numbers(60);
            listener.onWheelSelected(-1, hours.get(pickerHour.getItemIndex()) + ":" + minutes.get(pickerMinute.getItemIndex()));
        }
    }

    /** Shows hour:minute and tells the listener. */
    public void setCurrentTime(int hour, int minute) {
        pickerHour.setItemIndex(hour);
        pickerMinute.setItemIndex(minute);
        notifyTime();
    }

    /** 2: two digits ("08"), else as many as needed ("8"). */
    public void setDigitType(int type) {
        digitType = type;
        fillData();
    }

    public void setTextColor(int color) {
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
    }

    public void setCurrentTextColor(int color) {
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
    }

    public void setLabelColor(int color) {
        labelHour.setTextColor(color);
        labelMinute.setTextColor(color);
    }

    /** In px. */
    public void setTextSize(int size) {
        pickerHour.setTextSize(size);
        pickerMinute.setTextSize(size);
        labelHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        labelMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Room between items, in px: NumberPicker spaces its items itself, so this goes between the wheels. */
    public void setItemSpace(int space) {
        pickerMinute.setPadding(space, 0, 0, 0);
        pickerHour.setPadding(0, 0, space, 0);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }
}
