/* Stand-in for com.flyco.tablayout.SegmentTabLayout of FlycoTabLayout (not served): segment tabs from an array of titles
 * (kept by reference, so notifyDataSetChanged shows changed titles). */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {
    private String[] mTitles;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    int getTabCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    String getTabTitle(int position) {
        return mTitles[position];
    }
}
