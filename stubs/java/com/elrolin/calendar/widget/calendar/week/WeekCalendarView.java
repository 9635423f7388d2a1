/* Stand-in for the vendored calendar widget's WeekCalendarView (com.elrolin.calendar, not in the tree, no artifact). */
package com.elrolin.calendar.widget.calendar.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import org.joda.time.DateTime;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * One week (Monday to Sunday) drawn as a row of seven day cells, the week of the picked day. A tap
 * picks a day, a sideways fling turns to the same weekday of the next or previous week. It draws
 * one week at a time, so it is its own current week view.
 */
public class WeekCalendarView extends View {
    private final Calendar mSelected = Calendar.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private OnCalendarClickListener mListener;
    private Set<Integer> mHints;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = Math.max(0, Math.min(6, (int) (e.getX() * 7 / Math.max(1, getWidth()))));
                Calendar day = weekStart();
                day.add(Calendar.DAY_OF_MONTH, column);
                select(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                Calendar day = (Calendar) mSelected.clone();
                day.add(Calendar.DAY_OF_MONTH, velocityX < 0 ? 7 : -7);
                select(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), true);
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    /** The days of the picked day's month that get a dot. */
    public void setHints(Set<Integer> hints) {
        mHints = hints;
        invalidate();
    }

    public WeekCalendarView getCurrentWeekView() {
        return this;
    }

    /** The Monday of the week shown, at midnight. */
    public DateTime getStartDate() {
        Calendar start = weekStart();
        return new DateTime(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 0, 0);
    }

    /** Picks the day (month 0-based); tells the listener when notify is set. */
    public void select(int year, int month, int day, boolean notify) {
        boolean weekChanged = !sameWeek(year, month, day);
        mSelected.set(year, month, day);
        invalidate();
        if (notify && mListener != null) {
            if (weekChanged) {
                mListener.onPageChange(year, month, day);
            }
            mListener.onClickDate(year, month, day);
        }
    }

    public boolean sameWeek(int year, int month, int day) {
        Calendar other = Calendar.getInstance();
        other.set(year, month, day);
        other.add(Calendar.DAY_OF_MONTH, -((other.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar start = weekStart();
        return other.get(Calendar.YEAR) == start.get(Calendar.YEAR) && other.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR);
    }

    private Calendar weekStart() {
        Calendar start = (Calendar) mSelected.clone();
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return start;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MonthCalendarView.drawDays(canvas, this, weekStart(), 1, mSelected, mPaint, mHints != null ? mHints : new HashSet<Integer>());
    }
}
