package com.component.bigbang.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Words of a split text laid out in rows, wrapping at the layout's width. Tapping a word selects
 * or unselects it; the selected words, in text order, make the selected text.
 */
public class BigBangLayout extends ViewGroup implements View.OnClickListener {
    private int mItemSpace;
    private int mLineSpace;
    private int mItemTextSize = 16;
    private SelectedStateListener mSelectedStateListener;

    public interface SelectedStateListener {
        /** Called after each change with whether every word is now selected. */
        void setSelectAll(boolean isSelected);
    }

    public BigBangLayout(Context context) {
        this(context, null);
    }

    public BigBangLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemSpace = dp(6);
        mLineSpace = dp(8);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setItemSpace(int itemSpace) {
        mItemSpace = itemSpace;
        requestLayout();
    }

    public void setLineSpace(int lineSpace) {
        mLineSpace = lineSpace;
        requestLayout();
    }

    public void setItemTextSize(int itemTextSize) {
        mItemTextSize = itemTextSize;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(itemTextSize);
        }
    }

    public void setSelectedStateListener(SelectedStateListener listener) {
        mSelectedStateListener = listener;
    }

    public void addTextItem(String text, boolean isSelected) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(mItemTextSize);
        item.setPadding(dp(6), dp(3), dp(6), dp(3));
        item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.DKGRAY}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF1E88E5));
        background.addState(new int[]{}, new ColorDrawable(0xFFEEEEEE));
        item.setBackground(background);
        item.setSelected(isSelected);
        item.setOnClickListener(this);
        addView(item);
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        notifySelectedState();
    }

    public void reset() {
        removeAllViews();
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void resetItemStatus() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected);
        }
        notifySelectedState();
    }

    private void notifySelectedState() {
        if (mSelectedStateListener == null) {
            return;
        }
        boolean all = getChildCount() > 0;
        for (int i = 0; i < getChildCount() && all; i++) {
            all = getChildAt(i).isSelected();
        }
        mSelectedStateListener.setSelectAll(all);
    }

    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            if (item.isSelected()) {
                text.append(item.getText());
            }
        }
        return text.toString();
    }

    /**
     * The whole text with the selected words in colour (each word found in the text after the
     * word before it).
     */
    public SpannableStringBuilder makeColorTextBySelected(String text) {
        SpannableStringBuilder colored = new SpannableStringBuilder(text);
        int from = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            String word = item.getText().toString();
            int start = text.indexOf(word, from);
            if (start < 0 || word.isEmpty()) {
                continue;
            }
            from = start + word.length();
            if (item.isSelected()) {
                colored.setSpan(new ForegroundColorSpan(0xFF1E88E5), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return colored;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the words in rows within the width (only when layout is true); returns the height. */
    private int flow(int width, boolean layout) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpace;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + mItemSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        return y + lineHeight + getPaddingBottom();
    }
}
