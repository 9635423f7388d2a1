/* Stand-in for the vendored calendar widget's ScheduleLayout (com.elrolin.calendar, not in the tree, no artifact). */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

/**
 * A calendar over a list: the MonthCalendarView, WeekCalendarView and ScheduleRecyclerView it
 * holds (anywhere among its children). It shows the month, or only the week after an upward fling
 * (a downward fling with the list at its top shows the month again), and keeps both calendars on
 * the picked day. The calendar listener hears every pick; the list listener hears when the week
 * shown changes and when the list's room changes with the calendar.
 */
public class ScheduleLayout extends LinearLayout {
    private MonthCalendarView mMonthCalendar;
    private WeekCalendarView mWeekCalendar;
    private ScheduleRecyclerView mRecyclerView;
    private OnCalendarClickListener mCalendarListener;
    private OnRecyclerViewListener mRecyclerListener;
    private boolean mWeekMode;
    private final GestureDetector mGestures;

    public interface OnRecyclerViewListener {
        void heightChange();

        void getRecyHeight(float currentRecyHeight);

        void changeWeek();
    }

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY < 0 && !mWeekMode) {
                        setWeekMode(true);
                    } else if (velocityY > 0 && mWeekMode && (mRecyclerView == null || mRecyclerView.isScrollTop())) {
                        setWeekMode(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMonthCalendar = find(this, MonthCalendarView.class);
        mWeekCalendar = find(this, WeekCalendarView.class);
        mRecyclerView = find(this, ScheduleRecyclerView.class);
        mMonthCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                boolean weekChanged = !mWeekCalendar.sameWeek(year, month, day);
                mWeekCalendar.select(year, month, day, false);
                picked(year, month, day, weekChanged);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                if (mCalendarListener != null) {
                    mCalendarListener.onPageChange(year, month, day);
                }
            }
        });
        mWeekCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                boolean weekChanged = !mWeekCalendar.sameWeek(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth(), mMonthCalendar.getSelectDay());
                mMonthCalendar.select(year, month, day, false);
                picked(year, month, day, weekChanged);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                if (mCalendarListener != null) {
                    mCalendarListener.onPageChange(year, month, day);
                }
            }
        });
        mWeekCalendar.setHints(mMonthCalendar.hints(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth()));
        mWeekCalendar.setVisibility(GONE);
    }

    private void picked(int year, int month, int day, boolean weekChanged) {
        mWeekCalendar.setHints(mMonthCalendar.hints(year, month));
        if (mCalendarListener != null) {
            mCalendarListener.onClickDate(year, month, day);
        }
        if (weekChanged && mRecyclerListener != null) {
            mRecyclerListener.changeWeek();
        }
    }

    private void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthCalendar.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekCalendar.setVisibility(weekMode ? VISIBLE : GONE);
        if (mRecyclerListener != null) {
            mRecyclerListener.heightChange();
            float calendarHeight = weekMode ? mWeekCalendar.getMeasuredHeight() : mMonthCalendar.getMeasuredHeight();
            mRecyclerListener.getRecyHeight((getHeight() - calendarHeight) / getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return false;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mCalendarListener = listener;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mRecyclerListener = listener;
    }

    public MonthCalendarView getMonthCalendar() {
        return mMonthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return mWeekCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return mRecyclerView;
    }

    /** Puts a dot on the day of the month shown. */
    public void addTaskHint(Integer day) {
        mMonthCalendar.hints(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth()).add(day);
        mMonthCalendar.invalidate();
        mWeekCalendar.invalidate();
    }

    /** Takes every dot off the month shown. */
    public void removeAllHint() {
        mMonthCalendar.hints(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth()).clear();
        mMonthCalendar.invalidate();
        mWeekCalendar.invalidate();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
