package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.NoticePushCount;
import com.iflytek.medicalassistant.p_summary.fragment.BottomSheetFragment;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.adapter.NoticeViewPagerAdapter;
import com.iflytek.medicalassistant.ui.home.service.AlarmManagerService;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Function:新的通知提醒界面
 */
public class NoticeNewFragment extends MyLazyFragment {
    private TextView title; // 顶部日期选择
    private TextView today; // 回到今天

    private ScheduleLayout mScheduleLayout;
    private MonthCalendarView mMonthCalendarView;
    private WeekCalendarView mWeekCalendarView;
    private LinearLayout noticeSetting; // 提醒设置

    private int mCurrentSelectYear; // 当前选择年
    private int mCurrentSelectMonth; // 当前选择月
    private int mCurrentSelectDay; // 当前选择日
    private AlarmManagerService mService;
    private ServiceConnection sc;
    private boolean isServiceConnect;
    private AlarmManagerService.MyBinder mBinder;
    private DateFormat mDateFormat;
    private LinearLayout ll_title;  // 顶部（包括日历和条件）
    private Calendar clendar;

    private TimePickerView timePickerView;
    private String mItemTime;

    private IndexViewPager noticeViewPager;
    private NoticeViewPagerAdapter myViewPagerAdapter;

    private NoticeResultFragment backLogAlarmFragment; // 待办提醒
    private NoticeResultFragment surgeryFragment; // 手术通知
    private NoticeResultFragment checkAndTestFragment; // 检验检查
    private NoticeResultFragment consultationFragment; // 会诊通知
    private NoticeResultFragment noticeFragment; // 通知提醒

    private List<NoticeResultFragment> fragmentList; // TODO:Fragment应该优化为一个
    private int index = 0;
    private String indexCode = "chk_test_danger";
    private TextView tv_backlog,tv_opera,tv_check_test,tv_consultation,tv_notice; // 各标签文字
    /**
     * These values are page positions in noticeViewPager and indexes into fragmentList, and
     * changeState compares its flag with them. CHECK_TEST is page 0 and BACKLOG is page 4, so they
     * must match the add order in initFragment.
     */
    private static final int BACKLOG = 4,OPERA = 1,CHECK_TEST = 0,CONSULTATION = 2,NOTICE = 3; // 分别对应5个Fragment
    private ImageView iv_backlog,iv_opera,iv_check_test,iv_consultation,iv_notice; // 底下箭头
    private RelativeLayout ll_backlog,ll_opera,ll_check_test,ll_consultation,ll_notice; // 各标签布局
    private ImageView iv_opera_new_notice; // 手术通知
    private ImageView iv_consultation_new_notice; // 会诊通知
    private ImageView iv_check_test_new_notice; // 检验检查
    private ImageView iv_notice_new_notice; // 通知消息

