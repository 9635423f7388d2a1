/*
 * A PagerAdapter over a fixed list of prebuilt views, where each page's key object is the view
 * itself, added to the container on instantiate and removed on destroy.
 */
package com.iflytek.medicalassistant.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MarksViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public MarksViewPagerAdapter(List<View> mViewList) {
        // Holds the caller's list itself, not a copy.
        this.mViewList = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return null==mViewList?0:mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view == object;
    }
}
