/*
 * Shows the surgery screen. It has a three-page pager (operating room, department surgeries, my
 * surgeries) under a segment tab bar, a calendar schedule header and a year-month picker. The
 * order in onCreate matters: the start tab is chosen from the cached role, views are bound and
 * today's date is seeded, the fragments are built, the pager and tabs are wired, and then the
 * picker is built. The selected year, month and day fields are the shared state. Tab changes and
 * calendar taps pass getCurrentTime() to the visible page's startRefresh, while the picker pushes
 * its date to all three fragments through setTime. Each page selection also records an analytics
 * event.
 */
package com.iflytek.medicalassistant.operation.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.operation.fragment.OperaParentFragment;
import com.iflytek.medicalassistant.operation.fragment.OperaRoomFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OperaManagerActivity extends MyBaseFragmentActivity implements View.OnClickListener {
    private SegmentTabLayout segmentTabLayout;
    private IndexViewPager indexViewPager;
    private LinearLayout ll_title;
    /**
     * Page 0 of the pager; unlike the other two pages, it is not an OperaParentFragment.
     */
    private OperaRoomFragment mOperaRoomFragment;

    /**
     * Pages 1 and 2, created with newInstance(1) and newInstance(2) to match their pager
     * positions.
     */
    private OperaParentFragment deptOperaFragment, myOperaFragment;

    /**
     * The order of this list must match titleDatas, because a position indexes both.
     */
    private List<MyLazyFragment> fragmentList;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private CacheInfo cacheInfo;
    /**
     * Index of the visible page; 0 means the operating-room page and needs its own refresh call.
     */
    private int currentPos;
    private String[] titleDatas;
    private LinearLayout backLayout, headLayout;

    private ScheduleLayout mScheduleLayout;
    private TextView title;
    private TextView today;
    private TimePickerView timePickerView;
    private ArrayList<String> dateSelectList = new ArrayList<>();
    private int mCurrentSelectYear;
    /**
     * Zero-based, as with Calendar.MONTH; it is shifted by one only for display and in
     * getCurrentTime.
     */
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    /**
     * Captured once in initView and never refreshed; the picker callback reads its year and month.
     */
    private Calendar clendar;
    private String time = "";
    /**
     * Starts as today's date in yyyy-MM-dd and is replaced by each picker selection.
     */
    private String dateTemp = DateUtils.getDate("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opera_manager);
        // initData must run first, because initViewPagerAndTab reads the currentPos and titleDatas
        // it sets.
        initData();
        initView();
        initFragment();
        initViewPagerAndTab();
        showTimeOptions();
    }

    private void showTimeOptions() {
        dateSelectList.add(0, "全部日期");
        // Lets the user pick only a year and month; the day comes from the current selection.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setTitleBlodEnable(true);//设置标题是否加粗
        timePickerView.setTitleSize(15);//标题大小
        timePickerView.setSubmitCancelColor(getResources().getColor(R.color.medical_search_main_color));//按钮颜色
        timePickerView.setSubmitCancelSize(14);//按钮大小
        timePickerView.setTitle("日期筛选");//标题
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //点击确定按钮之后时间的回调
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "rqsx", "107");
                // In a yyyy-MM-dd string, characters 0–3 are the year and 5–6 are the month, so a
                // month part of "03" parses to 3 (one-based).
                dateTemp = DateUtils.getDate(date, "yyyy-MM-dd");
                int year = Integer.valueOf(dateTemp.substring(0, 4));
                int month = Integer.valueOf(dateTemp.substring(5, 7));
                // The day already selected is kept, since the picker offers no day.
                int day = mCurrentSelectDay;
                time = dateTemp;
                myOperaFragment.setTime(time);
                deptOperaFragment.setTime(time);
                mOperaRoomFragment.setTime(time);
                // Subtracting one converts the picker's one-based month to the zero-based form
                // that setCurrentSelectDate stores.
                setCurrentSelectDate(year, month - 1, day);
                // Passes the picked year and one-based month, then clendar's year and one-based
                // month, and the kept day.
                mScheduleLayout.getMonthCalendar().setDateTo(year, month, clendar.get(Calendar.YEAR),
                        clendar.get(Calendar.MONTH) + 1, day);
            }
        });
    }


    private void initData() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        titleDatas = new String[]{"手术室", "科室手术", "我的手术"};
        // The "roleopera" role opens on the operating-room tab; every other role, including a
        // blank one, opens on department surgeries.
        if (StringUtils.isNotBlank(cacheInfo.getRoleName()) &&
                StringUtils.isEquals(cacheInfo.getRoleName(), "roleopera")) {
            currentPos = 0;
        } else {
            currentPos = 1;
        }
    }


    private void initViewPagerAndTab() {
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The limit equals the page count, so every page stays alive while offscreen.
        indexViewPager.setOffscreenPageLimit(fragmentList.size());
        indexViewPager.setAdapter(myFragmentPagerAdapter);
        indexViewPager.setCanScroll(true);
        segmentTabLayout.setTabData(titleDatas);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager, and onPageSelected keeps the tab bar in step when the
                // user swipes.
                indexViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                segmentTabLayout.setCurrentTab(position);
                // Casting is valid only for positions 1 and 2; position 0 holds the
                // OperaRoomFragment.
                if (position != 0) {
                    ((OperaParentFragment) fragmentList.get(position)).startRefresh(position, getCurrentTime());
                } else {
                    mOperaRoomFragment.startRefresh(getCurrentTime());
                }
                iDataWithPos(currentPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Closes the soft keyboard on any drag or settle of the pager.
                hideSoftKeyBoard();
            }
        });
        indexViewPager.setCurrentItem(currentPos);
        // Records the analytics event for the starting tab directly, not through the page
        // listener.
        iDataWithPos(currentPos);
    }

    private void iDataWithPos(int pos) {
        Map<String, String> map = IDataUtil.getInstance().getMap();
        // pos indexes titleDatas, so it must be 0 to 2.
        map.put("tab_name", titleDatas[pos]);
        IDataUtil.getInstance().onEvent("operation", "operation_0001", map);
    }

    private void initFragment() {
        fragmentList = new ArrayList<MyLazyFragment>();
        mOperaRoomFragment = new OperaRoomFragment();
        deptOperaFragment = OperaParentFragment.newInstance(1);
        myOperaFragment = OperaParentFragment.newInstance(2);
        fragmentList.add(mOperaRoomFragment);
        fragmentList.add(deptOperaFragment);
        fragmentList.add(myOperaFragment);
    }


    private void initView() {
        segmentTabLayout = (SegmentTabLayout) findViewById(R.id.segment_tab_layout);
        indexViewPager = (IndexViewPager) findViewById(R.id.index_viewpager);
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        RelativeLayout rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        backLayout.setOnClickListener(this);
        // Returning true consumes every touch on the tab row so it does not fall through to views
        // beneath it.
        rl_tab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        title = (TextView) findViewById(R.id.title_text);
        today = (TextView) findViewById(R.id.tv_notice_today);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        mScheduleLayout = (ScheduleLayout) findViewById(R.id.slSchedule);
        ImmersionBar.with(this).statusBarColor(R.color.home_bg_blue).
                statusBarDarkFont(true).
                fitsSystemWindows(true).
                keyboardEnable(false).
                init();
        clendar = Calendar.getInstance();
        // Seeds the selection with today; Calendar.MONTH is already zero-based, matching the
        // stored form.
        setCurrentSelectDate(clendar.get(Calendar.YEAR), clendar.get(Calendar.MONTH), clendar.get(Calendar.DATE));
        mScheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                setCurrentSelectDate(year, month, day);
                // Refreshes only the visible page with the newly tapped date.
                if (currentPos != 0) {
                    // 传过去选中的日期
                    ((OperaParentFragment) fragmentList.get(currentPos)).startRefresh(currentPos, getCurrentTime());
                } else {
                    mOperaRoomFragment.startRefresh(getCurrentTime());
                }
            }


            @Override
            public void onPageChange(int year, int month, int day) {
            }
        });

        mScheduleLayout.setOnRecyclerViewListener(new ScheduleLayout.OnRecyclerViewListener() {
            @Override
            public void getRecyHeight(float height) {
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setMargins(0, 0, 0, (int) (144.0F - height));
            }

            @Override
            public void changeWeek() {

            }

            @Override
            public void heightChange() {

            }
        });
        today.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Moves the month calendar back to today's date.
                mScheduleLayout.getMonthCalendar().setTodayToView();
            }
        });
        title.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideSoftKeyBoard();
                // The picker is built in showTimeOptions, which runs in onCreate before any click
                // can arrive.
                timePickerView.show();
            }
        });
    }

    /**
     * 设置当前选中的日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        // Only the title is shown one-based, so a stored month of 2 reads as 3月.
        month++;
        title.setText(year + "年" + month + "月");
        setTodayShowOrHide();
    }


    private void setTodayShowOrHide() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // The "today" shortcut is hidden only when the selection equals the device's current date.
        if (year == mCurrentSelectYear && month == mCurrentSelectMonth && day == mCurrentSelectDay) {
            today.setVisibility(View.GONE);
        } else {
            today.setVisibility(View.VISIBLE);
        }

    }


    public String getCurrentTime() {
        // Builds year-month-day without zero padding, so month index 2 and day 5 give a string
        // ending in "-3-5", unlike the padded yyyy-MM-dd used by the picker.
        return new StringBuffer().append(mCurrentSelectYear).append("-" + (mCurrentSelectMonth + 1)).
                append("-" + mCurrentSelectDay).toString();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back) {
            // 返回
            finish();

        }
    }
}
