/* Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart (JitPack only, not on Maven
 * Central): draws the bars, their values, the axes with their labels, the legend and the description simply on
 * the Canvas; can be dragged sideways when zoomed and grows its bars in animateY. It neither zooms by touch
 * nor highlights bars. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChart extends View {
    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultValueFormat = new DecimalFormat("###,###,##0.0");

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDrawBarShadow;
    private boolean mDrawGridBackground;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleValueCount = 100;
    private float mPhaseY = 1f;
    private float mPendingMoveX = Float.NaN;
    private float mLastTouchX;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- settings ----

    public void setData(BarData data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public BarData getBarData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** This stand-in does not zoom by touch, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in does not zoom by touch, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This stand-in highlights no bars, so there is nothing to switch. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** This stand-in highlights no bars, so there is nothing to switch. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Values are drawn only while fewer bars than this (times the zoom) are in the chart. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /** Grows the bars from 0 to their values over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Moves the content so that xValue is at its left edge (once the chart has a size). */
    public void moveViewToX(float xValue) {
        mPendingMoveX = xValue;
        if (prepare()) {
            applyPendingMove();
            invalidate();
        }
    }

    private void applyPendingMove() {
        if (Float.isNaN(mPendingMoveX)) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float offset = (mPendingMoveX - mXMin) / (mXMax - mXMin) * content.width() * mViewPortHandler.getScaleX();
        mViewPortHandler.setTransX(-offset);
        mPendingMoveX = Float.NaN;
    }

    // ---- geometry ----

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + (x - mXMin) / (mXMax - mXMin) * content.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
    }

    private float xAt(float px) {
        RectF content = mViewPortHandler.getContentRect();
        return mXMin + (px - content.left - mViewPortHandler.getTransX())
                / (content.width() * mViewPortHandler.getScaleX()) * (mXMax - mXMin);
    }

    private float py(float y) {
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - mYMin) / (mYMax - mYMin) * content.height();
    }

    private float textHeight(float sizeDp) {
        mPaint.setTextSize(dp(sizeDp));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float labelsWidth(YAxis axis, float[] entries) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        mPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float value : entries) {
            String label = axis.getFormattedLabel(value);
            if (label != null) {
                width = Math.max(width, mPaint.measureText(label));
            }
        }
        return width + dp(axis.getXOffset());
    }

    /** Works out the value ranges and where the content sits; false while there is no data or no size. */
    private boolean prepare() {
        if (mData == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float barHalf = mData.getBarWidth() / 2f;
        boolean empty = mData.getEntryCount() == 0;
        mXMin = mXAxis.minimumOr(empty ? 0f : mData.getXMin() - barHalf);
        mXMax = mXAxis.maximumOr(empty ? 1f : mData.getXMax() + barHalf);
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        float dataMin = empty ? 0f : mData.getYMin();
        float dataMax = empty ? 1f : mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        mYMin = mAxisLeft.minimumOr(dataMin - range * 0.1f);
        mYMax = mAxisLeft.maximumOr(dataMax + range * mAxisLeft.getSpaceTop() / 100f);
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
        float[] yEntries = mAxisLeft.computeEntries(mYMin, mYMax);
        float left = dp(5) + labelsWidth(mAxisLeft, yEntries);
        float right = getWidth() - dp(5) - labelsWidth(mAxisRight, yEntries);
        float bottom = getHeight() - dp(5);
        if (mXAxis.isEnabled()) {
            bottom -= textHeight(mXAxis.getTextSize()) + dp(mXAxis.getYOffset());
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            bottom -= textHeight(mLegend.getTextSize()) + dp(mLegend.getYOffset() + mLegend.getYEntrySpace());
        }
        mViewPortHandler.restrainViewPort(left, dp(15), right, bottom);
        return mViewPortHandler.hasChartDimens();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (prepare()) {
            applyPendingMove();
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (!prepare()) {
            return;
        }
        applyPendingMove();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        float[] yEntries = mAxisLeft.computeEntries(mYMin, mYMax);
        float[] xEntries = mXAxis.computeEntries(xAt(content.left), xAt(content.right));
        float xShift = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.getInterval() / 2f : 0f;
        drawGrid(canvas, content, xEntries, xShift, yEntries);

        canvas.save();
        canvas.clipRect(content);
        drawBars(canvas, content);
        canvas.restore();

        drawAxisLines(canvas, content);
        drawXLabels(canvas, content, xEntries, xShift);
        drawYLabels(canvas, mAxisLeft, yEntries, content.left - dp(mAxisLeft.getXOffset()), Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, yEntries, content.right + dp(mAxisRight.getXOffset()), Paint.Align.LEFT);
        drawLegend(canvas, content);
        drawDescription(canvas);
    }

    private void drawGrid(Canvas canvas, RectF content, float[] xEntries, float xShift, float[] yEntries) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float x : xEntries) {
                float pos = px(x + xShift);
                if (pos >= content.left && pos <= content.right) {
                    canvas.drawLine(pos, content.top, pos, content.bottom, mPaint);
                }
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float y : yEntries) {
                float pos = py(y);
                canvas.drawLine(content.left, pos, content.right, pos, mPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, RectF content) {
        float barHalf = mData.getBarWidth() / 2f;
        float base = Math.min(content.bottom, Math.max(content.top, py(Math.max(0f, mYMin))));
        boolean drawValues = mData.getEntryCount() < mMaxVisibleValueCount * mViewPortHandler.getScaleX();
        IValueFormatter formatter = mData.getValueFormatter();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = px(entry.getX() - barHalf);
                float right = px(entry.getX() + barHalf);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                }
                float top = py(entry.getY() * mPhaseY);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
                if (drawValues) {
                    String text = formatter != null
                            ? formatter.getFormattedValue(entry.getY(), entry, s, mViewPortHandler)
                            : mDefaultValueFormat.format(entry.getY());
                    if (text != null) {
                        mPaint.setColor(set.getValueTextColor());
                        mPaint.setTextAlign(Paint.Align.CENTER);
                        float height = textHeight(set.getValueTextSize());
                        float y = mDrawValueAboveBar ? top - dp(4) : top + height;
                        canvas.drawText(text, (left + right) / 2f, y, mPaint);
                    }
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas, RectF content) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
    }

    private void drawXLabels(Canvas canvas, RectF content, float[] entries, float shift) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        float y = content.bottom + dp(mXAxis.getYOffset()) + textHeight(mXAxis.getTextSize());
        for (float x : entries) {
            float pos = px(x + shift);
            if (pos < content.left - 1 || pos > content.right + 1) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(x);
            if (label != null) {
                canvas.drawText(label, pos, y, mPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, AxisBase axis, float[] entries, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(align);
        float half = textHeight(axis.getTextSize()) / 3f;
        for (float value : entries) {
            String label = axis.getFormattedLabel(value);
            if (label != null) {
                canvas.drawText(label, x, py(value) + half, mPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, RectF content) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float form = dp(mLegend.getFormSize());
        float height = textHeight(mLegend.getTextSize());
        float baseline = mLegend.isDrawInsideEnabled() ? content.bottom - dp(mLegend.getYOffset())
                : getHeight() - dp(mLegend.getYOffset());
        float x = content.left + dp(mLegend.getXOffset());
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            mPaint.setColor(set.getColor(0));
            float formTop = baseline - height / 2f - form / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mPaint);
            x += form + dp(3);
            String label = set.getLabel();
            if (label != null && !label.isEmpty()) {
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x, baseline - dp(2), mPaint);
                x += mPaint.measureText(label);
            }
            x += dp(6);
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDescription.getTextColor());
        mPaint.setTextSize(dp(mDescription.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - dp(mDescription.getXOffset()), getHeight() - dp(mDescription.getYOffset()), mPaint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                if (getParent() != null && mViewPortHandler.getScaleX() > 1f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled) {
                    mViewPortHandler.setTransX(mViewPortHandler.getTransX() + event.getX() - mLastTouchX);
                    invalidate();
                }
                mLastTouchX = event.getX();
                return true;
            default:
                return true;
        }
    }
}
