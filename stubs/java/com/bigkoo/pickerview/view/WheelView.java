/* Stand-in for the WheelView of Android-PickerView 2.x (not served): one wheel column of the stand-in
 * pickers, here a NumberPicker showing the given items. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows items (their toString()); keeps the selection when it is still in range. */
    public void setItems(List<?> items) {
        String[] values = new String[Math.max(items.size(), 1)];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        int current = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(current);
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** size in dp, as the library takes it. */
    public void setItemTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(size * getResources().getDisplayMetrics().density);
        }
    }
}
