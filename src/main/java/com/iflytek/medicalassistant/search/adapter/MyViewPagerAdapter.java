package com.iflytek.medicalassistant.search.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.medicalassistant.search.fragment.ResultListFragment;

import java.util.List;

/**
 * 医学检索的分类页：疾病、药品、书籍、指南、期刊，每页对应检索服务的一个资源编码
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"疾病", "药品", "书籍", "指南", "期刊"};
    private static final String[] SOURCE_CODES = {"disease", "medicine", "book", "guide", "periodical"};

    private final List<ResultListFragment> fragmentList;

    public MyViewPagerAdapter(FragmentManager fm, List<ResultListFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public ResultListFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /**
     * 分类页的资源编码
     */
    public String getItemSourceCode(int position) {
        return SOURCE_CODES[position];
    }

    /**
     * 资源编码所在的分类页；其他编码（如疾病知识的标签）归在第一页
     */
    public int getItemPosition(String sourceCode) {
        for (int i = 0; i < SOURCE_CODES.length; i++) {
            if (SOURCE_CODES[i].equals(sourceCode)) {
                return i;
            }
        }
        return 0;
    }
}
