/* Stand-in for the vendored calendar widget's MonthCalendarView (com.elrolin.calendar, not in the tree, no artifact). */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A month drawn as six rows of seven day cells (weeks start on Monday; days of the neighbouring
 * months fill the first and last rows in grey). A tap picks a day (a grey one turns to its month),
 * a sideways fling turns to the next or previous month; the picked day is ringed, today is blue and
 * days with a task hint get a dot. The week shown in a WeekCalendarView is its own view; a
 * ScheduleLayout keeps both on the same day.
 */
public class MonthCalendarView extends View {
    private static final int ROWS = 6;

    private final Calendar mSelected = Calendar.getInstance();
    private final Map<String, Set<Integer>> mHints = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private OnCalendarClickListener mListener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                select(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                Calendar next = (Calendar) mSelected.clone();
                next.set(Calendar.DAY_OF_MONTH, 1);
                next.add(Calendar.MONTH, velocityX < 0 ? 1 : -1);
                select(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1, true);
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    /** Shows this month and picks today. */
    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), true);
    }

    /**
     * Shows the month (1-based) of the year and picks the day (the last day of a shorter month).
     * currentYear and currentMonth, the month shown now, are what the month pages are counted from.
     */
    public void setDateTo(int year, int month, int currentYear, int currentMonth, int day) {
        select(year, month - 1, day, true);
    }

    public int getSelectYear() {
        return mSelected.get(Calendar.YEAR);
    }

    public int getSelectMonth() {
        return mSelected.get(Calendar.MONTH);
    }

    public int getSelectDay() {
        return mSelected.get(Calendar.DAY_OF_MONTH);
    }

    /** Picks the day (month 0-based); tells the listener when notify is set. */
    public void select(int year, int month, int day, boolean notify) {
        boolean pageChanged = year != getSelectYear() || month != getSelectMonth();
        mSelected.set(year, month, 1);
        mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        invalidate();
        if (notify && mListener != null) {
            if (pageChanged) {
                mListener.onPageChange(getSelectYear(), getSelectMonth(), getSelectDay());
            }
            mListener.onClickDate(getSelectYear(), getSelectMonth(), getSelectDay());
        }
    }

    /** The days of the month (0-based) of the year that get a dot. */
    public Set<Integer> hints(int year, int month) {
        String key = year + "-" + month;
        Set<Integer> days = mHints.get(key);
        if (days == null) {
            days = new HashSet<>();
            mHints.put(key, days);
        }
        return days;
    }

    /** The first day of the grid: the Monday on or before the first of the shown month. */
    private Calendar gridStart() {
        Calendar start = (Calendar) mSelected.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return start;
    }

    private Calendar dayAt(float x, float y) {
        int column = Math.max(0, Math.min(6, (int) (x * 7 / Math.max(1, getWidth()))));
        int row = Math.max(0, Math.min(ROWS - 1, (int) (y * ROWS / Math.max(1, getHeight()))));
        Calendar day = gridStart();
        day.add(Calendar.DAY_OF_MONTH, row * 7 + column);
        return day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDays(canvas, this, gridStart(), ROWS, mSelected, mPaint, hints(getSelectYear(), getSelectMonth()));
    }

    /** Draws rows of seven days from start; days outside the selected day's month are grey. */
    public static void drawDays(Canvas canvas, View view, Calendar start, int rows, Calendar selected, Paint paint, Set<Integer> hints) {
        float cellWidth = view.getWidth() / 7f;
        float cellHeight = view.getHeight() / (float) rows;
        paint.setTextSize(cellHeight * 0.4f);
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) start.clone();
        for (int i = 0; i < rows * 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            float cx = (i % 7 + 0.5f) * cellWidth;
            float cy = (i / 7 + 0.5f) * cellHeight;
            boolean inMonth = day.get(Calendar.MONTH) == selected.get(Calendar.MONTH);
            boolean isSelected = inMonth && day.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH);
            if (isSelected) {
                paint.setColor(Color.rgb(0x3F, 0x7F, 0xFF));
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, paint);
            }
            boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            paint.setColor(isSelected ? Color.WHITE : !inMonth ? Color.LTGRAY : isToday ? Color.rgb(0x3F, 0x7F, 0xFF) : Color.DKGRAY);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy + paint.getTextSize() / 3, paint);
            if (inMonth && hints.contains(day.get(Calendar.DAY_OF_MONTH))) {
                paint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
                canvas.drawCircle(cx, cy + cellHeight * 0.35f, cellHeight * 0.05f, paint);
            }
        }
    }
}
