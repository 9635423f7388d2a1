package com.iflytek.medicalassistant.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页面较多时使用的Fragment列表适配器：离开的页面只保存状态，不保留Fragment
 */
public class MyProFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragmentList;

    public MyProFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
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
