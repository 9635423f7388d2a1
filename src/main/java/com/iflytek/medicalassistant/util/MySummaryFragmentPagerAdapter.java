package com.iflytek.medicalassistant.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;

import java.util.List;

/**
 * 患者概览（每个患者一页）的适配器，同 MyProFragmentPagerAdapter
 */
public class MySummaryFragmentPagerAdapter extends MyProFragmentPagerAdapter {

    public MySummaryFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
