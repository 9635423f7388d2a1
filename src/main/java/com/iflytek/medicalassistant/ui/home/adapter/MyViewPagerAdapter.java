package com.iflytek.medicalassistant.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.medicalassistant.widget.MyGridView;

import java.util.List;

/**
 * Pages of the workbench's application grid: one prebuilt grid per page.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final List<MyGridView> gridViewList;

    public MyViewPagerAdapter(List<MyGridView> gridViewList) {
        this.gridViewList = gridViewList;
    }

    @Override
    public int getCount() {
        return gridViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridViewList.get(position));
        return gridViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
