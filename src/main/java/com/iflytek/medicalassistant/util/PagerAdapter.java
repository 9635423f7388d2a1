package com.iflytek.medicalassistant.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 手术页签的Fragment适配器，同 MyFragmentPagerAdapter
 */
public class PagerAdapter extends MyFragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
