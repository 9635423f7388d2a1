/*
 * Shows and edits a department's weekly shift table for nurses on top of a month and week
 * calendar. Each staff row holds seven day entries, and the list of rows and the list of shift
 * classes are shared by reference with the two adapters. Successful server replies reach
 * mVolleyTool's getRequest, keyed by message number: 1001 loads a week, 1002 confirms a save, 1003
 * returns last week's members and 1004 returns the class list. Errors go to onErrorRequest.
 * Switching weeks, picking a month or finishing an edit drives getScheduleList and
 * getLocalListAndSave, and edits set isChangeDate so that a later week switch saves automatically.
 * Edit mode lives in schedule_flag and is applied to the views by changState.
 */
package com.iflytek.medicalassistant.ui.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.schedule.ScheduleCacheUtil;
import com.iflytek.medicalassistant.ui.schedule.adapter.ScheduleAdapter;
import com.iflytek.medicalassistant.ui.schedule.adapter.ScheduleClassesAdapter;
import com.iflytek.medicalassistant.ui.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingMemberInfo;
import com.iflytek.medicalassistant.ui.schedule.component.CustomHintPopupWindow;
import com.iflytek.medicalassistant.ui.schedule.component.ScheduleComparator;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.NewCustomDialog;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;

/**
 * 护士排班
 */
public class NursingScheduleActivity extends MyBaseActivity {
    /**
     * Request code for AddSchedulingMemberActivity; onActivityResult acts on it only when the
     * result code is 100.
     */
    public static final int REQUEST_CODE_PEOPLE = 1000;

    public static String CAN_EDIT = "canEdit";//可编辑
    public static String NOT_EDIT = "notEdit";//不可编辑

