/* Stand-in for com.bigkoo.pickerview.OptionsPickerView of Android-PickerView 2.x (not served), in the form the
 * app calls it: one column, or two linked columns (the second list depends on the first choice). */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<T> options1Items = new ArrayList<>();
    private ArrayList<List<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheelsLayout.addView(wheel1, lp);
        wheelsLayout.addView(wheel2, new LinearLayout.LayoutParams(lp));
        wheel2.setVisibility(android.view.View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    showSecond(newVal);
                }
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(List<T> options1Items, ArrayList<List<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        wheel1.setItems(options1Items);
        wheel2.setVisibility(options2Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        showSecond(wheel1.getCurrentItem());
    }

    private void showSecond(int option1) {
        if (options2Items == null) {
            return;
        }
        int index = linkage ? option1 : 0;
        List<T> items = index < options2Items.size() ? options2Items.get(index) : Collections.<T>emptyList();
        wheel2.setItems(items);
    }

    public void setSelectOptions(int option1) {
        wheel1.setCurrentItem(option1);
        showSecond(wheel1.getCurrentItem());
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1);
        wheel2.setCurrentItem(option2);
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setCyclic(cyclic);
        wheel2.setCyclic(cyclic);
    }

    public void setOptionsTextSize(float size) {
        wheel1.setItemTextSize(size);
        wheel2.setItemTextSize(size);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wheel2.getCurrentItem();
            optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), option2, 0);
        }
    }
}
