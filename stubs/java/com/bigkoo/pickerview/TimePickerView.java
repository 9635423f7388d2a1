/* Stand-in for com.bigkoo.pickerview.TimePickerView of Android-PickerView 2.x (not served): year / month /
 * day / hour / minute wheels as the Type asks; submit hands back the chosen Date. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    public enum Type {
        ALL, YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Calendar time = Calendar.getInstance();
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        wvYear = addWheel(type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH);
        wvMonth = addWheel(true);
        wvDay = addWheel(type != Type.YEAR_MONTH);
        wvHour = addWheel(type == Type.ALL || type == Type.MONTH_DAY_HOUR_MIN);
        wvMinute = addWheel(type == Type.ALL || type == Type.MONTH_DAY_HOUR_MIN);
        setTime(new Date());
    }

    private WheelView addWheel(boolean shown) {
        WheelView wheel = new WheelView(context);
        if (shown) {
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                fillWheels();
            }
        });
        return wheel;
    }

    private static List<String> labels(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    /** Shows the wheels for the current time (the day count follows year and month). */
    private void fillWheels() {
        int year = Math.max(startYear, Math.min(endYear, time.get(Calendar.YEAR)));
        time.set(Calendar.YEAR, year);
        int maxDay = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (time.get(Calendar.DAY_OF_MONTH) > maxDay) {
            time.set(Calendar.DAY_OF_MONTH, maxDay);
        }
        wvYear.setItems(labels(startYear, endYear, "年"));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setItems(labels(1, 12, "月"));
        wvMonth.setCurrentItem(time.get(Calendar.MONTH));
        wvDay.setItems(labels(1, maxDay, "日"));
        wvDay.setCurrentItem(time.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setItems(labels(0, 23, "时"));
        wvHour.setCurrentItem(time.get(Calendar.HOUR_OF_DAY));
        wvMinute.setItems(labels(0, 59, "分"));
        wvMinute.setCurrentItem(time.get(Calendar.MINUTE));
    }

    /** Takes the shown wheels into the time; hidden fields keep what setTime gave. */
    private void readWheels() {
        int day = wvDay.getCurrentItem() + 1;
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.YEAR, startYear + wvYear.getCurrentItem());
        time.set(Calendar.MONTH, wvMonth.getCurrentItem());
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        time.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
        time.set(Calendar.MINUTE, wvMinute.getCurrentItem());
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        fillWheels();
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        fillWheels();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHour, wvMinute}) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(time.getTime());
        }
    }
}
