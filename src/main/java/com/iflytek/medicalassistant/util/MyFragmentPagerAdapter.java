package com.iflytek.medicalassistant.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页面的适配器；列表追加后调用 notifyDataSetChanged 即可
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
