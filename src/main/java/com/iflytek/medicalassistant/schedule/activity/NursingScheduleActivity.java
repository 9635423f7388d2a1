/*
 * Shows one department's weekly shift schedule on a week/month calendar and lets the user edit it.
 * getScheduleList fetches one seven-day week of person rows into scheduleList and routes the
 * response to handlerGetScheduleList or handlerErrorRequest. getClassesList fills the class
 * palette in classesList. Both lists are handed to the adapters at construction and are refilled
 * in place with clear and addAll. In edit mode, picking a class fills the selected day cells, and
 * getLocalListAndSave sends every cell to createSchedule. isChangeDate marks unsaved edits, and
 * fromBefore marks a fetch of last week that is to be copied onto the shown week.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.schedule.adapter.ScheduleAdapter;
import com.iflytek.medicalassistant.schedule.adapter.ScheduleClassesAdapter;
import com.iflytek.medicalassistant.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.schedule.bean.SchedulingMemberInfo;
import com.iflytek.medicalassistant.schedule.component.ScheduleComparator;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.iflytek.medicalassistant.widget.NewCustomDialog;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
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

/**
 * 排班
 */

public class NursingScheduleActivity extends MyBaseActivity {

    /**
     * The only two values schedule_flag takes; they are compared with StringUtils.isEquals in
     * changState and are passed to the schedule adapter.
     */
    public static String CAN_EDIT = "canEdit";
    public static String NOT_EDIT = "notEdit";
    /**
     * Starts as NOT_EDIT. The edit button sets it to CAN_EDIT, and it returns to NOT_EDIT only
     * after a save started by a click succeeds or when the back dialog discards the edits.
     */
    private String schedule_flag = NOT_EDIT;//当前状态

    @BindView(R.id.back)
    public LinearLayout back;
    @BindView(R.id.rightText)
    public TextView rightText;
    @BindView(R.id.titleDate)
    public TextView titleDate;
    @BindView(R.id.scheduleLayout)
    public ScheduleLayout mScheduleLayout;
    @BindView(R.id.classesLayout)
    public LinearLayout classesLayout;
    @BindView(R.id.classRecyclerView)
    public RecyclerView classRecyclerView;
    @BindView(R.id.copyBtn)
    public TextView copyBtn;
    @BindView(R.id.editClasses)
    public LinearLayout editClasses;
    @BindView(R.id.edit)
    public LinearLayout edit;
    @BindView(R.id.ScheduleLine)
    public View ScheduleLine;

    /**
     * One row per person. Each row's class arrangement list holds seven cells, and index i is the
     * day mStartDate plus i.
     */
    List<NursingInfo> scheduleList = new ArrayList<>();//排班信息list
    List<SchedulingArrangementInfo> classesList = new ArrayList<>();//班别list

    private ScheduleAdapter mScheduleAdapter;//排班信息adapter
    private ScheduleClassesAdapter mClassesAdapter;//班别adapter
    private ScheduleRecyclerView mSchedulerRecyclerView;
    private Calendar mCalendar;//日历
    private TimePickerView timePickerView;
    private int mCurrentSelectYear;//年，月，日
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;

    public static final int REQUEST_CODE_PEOPLE = 1000;
    private ScheduleComparator pinyinComparator;//排班人员排序比较器
    /**
     * Each yyyy-MM-dd string sent to the server or stored in a cell is taken from this value with
     * toString().substring(0, 10), which reads the date prefix of Joda's ISO format.
     */
    private DateTime mStartDate;//一周起始日期
    /**
     * Set on every fetch. For a copy it is seven days before mStartDate, because mStartDate itself
     * is not moved.
     */
    private DateTime haveDataStartDate;//最近一次请求数据的起始日期
    /**
     * Set by a copy, by added people, by updateAdapter and by the error path that prefills last
     * week's people. When true in edit mode, changeWeek saves the shown week before leaving it.
     */
    private boolean isChangeDate = false;//是否有改动
    /**
     * Chooses what a successful save does: true leaves edit mode, false keeps edit mode and only
     * shows a hint popup.
     */
    private boolean isFromClick = false;
    private CacheInfo cacheInfo;

