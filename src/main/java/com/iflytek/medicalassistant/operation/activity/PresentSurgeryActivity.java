/*
 * Shows a week or month calendar of surgery dates and, below it, a paged list of the surgeries for
 * the selected day, which opens a patient's home screen when tapped. Picking a date, changing
 * week, confirming the filter dialog, or pulling to refresh or load more all end in a backend
 * request. The selected year, month and day, the page index, clearFlag and the two cached filter
 * positions together decide which endpoint is called and whether results replace or extend the
 * list. A separate weekly request marks the days that have surgeries with dots.
 */
package com.iflytek.medicalassistant.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.note.bean.hintInfo;
import com.iflytek.medicalassistant.operation.adapter.SurgeryInfoAdapter;
import com.iflytek.medicalassistant.operation.bean.SurgeryInfo;
import com.iflytek.medicalassistant.operation.widget.CustomSurgeryFilterDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

//手术安排界面
public class PresentSurgeryActivity extends MyBaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;            //日历

    @BindView(R.id.title_back)
    LinearLayout titleBack;        //返回

    @BindView(R.id.tcv_calendar)
    WeekCalendarView wcvCalendar;   //周日历

    @BindView(R.id.mcv_calendar)
    MonthCalendarView mcvCalendar;  //月日历

    @BindView(R.id.rv_schedule_list)
    ScheduleRecyclerView rvScheduleList;  //手术申请列表

    @BindView(R.id.xrefreshview)
    XRefreshView mXRefreshView;    //下拉刷新

    @BindView(R.id.schedule_layout)
    ScheduleLayout scheduleLayout;  //日历选择

    @BindView(R.id.title_right_filter)
    LinearLayout titleRightFilter;  //右侧筛选按钮

    @BindView(R.id.right_filter_text)
    TextView rightFilterText;      //  右侧筛选文字

    @BindView(R.id.title_right_today)
    LinearLayout titleRightToday;    //切换到今日按钮

    /**
     * Start date of the week currently shown, read from the week calendar after a week swipe; its
     * month is 1-based, unlike mCurrentSelectMonth.
     */
    private DateTime mDate;
    /**
     * Full timestamp pattern "yyyy-MM-dd HH:mm:ss", used only to parse notice and chat dates, so
     * those strings must carry a time part.
     */
    private DateFormat mDateFormat;

    private int mCurrentSelectYear;      // 日历当前选择的年份
    /**
     * Zero-based as in Calendar.MONTH (January is 0), so every request string adds 1 to it.
     */
    private int mCurrentSelectMonth;     // 日历当前选择月份
    private int mCurrentSelectDay;       // 日历当前选择天数

    private SurgeryInfoAdapter surgeryInfoAdapter;
    private TimePickerView timePickerView;

    /**
     * Replaced by each successful response, so after a load-more it holds only the latest page,
     * while operationList keeps every page.
     */
    private List<SurgeryInfo> surgeryInfoList = new ArrayList<>();  //原始返回的信息列表
    private List<SurgeryInfo.OperationListBean> operationList = new ArrayList<>();//展开后的手术列表
    /**
     * Two entries (my records, department records), filled once by initContentFilterState; exactly
     * one is true.
     */
    private List<Boolean> contentFilterStates = new ArrayList<>();  //内容筛选的状态列表
    /**
     * Three entries matching the 00:00, 08:00 and 12:00 time filters, filled once by
     * initTimeFilterState; exactly one is true.
     */
    private List<Boolean> timeFilterStates = new ArrayList<>();  //时间筛选的状态列表

    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;
    /**
     * Date handed over by a chat message; when present it overrides the selected day during
     * initView.
     */
    private String chatOperationDate;
    /**
     * One-based page number sent as pageNum; reset to 1 for a new date or filter, incremented by
     * load-more, and stepped back when a request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    //用于记录筛选按钮的上一次选中项
    private int preContentItemPosition = 0;
    /**
     * Both positions are reloaded from CacheUtil by updateRightFilterText, and getOperationInfos
     * reads them to pick the endpoint and the time suffix.
     */
    private int preTimeItemPosition = 0;

    private CustomSurgeryFilterDialog customSurgeryFilterDialog;
    /**
     * Date strings of days in the requested week that have surgeries; drawDateDot reads year,
     * month and day from fixed positions, so each entry must start with yyyy-MM-dd.
     */
    private List<String> hasSurgeryList = new ArrayList<>();
    /**
     * Parsed from the cached detail extra content; its operaDate, if set, becomes the selected
     * day.
     */
    private NoticeContentInfo noticeContentInfo;//通知内容信息
    //区分最终刷新还是加载
    private Boolean clearFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must precede initView, which writes to titleText and rightFilterText straight
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_surgery);
        ButterKnife.bind(this);
        // The user id from this cache info is sent with every request, so it must be present
        // before any request is made.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        if (CacheUtil.getInstance().getDetailExtralContent() != null) {
            noticeContentInfo = new Gson().fromJson(CacheUtil.getInstance().getDetailExtralContent(), NoticeContentInfo.class);
        }

        //判断是否由聊天内容跳转而来
        if (getIntent().hasExtra("CHAT_MESSAGE_OPERATION_DATE")){
            chatOperationDate = getIntent().getStringExtra("CHAT_MESSAGE_OPERATION_DATE");
        }
        // initView sets the selected date, and the notice or chat date may override it, before the
        // filter dialog and list are set up; the month is then shifted by one because it is stored
        // zero-based.
        initView();
        initTimerPicker();
        initSurgeryScheduleList();
        initFilterDialog();
        int calenderMonth =mCurrentSelectMonth+1;
        // Example: a selection of 7 March 2024 is stored as month 2 and sent here as "2024-3-7",
        // which getSurgeryTimeList then normalizes to "2024-03-07".
        getSurgeryTimeList(mCurrentSelectYear+"-"+calenderMonth+"-"+mCurrentSelectDay);
    }

    // 初始化控件
    private void initView() {
        // Runs first so the cached filter positions are loaded before any request reads
        // preContentItemPosition or preTimeItemPosition; the cached values must be decimal
        // integers or parseInt throws.
        updateRightFilterText();
        Calendar calendar = Calendar.getInstance();
        // Must be set before setSelectedDay below, which parses with it.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        setCurrentSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));


        //日历选择回调接口
        scheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int y, int m, int d) {
                // Builds tomorrow's date; the usage log entry is uploaded only when the tapped day
                // equals tomorrow.
                Date date = new Date();
                Calendar calender = new GregorianCalendar();
                calender.setTime(date);
                calender.add(Calendar.DATE, 1);
                int year = calender.get(Calendar.YEAR);
                int month = calender.get(Calendar.MONTH);
                int day = calender.get(Calendar.DAY_OF_MONTH);
                if ((y ==year) && (m == month) && (d == day)) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckmrss", "110");
                }

                // The calendar reports a zero-based month here as well, matching the
                // Calendar.MONTH comparison above, hence m+1 in the request string.
                setCurrentSelectDate(y, m, d);
                String dateTime = String.valueOf(y) + "-" +
                        String.valueOf(m+1) + "-" + String.valueOf(d);
                //重新加载手术的时候设置为第一页
                pageIndex = 1;
                // false makes handleSucessResult replace the list instead of appending to the
                // previous day's surgeries.
                clearFlag=false;
                getOperationInfos(dateTime);
            }

            @Override
            public void onPageChange(int year, int month, int day) {

            }
        });

        scheduleLayout.setOnRecyclerViewListener(new ScheduleLayout.OnRecyclerViewListener() {

            @Override
            public void getRecyHeight(float H) {
            }

            @Override
            public void heightChange() {
            }

            //上下滑动之后切换周的时候监听
            @Override
            public void changeWeek() {
                // Empties the visible list when the week changes; only the week's dot dates are
                // requested here, and no surgeries are loaded until a day is picked or the list is
                // refreshed.
                surgeryInfoList.clear();
                operationList.clear();
                surgeryInfoAdapter.update(operationList);
                mDate = scheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
                // DateTime months are 1-based, so no +1 is added here, unlike the zero-based
                // selection fields.
                String dateTime = String.valueOf(mDate.getYear()) + "-" +
                        String.valueOf(mDate.getMonthOfYear()) + "-" + String.valueOf(mDate.getDayOfMonth());
                getSurgeryTimeList(dateTime);


            }
        });


        //同步页面填写的本地筛选
        if (noticeContentInfo != null && noticeContentInfo.getOperaDate() != null) {
            // Both blocks share one Calendar, so when a notice date and a chat date both exist,
            // the chat date, applied second, wins.
            setSelectedDay(calendar, noticeContentInfo.getOperaDate());
        }
        //同步聊天内容填写的手术时间筛选
        if (chatOperationDate!=null && StringUtils.isNotBlank(chatOperationDate)){
            setSelectedDay(calendar, chatOperationDate);
        }
    }

    /**
     * 同步页面填写的本地筛选或者同步聊天内容填写的手术时间筛选公共方法
     */
    private void setSelectedDay(final Calendar calendar, String operaDate) {
        // If parsing fails the date stays at the current time, so the calendar falls back to today
        // instead of failing.
        Date date = new Date();
        try {
            date = mDateFormat.parse(operaDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        setCurrentSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Posted to the layout's message queue so the calendar is moved only after it has been
        // laid out; refreshCalender expects a 1-based month, hence the +1.
        scheduleLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshCalender(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    private void initFilterDialog() {
        // The anonymous subclass closes over this activity, so the confirm and cancel callbacks
        // can update the shared filter fields and reload the list.
        customSurgeryFilterDialog = new CustomSurgeryFilterDialog(this) {

            //筛选回调接口
            @Override
            protected void onConfirm(List<Boolean> contentFilterStates, List<Boolean> timeFilterStates, int contentItemPosition,
                                     int timeItemPosition) {
                customSurgeryFilterDialog.dismissFilterDialog();
                // Persisting before updateRightFilterText matters: that method reloads the pre*
                // positions from the cache, so the request below uses the newly chosen filters.
                CacheUtil.getInstance().setLastContentFilterState(String.valueOf(contentItemPosition));
                CacheUtil.getInstance().setLastTimeFilterState(String.valueOf(timeItemPosition));
                // Position 0 is "my records" and 1 is "department records"; each choice uploads
                // its own usage log code.
                if (contentItemPosition ==0) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxwdss", "110");
                } else if (contentItemPosition == 1) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxksss", "110");
                }
                updateRightFilterText();
                updateFilterItemsState(contentFilterStates, timeFilterStates, contentItemPosition, timeItemPosition);
                int calenderMonth =mCurrentSelectMonth+1;
                String dateTime = String.valueOf(mCurrentSelectYear) + "-" +
                        String.valueOf(calenderMonth) + "-" + String.valueOf(mCurrentSelectDay);
                pageIndex = 1;
                clearFlag = false;
                // A new filter always reloads from page 1 and replaces the list.
                getOperationInfos(dateTime);
            }

            //取消筛选回调接口
            @Override
            protected void onCancelClick() {
                customSurgeryFilterDialog.dismissFilterDialog();
                // Cancel throws away the unconfirmed ticks in the dialog by re-ticking the last
                // confirmed positions.
                recoverFilterItemsState();
            }
        };
        initContentFilterState();
        initTimeFilterState();

    }

    private void updateRightFilterText() {
        preContentItemPosition = Integer.parseInt(CacheUtil.getInstance().getLastContentFilterState());
        preTimeItemPosition = Integer.parseInt(CacheUtil.getInstance().getLastTimeFilterState());
        // The label switches to the "already filtered" text whenever either position is not the
        // default 0.
        if (preTimeItemPosition == 0 && preContentItemPosition == 0) {
            rightFilterText.setText(getResources().getString(R.string.filter_select));
        } else {
            rightFilterText.setText(getResources().getString(R.string.filter_select_already));
        }
    }

    private void recoverFilterItemsState() {
        // Uses set, so the lists must already hold 2 and 3 entries from the init methods; the
        // bounds 2 and 3 match those sizes.
        for (int i = 0; i < 2; i++) {
            if (i == preContentItemPosition) {
                contentFilterStates.set(i, true);
            } else {
                contentFilterStates.set(i, false);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (preTimeItemPosition == i) {
                timeFilterStates.set(i, true);
            } else {
                timeFilterStates.set(i, false);
            }
        }

        // Pushes the restored states into the dialog's grid adapters so the dialog shows them the
        // next time it opens.
        customSurgeryFilterDialog.contentGridViewAdapter.update(contentFilterStates);
        customSurgeryFilterDialog.timeGridViewAdapter.update(timeFilterStates);


    }

    /**
     * The loops run over the sizes of contentStates and timeStates but write into the fields. So
     * contentStates and timeStates must not be longer than contentFilterStates and timeFilterStates.
     */
    private void updateFilterItemsState(List<Boolean> contentStates, List<Boolean> timeStates, int contentItemPosition, int timeItemPosition) {
        for (int i = 0; i < contentStates.size(); i++) {
            if (i == contentItemPosition) {
                contentFilterStates.set(i, true);
            } else {
                contentFilterStates.set(i, false);
            }
        }
        for (int i = 0; i < timeStates.size(); i++) {
            if (timeItemPosition == i) {
                timeFilterStates.set(i, true);
            } else {
                timeFilterStates.set(i, false);
            }
        }
        customSurgeryFilterDialog.contentGridViewAdapter.update(contentFilterStates);
        customSurgeryFilterDialog.timeGridViewAdapter.update(timeFilterStates);
    }

    private void initContentFilterState() {
        preContentItemPosition = Integer.parseInt(CacheUtil.getInstance().getLastContentFilterState());
        // add appends, so this must run only once per activity; a second call would grow the list
        // to four entries.
        for (int i = 0; i < 2; ++i) {
            if (i == preContentItemPosition) {
                contentFilterStates.add(i, true);
            } else {
                contentFilterStates.add(i, false);
            }
        }
        customSurgeryFilterDialog.contentGridViewAdapter.update(contentFilterStates);
    }

    private void initTimeFilterState() {
        preTimeItemPosition = Integer.parseInt(CacheUtil.getInstance().getLastTimeFilterState());
        // Example: a cached time position of "1" gives [false, true, false], the 08:00 filter.
        for (int i = 0; i < 3; ++i) {
            if (i == preTimeItemPosition) {
                timeFilterStates.add(i, true);
            } else {
                timeFilterStates.add(i, false);
            }
        }
        customSurgeryFilterDialog.timeGridViewAdapter.update(timeFilterStates);
    }

    // 设置当前选择日期，并更新标题
    private void setCurrentSelectDate(int y, int m, int d) {
        this.mCurrentSelectYear = y;
        this.mCurrentSelectMonth = m;
        this.mCurrentSelectDay = d;
        int calenderMonth =mCurrentSelectMonth+1;
        // The title shows a 1-based month, e.g. a stored month 0 in 2024 reads 2024年1月.
        titleText.setText(mCurrentSelectYear + "年" + calenderMonth + "月");
        setTodayShowOrHide();
    }

    // 选中今天时隐藏"今日"按钮，否则显示
    private void setTodayShowOrHide() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Comparing against the live clock keeps the button correct even when the selection is
        // changed by a swipe, the picker or a notice date.
        if ((year == mCurrentSelectYear) && (month == mCurrentSelectMonth) && (day == mCurrentSelectDay)) {
            titleRightToday.setVisibility(View.GONE);
        } else {
            titleRightToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化时间控件
     */
    private void initTimerPicker() {

        // Only year and month can be picked; the day is chosen in onTimeSelect.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        //控制时间范围
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        // Restricts the selectable years to 1990 through 2099.
        timePickerView.setRange(1990, 2099);
        timePickerView.setTime(new Date());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // formatDate is "yyyyMMdd", so substring(0,4) is the year and substring(4,6) the
                // 1-based month.
                String formatDate = DateUtils.getDate(date, "yyyyMMdd");
                int day;
                Calendar c = Calendar.getInstance();
                //设置控件时间的日期为1号
                if (Integer.parseInt(formatDate.substring(4, 6)) != c.get(Calendar.MONTH) + 1) {
                    day = 1;
                } else {
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
                refreshCalender(Integer.parseInt(formatDate.substring(0, 4)), Integer.parseInt(formatDate.substring(4, 6)), day);

            }
        });
    }

    /**
     * Expects a 1-based month m; the current year and month are passed along with the target so
     * the month calendar can work out how far to move.
     */
    public void refreshCalender(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        //设置Calendar显示的日期
        scheduleLayout.getMonthCalendar().setDateTo(y, m, currentYear, currentMonth, d);
        // Moving the calendar only repaints the grid, so the dot dates for the new position are
        // requested here.
        getSurgeryTimeList(y + "-" + m + "-" + d);
    }

    /**
     * 设置手术安排的列表相关变量
     */
    private void initSurgeryScheduleList() {
        //列表从日程布局中获取
        rvScheduleList = scheduleLayout.getSchedulerRecyclerView();
        //手术申请列表
        // RecyclerView的适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(linearLayoutManager);
        // The adapter is given operationList, and every later update passes that same list, so
        // list contents change in place.
        surgeryInfoAdapter = new SurgeryInfoAdapter(operationList,this);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Turns off change animations so rows updated in place are redrawn without a cross-fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(defaultItemAnimator);
        rvScheduleList.setAdapter(surgeryInfoAdapter);

        //手术列表点击接口
        surgeryInfoAdapter.setOnItemClickListener(new SurgeryInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the flattened operationList, so taps always match the rows
                // currently shown.
                String hosId = operationList.get(position).getHosId();
                getPatientInfo(hosId);
            }
        });
        //下拉刷新加载
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        //内容为空的时候显示为空的页面
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down always restarts from the first page of the selected day.
                pageIndex = 1;
                surgeryInfoList.clear();
                operationList.clear();
                refreshListOfSurgery();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // The page is advanced before the request; onNetError and handleErrorResult step
                // it back if the page cannot be loaded.
                pageIndex++;
                int calenderMonth=mCurrentSelectMonth+1;
                String dateTime = String.valueOf(mCurrentSelectYear) + "-" +
                        String.valueOf(calenderMonth) + "-" + String.valueOf(mCurrentSelectDay);
                // true makes the success handler append the next page instead of clearing the
                // list.
                clearFlag = true;
                getOperationInfos(dateTime);
            }
        });
        mXRefreshView.startRefresh();
    }

    /**
     * 获取患者信息
     */
    private void getPatientInfo(final String hosId) {
        String userId = cacheInfo.getUserId();

        //手动清除出院时间
        if(CacheUtil.getInstance().getPatientInfo() != null){
            // The discharge time of the previously cached patient is blanked before the new
            // patient is fetched.
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessRetrofitWrapper.getInstance().getService()
                .getpatientallinfobyhosId(userId, hosId, NetUtil.getRequestParam(this,null,"S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // Nothing happens when the data parses to null; network errors are ignored
                        // silently.
                        patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                        if (patientInfo !=null){
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                            patientInfoList.add(patientInfo);
                            // The patient home screen reads a single-patient list from Hawk under
                            // "patientList" and the current patient from CacheUtil, so both are
                            // written before it starts.
                            Hawk.put("patientList", patientInfoList);
                            // Started by class name, so this activity needs no compile-time
                            // reference to the patient module.
                            intent.setClassName(PresentSurgeryActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(PresentSurgeryActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }


    /**
     * 传入对应时间，获取所有该时间的手术信息
     */
    private void getOperationInfos(String date) {
        // Parsing and formatting again pads the date. Example: "2024-3-7" becomes "2024-03-07".
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date operaDateTime = null;
        try {
            operaDateTime = df.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String operaDate = df.format(operaDateTime);
        //筛选我的记录
        if (preContentItemPosition == 0) {
            if (0 == preTimeItemPosition) {
                operaDate = operaDate + " 00:00:00";
            } else if (1 == preTimeItemPosition) {
                operaDate = operaDate + " 08:00:00";
            } else if (2 == preTimeItemPosition) {
                operaDate = operaDate + " 12:00:00";
            }
        getOperationInfoByDate(pageIndex, pageSize, operaDate);
        //筛选科室记录
        }else {
            if (0 == preTimeItemPosition) {
                operaDate = operaDate + " 00:00:00";
            } else if (1 == preTimeItemPosition) {
                operaDate = operaDate + " 08:00:00";
            } else if (2 == preTimeItemPosition) {
                operaDate = operaDate + " 12:00:00";
            }
            getOperationInfoByDateAndDeptCode(pageIndex, pageSize, operaDate);
        }
    }

    /**
     * 按日期和科室查询手术列表
     */

    private void getOperationInfoByDateAndDeptCode(final int pageNum, final int pageSize, final String operaDate) {
        // pageNum, pageSize and operaDate match the personal query; department code and note are
        // added to them below.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("operaDate", operaDate);
        String userId = cacheInfo.getUserId();
        String dptCode = cacheInfo.getDptCode();
        String deptNote = cacheInfo.getDeptNote();
        // A blank department note is sent as an empty string, not left out.
        if (StringUtils.isBlank(deptNote)){
            deptNote = "";
        }
        params.put("deptCode", dptCode);
        params.put("deptNote", deptNote);
        BusinessRetrofitWrapper.getInstance().getService()
                .getOperationInfoByDateAndDeptCode(userId, NetUtil.getRequestParam(PresentSurgeryActivity.this, params, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handleSucessResult(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleErrorResult(result);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                        // The page is rolled back only for a failed load-more; for a first-page
                        // load clearFlag is false and pageIndex stays at 1.
                        if (clearFlag) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * 按日期查询我的手术列表
     */
    private void getOperationInfoByDate(final int pageNum, final int pageSize, final String operaDate) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("operaDate", operaDate);
        String userId = cacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getMyOperationInfoByDate(userId, NetUtil.getRequestParam(PresentSurgeryActivity.this, params, "S0002"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handleSucessResult(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleErrorResult(result);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                        if (clearFlag) {
                            pageIndex--;
                        }
                    }
                });
    }

    private void handleSucessResult(HttpResult result) {
        // A refresh or new date clears the list, and a load-more keeps it. Example: when page 2
        // arrives after a first page of 20 rows, the 20 rows stay and page 2's rows are appended.
        if (!clearFlag) {
            surgeryInfoList.clear();
            operationList.clear();
        }
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        // A successful response hides any network error view left by an earlier failed request.
        mXRefreshView.enableNetWorkErrorView(false);
        Gson gson = new Gson();
        surgeryInfoList = gson.fromJson(result.getData(), new TypeToken<List<SurgeryInfo>>() {
        }.getType());


        // An empty page leaves the empty-view state as it was; the adapter is still updated so
        // cleared rows disappear.
        if (surgeryInfoList.size() > 0) {
            mXRefreshView.enableEmptyView(false);
            updateOperationList(surgeryInfoList);
        }
        surgeryInfoAdapter.update(operationList);
    }

    private void handleErrorResult(HttpResult result) {
        if (!clearFlag) {
            surgeryInfoList.clear();
            operationList.clear();
        }
        // The page is stepped back on every code error, for a load-more and for a first-page
        // request alike.
        pageIndex--;
        // Rows still present mean a load-more failed, so the existing rows are kept; otherwise the
        // empty view is shown and the adapter gets the cleared list.
        if (operationList.size() > 0) {
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
        } else {
            mXRefreshView.enableEmptyView(true);
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            surgeryInfoList.clear();
            surgeryInfoAdapter.update(operationList);
        }
    }


    /**
     * 将接口返回的各组手术展开加入手术列表
     */
    private void updateOperationList(List<SurgeryInfo> surgeryInfoList) {
        // Flattens groups in response order. Example: groups holding 3 and 2 surgeries add 5 rows,
        // the first group's rows first.
        for (int i = 0; i < surgeryInfoList.size(); i++) {
            for (int j = 0; j < surgeryInfoList.get(i).getOperationList().size(); j++) {
                operationList.add(surgeryInfoList.get(i).getOperationList().get(j));
            }
        }
    }

    //刷新手术列表
    private void refreshListOfSurgery() {
        // Sets page 1 and replace mode before building the date from the zero-based selection,
        // e.g. month 2 becomes "2024-3-7".
        pageIndex = 1;
        clearFlag = false;
        // Updating the adapter with the just-cleared list empties the screen while the request is
        // running.
        surgeryInfoAdapter.update(operationList);
        int calenderMonth=mCurrentSelectMonth+1;
        getOperationInfos(new StringBuffer().append(mCurrentSelectYear).append("-" + calenderMonth)
                .append("-" + mCurrentSelectDay).toString());
    }
    /**
     * 传入对应日期，获取该周所有有手术的日期
     */

    private void getSurgeryTimeList(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date operaDateTime = null;
        try {
            operaDateTime = df.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Padded to yyyy-MM-dd the same way as in getOperationInfos; the server returns the days
        // in that date's week that have surgeries.
        String operaDate = df.format(operaDateTime);
        Map<String, Object> params = new HashMap<>();
        params.put("date", operaDate);
        String userId = cacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getOperaDateByWeek(userId, NetUtil.getRequestParam(this,params,"S0002"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // The whole list is replaced, so dots from the previous week are not
                        // redrawn.
                        hasSurgeryList = gson.fromJson(result.getData(), new TypeToken<List<String>>() {}.getType());
                        drawDateDot();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(PresentSurgeryActivity.this, result.getErrorMessage(), 2000);

                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * 在日历上面画点,手术有填写的地方画点
     */
    private void drawDateDot() {
        List<hintInfo> dayList = new ArrayList<>();
        for (int j = 0; j < hasSurgeryList.size(); j++) {
            // Takes the year from characters 0–4, the month from 5–7 and the day from 8–10 of each
            // yyyy-MM-dd string.
            dayList.add(new hintInfo(hasSurgeryList.get(j).substring(0, 4), hasSurgeryList.get(j).substring(5, 7), hasSurgeryList.get(j).substring(8, 10)));
        }
        //画点之前先把之前画的点remove
        scheduleLayout.removeAllHint();
        int currentYear = mCurrentSelectYear;
        for (int i = 0; i < dayList.size(); i++) {
            // The server month is 1-based and the stored month is zero-based, so the accepted
            // values cover the previous, current and next month of the selection. Example: a
            // selected March is stored as 2, so months 2, 3 and 4 match. The year must equal the
            // selected year.
            if ((Integer.parseInt(dayList.get(i).getYear()) == currentYear) && ((Integer.parseInt(dayList.get(i).getMonth()) == mCurrentSelectMonth + 1)
                    || (Integer.parseInt(dayList.get(i).getMonth()) == mCurrentSelectMonth) || (Integer.parseInt(dayList.get(i).getMonth()) == mCurrentSelectMonth + 2))) {
                // Only the day number is passed, so the layout places the dot by day of month.
                scheduleLayout.addTaskHint(Integer.parseInt(dayList.get(i).getDay()));
            }
        }
    }


    @OnClick(R.id.title_back)
    public void drawBack() {
        this.finish();
    }
 //点击时间筛选，设置日期
    @OnClick(R.id.title_text)
    public void timePickerClick() {
        // The title, which shows the year and month, opens the year-month picker; its result goes
        // to refreshCalender.
        timePickerView.show();
    }


    //右侧按钮筛选
    @OnClick(R.id.title_right_filter)
    public void titleRightFilterClick(View view) {
        // The dialog opens with the ticks from the last confirm or the last cancel.
        customSurgeryFilterDialog.showFilterDialog(view);


    }

    //日历日期切换到今日按钮点击事件
    @OnClick(R.id.title_right_today)
    public void titleRightDayClick() {
        // Only the calendar is moved; the selection, title and list follow through the calendar's
        // own click callback if it fires one.
        scheduleLayout.getMonthCalendar().setTodayToView();
    }

}
