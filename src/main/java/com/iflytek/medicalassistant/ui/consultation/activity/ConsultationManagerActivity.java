/*
 * Hosts two list fragments in a ViewPager: page 0 is BeInvitedListFragment and page 1 is
 * InviteListFragment, in the order initFragment adds them. Both swiping and tapping a tab label
 * end in changeState, which marks one label selected and shows only its indicator image. This
 * keeps the tab bar in step with the visible page.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.consultation.fragment.BeInvitedListFragment;
import com.iflytek.medicalassistant.ui.consultation.fragment.InviteListFragment;
import com.iflytek.medicalassistant.ui.home.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊管理
 */
public class ConsultationManagerActivity extends MyBaseFragmentActivity {

    /**
     * These indices must match the add order in initFragment: page 0 holds beInvitedListFragment
     * and page 1 holds inviteListFragment.
     */
    private static final int BEINVITED = 0;
    private static final int INVITED = 1;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;// 返回

    @ViewInject(id = R.id.tv_invited, listenerName = "onClick", methodName = "onClick")
    private TextView invited;
    @ViewInject(id = R.id.tv_invite, listenerName = "onClick", methodName = "onClick")
    private TextView invite;

    @ViewInject(id = R.id.iv_invite)
    private ImageView iv_invite;
    @ViewInject(id = R.id.iv_invited)
    private ImageView iv_beInvited;
    @ViewInject(id = R.id.consultation_manager_viewpager, listenerName = "onClick", methodName = "onClick")
    private ViewPager consultationViewpager;
    private MedicalApplication application;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private List<Fragment> fragmentList;
    private InviteListFragment inviteListFragment;
    private BeInvitedListFragment beInvitedListFragment;
    /**
     * Starting page; it is not reassigned anywhere in this class.
     */
    private int selectFragmentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_manager);
        application = (MedicalApplication) getApplicationContext();
        initFragment();
        initViewPager();

    }

    private void initFragment() {
        inviteListFragment = new InviteListFragment();
        beInvitedListFragment = new BeInvitedListFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(beInvitedListFragment);
        fragmentList.add(inviteListFragment);

    }

    private void initViewPager() {

        // A limit equal to the page count keeps the other page's fragment alive rather than
        // destroying it while it is off screen.
        consultationViewpager.setOffscreenPageLimit(fragmentList.size());
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        consultationViewpager.setAdapter(mMyFragmentPagerAdapter);
        consultationViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Moving to the page the pager is already on does not report a page change, so changeState
        // is called directly to set the starting tab state.
        consultationViewpager.setCurrentItem(selectFragmentIndex, false);
        changeState(selectFragmentIndex);
    }

    /**
     * 设置tab状态
     *
     * @param currentIndex 当前页索引
     */
    private void changeState(int currentIndex) {
        // Index 0 selects the tv_invited label and shows iv_beInvited. Index 1, or any other
        // value, selects tv_invite and shows iv_invite.
        boolean isInvited = false;
        if (currentIndex == BEINVITED) {
            isInvited = true;
        }
        invited.setSelected(isInvited);
        invite.setSelected(!isInvited);
        iv_invite.setVisibility(isInvited ? View.GONE : View.VISIBLE);
        iv_beInvited.setVisibility(isInvited ? View.VISIBLE : View.GONE);
    }

    /**
     * viewpager监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The setCurrentItem call targets the page that was just selected, with no animation.
         */
        public void onPageSelected(int position) {
            changeState(position);
            consultationViewpager.setCurrentItem(position, false);
        }

        public void onPageScrollStateChanged(int state) {

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_invited:
                // The tab state is set first, then the page. When the page actually changes,
                // onPageSelected applies the same state again.
                changeState(BEINVITED);
                consultationViewpager.setCurrentItem(BEINVITED, false);
                break;
            case R.id.tv_invite:
                changeState(INVITED);
                consultationViewpager.setCurrentItem(INVITED, false);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate fills fragmentList before the first onResume, so this branch runs only if the
        // list is null at this point.
        if (fragmentList == null) {
            initFragment();
        }
    }
}
