/*
 * Supplies pages from a view list owned by the caller, one view per position. It adds that view to
 * the pager when a page is instantiated and removes the same view when the page is destroyed.
 */
package com.iflytek.medicalassistant.loginmodules.loading.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LeadingAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public LeadingAdapter(ArrayList<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        // Reads the shared list each time, so items the owner adds later count once the pager
        // refreshes.
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return views.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