    /**
     * The last decoded week response. In the copy path it holds last week's rows before they are
     * rebuilt.
     */
    private List<NursingInfo> mResultList = new ArrayList<>();
    /**
     * True only between the copy dialog's confirm and the response to that fetch. Every other
     * fetch sets it to false first.
     */
    private boolean fromBefore;

    /**
     * The order matters. Views must be bound and cacheInfo loaded before initRecyclerView, because
     * its first fetch reads the dept code and user id. mScheduleAdapter must exist before
     * changState calls update on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_nuersing);
        ButterKnife.bind(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initRecyclerView();
        initClassesRecyclerView();
        initView();
        initTimePickView();
        changState(schedule_flag);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickView() {
        //时间选择器
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(false);//循环设置
        timePickerView.setCancelable(true);//是否可以取消
        timePickerView.setRange(1990, 2099);
        timePickerView.setTime(new Date());//设置显示时间
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //处理选择后的时间
                String curTime = DateUtils.getDate(date, "yyyyMMdd");
                int year = Integer.parseInt(curTime.substring(0, 4));
                int month = Integer.parseInt(curTime.substring(4, 6));
                refreshCalender(year, month, 1);
            }
        });
    }


    /**
     * 刷新日历
     *
     * @param year
     * @param month
     * @param day
     */
    @OnEvent(name = "REFRESH_CALENDER", onBefore = true, ui = true)
    public void refreshCalender(int year, int month, int day) {
        // Passes the picked year and month along with today's year and 1-based month
        // (Calendar.MONTH is 0-based, hence +1). It then reads the new week's start from the week
        // view and fetches that week. Unlike changeWeek, it does not save pending edits first.
        mScheduleLayout.getMonthCalendar().setDateTo(year, month, mCalendar.get(Calendar.YEAR), (mCalendar.get(Calendar.MONTH) + 1), day);
        mStartDate = mScheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
        fromBefore = false;
        getScheduleList(mStartDate);
    }

    /**
     * 处理错误请求
     *
     * @param result
     */
    private void handlerErrorRequest(HttpResult result) {
        // On an error loading a week the week's rows and all selections are cleared, so no stale
        // week stays on screen.
        scheduleList.clear();
        mResultList.clear();
        mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
        mClassesAdapter.clearAllSelect(classesList);
        // The condition holds only for a normal fetch, in edit mode, with error code 00148. It
        // then prefills the emptied week with blank rows for the people returned by
        // getLastWeekDate, and marks the week as changed so those rows are saved on a week change.
        if (!fromBefore && StringUtils.isEquals(schedule_flag, CAN_EDIT) && StringUtils.isEquals(result.getErrorCode(), "00148")) {
            getLastWeekDate(mStartDate.toString().substring(0, 10));
            isChangeDate = true;
        }
        // Error code 00157 drops the pending-change mark, so the emptied week is not auto-saved
        // when the week changes.
        if (StringUtils.isEquals(result.getErrorCode(), "00157")) {
            isChangeDate = false;
        }
    }

