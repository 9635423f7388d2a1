package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.notice.activity.NoticeSettingActivity;
import com.iflytek.medicalassistant.notice.fragment.ReadMessageFragment;
import com.iflytek.medicalassistant.notice.fragment.UnReadMessageFragment;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice tab with two pages: unread at index 0 and read at index 1. changeState keeps the tab
 * headers in step with the pager.
 */
public class NoticeFragment extends MyLazyFragment {

    private static final int UNREADMESSAGE= 0;
    private static final int READMESSAGE=1;
    private int selectFragmentIndex=UNREADMESSAGE;

    private LinearLayout setting;
    private TextView unreadMessageTextView;
    private TextView readMessageTextView;
    private ImageView unreadMessageSelectLine;
    private ImageView readMessageSelectLine;
    private int index=0;
    private IndexViewPager noticeViewPager;
    private UnReadMessageFragment unReadMessageFragment;
    private ReadMessageFragment readMessageFragment;
    private LinearLayout unReadlayout;
    private LinearLayout readLayout;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private List<MyLazyFragment> fragmentList;

    @Override
    public int setContentView() {
        // Marks this fragment as hosting child fragments before the layout id is returned.
        setHaveChildFragment(true);
        return R.layout.activity_notice_home;
    }

    /**
     * Puts agrs1 into the arguments Bundle under the key "agrs1".
     */
    public static NoticeFragment newInstance(String agrs1) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1",agrs1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initialize() {
        setting=(LinearLayout)content.findViewById(R.id.title_right_menu);
        unreadMessageTextView = (TextView) content.findViewById(R.id.tv_unread_message);
        readMessageTextView = (TextView) content.findViewById(R.id.tv_read_message);
        unreadMessageSelectLine = (ImageView) content.findViewById(R.id.iv_unread_message);
        readMessageSelectLine = (ImageView) content.findViewById(R.id.iv_read_message);
        noticeViewPager=(IndexViewPager)content.findViewById(R.id.notice_home_viewPager);
        unReadlayout= (LinearLayout) content.findViewById(R.id.ll_unread_message);
        readLayout= (LinearLayout) content.findViewById(R.id.ll_read_message);

        unReadlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the header highlight and then jumps to the page without animation. If the
                // page changes, onPageSelected applies the same state again.
                changeState(UNREADMESSAGE);
                noticeViewPager.setCurrentItem(UNREADMESSAGE, false);
            }
        });

        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeState(READMESSAGE);
                noticeViewPager.setCurrentItem(READMESSAGE, false);
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeSettingActivity.class);
                NoticeFragment.this.startActivity(intent);
            }
        });
        // initFragment must run first, because initViewPager reads fragmentList.
        initFragment();
        initViewPager();
    }

    private void initFragment(){

        unReadMessageFragment = new UnReadMessageFragment();
        readMessageFragment=new ReadMessageFragment();
        fragmentList=new ArrayList<>();

        fragmentList.add(unReadMessageFragment);
        fragmentList.add(readMessageFragment);
    }

    private void initViewPager(){
        myFragmentPagerAdapter=new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(),fragmentList);
        // The limit equals the page count, so both child pages stay alive while switching between
        // them.
        noticeViewPager.setOffscreenPageLimit(fragmentList.size());
        noticeViewPager.setAdapter(myFragmentPagerAdapter);
        noticeViewPager.setCanScroll(true);

        //设置监听
        noticeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // index tracks the selected page. clickMenuRefresh and setUserVisibleHint read it.
                index=i;
                changeState(i);
                noticeViewPager.setCurrentItem(NoticeFragment.this.index);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Position 0 highlights the unread tab. Any other value highlights the read tab.
     */
    private void changeState(int position){
        if (position==UNREADMESSAGE){
            unreadMessageTextView.setTextColor(getResources().getColor(R.color.notice_line_select));
            readMessageTextView.setTextColor(getResources().getColor(R.color.notice_line_unselect));
            unreadMessageSelectLine.setVisibility(View.VISIBLE);
            readMessageSelectLine.setVisibility(View.INVISIBLE);
        }else {
            unreadMessageTextView.setTextColor(getResources().getColor(R.color.notice_line_unselect));
            readMessageTextView.setTextColor(getResources().getColor(R.color.notice_line_select));
            unreadMessageSelectLine.setVisibility(View.INVISIBLE);
            readMessageSelectLine.setVisibility(View.VISIBLE);
        }


    }



    /**
     * Refreshes only the list on the current page. index starts at 0, so before any page change
     * the unread list is refreshed.
     */
    public void clickMenuRefresh() {
        if (index == UNREADMESSAGE) {
            if (unReadMessageFragment != null) {
                unReadMessageFragment.refreshRecyclerview();
            }
        } else {
            if (readMessageFragment != null) {
                readMessageFragment.refreshRecyclerview();
            }
        }
    }
    /**
     * Bound by NoticeFragment_ViewBinding. It does the same as a tap on the unread layout.
     */
    @OnClick(R.id.tv_unread_message)
    public void clickUnread(){
        changeState(UNREADMESSAGE);
        noticeViewPager.setCurrentItem(UNREADMESSAGE, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fragmentList is null until initialize runs, so early calls go only to super.
        super.setUserVisibleHint(isVisibleToUser);
        if (fragmentList!=null) {
            // Forwards visibility to the current child page only. index must stay 0 or 1 to be
            // valid here.
            fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
        }
    }
}