    // 不可编辑：notEdit  可编辑：canEdit
    private String schedule_flag = NOT_EDIT;
    // 标题栏
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "onClick")
    private TextView titleDate;

    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "onClick")
    private LinearLayout edit;
    @ViewInject(id = R.id.title_right_menu_text)
    private TextView rightText;

    /**
     * User cache read once in onCreate; its department code and user id go into every request body
     * and request path, so it must be set before any request is sent.
     */
    private CacheInfo cacheInfo;

    // 日历
    private ScheduleRecyclerView mSchedulerRecyclerView;
    @ViewInject(id = R.id.schedule_slSchedule)
    private ScheduleLayout mScheduleLayout;
    /**
     * Captured once in initView and never advanced; refreshCalender reads today's year and month
     * from it.
     */
    private Calendar mCalendar;
    private int mCurrentSelectYear; //当前选中的年
    private int mCurrentSelectMonth; //当前选中的月
    private int mCurrentSelectDay;//当前选中的日

    //数据
    List<NursingInfo> scheduleList = new ArrayList<>();//排班表人员
    /**
     * Shift classes from the 1004 reply; the same instance is held by both adapters, so it is only
     * cleared and refilled, never replaced.
     */
    List<SchedulingArrangementInfo> classesList = new ArrayList<>();//班次信息

    /**
     * Raw list from the latest 1001 reply; in copy mode it is only the source for the re-dated
     * rows, while scheduleList holds what is shown.
     */
    private List<NursingInfo> mResultList = new ArrayList<>();


    private ScheduleAdapter mScheduleAdapter;//排班adapter
    private ScheduleClassesAdapter mClassesAdapter;//班次adapter
    private VolleyTool mVolleyTool;
    /**
     * Set first in initRecyclerView and later from the week view; request dates, blank cells and
     * class edits all derive from it as yyyy-MM-dd, taken from the first ten characters of its
     * string form.
     */
    private DateTime mStartDate;// 周开始的时间

    @ViewInject(id = R.id.view_schedule_line)
    private View ScheduleLine;

    private DateTime haveDataStartDate;// 最近一次请求的周的开始时间
    @ViewInject(id = R.id.ll_classes_view)
    private LinearLayout classesLayout;
    @ViewInject(id = R.id.recycler_classes_view)
    private RecyclerView classRecyclerView;

    /**
     * Sorts staff rows in setNullScheduleByContacts; the current user's row is kept out of the
     * sort.
     */
    private ScheduleComparator pinyinComparator;
    private boolean isChangeDate = false;//排班数据是否有未保存的修改
    private boolean isFromClick;//保存是否由点击触发
    private boolean isLoadingSchedule;//排班数据请求是否未返回
    private TimePickerView timePickerView;//日期选择
    @ViewInject(id = R.id.ll_schedule_edit_classes, listenerName = "onClick", methodName = "onClick")
    private LinearLayout editClasses;
    @ViewInject(id = R.id.tv_schedule_copy_bth, listenerName = "onClick", methodName = "onClick")
    private TextView copyBtn;

    //复制上周排班信息
    private boolean fromBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_nuersing);
        // cacheInfo and mVolleyTool must exist before initRecyclerView and
        // initClassesRecyclerView, because both send requests at once; changState comes last
        // because it calls mScheduleAdapter, which initRecyclerView creates.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initVolley();
        //周历初始化
        initRecyclerView();
        //班次初始化
        initClassesRecyclerView();
        // 月历初始化
        initView();
        //日期选择器
        initTimePickView();

        //初始化编辑状态
        changState(schedule_flag);

    }

    /**
     * 日期选择器
     */
    private void initTimePickView() {

        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(false);//不能循环滚动
        timePickerView.setCancelable(true);
        timePickerView.setRange(1990, 2099);
        timePickerView.setTime(new Date());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as yyyyMMdd, so characters 0 to 3 are parsed as the year
                // and 4 to 5 as the 1-based month; the day is fixed at 1, so the calendar jumps to
                // the first of the picked month.
                String date1 = DateUtils.getDate(date, "yyyyMMdd");
                int day = 1;
                refreshCalender(Integer.parseInt(date1.substring(0, 4)), Integer.parseInt(date1.substring(4, 6)), day);
            }
        });
    }

    @OnEvent(name = "REFRESH_CALENDER", onBefore = true, ui = true)
    public void refreshCalender(int year, int month, int day) {
        // Calendar.MONTH is zero-based, hence the +1, so today's month is passed in the same
        // 1-based form as the picked one. After the month view moves, the start date of the week
        // now shown is read back and that week is reloaded with fromBefore cleared, so the reply
        // is shown as is.
        mScheduleLayout.getMonthCalendar().setDateTo(year, month, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, day);
        mStartDate = mScheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
        fromBefore = false;
        getScheduleList(mStartDate);
    }

    private void initVolley() {
        // Successful replies come to getRequest keyed by the message number passed to
        // sendJsonRequest; failed ones go to onErrorRequest, which branches on the error code.
        mVolleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgwhat, SoapResult result) throws JSONException, Exception {
                switch (msgwhat) {
                    case 1001://排班信息
                        // Clearing the flag first stops onErrorRequest from wiping a table that
                        // has just loaded.
                        isLoadingSchedule = false;
                        mResultList = new Gson().fromJson(result.getData(), new TypeToken<List<NursingInfo>>() {
                        }.getType());

                        // Copy mode: the reply holds last week's data, but mStartDate still points
                        // at the current week. Each person's seven entries are copied with class
                        // names, colours, ids and department, re-dated to mStartDate plus 0 to 6
                        // days, and given an empty arrangement id. Each person must have at least
                        // seven entries; class X on last Monday becomes class X on this Monday.
                        if (fromBefore) {
                            //上周信息展示
                            List<NursingInfo> selectList = new ArrayList<>();
                            for (NursingInfo nursingInfo : mResultList) {
                                NursingInfo info = new NursingInfo();
                                info.setDocName(nursingInfo.getDocName());
                                info.setDocId(nursingInfo.getDocId());
                                info.setShouPin(nursingInfo.getShouPin());
                                //获取一个人一周的数据
                                List<NursingInfo.ClassArrangementListBean> scheduleWeekList = new ArrayList<>();
                                for (int i = 0; i < 7; i++) {
                                    NursingInfo.ClassArrangementListBean bean = new NursingInfo.ClassArrangementListBean();
                                    bean.setDocName(nursingInfo.getDocName());
                                    bean.setClassTime(mStartDate.plusDays(i).toString().substring(0, 10));
                                    bean.setDocId(nursingInfo.getDocId());
                                    bean.setDeptCode(nursingInfo.getClassArrangementList().get(i).getDeptCode());
                                    bean.setClassColors(nursingInfo.getClassArrangementList().get(i).getClassColors());
                                    bean.setClassInfoIds(nursingInfo.getClassArrangementList().get(i).getClassInfoIds());
                                    bean.setClassNames(nursingInfo.getClassArrangementList().get(i).getClassNames());
                                    bean.setClassArrangementId("");
                                    scheduleWeekList.add(bean);
                                }
                                // The seven ScheduleDate fields of the row get the same seven
                                // dates as its entries.
                                info.setScheduleDate1(mStartDate.toString().substring(0, 10));
                                info.setScheduleDate2(mStartDate.plusDays(1).toString().substring(0, 10));
                                info.setScheduleDate3(mStartDate.plusDays(2).toString().substring(0, 10));
                                info.setScheduleDate4(mStartDate.plusDays(3).toString().substring(0, 10));
                                info.setScheduleDate5(mStartDate.plusDays(4).toString().substring(0, 10));
                                info.setScheduleDate6(mStartDate.plusDays(5).toString().substring(0, 10));
                                info.setScheduleDate7(mStartDate.plusDays(6).toString().substring(0, 10));

                                info.setClassArrangementList(scheduleWeekList);
                                selectList.add(info);
                            }
                            // clear and addAll keep the list instance that both adapters were
                            // built with, instead of replacing the reference.
                            scheduleList.clear();
                            scheduleList.addAll(selectList);
                        } else {
                            scheduleList.clear();
                            scheduleList.addAll(mResultList);
                        }

                        // The class selection is cleared too, so no class stays highlighted for
                        // the newly loaded week.
                        mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);//更新UI
                        mClassesAdapter.clearAllSelect(classesList);
                        break;
                    case 1002://创建排班信息
                        // isFromClick is true for the title-menu save and the back-dialog save,
                        // which leave edit mode. A save made automatically on a week change stays
                        // in edit mode and only shows a hint popup anchored on ScheduleLine.
                        if(isFromClick){
                            schedule_flag = NOT_EDIT;
                            changState(schedule_flag);
                        }else {
                            new CustomHintPopupWindow(NursingScheduleActivity.this).showPopupWindow(ScheduleLine);
                        }
                        break;
                    case 1003:
                        // Only the first element's contacts are used; they are merged into the
                        // shown rows, and people not already listed get blank weeks.
                        List<SchedulingMemberInfo> lastWeekPeople = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingMemberInfo>>() {
                        }.getType());
                        //对上周排班人员和当前班次人员对比，没有的显示空班次信息
                        setNullScheduleByContacts(lastWeekPeople.get(0).getUserContacts());
                        break;

                    case 1004:
                        // The grid is made visible again in case an earlier 00151 error hid it;
                        // classesList is then refilled in place and passed with the staff rows to
                        // the class adapter.
                        classRecyclerView.setVisibility(View.VISIBLE);
                        List<SchedulingArrangementInfo> mClassesList = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingArrangementInfo>>() {
                        }.getType());

                        classesList.clear();
                        classesList.addAll(mClassesList);
                        mClassesAdapter.update(classesList, scheduleList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // An error reply while a schedule load is pending empties the table and the class
                // selection before the error code is checked.
                if (isLoadingSchedule) {
                    isLoadingSchedule = false;
                    scheduleList.clear();
                    mResultList.clear();
                    mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);

                    mClassesAdapter.clearAllSelect(classesList);
                }
                //对上周数据加载
                if (!fromBefore && StringUtils.isEquals(schedule_flag, CAN_EDIT) && StringUtils.isEquals(result.getErrorCode(), "00148")) {
                    getLastWeekDate(mStartDate.toString().substring(0, 10));
                    isChangeDate = true;
                }
                //不显示班次列表
                if (StringUtils.isEquals(result.getErrorCode(), "00151")) {
                    // An error code of 00151 (class list) hides only the class grid.
                    classRecyclerView.setVisibility(View.GONE);
                }
                //isChangeDate改为false
                if (StringUtils.isEquals(result.getErrorCode(), "00157")) {
                    isChangeDate = false;
                }

            }
        };
    }

    /**
     * 初始化月历
     */
    private void initView() {
        pinyinComparator = new ScheduleComparator();

        // The first guide image shows only until the cached flag is "1"; the flag is written right
        // after, so the image appears once.
        if (!StringUtils.isEquals(ScheduleCacheUtil.getInstance().getIsFirstLoadingScheduleOne(), "1")) {
            new GuideView(this, R.mipmap.guideview_first_leading_schedule_one_2);
            ScheduleCacheUtil.getInstance().setIsFirstLoadingScheduleOne("1");
        }
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based; setCurrentSelectDate adds 1 only for the title text.
        setCurrentSelectDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

        mScheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // Tapping a day only updates the title; week loads come from changeWeek.
                setCurrentSelectDate(year, month, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {

            }
        });

        mScheduleLayout.setOnRecyclerViewListener(new ScheduleLayout.OnRecyclerViewListener() {
            @Override
            public void getRecyHeight(float height) {

            }

            @Override
            public void changeWeek() {
                //切换周时，自己调用保存事件
                if (isChangeDate && StringUtils.isEquals(schedule_flag, CAN_EDIT)) {
                    isFromClick = false;
                    getLocalListAndSave();
                    isChangeDate = false;
                }
                // Only then does the Monday of the newly shown week become mStartDate, and its
                // data is fetched without copy mode.
                mStartDate = mScheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
                fromBefore = false;
                getScheduleList(mStartDate);
            }

            @Override
            public void heightChange() {

            }
        });

    }

    /**
     * 初始化班次信息
     */
    private void initClassesRecyclerView() {
        //网格布局展示班次
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        classRecyclerView.setLayoutManager(manager);

        // The adapter gets the same classesList and scheduleList instances that the 1004 and 1001
        // replies fill later; getClassesList sends the 1004 request.
        mClassesAdapter = new ScheduleClassesAdapter(this, classesList, scheduleList);
        classRecyclerView.setAdapter(mClassesAdapter);
        getClassesList();

        mClassesAdapter.SetMyOnItemClickListener(new ScheduleClassesAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position, String classes, String colors, String mClassId) {
                // A tapped class is written into every selected day cell of every row, and the
                // table is then redrawn from the edited rows.
                setScheduleContent(classes, colors, mClassId);
                mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
                //更新上一次
                mScheduleAdapter.updateLastText("上一次");

            }
        });
    }

    /**
     * 编辑班次
     */
    @OnEvent(name = "SCHEDULE_CLASSES_FRESH", onBefore = true, ui = true)
    public void refreshClasses() {
        // Reloads the classes through a 1004 request and clears the cells selected in the table.
        getClassesList();
        mScheduleAdapter.clearSelect(scheduleList);//清空选中状态
    }

    /**
     * 初始化周历
     */
    private void initRecyclerView() {

        mStartDate = new DateTime();
        // Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so going back dayOfWeek
        // minus 1 days gives this week's Monday; on a Thursday (4) it goes back 3 days. The time
        // of day is kept, but only the date part is ever sent.
        mStartDate = mStartDate.plusDays(-mStartDate.getDayOfWeek() + 1);

        mSchedulerRecyclerView = mScheduleLayout.getSchedulerRecyclerView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSchedulerRecyclerView.setLayoutManager(manager);
        mScheduleAdapter = new ScheduleAdapter(this, scheduleList, classesList, mStartDate, schedule_flag);
        // 取消item变化动画效果
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so redrawing rows through update does not play a change
        // animation on each cell.
        itemAnimator.setSupportsChangeAnimations(false);
        mSchedulerRecyclerView.setItemAnimator(itemAnimator);

        mSchedulerRecyclerView.setAdapter(mScheduleAdapter);

        fromBefore = false;
        getScheduleList(mStartDate);
        //添加排班人员
        mScheduleAdapter.SetMyOnItemClickListener(new ScheduleAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // The ids of the people already in the table go to the member picker as a JSON
                // list; the chosen members come back through onActivityResult.
                List<String> docIdList = new ArrayList<>();
                for (NursingInfo nursingInfo : scheduleList) {
                    docIdList.add(nursingInfo.getDocId());
                }
                Intent it = new Intent(NursingScheduleActivity.this, AddSchedulingMemberActivity.class);
                it.putExtra("FROM_SCHEDULE_DOCID_LIST", new Gson().toJson(docIdList));
                startActivityForResult(it, REQUEST_CODE_PEOPLE);
            }
        });
    }


    private void changState(String schedule_flag) {
        // Both branches pass the new flag to the schedule adapter so it redraws in that mode.
        // Outside edit mode the copy button is only made invisible, keeping its space, while the
        // class panel is removed from the layout.
        if (StringUtils.isEquals(schedule_flag, NOT_EDIT)) {
            rightText.setText("编辑");
            copyBtn.setVisibility(View.INVISIBLE);
            classesLayout.setVisibility(View.GONE);
            mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
        } else if (StringUtils.isEquals(schedule_flag, CAN_EDIT)) {
            rightText.setText("完成");
            copyBtn.setVisibility(View.VISIBLE);
            classesLayout.setVisibility(View.VISIBLE);
            mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
        }
    }


    /**
     * 设置当前选中的日期
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;

        int thisMouth = mCurrentSelectMonth+1;
        // mCurrentSelectMonth is zero-based, so a stored 0 is shown as month 1.
        titleDate.setText(mCurrentSelectYear + "年" + thisMouth + "月");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_text:
                timePickerView.show();
                break;
            case R.id.title_right_menu:
                //不可编辑状态 编辑
                if (StringUtils.isEquals(schedule_flag, NOT_EDIT)) {
                    // Like the first, the second guide image shows once and is then marked "1" in
                    // ScheduleCacheUtil.
                    if (!StringUtils.isEquals(ScheduleCacheUtil.getInstance().getIsFirstLoadingScheduleTwo(), "1")) {
                        new GuideView(this, R.mipmap.guideview_first_leading_schedule_two_2);
                        ScheduleCacheUtil.getInstance().setIsFirstLoadingScheduleTwo("1");
                    }

                    schedule_flag = CAN_EDIT;
                    changState(schedule_flag);
                } else {
                    isFromClick = true;
                    getLocalListAndSave();
                }

                break;
            case R.id.ll_schedule_edit_classes:
                startActivity(new Intent(this, AddSchedulingArrangementActivity.class));
                break;
            case R.id.tv_schedule_copy_bth:
                new NewCustomDialog(this, "是否复制上周所有排班信息?", "取消", "确定") {
                    @Override
                    public void onSingleClick() {

                    }

                    @Override
                    public void onDoubleRightClick() {
                        dismiss();
                    }

                    @Override
                    public void onDoubleLeftClick() {
                        // Loads the week seven days before mStartDate with fromBefore set, so the
                        // 1001 reply is re-dated into the current week; mStartDate itself does not
                        // move. isChangeDate makes the copied week save on the next week switch.
                        dismiss();
                        fromBefore = true;
                        isChangeDate = true;
                        getScheduleList(mStartDate.minusDays(7));
                    }
                }.show();

                break;
        }
    }

    /**
     * 收集当前排班数据并保存
     */
    private void getLocalListAndSave() {
        // Selection is cleared in both adapters before saving. Each row's seven day entries are
        // then flattened into one list, so an empty table sends an empty list.
        mScheduleAdapter.clearSelect(scheduleList);//清空选中状态
        mClassesAdapter.clearAllSelect(classesList);
        //获取扁平的list
        List<NursingInfo.ClassArrangementListBean> allList = new ArrayList<>();
        for (NursingInfo info : scheduleList) {
            allList.addAll(info.getClassArrangementList());
        }
        // 提交排班
        createSchedule(allList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PEOPLE:
                // 100 is the only result code accepted from the member picker; selectedList holds
                // the chosen contacts as JSON. The table is marked changed because rows may be
                // added or removed.
                if (resultCode == 100) {
                    isChangeDate = true;
                    List<SchedulingMemberInfo.UserContactsBean> mInfoList = new Gson().fromJson(data.getStringExtra("selectedList"), new TypeToken<List<SchedulingMemberInfo.UserContactsBean>>() {
                    }.getType());
                    setNullScheduleByContacts(mInfoList);

                }
                break;
        }
    }

    /**
     * 对上周排班人员和当前班次人员对比，没有的显示空班次信息
     */
    private void setNullScheduleByContacts(List<SchedulingMemberInfo.UserContactsBean> mInfoList) {
        // Each contact becomes a row with seven blank entries dated mStartDate plus 0 to 6, the
        // department from the user cache, and empty class fields and arrangement id. docIdBuffer
        // collects their ids as "a,b," for the membership checks below.
        List<NursingInfo> selectList = new ArrayList<>();
        StringBuffer docIdBuffer = new StringBuffer();
        for (SchedulingMemberInfo.UserContactsBean schedulingMemberInfo : mInfoList) {
            NursingInfo info = new NursingInfo();
            info.setDocName(schedulingMemberInfo.getRealName());
            info.setDocId(schedulingMemberInfo.getUsername());
            info.setShouPin(schedulingMemberInfo.getShouPin());
            //获取一个人一周的数据
            List<NursingInfo.ClassArrangementListBean> scheduleWeekList = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                NursingInfo.ClassArrangementListBean bean = new NursingInfo.ClassArrangementListBean();
                bean.setDocName(schedulingMemberInfo.getRealName());
                bean.setClassTime(mStartDate.plusDays(i).toString().substring(0, 10));
                bean.setDocId(schedulingMemberInfo.getUsername());
                bean.setDeptCode(cacheInfo.getDptCode());
                bean.setClassColors("");
                bean.setClassNames("");
                bean.setClassInfoIds("");
                bean.setClassArrangementId("");

                scheduleWeekList.add(bean);
            }
            info.setScheduleDate1(mStartDate.toString().substring(0, 10));
            info.setScheduleDate2(mStartDate.plusDays(1).toString().substring(0, 10));
            info.setScheduleDate3(mStartDate.plusDays(2).toString().substring(0, 10));
            info.setScheduleDate4(mStartDate.plusDays(3).toString().substring(0, 10));
            info.setScheduleDate5(mStartDate.plusDays(4).toString().substring(0, 10));
            info.setScheduleDate6(mStartDate.plusDays(5).toString().substring(0, 10));
            info.setScheduleDate7(mStartDate.plusDays(6).toString().substring(0, 10));
            info.setClassArrangementList(scheduleWeekList);


            selectList.add(info);

            docIdBuffer.append(info.getDocId() + ",");
        }

        //和当前排班人员对比
        StringBuffer buffer2 = new StringBuffer();
        // Wrapping both sides in commas makes contains match whole ids only: ",12,3," contains
        // ",3," but not ",1,". Rows whose id is not among the contacts are removed, walking
        // backwards so a removal does not shift indices not yet visited. buffer2 records every id
        // present before removal, so only new contacts are appended and kept rows keep their
        // classes; rows A,B with contacts B,C become B,C.
        if (scheduleList.size() != 0) {
            for (int i = scheduleList.size() - 1; i >= 0; i--) {
                buffer2.append(scheduleList.get(i).getDocId() + ",");
                if (!("," + docIdBuffer.toString()).contains("," + scheduleList.get(i).getDocId() + ",")) {
                    scheduleList.remove(i);
                }
            }
            for (NursingInfo info : selectList) {
                if (!("," + buffer2.toString()).contains("," + info.getDocId() + ",")) {
                    scheduleList.add(info);
                }
            }
        } else {
            scheduleList.addAll(selectList);
        }

        // Rows of the logged-in user are taken out before sorting and put back at index 0
        // afterwards, so that user's own row comes first.
        List<NursingInfo> mySelfInfo = new ArrayList<>();
        for (int i = 0; i < scheduleList.size(); i++) {
            if(scheduleList.get(i).getDocId().equals(cacheInfo.getUserId())){
                mySelfInfo.add(scheduleList.get(i));
                scheduleList.remove(i);
            }

        }

        //按首字母排序
        Collections.sort(scheduleList, pinyinComparator);

        scheduleList.addAll(0,mySelfInfo);

        mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);

    }

    /**
     * 设置UI班次选中数据（数据保存）
     *
     * @param content 班次名
     * @param colors  班次颜色
     * @param classId 班次id
     */
    private void setScheduleContent(String content, String colors, String classId) {
        // Flags isSelect1 to isSelect7 map to day entries 0 to 6 of the row. Each selected cell
        // gets the class name, colour and id and is dated mStartDate plus that offset; isSelect3
        // writes entry 2, dated two days after Monday. Every row must hold seven entries.
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i).isSelect1()) {
                scheduleList.get(i).getClassArrangementList().get(0).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(0).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(0).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(0).setClassTime(mStartDate.toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect2()) {
                scheduleList.get(i).getClassArrangementList().get(1).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(1).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(1).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(1).setClassTime(mStartDate.plusDays(1).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect3()) {
                scheduleList.get(i).getClassArrangementList().get(2).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(2).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(2).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(2).setClassTime(mStartDate.plusDays(2).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect4()) {
                scheduleList.get(i).getClassArrangementList().get(3).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(3).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(3).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(3).setClassTime(mStartDate.plusDays(3).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect5()) {
                scheduleList.get(i).getClassArrangementList().get(4).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(4).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(4).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(4).setClassTime(mStartDate.plusDays(4).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect6()) {
                scheduleList.get(i).getClassArrangementList().get(5).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(5).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(5).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(5).setClassTime(mStartDate.plusDays(5).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect7()) {
                scheduleList.get(i).getClassArrangementList().get(6).setClassNames(content);
                scheduleList.get(i).getClassArrangementList().get(6).setClassColors(colors);
                scheduleList.get(i).getClassArrangementList().get(6).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(6).setClassTime(mStartDate.plusDays(6).toString().substring(0, 10));
            }

        }
    }

    /**
     * 更新班次信息，并标记排班已修改
     *
     * @param classesList 班次列表
     * @param list        排班人员列表
     */
    public void updateAdapter(List<SchedulingArrangementInfo> classesList, List<NursingInfo> list) {
        // Refreshes the class adapter with the given lists and marks the table changed, so the
        // next week switch in edit mode saves automatically.
        mClassesAdapter.update(classesList, list);
        isChangeDate = true;
    }


    /**
     * 获取排班列表
     */
    private void getScheduleList(DateTime startDate) {
        // haveDataStartDate records the requested week. isLoadingSchedule lets onErrorRequest tell
        // that an error belongs to this load and clear the table.
        haveDataStartDate = startDate;
        isLoadingSchedule = true;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptCode", cacheInfo.getDptCode());
        // The range covers seven days inclusive, from the start date to six days later, as
        // yyyy-MM-dd, in one page of up to 100 rows; the reply arrives as message 1001.
        dataMap.put("startTime", startDate.toString().substring(0, 10));
        dataMap.put("endTime", startDate.plusDays(6).toString().substring(0, 10));
        dataMap.put("pageNum", "1");
        dataMap.put("pageSize", "100");
        String list = CommUtil.changeJson(dataMap);
        String userName = cacheInfo.getUserId();
        // As in every request here, the user id is the first path segment of the request method.
        String requestMethod = userName + "/getClassArrangement";

        mVolleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * 获取班次列表
     */
    private void getClassesList() {

        // Only the department code is sent; the reply arrives as message 1004.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptCode", cacheInfo.getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String userName = cacheInfo.getUserId();
        String requestMethod = userName + "/getClassInfo";
        mVolleyTool.sendJsonRequest(1004, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * 创建排班
     */
    private void createSchedule(List<NursingInfo.ClassArrangementListBean> allList) {
        // changeJsonByObj is used because the map holds the entry list as well as strings. The
        // week range comes from mStartDate at the moment of the call, which is why changeWeek
        // saves before moving it; the reply is message 1002.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("classArrangementList", allList);
        dataMap.put("deptCode", cacheInfo.getDptCode());
        dataMap.put("startTime", mStartDate.toString().substring(0, 10));
        dataMap.put("endTime", mStartDate.plusDays(6).toString().substring(0, 10));

        String list = CommUtil.changeJsonByObj(dataMap);
        String userName = cacheInfo.getUserId();
        String requestMethod = userName + "/createOrEditClassArrangement";

        mVolleyTool.sendJsonRequest(1002, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * 获取上周排班人员
     *
     * @param firstDay 当前周的开始日期
     */
    private void getLastWeekDate(String firstDay) {
        // readyClassTime is the current week's Monday as yyyy-MM-dd; the reply, message 1003,
        // carries the member list.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("readyClassTime", firstDay);
        dataMap.put("deptCode", cacheInfo.getDptCode());
        String list = CommUtil.changeJsonByObj(dataMap);
        String userName = cacheInfo.getUserId();
        String requestMethod = userName + "/getLastWeekClassArrangement";
        mVolleyTool.sendJsonRequest(1003, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back never closes the screen. onDoubleRightClick discards edits by
        // reloading the week from the server and leaving edit mode; onDoubleLeftClick saves and
        // lets the 1002 reply leave edit mode. Only outside edit mode does back close the screen.
        if (StringUtils.isEquals(schedule_flag, CAN_EDIT)) {
            new NewCustomDialog(this, "排班已修改，是否保存?", "否", "是") {
                @Override
                public void onSingleClick() {

                }

                @Override
                public void onDoubleRightClick() {
                    dismiss();
                    getScheduleList(mStartDate);
                    schedule_flag = NOT_EDIT;
                    changState(schedule_flag);
                }

                @Override
                public void onDoubleLeftClick() {
                    dismiss();
                    isFromClick = true;
                    getLocalListAndSave();
                }
            }.show();
        } else {
            super.onBackPressed();
        }
    }
}