    /**
     * 获取排班list成功处理
     *
     * @param result
     */
    private void handlerGetScheduleList(HttpResult result) {

        mResultList = new Gson().fromJson(result.getData(), new TypeToken<List<NursingInfo>>() {
        }.getType());
        // Copy path: each of last week's rows is rebuilt for the shown week. Cell i takes the dept
        // code, colours, class ids and names of last week's cell i, and gets date mStartDate plus
        // i. For example, i = 2 gets the date two days after mStartDate. Every response row needs
        // at least seven cells, or get(i) throws.
        if (fromBefore) {
            //从复制过来
            List<NursingInfo> list = new ArrayList<>();
            for (NursingInfo info : mResultList) {
                NursingInfo info1 = new NursingInfo();
                info1.setDocName(info.getDocName());
                info1.setDocId(info.getDocId());
                info1.setShouPin(info.getShouPin());

                List<NursingInfo.ClassArrangementListBean> classBeenList = new ArrayList<>();
                for (int i = 0; i <7 ; i++) {
                  NursingInfo.ClassArrangementListBean  classBean = new NursingInfo.ClassArrangementListBean();
                    classBean.setDocName(info.getDocName());
                    classBean.setClassTime(mStartDate.plusDays(i).toString().substring(0,10));
                    classBean.setDocId(info.getDocId());
                    classBean.setDeptCode(info.getClassArrangementList().get(i).getDeptCode());
                    classBean.setClassColors(info.getClassArrangementList().get(i).getClassColors());
                    classBean.setClassInfoIds(info.getClassArrangementList().get(i).getClassInfoIds());
                    classBean.setClassNames(info.getClassArrangementList().get(i).getClassNames());
                    // Cleared so that none of last week's arrangement ids go out with this week's
                    // save.
                    classBean.setClassArrangementId("");
                    classBeenList.add(classBean);
                }

                // The seven header dates of the row, from mStartDate through mStartDate plus 6
                // days.
                info1.setScheduleDate1(mStartDate.toString().substring(0, 10));
                info1.setScheduleDate2(mStartDate.plusDays(1).toString().substring(0, 10));
                info1.setScheduleDate3(mStartDate.plusDays(2).toString().substring(0, 10));
                info1.setScheduleDate4(mStartDate.plusDays(3).toString().substring(0, 10));
                info1.setScheduleDate5(mStartDate.plusDays(4).toString().substring(0, 10));
                info1.setScheduleDate6(mStartDate.plusDays(5).toString().substring(0, 10));
                info1.setScheduleDate7(mStartDate.plusDays(6).toString().substring(0, 10));
                info1.setClassArrangementList(classBeenList);
                list.add(info1);
            }
            scheduleList.clear();
            scheduleList.addAll(list);
        } else {
            // A normal fetch shows the server rows unchanged.
            scheduleList.clear();
            scheduleList.addAll(mResultList);
        }
        // Each successful load redraws the rows and clears any class highlighted in the palette.
        mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
        mClassesAdapter.clearAllSelect(classesList);
    }