    public static NoticeNewFragment newInstance(String str) {
        Bundle args = new Bundle();
        NoticeNewFragment fragment = new NoticeNewFragment();
        // Anything reading these arguments back must use the same key "agrs1".
        args.putString("agrs1", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_notice;
    }

    private boolean isChangeMonth = false;//是否改变完月份了

    @Override
    public void initialize() {
        // bindView must run first because every later step reads the bound views. initFragment
        // must run before initViewPager and initView, which both use fragmentList.
        bindView();
        initFragment();
        initViewPager();
        initView();
        initTimePickView();
        // The cached tab is the page index saved as text, and Integer.valueOf throws if it is not
        // numeric. initViewPager has already attached the page listener by now, so a restored tab
        // goes through onPageSelected like a swipe does.
        if(StringUtils.isNotBlank(CacheUtil.getInstance().getNoticeTabSelect()))
        noticeViewPager.setCurrentItem(Integer.valueOf(CacheUtil.getInstance().getNoticeTabSelect()),false);
        else
            noticeViewPager.setCurrentItem(0,false);
    }

    /**
     * Highlights one tab, 0 to 4, with blue text and its arrow visible; any other value changes
     * nothing. INVISIBLE rather than GONE keeps each arrow's space so the tab row does not shift.
     */
    public void changeState(int flag){
        if(flag == 0){
            tv_check_test.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_opera.setTextColor(getResources().getColor(R.color.title_text));
            tv_consultation.setTextColor(getResources().getColor(R.color.title_text));
            tv_notice.setTextColor(getResources().getColor(R.color.title_text));
            tv_backlog.setTextColor(getResources().getColor(R.color.title_text));
            tv_check_test.setTextSize(14);
            tv_opera.setTextSize(14);
            tv_consultation.setTextSize(14);
            tv_notice.setTextSize(14);
            tv_backlog.setTextSize(14);
            iv_check_test.setVisibility(View.VISIBLE);
            iv_opera.setVisibility(View.INVISIBLE);
            iv_consultation.setVisibility(View.INVISIBLE);
            iv_notice.setVisibility(View.INVISIBLE);
            iv_backlog.setVisibility(View.INVISIBLE);
        }else if(flag == 1){
            tv_check_test.setTextColor(getResources().getColor(R.color.title_text));
            tv_opera.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_consultation.setTextColor(getResources().getColor(R.color.title_text));
            tv_notice.setTextColor(getResources().getColor(R.color.title_text));
            tv_backlog.setTextColor(getResources().getColor(R.color.title_text));
            tv_check_test.setTextSize(14);
            tv_opera.setTextSize(14);
            tv_consultation.setTextSize(14);
            tv_notice.setTextSize(14);
            tv_backlog.setTextSize(14);
            iv_check_test.setVisibility(View.INVISIBLE);
            iv_opera.setVisibility(View.VISIBLE);
            iv_consultation.setVisibility(View.INVISIBLE);
            iv_notice.setVisibility(View.INVISIBLE);
            iv_backlog.setVisibility(View.INVISIBLE);
        }else if(flag == 2){
            tv_check_test.setTextColor(getResources().getColor(R.color.title_text));
            tv_opera.setTextColor(getResources().getColor(R.color.title_text));
            tv_consultation.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_notice.setTextColor(getResources().getColor(R.color.title_text));
            tv_backlog.setTextColor(getResources().getColor(R.color.title_text));
            tv_check_test.setTextSize(14);
            tv_opera.setTextSize(14);
            tv_consultation.setTextSize(14);
            tv_notice.setTextSize(14);
            tv_backlog.setTextSize(14);
            iv_check_test.setVisibility(View.INVISIBLE);
            iv_opera.setVisibility(View.INVISIBLE);
            iv_consultation.setVisibility(View.VISIBLE);
            iv_notice.setVisibility(View.INVISIBLE);
            iv_backlog.setVisibility(View.INVISIBLE);
        }else if(flag == 3){
            tv_check_test.setTextColor(getResources().getColor(R.color.title_text));
            tv_opera.setTextColor(getResources().getColor(R.color.title_text));
            tv_consultation.setTextColor(getResources().getColor(R.color.title_text));
            tv_notice.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_backlog.setTextColor(getResources().getColor(R.color.title_text));
            tv_check_test.setTextSize(14);
            tv_opera.setTextSize(14);
            tv_consultation.setTextSize(14);
            tv_notice.setTextSize(14);
            tv_backlog.setTextSize(14);
            iv_check_test.setVisibility(View.INVISIBLE);
            iv_opera.setVisibility(View.INVISIBLE);
            iv_consultation.setVisibility(View.INVISIBLE);
            iv_notice.setVisibility(View.VISIBLE);
            iv_backlog.setVisibility(View.INVISIBLE);
        }else if(flag == 4){
            tv_check_test.setTextColor(getResources().getColor(R.color.title_text));
            tv_opera.setTextColor(getResources().getColor(R.color.title_text));
            tv_consultation.setTextColor(getResources().getColor(R.color.title_text));
            tv_notice.setTextColor(getResources().getColor(R.color.title_text));
            tv_backlog.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_check_test.setTextSize(14);
            tv_opera.setTextSize(14);
            tv_consultation.setTextSize(14);
            tv_notice.setTextSize(14);
            tv_backlog.setTextSize(14);
            iv_check_test.setVisibility(View.INVISIBLE);
            iv_opera.setVisibility(View.INVISIBLE);
            iv_consultation.setVisibility(View.INVISIBLE);
            iv_notice.setVisibility(View.INVISIBLE);
            iv_backlog.setVisibility(View.VISIBLE);
        }
    }

    private void bindView() {
        title = (TextView) content.findViewById(R.id.title_text);
        today = (TextView) content.findViewById(R.id.tv_notice_today);
        ll_title = (LinearLayout) content.findViewById(R.id.ll_title);
        noticeSetting = (LinearLayout) content.findViewById(R.id.ll_notice_setting);
        mScheduleLayout = (ScheduleLayout) content.findViewById(R.id.slSchedule);
        mMonthCalendarView = (MonthCalendarView) content.findViewById(R.id.mcvCalendar);
        mWeekCalendarView = (WeekCalendarView) content.findViewById(R.id.wcvCalendar);
        noticeViewPager = (IndexViewPager) content.findViewById(R.id.notice_view_pager);
        tv_backlog = (TextView) content.findViewById(R.id.tv_backlog);
        iv_backlog = (ImageView) content.findViewById(R.id.iv_backlog);
        ll_backlog = (RelativeLayout) content.findViewById(R.id.ll_backlog);
        tv_opera = (TextView) content.findViewById(R.id.tv_opera);
        iv_opera = (ImageView) content.findViewById(R.id.iv_opera);
        iv_opera_new_notice = (ImageView) content.findViewById(R.id.iv_opera_new_notice);
        ll_opera = (RelativeLayout) content.findViewById(R.id.ll_opera);
        tv_check_test = (TextView) content.findViewById(R.id.tv_check_test);
        iv_check_test = (ImageView) content.findViewById(R.id.iv_check_test);
        iv_check_test_new_notice = (ImageView) content.findViewById(R.id.iv_check_test_new_notice);
        ll_check_test = (RelativeLayout) content.findViewById(R.id.ll_check_test);
        tv_consultation = (TextView) content.findViewById(R.id.tv_consultation);
        iv_consultation = (ImageView) content.findViewById(R.id.iv_consultation);
        iv_consultation_new_notice = (ImageView) content.findViewById(R.id.iv_consultation_new_notice);
        ll_consultation = (RelativeLayout) content.findViewById(R.id.ll_consultation);
        tv_notice = (TextView) content.findViewById(R.id.tv_notice);
        iv_notice = (ImageView) content.findViewById(R.id.iv_notice);
        iv_notice_new_notice = (ImageView) content.findViewById(R.id.iv_notice_new_notice);
        ll_notice = (RelativeLayout) content.findViewById(R.id.ll_notice);
        // Each tab click hides its new-notice dot and copies that tab's server count into the
        // local cache before switching pages. onPageSelected then refreshes the page's data when
        // the page actually changes.
        ll_check_test.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(CHECK_TEST);
                iv_check_test_new_notice.setVisibility(View.GONE);
                refreshLocalNoticeCount(0);
                noticeViewPager.setCurrentItem(0, false);
                CacheUtil.getInstance().setNoticeTabSelect(0);
            }
        });
        ll_opera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(OPERA);
                iv_opera_new_notice.setVisibility(View.GONE);
                refreshLocalNoticeCount(1);
                noticeViewPager.setCurrentItem(1, false);
                CacheUtil.getInstance().setNoticeTabSelect(1);
            }
        });
        ll_consultation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(CONSULTATION);
                iv_consultation_new_notice.setVisibility(View.GONE);
                refreshLocalNoticeCount(2);
                noticeViewPager.setCurrentItem(2, false);
                CacheUtil.getInstance().setNoticeTabSelect(2);
            }
        });
        ll_notice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(NOTICE);
                iv_notice_new_notice.setVisibility(View.GONE);
                refreshLocalNoticeCount(3);
                noticeViewPager.setCurrentItem(3, false);
                CacheUtil.getInstance().setNoticeTabSelect(3);
            }
        });
        // The backlog tab has no new-notice dot and no count in NoticePushCount, so only the
        // selection and the cached tab are updated.
        ll_backlog.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(BACKLOG);
                noticeViewPager.setCurrentItem(4, false);
                CacheUtil.getInstance().setNoticeTabSelect(4);
            }
        });

        today.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mScheduleLayout.getMonthCalendar().setTodayToView();
            }
        });

        title.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                timePickerView.show();
            }
        });

        noticeSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NoticeSettingFragment bottomSheetFragment = NoticeSettingFragment.getInstance(getActivity());
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
            }
        });
        // Lets ImmersionBar offset ll_title for the status bar so the title is not drawn under it.
        ImmersionBar.setTitleBar(getActivity(), ll_title);
    }

    private void initFragment() {
        fragmentList = new ArrayList<NoticeResultFragment>();
        checkAndTestFragment = new NoticeResultFragment();
        surgeryFragment = new NoticeResultFragment();
        consultationFragment = new NoticeResultFragment();
        noticeFragment = new NoticeResultFragment();
        backLogAlarmFragment = new NoticeResultFragment();

        // The add order fixes the page positions: 0 check/test, 1 surgery, 2 consultation, 3
        // notice, 4 backlog. The tab constants, the setCurrentItem calls in the click listeners
        // and the case numbers in refreshLocalNoticeCount all rely on it.
        fragmentList.add(checkAndTestFragment);
        fragmentList.add(surgeryFragment);
        fragmentList.add(consultationFragment);
        fragmentList.add(noticeFragment);
        fragmentList.add(backLogAlarmFragment);
    }

    private void initTimePickView() {
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setRange(1990, 2099);
        timePickerView.setTime(new Date());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as yyyyMMdd, so characters 0-3 are the year and 4-5 the
                // 1-based month.
                String itemTime = DateUtils.getDate(date, "yyyyMMdd");
                Calendar c = Calendar.getInstance();
                int day = 1;
                // Only the month is compared, not the year. If it matches the current month,
                // today's day is kept; otherwise the calendar jumps to day 1.
                if (Integer.parseInt(itemTime.substring(4,6)) == c.get(Calendar.MONTH) + 1) {
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
                // refreshCalender takes a 1-based month, unlike setCurrentSelectDate, which takes
                // the 0-based Calendar.MONTH value.
                refreshCalender(Integer.parseInt(itemTime.substring(0, 4)), Integer.parseInt(itemTime.substring(4,6)), day);
            }
        });
    }

    private void initView() {
        //获取当前时间
        clendar = Calendar.getInstance();
        int year = clendar.get(Calendar.YEAR);
        int month = clendar.get(Calendar.MONTH);
        int day = clendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based. mCurrentSelectMonth is stored that way, and the title and
        // getCurrentTime add 1 when showing it.
        setCurrentSelectDate(year, month, day);

        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setTime(getCurrentTime());
        }
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 启动并绑定提醒服务
        initAlarm();

        //日历点击事件
        mScheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // The calendar's month is stored as given, and setCurrentSelectDate treats it as
                // 0-based.
                setCurrentSelectDate(year, month, day);
                // Only the visible page is refreshed for the new date; the other pages keep their
                // earlier data until they are selected.
                fragmentList.get(index).startMyRefresh(getCurrentTime(),getCurrentType());
            }

            @Override
            public void onPageChange(int year, int month, int day) {

            }
        });

        mScheduleLayout.setOnRecyclerViewListener(new ScheduleLayout.OnRecyclerViewListener() {
            @Override
            public void getRecyHeight(float height) {
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int topMargin = (int) (144.0F - height);
                para.setMargins(0, 0, 0, topMargin);
            }

            @Override
            public void heightChange() {

            }

            @Override
            public void changeWeek() {

            }
        });
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // 为ViewPager设置适配器
        myViewPagerAdapter = new NoticeViewPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count keeps all five pages alive, so switching tabs does not
        // recreate them or lose their state.
        noticeViewPager.setOffscreenPageLimit(fragmentList.size());
        noticeViewPager.setAdapter(myViewPagerAdapter);
        noticeViewPager.setCanScroll(true);

        //设置滑动监听
        noticeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //不用实现
            }

            @Override
            public void onPageSelected(int position) {

                // index must be updated before getCurrentType, which reads the source code of the
                // page at index.
                index = position;
                indexCode = getCurrentType();
                changeState(index);
                CacheUtil.getInstance().setNoticeTabSelect(index);
                fragmentList.get(index).setIndexCode(indexCode);
                // Page 4 (backlog) has no entry in refreshLocalNoticeCount, so it is skipped.
                if(index != 4){
                    refreshLocalNoticeCount(index);
                }
                switch (index){
                    case CHECK_TEST:
                        iv_check_test_new_notice.setVisibility(View.GONE);
                        break;
                    case OPERA:
                        iv_opera_new_notice.setVisibility(View.GONE);
                        break;
                    case CONSULTATION:
                        iv_consultation_new_notice.setVisibility(View.GONE);
                        break;
                    case NOTICE:
                        iv_notice_new_notice.setVisibility(View.GONE);
                        break;
                }
                // 切换viewPager刷新数据
                fragmentList.get(index).startMyRefresh(getCurrentTime(), getCurrentType());

            }
        });
    }

    // 启动并绑定提醒服务
    private void initAlarm() {
        sc = new MyServiceConnection();
        Intent intent = new Intent(getActivity(), AlarmManagerService.class);
        // Starting the service before binding keeps it running after this fragment unbinds.
        // BIND_AUTO_CREATE still creates it if it is not yet running.
        getActivity().startService(intent);
        getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }


    /**
     * The month here is 1-based. setDateTo receives the target year and month together with the
     * current year and month.
     */
    @OnEvent(name = "REFRESH_CALENDER", onBefore = true, ui = true)
    public void refreshCalender(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        int myear = cal.get(Calendar.YEAR);
        int mmonth = cal.get(Calendar.MONTH) + 1;
        mScheduleLayout.getMonthCalendar().setDateTo(year, month,myear, mmonth, day);
        fragmentList.get(index).startMyRefresh(getCurrentTime(), getCurrentType());

    }
    /**
     * 返回当前时间
     */
    public String getCurrentTime() {
        // The month is stored 0-based, so 1 is added. Month index 2 and day 5 give "<year>-3-5",
        // with no zero padding.
        int month = mCurrentSelectMonth + 1;
        return new StringBuffer().append(mCurrentSelectYear).append("-" + month).append("-" + mCurrentSelectDay).toString();
    }

    public String getCurrentType(){
        // Gives the adapter's source code for the current page, which is passed to the pages as
        // their type.
        return ((NoticeViewPagerAdapter)myViewPagerAdapter).getItemSourceCode(index);
    }

    /**
     * 设置当前选择的日期
     *
     * @param year
     * @param month
     * @param day
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        int m = mCurrentSelectMonth + 1;
        title.setText(mCurrentSelectYear + "年" + m + "月");
        setTodayShowOrHide();
    }


    /**
     * 设置是否显示返回今天
     */
    private void setTodayShowOrHide() {
        //获取当前时间
        Calendar c = Calendar.getInstance();
        int nowyear = c.get(Calendar.YEAR);
        int nowmonth = c.get(Calendar.MONTH);
        int nowday = c.get(Calendar.DAY_OF_MONTH);
        // The back-to-today button is hidden only when year, month and day all equal today's date.
        if (nowyear == mCurrentSelectYear && nowmonth == mCurrentSelectMonth && nowday == mCurrentSelectDay) {
            today.setVisibility(View.GONE);
        } else {
            today.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are null until bindView has run, and this one view is checked for all of them.
        if(iv_check_test_new_notice == null)
            return;
        setNewNoticeIcon();
    }

    @Override
    public void onDestroy() {
        if (sc != null && getActivity() != null) {
            getActivity().unbindService(sc);
            sc = null;
            isServiceConnect = false;
        }
        super.onDestroy();
    }

    private void setNewNoticeIcon(){
        Gson gson = new Gson();
        // Either cache value may be absent, and Gson returns null for null or empty JSON. Each
        // result is checked before use.
        NoticePushCount noticeServerCount = gson.fromJson(CacheUtil.getInstance().getServerLatestTime(),NoticePushCount.class);
        NoticePushCount noticeLocalCount = gson.fromJson(CacheUtil.getInstance().getLocalLatestTime(),NoticePushCount.class);
        // 新通知
        if(noticeServerCount != null){
            // When any server count is positive, those dots are shown and those counts are copied
            // into the local cache. Local counts are used only when all four server counts are
            // zero. If no server cache exists, no dot is shown.
            if(noticeServerCount.getChk_test_danger() > 0 || noticeServerCount.getConsultation_info() > 0
                    || noticeServerCount.getOpera_info() > 0 || noticeServerCount.getNotice_info() > 0){
                if(noticeServerCount.getChk_test_danger() > 0){
                    // 显示有新通知的小圆点
                    if(iv_check_test_new_notice != null){
                        iv_check_test_new_notice.setVisibility(View.VISIBLE);
                    }
                    // 更新本地数据
                    refreshLocalNoticeCount(0);
                }
                if(noticeServerCount.getConsultation_info() > 0){
                    if(iv_consultation_new_notice != null){
                        iv_consultation_new_notice.setVisibility(View.VISIBLE);
                    }
                    refreshLocalNoticeCount(2);
                }
                if(noticeServerCount.getNotice_info() > 0){
                    if(iv_notice_new_notice != null){
                        iv_notice_new_notice.setVisibility(View.VISIBLE);
                    }
                    refreshLocalNoticeCount(3);
                }
                if(noticeServerCount.getOpera_info() > 0){
                    if(iv_opera_new_notice != null){
                        iv_opera_new_notice.setVisibility(View.VISIBLE);
                    }
                    refreshLocalNoticeCount(1);
                }
            } else if(noticeLocalCount != null){
                    if(noticeLocalCount.getChk_test_danger() > 0){
                        iv_check_test_new_notice.setVisibility(View.VISIBLE);
                    }
                    if(noticeLocalCount.getConsultation_info() > 0){
                        iv_consultation_new_notice.setVisibility(View.VISIBLE);
                    }
                    if(noticeLocalCount.getNotice_info() > 0){
                        iv_notice_new_notice.setVisibility(View.VISIBLE);
                    }
                    if(noticeLocalCount.getOpera_info() > 0){
                        iv_opera_new_notice.setVisibility(View.VISIBLE);
                    }
            }
        }
    }

    //连接、断开服务的接口
    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires AlarmManagerService's binder to be a MyBinder, which holds only
            // when the service runs in this process.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * 刷新本地缓存的通知数量
     */
    private void refreshLocalNoticeCount(int position){
        // A missing local cache starts from an empty NoticePushCount. Only the field for the given
        // position is overwritten, so the other tabs' local counts are kept.
        NoticePushCount localTime = new Gson().fromJson(CacheUtil.getInstance().getLocalLatestTime(),NoticePushCount.class);
        if(localTime == null)
            localTime = new NoticePushCount();
        NoticePushCount serverTime = new Gson().fromJson(CacheUtil.getInstance().getServerLatestTime(),NoticePushCount.class);
        // 服务端数量尚未缓存时无需同步
        if(serverTime == null)
            return;
        // TODO:这部分也应该优化成一样，或者说通过反射
        switch (position){
            case 0:
                localTime.setChk_test_danger(serverTime.getChk_test_danger());
                CacheUtil.getInstance().setLocalLatestTime(new Gson().toJson(localTime));
                break;
            case 1:
                localTime.setOpera_info(serverTime.getOpera_info());
                CacheUtil.getInstance().setLocalLatestTime(new Gson().toJson(localTime));
                break;
            case 2:
                localTime.setConsultation_info(serverTime.getConsultation_info());
                CacheUtil.getInstance().setLocalLatestTime(new Gson().toJson(localTime));
                break;
            case 3:
                localTime.setNotice_info(serverTime.getNotice_info());
                CacheUtil.getInstance().setLocalLatestTime(new Gson().toJson(localTime));
                break;
        }
    }
}
