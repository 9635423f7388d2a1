/*
 * Pages through a list of prebuilt views, using each view itself as its page key. instantiateItem
 * attaches the view for a position and returns it, and destroyItem detaches it, so views are
 * reused rather than inflated again.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomeOptionViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public HomeOptionViewPagerAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        if(mViewList == null) {
            return 0;
        } else {
            return mViewList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same object, because instantiateItem
        // returns the view itself.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position, so the list must not change between attach and detach
        // unless the pager is notified.
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