    /**
     * 排班日历控件和里面list初始化
     */
    private void initRecyclerView() {
        mStartDate = new DateTime();
        // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so subtracting dayOfWeek minus 1
        // days lands on Monday. On a Thursday (4) it goes back 3 days. The time of day is kept,
        // but only the date prefix is ever used.
        mStartDate = mStartDate.plusDays(-mStartDate.getDayOfWeek() + 1);
        mSchedulerRecyclerView = mScheduleLayout.getSchedulerRecyclerView();
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerViewNoBugLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSchedulerRecyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        mScheduleAdapter = new ScheduleAdapter(this, scheduleList, classesList, mStartDate, schedule_flag);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations makes cells that are updated after a class pick redraw in
        // place, without the item animator's crossfade.
        itemAnimator.setSupportsChangeAnimations(false);
        mSchedulerRecyclerView.setItemAnimator(itemAnimator);
        mSchedulerRecyclerView.setAdapter(mScheduleAdapter);
        fromBefore = false;
        getScheduleList(mStartDate);
        // Tapping a row opens the member picker with the docIds of the current rows as a JSON
        // array. The result returns to onActivityResult under REQUEST_CODE_PEOPLE.
        mScheduleAdapter.SetMyOnItemClickListener(new ScheduleAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                //点击增加排班联系人
                List<String> docIdList = new ArrayList<>();
                for (NursingInfo info : scheduleList) {
                    docIdList.add(info.getDocId());
                }
                Intent intent = new Intent(NursingScheduleActivity.this, AddSchedulingMemberActivity.class);
                String jsonList = new Gson().toJson(docIdList);
                intent.putExtra("FROM_SCHEDULE_DOCID_LIST", jsonList);
                startActivityForResult(intent, REQUEST_CODE_PEOPLE);
            }
        });
    }

    /**
     * 初始化日历
     */
    private void initView() {
        pinyinComparator = new ScheduleComparator();
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based here; setCurrentSelectDate adds 1 only for the title.
        setCurrentSelectDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        mScheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                setCurrentSelectDate(year, month, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
            }
        });

        mScheduleLayout.setOnRecyclerViewListener(new ScheduleLayout.OnRecyclerViewListener() {

            @Override
            public void heightChange() {
            }

            @Override
            public void getRecyHeight(float visibilityPercent) {
            }

            // The save must come before mStartDate is reassigned. createSchedule builds its
            // startTime and endTime from mStartDate at once, so this saves the week being left.
            // isFromClick false keeps edit mode on after that save.
            @Override
            public void changeWeek() {
                if (isChangeDate && StringUtils.isEquals(schedule_flag, CAN_EDIT)) {
                    isFromClick = false;
                    getLocalListAndSave();
                    isChangeDate = false;
                }
                mStartDate = mScheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
                fromBefore = false;
                getScheduleList(mStartDate);
            }
        });
    }

    /**
     * 初始化班别列表
     */
    private void initClassesRecyclerView() {
        // The class palette is laid out five per row.
        RecyclerViewNoBugGridLayoutManager manager = new RecyclerViewNoBugGridLayoutManager(this, 5);
        classRecyclerView.setLayoutManager(manager);
        mClassesAdapter = new ScheduleClassesAdapter(this, classesList, scheduleList);
        classRecyclerView.setAdapter(mClassesAdapter);
        getClassesList();
        mClassesAdapter.SetMyOnItemClickListener(new ScheduleClassesAdapter.MyOnItemClickListener() {
            // Writes the picked class into every selected cell of every row, then redraws the
            // rows.
            @Override
            public void myItemClick(View view, int position, String text, String color, String id) {
                setScheduleContent(text, color, id);
                mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
                mScheduleAdapter.updateLastText("上一次");
            }
        });
    }

    /**
     * Reloads the palette when the event fires, and drops any cell selections made against the old
     * palette.
     */
    @OnEvent(name = "SCHEDULE_CLASSES_FRESH", onBefore = true, ui = true)
    public void refreshClasses() {
        getClassesList();
        mScheduleAdapter.clearSelect(scheduleList);
    }


    /**
     * 状态改变时改变全体元素
     *
     * @param str
     */
    private void changState(String state) {
        // Values other than the two constants change nothing. Both branches pass the new state to
        // the adapter so the cells switch between read-only and selectable.
        if (StringUtils.isEquals(state, NOT_EDIT)) {
            rightText.setText("编辑");
            copyBtn.setVisibility(View.INVISIBLE);
            classesLayout.setVisibility(View.GONE);
            mScheduleAdapter.update(scheduleList, mStartDate, state);
        } else if (StringUtils.isEquals(state, CAN_EDIT)) {
            rightText.setText("完成");
            copyBtn.setVisibility(View.VISIBLE);
            classesLayout.setVisibility(View.VISIBLE);
            mScheduleAdapter.update(scheduleList, mStartDate, state);
        }
    }

    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        LogUtil.e("nursing", mCurrentSelectYear + "   " + mCurrentSelectMonth + "   " + mCurrentSelectDay);
        // The 0-based month is shifted for display only. The stored mCurrentSelectMonth stays
        // 0-based, so month 0 shows as 1月.
        month = month + 1;
        titleDate.setText(mCurrentSelectYear + "年" + month + "月");
    }


    @OnClick(R.id.edit)
    public void scheduleEditAndFinishClick() {
        // The first tap enters edit mode. A tap while editing saves with isFromClick true, so edit
        // mode ends only in createSchedule's success handler, and a failed save leaves the user
        // editing.
        if (StringUtils.isEquals(schedule_flag, NOT_EDIT)) {
            // 添加语音云统计日志
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bjbc", "117");
            schedule_flag = CAN_EDIT;
            changState(schedule_flag);
        } else {
            isFromClick = true;
            getLocalListAndSave();
        }
    }

    @OnClick(R.id.editClasses)
    public void scheduleEditClick() {
        startActivity(new Intent(this, AddSchedulingArrangementActivity.class));
    }

    @OnClick(R.id.copyBtn)
    public void scheduleCopyClick() {
        new NewCustomDialog(NursingScheduleActivity.this, "是否复制上周所有排班信息?", "取消", "确定") {

            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                dismiss();
            }

            // Fetches the week seven days before mStartDate with fromBefore set, so
            // handlerGetScheduleList re-dates those rows onto the shown week. isChangeDate is set
            // so the copy is saved when the week changes.
            @Override
            public void onDoubleLeftClick() {
                dismiss();
                fromBefore = true;
                isChangeDate = true;
                getScheduleList(mStartDate.minusDays(7));
            }
        }.show();
    }

    @OnClick(R.id.titleDate)
    public void titleClick() {
        timePickerView.show();
    }

    @OnClick(R.id.back)
    public void drawBack() {
        onBackPressed();
    }

    /**
     * 保存或者更改本地修改后的数据
     */
    private void getLocalListAndSave() {
        // Selections on both adapters are cleared before saving. The cells of all rows are then
        // flattened in row order, so n rows send 7n cells and no rows send an empty list.
        mScheduleAdapter.clearSelect(scheduleList);
        mClassesAdapter.clearAllSelect(classesList);
        List<NursingInfo.ClassArrangementListBean> arrayList = new ArrayList<>();
        for (NursingInfo info : scheduleList) {
            arrayList.addAll(info.getClassArrangementList());
        }
        createSchedule(arrayList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PEOPLE:
                // Only result code 100 is handled, and the selected people arrive as JSON under
                // selectedList.
                if (resultCode == 100) {
                    isChangeDate = true;
                    List<SchedulingMemberInfo.UserContactsBean> list = new Gson().fromJson(data.getStringExtra("selectedList"),
                            new TypeToken<List<SchedulingMemberInfo.UserContactsBean>>() {
                            }.getType());
                    setNullScheduleByContacts(list);
                }
                break;

        }
    }

    /**
     * 添加人时添加到排班list
     *
     * @param list
     */
    private void setNullScheduleByContacts(List<SchedulingMemberInfo.UserContactsBean> list) {
        // Builds a blank seven-cell row for each picked person, dated mStartDate plus i and
        // carrying the user's dept code. It then merges these rows with scheduleList by docId.
        List<NursingInfo> tempList = new ArrayList<>();
        // Ids are joined as "id," and later searched as ",id," with a leading comma added, so only
        // whole ids match. For ids 12 and 3 the text is ",12,3,", which contains ",3," but not
        // ",2,".
        StringBuffer idBuffer = new StringBuffer();
        for (SchedulingMemberInfo.UserContactsBean bean : list) {
            NursingInfo info = new NursingInfo();
            info.setDocName(bean.getRealName());
            info.setDocId(bean.getUsername());
            info.setShouPin(bean.getShouPin());
            List<NursingInfo.ClassArrangementListBean> classBeanList = new ArrayList<>();
            for (int i = 0; i <7 ; i++) {
                NursingInfo.ClassArrangementListBean classBean = new NursingInfo.ClassArrangementListBean();
                classBean.setDocName(bean.getRealName());
                classBean.setClassTime(mStartDate.plusDays(i).toString().substring(0, 10));
                classBean.setDocId(bean.getUsername());
                classBean.setDeptCode(cacheInfo.getDptCode());
                classBean.setClassColors("");
                classBean.setClassNames("");
                classBean.setClassInfoIds("");
                classBean.setClassArrangementId("");
                classBeanList.add(classBean);
            }

            info.setScheduleDate1(mStartDate.toString().substring(0, 10));
            info.setScheduleDate2(mStartDate.plusDays(1).toString().substring(0, 10));
            info.setScheduleDate3(mStartDate.plusDays(2).toString().substring(0, 10));
            info.setScheduleDate4(mStartDate.plusDays(3).toString().substring(0, 10));
            info.setScheduleDate5(mStartDate.plusDays(4).toString().substring(0, 10));
            info.setScheduleDate6(mStartDate.plusDays(5).toString().substring(0, 10));
            info.setScheduleDate7(mStartDate.plusDays(6).toString().substring(0, 10));

            info.setClassArrangementList(classBeanList);
            tempList.add(info);
            idBuffer.append(info.getDocId() + ",");
        }

        StringBuffer listBuffer = new StringBuffer();
        if (scheduleList.size() != 0) {
            //过滤掉取消勾选的人
            for (int i = scheduleList.size() - 1; i >= 0; i--) {
                listBuffer.append(scheduleList.get(i).getDocId() + ",");
                if (!("," + idBuffer.toString()).contains("," + scheduleList.get(i).getDocId() + ",")) {
                    scheduleList.remove(i);
                }
            }
            //添加新选择的人
            for (NursingInfo tmp : tempList) {
                if (!("," + listBuffer.toString()).contains("," + tmp.getDocId() + ",")) {
                    scheduleList.add(tmp);
                }
            }

        } else {
            scheduleList.addAll(tempList);
        }
        //排序,先把自己拿出来
        List<NursingInfo> tempList2 = new ArrayList<>();
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i).getDocId().equals(cacheInfo.getUserId())) {
                tempList2.add(scheduleList.get(i));
                scheduleList.remove(i);
            }
        }
        Collections.sort(scheduleList, pinyinComparator);
        scheduleList.addAll(0, tempList2);
        mScheduleAdapter.update(scheduleList, mStartDate, schedule_flag);
    }

    /**
     * 填充排班信息
     *
     * @param text
     * @param color
     * @param classId
     */
    private void setScheduleContent(String text, String color, String classId) {

        // Selection flags 1 to 7 map to cells 0 to 6, and each filled cell's classTime is reset to
        // mStartDate plus that offset. A cell is overwritten with the newest pick on every click.
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i).isSelect1()) {
                scheduleList.get(i).getClassArrangementList().get(0).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(0).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(0).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(0).setClassTime(mStartDate.toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect2()) {
                scheduleList.get(i).getClassArrangementList().get(1).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(1).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(1).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(1).setClassTime(mStartDate.plusDays(1).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect3()) {
                scheduleList.get(i).getClassArrangementList().get(2).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(2).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(2).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(2).setClassTime(mStartDate.plusDays(2).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect4()) {
                scheduleList.get(i).getClassArrangementList().get(3).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(3).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(3).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(3).setClassTime(mStartDate.plusDays(3).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect5()) {
                scheduleList.get(i).getClassArrangementList().get(4).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(4).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(4).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(4).setClassTime(mStartDate.plusDays(4).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect6()) {
                scheduleList.get(i).getClassArrangementList().get(5).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(5).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(5).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(5).setClassTime(mStartDate.plusDays(5).toString().substring(0, 10));
            }
            if (scheduleList.get(i).isSelect7()) {
                scheduleList.get(i).getClassArrangementList().get(6).setClassNames(text);
                scheduleList.get(i).getClassArrangementList().get(6).setClassColors(color);
                scheduleList.get(i).getClassArrangementList().get(6).setClassInfoIds(classId);
                scheduleList.get(i).getClassArrangementList().get(6).setClassTime(mStartDate.plusDays(6).toString().substring(0, 10));
            }
        }
    }

    /**
     * 更新适配器（点击后数据变化）
     *
     * @param classes
     */
    public void updateAdapter(List<SchedulingArrangementInfo> classes, List<NursingInfo> scheduling) {
        // Called on palette changes, and marks the week as holding unsaved edits.
        mClassesAdapter.update(classes, scheduling);
        isChangeDate = true;
    }

    /**
     * 排班list
     */
    private void getScheduleList(DateTime haveDataTime) {
        // Asks for one page of up to 100 rows covering start through start plus 6 days for the
        // user's department. Network errors are ignored, so the previous rows stay on screen.
        haveDataStartDate = haveDataTime;
        Map<String, Object> map = new HashMap<>();
        map.put("deptCode", cacheInfo.getDptCode());
        map.put("startTime", haveDataTime.toString().substring(0, 10));
        map.put("endTime", haveDataTime.plusDays(6).toString().substring(0, 10));
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        String userId = cacheInfo.getUserId();
        String url = userId + "/getClassArrangement";
        BusinessRetrofitWrapper.getInstance().getService().getScheduleList(userId, NetUtil.getRequestParam(this, map, "S0004")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handlerGetScheduleList(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handlerErrorRequest(result);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                    }
                });
    }

    /**
     * 班别list
     */
    private void getClassesList() {
        Map<String, Object> map = new HashMap<>();
        map.put("deptCode", cacheInfo.getDptCode());
        String userId = cacheInfo.getUserId();
        String url = userId + "/getClassInfo";
        BusinessRetrofitWrapper.getInstance().getService().getClassesList(userId, NetUtil.getRequestParam(this, map, "S0004")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Shows the palette again in case a previous empty-list error hid it, and
                        // refills classesList in place.
                        classRecyclerView.setVisibility(View.VISIBLE);
                        List<SchedulingArrangementInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingArrangementInfo>>() {
                        }.getType());
                        classesList.clear();
                        classesList.addAll(list);
                        mClassesAdapter.update(classesList, scheduleList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        mClassesAdapter.clearAllSelect(classesList);
                        if (StringUtils.isEquals(result.getErrorCode(), "00151"))//班别列表为空
                            classRecyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                    }
                });
    }

    /**
     * 保存或修改班别安排列表
     */
    private void createSchedule(List<NursingInfo.ClassArrangementListBean> arrayList) {
        // Sends the flattened cells with the week window taken from mStartDate at call time.
        // Success is logged as an event, and failure is logged with the server's error message.
        Map<String, Object> map = new HashMap<>();
        map.put("classArrangementList", arrayList);
        map.put("deptCode", cacheInfo.getDptCode());
        map.put("startTime", mStartDate.toString().substring(0, 10));
        map.put("endTime", mStartDate.plusDays(6).toString().substring(0, 10));
        CommUtil.changeJsonByObj(map);
        String userId = cacheInfo.getUserId();
        String url = userId + "/createOrEditClassArrangement";
        BusinessRetrofitWrapper.getInstance().getService().createSchedule(userId, NetUtil.getRequestParam(this, map, "S0004")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        IDataUtil.getInstance().onEvent("schedule", "schedule_0001");
                        // Only a save started by the edit button or the back dialog leaves edit
                        // mode. A save started by changeWeek shows a hint anchored on
                        // ScheduleLine.
                        if (isFromClick) {
                            schedule_flag = NOT_EDIT;
                            changState(schedule_flag);
                        } else {
                            new CustomHintPopupWindow(NursingScheduleActivity.this).showPopupWindow(ScheduleLine);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        Map<String, String> eventMap = IDataUtil.getInstance().getMap();
                        eventMap.put("reason", result.getErrorMessage());
                        IDataUtil.getInstance().onEvent("schedule", "schedule_0002", eventMap);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * 上周数据
     */
    private void getLastWeekDate(String readyClassTime) {
        // Sends the shown week's start date, and turns the people of the first
        // SchedulingMemberInfo in the response into blank rows. An empty response list makes
        // get(0) throw. Error codes go through handlerErrorRequest again.
        Map<String, Object> map = new HashMap<>();
        map.put("readyClassTime", readyClassTime);
        map.put("deptCode", cacheInfo.getDptCode());
        CommUtil.changeJsonByObj(map);
        String userId = cacheInfo.getUserId();
        String url = userId + "/getLastWeekClassArrangement";
        BusinessRetrofitWrapper.getInstance().getService().getLastWeekDate(userId, NetUtil.getRequestParam(this, map, "S0004")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        List<SchedulingMemberInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingMemberInfo>>() {
                        }.getType());
                        setNullScheduleByContacts(list.get(0).getUserContacts());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handlerErrorRequest(result);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is held only in edit mode. onDoubleRightClick discards edits by refetching the week
        // and leaving edit mode. onDoubleLeftClick saves, which leaves edit mode on success but
        // stays on this screen.
        if (StringUtils.isEquals(schedule_flag, CAN_EDIT)) {
            new NewCustomDialog(this, "排班已修改，是否保存?", "否", "是") {
                public void onDoubleRightClick() {
                    dismiss();
                    getScheduleList(mStartDate);
                    schedule_flag = NOT_EDIT;
                    changState(schedule_flag);
                }

                @Override
                public void onSingleClick() {
                }

                public void onDoubleLeftClick() {
                    dismiss();
                    isFromClick = true;
                    getLocalListAndSave();
                }
            }.show();
        } else super.onBackPressed();
    }
}
