package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表分组标题：keys 中位置的条目上方留出标题高度并画出分组字母，顶部悬浮显示当前分组
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<Integer, String> keys = new HashMap<>();
    private int mTitleHeight;

    public FloatingItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        mBackgroundPaint.setColor(Color.parseColor("#f2f2f2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(14 * density);
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys = keys;
    }

    public void setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, keys.containsKey(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String key = keys.get(parent.getChildAdapterPosition(child));
            if (key != null) {
                drawTitle(c, parent, child.getTop() - mTitleHeight, key);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || keys.isEmpty()) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String key = null;
        for (int position = first; position >= 0 && key == null; position--) {
            key = keys.get(position);
        }
        if (key != null) {
            drawTitle(c, parent, 0, key);
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String key) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mBackgroundPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = top + (mTitleHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(key, parent.getPaddingLeft() + mTitleHeight / 2f, baseline, mTextPaint);
    }
}
