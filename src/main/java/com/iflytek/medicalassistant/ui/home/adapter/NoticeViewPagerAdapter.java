package com.iflytek.medicalassistant.ui.home.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.medicalassistant.ui.home.fragment.NoticeResultFragment;

import java.util.List;

/**
 * The workbench's five notice pages. Each page has the source code its list asks the server for
 * (and NoticeListAdapter draws by): check/test/danger, operation, consultation, notice, backlog.
 */
public class NoticeViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] SOURCE_CODES = {"chk_test_danger", "opera", "consultation", "notice", "backLog"};

    private final List<NoticeResultFragment> fragmentList;

    public NoticeViewPagerAdapter(FragmentManager fm, List<NoticeResultFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public NoticeResultFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public String getItemSourceCode(int position) {
        return SOURCE_CODES[position];
    }
}
