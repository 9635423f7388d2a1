/*
 * Hosts two ranking pages, doctors and operations, in a pager kept in step with a two-tab segment
 * control. initViewPager builds new fragments, an adapter and listeners. It runs once from
 * onCreate and again each time the date text is tapped, and that tap first removes the previous
 * fragments from the fragment manager. Tab selection moves the pager and page selection moves the
 * tab, so either control can drive the other.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.fragment.DoctorRankingFragment;
import com.iflytek.medicalassistant.ui.home.fragment.OperationRankingFragment;
import com.iflytek.medicalassistant.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手术之家统计页面
 *
 */
public class OperationStatisticsActivity extends MyBaseActivity implements View.OnClickListener {
    private MyPagerAdapter mMyPagerAdapter;
    private IndexViewPager mViewPager;
    /**
     * Refilled with new fragment instances on each initViewPager call; the adapter holds this same
     * list.
     */
    private List<Fragment> fragmentList;
    private String[] titleDatas;
    private SegmentTabLayout mSegmentTabLayout;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_statistics_operation);
        initView();
        initViewPager();
    }

    private void initView() {
        mViewPager = findViewById(R.id.index_viewpager);
        mSegmentTabLayout = findViewById(R.id.segment_tab_layout_statistics);
        TextView tvDate = findViewById(R.id.tv_department_statistics_date);
        tvDate.setOnClickListener(this);
    }

    private void initViewPager() {
        DoctorRankingFragment indexFragment = new DoctorRankingFragment();
        OperationRankingFragment notificationFragment = new OperationRankingFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(indexFragment);
        fragmentList.add(notificationFragment);
        // Titles match fragmentList by index: position 0 is the doctor ranking and position 1 is
        // the operation ranking.
        titleDatas = new String[]{"医生排名","手术排名"};
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragmentList);
        // The limit equals the page count (2), so both pages stay attached while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setCanScroll(true);
        mSegmentTabLayout.setTabData(titleDatas);
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                 mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // On a rebuild the old listener would still be registered and would still move the tab, so
        // it is removed before the new one is added.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step when the page changes through a swipe.
                mSegmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Always starts on the first page, with its tab marked.
        mViewPager.setCurrentItem(0);
        mSegmentTabLayout.setCurrentTab(0);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_department_statistics_date:
                //选择医生排名、手术排名日期
                // The adapter below keeps its pages' fragments, so the old pages leave the fragment
                // manager before the pager is built again.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragmentList) {
                    transaction.remove(fragment);
                }
                // commitNow runs the removals synchronously, so they finish before initViewPager
                // gives the pager a new adapter.
                transaction.commitNow();
                initViewPager();
                break;
        }
    }

    /**
     * Serves pages from the supplied list instead of creating them in getItem, so page order and
     * count follow that list.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> list;
        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁已经初始化的fragment
        }
    }
}
