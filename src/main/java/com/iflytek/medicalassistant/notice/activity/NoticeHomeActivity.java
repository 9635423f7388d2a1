/*
 * Presents unread and read notice lists as two pages of a swipeable IndexViewPager. A tab header
 * above it uses text colors and underline images to show the current page. Page swipes and tab
 * taps both go through changeState, which restyles the header, and the title bar's right menu
 * opens NoticeSettingActivity. initFragment must run before initViewPager because the adapter and
 * the offscreen limit both read fragmentList.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.notice.fragment.ReadMessageFragment;
import com.iflytek.medicalassistant.notice.fragment.UnReadMessageFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class NoticeHomeActivity extends MyBaseFragmentActivity {
    /**
     * Page indexes. Their order matches the order in which initFragment adds the fragments to
     * fragmentList.
     */
    private static final int UNREADMESSAGE = 0;
    private static final int READMESSAGE = 1;
    @BindView(R2.id.title_right_menu)
    LinearLayout setting;
    @BindView(R2.id.tv_unread_message)
    TextView unreadMessageTextView;
    @BindView(R2.id.tv_read_message)
    TextView readMessageTextView;
    @BindView(R2.id.iv_unread_message)
    ImageView unreadMessageSelectLine;
    @BindView(R2.id.iv_read_message)
    ImageView readMessageSelectLine;
    @BindView(R2.id.notice_home_viewPager)
    IndexViewPager noticeViewPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private ReadMessageFragment readMessageFragment;
    private UnReadMessageFragment unReadMessageFragment;
    private List<MyLazyFragment> fragmentList;
    private int selectFragmentIndex = UNREADMESSAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_home);
        ButterKnife.bind(this);
        initFragment();
        initViewPager();
    }

    private void initViewPager() {
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        //设置预加载所有子页面
        noticeViewPager.setOffscreenPageLimit(fragmentList.size());
        noticeViewPager.setAdapter(myFragmentPagerAdapter);
        //设置viewPager可滑动
        noticeViewPager.setCanScroll(true);
        noticeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // changeState restyles the header for swipes as well as for taps.
                changeState(i);
                noticeViewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Creates new fragment instances each time onCreate runs. The adapter receives this list, with
     * position 0 for unread and position 1 for read.
     */
    private void initFragment() {
        unReadMessageFragment = new UnReadMessageFragment();
        readMessageFragment = new ReadMessageFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(unReadMessageFragment);
        fragmentList.add(readMessageFragment);
    }

    @OnClick(R2.id.tv_unread_message)
    public void clickUnread(){
        changeState(UNREADMESSAGE);
        // The header is restyled before the switch, and passing false skips the scroll animation.
        noticeViewPager.setCurrentItem(UNREADMESSAGE, false);
    }

    @OnClick(R2.id.tv_read_message)
    public void clickRead(){
        changeState(READMESSAGE);
        noticeViewPager.setCurrentItem(READMESSAGE, false);
    }

    /**
     * Any index other than UNREADMESSAGE gets the read-tab styling. With exactly two pages the
     * else branch covers only READMESSAGE, but a third page would also be styled as read.
     */
    private void changeState(int i) {
        if (i == UNREADMESSAGE) {
            unreadMessageTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            readMessageTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            unreadMessageSelectLine.setVisibility(View.VISIBLE);
            readMessageSelectLine.setVisibility(View.INVISIBLE);
        } else {
            unreadMessageTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            readMessageTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            unreadMessageSelectLine.setVisibility(View.INVISIBLE);
            readMessageSelectLine.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.title_right_menu)
    public void rightMenu() {
        // Opens the settings screen with an explicit intent and no extras.
        Intent intent = new Intent();
        intent.setClass(this, NoticeSettingActivity.class);
        startActivity(intent);
    }
}
