/*
 * Hosts four patient-info pages (base info, diagnosis, operations and fees) in a swipeable pager,
 * linked both ways to a segmented tab bar. initialize finds the views and then builds the pager.
 * Every page selection is saved to Hawk under the key "PatientInfosFragmentNew" as a string.
 * Callers can pass patient data to the base-info page, or choose which page to show; that choice
 * is applied at once if the pager exists, otherwise it is kept in currentPos until initViewPager
 * runs.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者信息模块
 */

public class PatientInfosFragmentNew extends MyLazyFragment implements View.OnClickListener
{
    private IndexViewPager mViewPager;
    private SegmentTabLayout mTabLayout;

    /**
     * The order of this list must match titleDatas, because tab i selects page i.
     */
    private List<MyLazyFragment> fragmentList;
    private MyFragmentPagerAdapter mMyPagerAdapter;
    private BaseInfoFragment mBaseInfoFragment;
    /**
     * 当前选中的界面
     */
    private int currentPos = 0;

    @Override
    public int setContentView() {
        setHaveChildFragment(true);
        return R.layout.fragment_patient_info_wrapper;
    }

    @Override
    public void initialize() {
        initView();
        initViewPager();
    }

    /**
     * Entry i labels page i of fragmentList.
     */
    private String[] titleDatas;

    private void initView() {
        mViewPager = (IndexViewPager) content.findViewById(R.id.index_viewpager_patient_info);
        mTabLayout = (SegmentTabLayout) content.findViewById(R.id.segment_tab_layout_patient_info);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        mBaseInfoFragment = new BaseInfoFragment();
        fragmentList.add(mBaseInfoFragment);
        fragmentList.add(new DiagnosisInfoFragment());
        fragmentList.add(new OperationInfoFragment());
        fragmentList.add(new FeeInfoFragment());

        titleDatas = new String[]{"基础信息", "诊断", "手术", "费用明细"};
        mMyPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit equal to the page count keeps all four pages alive once they are created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setCanScroll(true);
        mTabLayout.setTabData(titleDatas);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                              @Override
                                              public void onTabSelect(int position) {
                                                  // A tab tap drives the pager; the page listener
                                                  // below drives the tab bar in the other direction.
                                                  mViewPager.setCurrentItem(position);
                                              }

                                              @Override
                                              public void onTabReselect(int position) {

                                              }
                                          }
        );
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // Keeps the tab bar in step with swipes. The index
                                                   // is then saved as a string, for example "2" when
                                                   // the operations page is selected.
                                                   mTabLayout.setCurrentTab(position);
                                                   //把当前所选页记录到缓存
                                                   Hawk.put("PatientInfosFragmentNew", String.valueOf(position));
                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int state) {

                                               }
                                           }
        );
        // Shows the page chosen through setSelectFragmentIndex before the pager existed, or page 0
        // by default.
        mViewPager.setCurrentItem(currentPos);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取到患者信息，传递给基础信息界面
     */
    public void initPatientInfo(PatientInfo mPatientInfo) {
        // mBaseInfoFragment is null until initViewPager runs, so this must be called after
        // initialize.
        mBaseInfoFragment.initPatientInfo(mPatientInfo);
    }

    /**
     * 在fragment中设置选中的索引
     *
     * @param index 选择页
     */
    public void setSelectFragmentIndex(int index) {
        // Before the pager exists, only currentPos is stored and initViewPager applies it later;
        // afterwards the pager jumps to the page without animation.
        this.currentPos = index;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPos, false);
        }
    }
}
