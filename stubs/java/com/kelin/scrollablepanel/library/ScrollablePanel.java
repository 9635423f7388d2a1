/* Stand-in for com.kelin.scrollablepanel.library.ScrollablePanel of ScrollablePanel (com.kelin.scrollablepanel, not served): shows every cell of the
 * PanelAdapter's table in rows, scrolling both ways (the first row and column scroll with the rest). */
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScrollablePanel extends FrameLayout {
    private final LinearLayout mRows;
    private PanelAdapter mAdapter;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        ScrollView vertical = new ScrollView(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        vertical.addView(mRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontal.addView(vertical, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(horizontal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        mAdapter = panelAdapter;
        notifyDataSetChanged();
    }

    /** Makes and fills the cells again from the adapter. */
    public void notifyDataSetChanged() {
        mRows.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int row = 0; row < mAdapter.getRowCount(); row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            for (int column = 0; column < mAdapter.getColumnCount(); column++) {
                RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(rowLayout, mAdapter.getItemViewType(row, column));
                mAdapter.onBindViewHolder(holder, row, column);
                rowLayout.addView(holder.itemView);
            }
            mRows.addView(rowLayout);
        }
    }
}
