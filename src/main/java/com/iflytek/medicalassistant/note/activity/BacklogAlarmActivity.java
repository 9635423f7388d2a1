/*
 * Runs the to-do and notes screen: a month/week calendar above a list of reminders for the
 * selected day, with voice input that creates reminders and a delete mode for removing several at
 * once. Calendar clicks, the year-month picker and pull-to-refresh all update the selected year,
 * 0-based month and day, then fetch that day's list from the business server; a separate request
 * fetches the dates that carry reminders so the calendar can draw dots. Voice results arrive
 * through either the AIUI singleton listener or the fallback understander listener; both fill the
 * shared remindInfo field and pass it to saveAlarmOrRecordToWeb, whose success handler schedules a
 * local alarm through the bound AlarmManagerService and moves the calendar to the reminder's day.
 * deleteFlag switches between normal and delete modes, and ClickFlag decides whether a finished
 * list load leaves delete mode.
 */
package com.iflytek.medicalassistant.note.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.note.adapter.BacklogAlarmAdapter;
import com.iflytek.medicalassistant.note.bean.RemindDeleteInfo;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.note.bean.ScheduleInfo;
import com.iflytek.medicalassistant.note.bean.hintInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办及记事页面
 */
public class BacklogAlarmActivity extends MyBaseActivity {

    private static final String TAG = BacklogAlarmActivity.class.getName();

    /**
     * The two values deleteFlag can hold and that are passed to the adapter; NORMAL_FLAG opens an
     * item's editor on click, DELETE_FLAG shows check boxes and the bottom delete bar.
     */
    public static String NORMAL_FLAG = "normal";
    public static String DELETE_FLAG = "delete";

    /**
     * Select-all box of delete mode; selectAll keeps it in step with the adapter's checks, and
     * every list load or error resets it to unchecked.
     */
    @BindView(2131427428)
    CheckBox ck_checkAll;
    @BindView(2131428166)
    LinearLayout create;
    @BindView(2131428045)
    ScheduleRecyclerView rvScheduleList;
    /**
     * Hosts both calendar views and the schedule list; initScheduleList swaps rvScheduleList for
     * the list this layout owns.
     */
    @BindView(2131428099)
    ScheduleLayout mScheduleLayout;
    @BindView(2131427898)
    MonthCalendarView mMonthCalendarView;
    @BindView(2131428456)
    WeekCalendarView mWeekCalendarView;
    /**
     * Voice button panel; it is hidden in delete mode, and its bottom margin follows the list
     * height reported by the schedule layout.
     */
    @BindView(2131427368)
    IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(2131428174)
    TextView titleDate;
    @BindView(2131428171)
    LinearLayout returnToday;
    @BindView(2131428382)
    ImageView createText;
    @BindView(2131428383)
    TextView quxiaoText;
    @BindView(2131427342)
    XRefreshView mXRefreshView;
    @BindView(2131428197)
    LinearLayout deleteButton;
    @BindView(2131427780)
    LinearLayout deleteLayout;
    @BindView(2131428198)
    TextView tv_deleteCount;
    @BindView(2131427861)
    LinearLayout ll_checkAll;
    @BindView(2131428155)
    LinearLayout back;

    /**
     * Reminder being built from the latest voice result; it is shared with ChargeFileTask, which
     * reads it only when encoding ends, so a newer voice result replaces what gets saved.
     */
    private RemindInfo remindInfo;
    private ScheduleInfo scheduleInfo;

    /**
     * Reused by setAlarm to turn a parsed remind time into milliseconds; initView also reads
     * today's date from it.
     */
    private Calendar clendar;
    private TimePickerView timePickerView;

    /**
     * Current mode, either NORMAL_FLAG or DELETE_FLAG; the click, back and load handlers all
     * branch on it.
     */
    private String deleteFlag;


    private int minHeight;
    private boolean isServiceConnect;
    private String remindContent;

    /**
     * 备注列表相关变量
     */
    private BacklogAlarmAdapter mRemindAdapter;
    /**
     * The one list object the adapter was given; handlers clear and refill it in place rather than
     * replace it, so the adapter keeps seeing the same items.
     */
    private List<RemindInfo> remindList = new ArrayList<>();

    /**
     * "click" means a different day was clicked while in delete mode, so the next list load or
     * error returns to normal mode; "refresh" leaves the mode unchanged.
     */
    private String ClickFlag = "refresh";
    private CacheInfo cacheInfo;
    /**
     * Becomes true when a clicked day lies in a month other than the selected one, which makes the
     * click handler redraw the date dots.
     */
    private boolean isChangeMonth = false;

    /**
     * Items of the pending delete request; updateDelete reads it after the server answers, so it
     * must not be refilled between the request and the response.
     */
    private List<RemindDeleteInfo> mDeleteList = new ArrayList<>();

    /**
     * 语音识别结果及录音文件名
     */
    private String mMessageFromIAT;
    /**
     * Voice file name reported by the fallback recognizer; it becomes the saved file name and
     * locates the file that ChargeFileTask encodes.
     */
    private String voiceFile;

    /**
     * 该页面日历相关变量
     */
    private int mCurrentSelectYear;//当前选择的年
    private int mCurrentSelectMonth;//当前选择的月
    private int mCurrentSelectDay;//当前选择的天

    /**
     * 从闹铃列表项进入时传入的时间
     */
    private String mItemTime;

    /**
     * alarm相关变量
     */
    private AlarmManagerService mService;
    /**
     * Set only in onServiceConnected, so mService and mBinder stay null until binding completes.
     */
    private AlarmManagerService.MyBinder mBinder;
    /**
     * Pattern yyyy-MM-dd HH:mm:ss, created in initView; every remind time is formatted and parsed
     * with it, and the past-time checks compare its digits.
     */
    private DateFormat mDateFormat;
    private ServiceConnection sc;
    /**
     * Remind time strings of the days that have reminders, read by drawDateDot; replaced by
     * getRemindTimeList and appended to by handleGetRemindList.
     */
    private List<String> mInfoList = new ArrayList<>();

    /**
     * Fallback recognizer, whose results go to mSpeechUnderstanderListener and then transResult;
     * AIUI results take the other path through mAIUIListener.
     */
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
    /**
     * 同步全选框状态
     */
    @OnEvent(name = "BACKLOG_ALARM_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isCheck) {
        // Called through the event name when the adapter's check state changes, so the select-all
        // box shows whether every item is checked.
        ck_checkAll.setChecked(isCheck);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base activity sees it during its own setup.
        setPageUNIDRequire(true);
        super.onCreate(savedInstanceState);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        setContentView(R.layout.activity_alarm_blacklog);
        if (getIntent().hasExtra("AI_BACKLOG_ITEM_TIME"))
            mItemTime = getIntent().getStringExtra("AI_BACKLOG_ITEM_TIME");
        // Binding must follow setContentView, because the views have to exist before ButterKnife
        // can look them up.
        ButterKnife.bind(this);
        deleteFlag = NORMAL_FLAG;
        initSpeechView();
        // Must run before initView, whose calendar and layout listeners call mRemindAdapter, which
        // is created here.
        initScheduleList();
        initView();
        initTimePickView();
        // Loads the dates that carry reminders so the calendar can draw its dots; the selected
        // day's list is requested from inside initView.
        getRemindTimeList();
    }

    /**
     * 语音操作卡片事件处理
     */
    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {
        @Override
        public void onErrorResult(AIUIEvent event) {
        }

        @Override
        public void onResult(Bundle bundle, String eventKey, JSONObject jsonObject) throws JSONException {

            // An "nlp" event carries the understood intent and ends the voice turn; an "iat" event
            // only carries the text heard so far.
            if ("nlp".equals(eventKey)) {
                JSONObject intent = jsonObject.optJSONObject("intent");
                String nlpText = intent == null ? "" : intent.optString("text");
                // With no intent, or an empty one, the raw text is saved as a plain record on the
                // selected day.
                if (intent == null || intent.length() == 0) {
                    //讯飞识别成功没有语义数据的处理方案，全部按备注处理
                    addBacklog(nlpText, false, null);
                } else {
                    //讯飞识别成功存在语义数据具体处理方案
                    String service = intent.optString("service");
                    // Only the scheduleX service is parsed for alarm details; any other service
                    // saves its text as a record.
                    if (StringUtils.isEquals(service, "scheduleX")) {
                        dealBacklogMessage(intent);
                    } else {
                        addBacklog(nlpText, false, null);
                    }
                }
                iVoiceLinearLayout.dismissContent();
            } else if ("iat".equals(eventKey)) {
                // The agent is torn down before the partial text is read, and the cached text is
                // shown in the voice panel as it grows.
                AIUIUtilSingleton.getInstance().destroyAgent();
                mMessageFromIAT = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(jsonObject).cacheContent;
                iVoiceLinearLayout.setContentText(mMessageFromIAT);
            }

        }

        @Override
        public void onEventVod(AIUIEvent event) {
            // When arg1 is 3 or 2, recording stops and the panel returns to idle; any other arg1
            // value treats arg2 as a volume level.
            if (3 == event.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                iVoiceLinearLayout.stop();
            } else if (2 == event.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                iVoiceLinearLayout.stop();
            } else {
                // The volume is scaled down by 3 before display, so a level of 30 is shown as 10.
                iVoiceLinearLayout.onVoiceVolumeChange(event.arg2 / 3);
            }
        }

        @Override
        public void onProcessTTS(AIUIEvent event) {
        }
    };

    /**
     * 语音键点击事件
     */
    private void initSpeechView() {
        // Routes AIUI results to mAIUIListener; the singleton holds one listener, so setting it
        // here takes over callbacks for this screen.
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
        //语音识别备用方案所用
        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
        // A short tap toggles recording, a long press starts it only when idle, and lifting the
        // finger always stops it, which gives both tap and hold-to-talk behaviour.
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isSpeeching) {
                if (isSpeeching) {
                    AIUIUtilSingleton.getInstance().stopRecord();
                } else {
                    AIUIUtilSingleton.getInstance().startRecord();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isSpeeching) {
                if (!isSpeeching) {
                    AIUIUtilSingleton.getInstance().startRecord();
                }
            }

            @Override
            public void onActionUP(View view) {
                AIUIUtilSingleton.getInstance().stopRecord();
            }
        });
        mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
        // Records the name of the file the fallback recognizer wrote, for later upload with the
        // reminder.
        mUnderstanderSpeechUtil.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voiceFileName, long voiceTotalLength) {
                voiceFile = voiceFileName;
            }
        });
    }

    /**
     * AIUI架构
     * 处理意图：备注相关操作
     */
    private void dealBacklogMessage(JSONObject object) throws JSONException {
        // Any rc other than 0 saves the raw text as a record; when rc is 0 but semantic is
        // missing, nothing is saved at all.
        int returnCode = object.optInt("rc");
        String nlpText = object.optString("text");
        if (returnCode == 0) {
            JSONArray semantic = object.optJSONArray("semantic");
            String shouldEndSession = object.optString("shouldEndSession");
            try {
                if (semantic != null) {
                    // Only the first semantic entry is read; later entries are ignored.
                    JSONArray slots = semantic.getJSONObject(0).optJSONArray("slots");
                    String action = semantic.getJSONObject(0).optString("intent");
                    // Only a CREATE intent can set an alarm; any other intent saves the spoken
                    // text as a record.
                    if (StringUtils.isqEquals("CREATE", action)) {
                        String type = "";
                        String time = "";
                        // Slots are read in order, so a later slot overwrites an earlier one; a
                        // content slot replaces the fixed alarm-clock label set by a name slot
                        // with value clock.
                        for (int i = 0; i < slots.length(); i++) {
                            if (StringUtils.isqEquals(slots.getJSONObject(i).getString("name"), "name")
                                    && StringUtils.isqEquals("clock", slots.getJSONObject(i).getString("value"))) {
                                type = "闹钟";
                            }
                            if (StringUtils.isqEquals(slots.getJSONObject(i).getString("name"), "datetime")) {
                                // normValue is itself a JSON string, so it is parsed again to
                                // reach suggestDatetime.
                                String normValue = slots.getJSONObject(i).getString("normValue");
                                JSONObject dateTime = new JSONObject(normValue);
                                time = dateTime.optString("suggestDatetime");
                            }
                            if (StringUtils.isqEquals(slots.getJSONObject(i).getString("name"), "content")) {
                                type = slots.getJSONObject(i).getString("value");
                            }
                        }
                        // An alarm is set unless shouldEndSession is "false", as in AIUITalkManager.
                        // "false" saves the content as a plain record without a time.
                        if (StringUtils.isBlank(shouldEndSession) || !StringUtils.isqEquals(shouldEndSession, "false")) {
                            // The T between date and time is replaced with a space so the value
                            // matches the yyyy-MM-dd HH:mm:ss layout that the past-time check and
                            // setAlarm expect.
                            addBacklog(type, true, time.replace("T", " "));
                        } else {
                            addBacklog(type, false, null);
                        }
                    } else {
                        addBacklog(nlpText, false, null);
                    }
                }
            } catch (JSONException e) {
                // A slot lacking name, value or normValue throws here, which abandons this result
                // without saving anything or telling the user.
                e.printStackTrace();
            }
        } else {
            addBacklog(nlpText, false, null);
        }
    }

    /**
     * 语音创建事件备注
     */
    public void addBacklog(String content, boolean isSetAlarm, String alarmTime) throws JSONException {
        // Builds a fresh reminder in the shared field for every voice result; addBacklog passes an
        // empty file body to the server, while transResult uploads the recorded file.
        remindInfo = new RemindInfo();
        remindInfo.setDocId(cacheInfo.getUserId());
        // This local calendar shadows the clendar field and only supplies the current clock time.
        Calendar clendar = Calendar.getInstance();
        String format = mDateFormat.format(new Date());
        // Joins the selected day with the current clock time, with no zero padding: year Y, month
        // index 0, day 5 at 9:05:07 gives "Y-1-5 9:5:7"; month + 1 turns the 0-based index into
        // the calendar month.
        String selectTime = new StringBuffer()
                .append(mCurrentSelectYear)
                .append("-")
                .append(mCurrentSelectMonth + 1)
                .append("-")
                .append(mCurrentSelectDay)
                .append(" ")
                .append(clendar.get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(clendar.get(Calendar.MINUTE))
                .append(":")
                .append(clendar.get(Calendar.SECOND))
                .toString();
        // time is the creation moment, while remindTime is when the item applies; for a record
        // that is the selected day.
        remindInfo.setTime(format);
        remindInfo.setFileName(voiceFile);
        if (isSetAlarm) {
            remindInfo.setType("alarm");
            remindInfo.setContent(content);
            remindInfo.setRemindTime(alarmTime);
            //不允许设置时间在当前时间之前的闹钟
            if (Long.valueOf(mDateFormat.format(new Date()).replaceAll("[^\\d]+", "")) > Long.valueOf(remindInfo.getRemindTime().replaceAll("[^\\d]+", ""))) {
                // Both times are reduced to their digits and compared as numbers, which orders
                // them correctly when both use the padded yyyy-MM-dd HH:mm:ss layout; an earlier
                // alarm is rejected with a toast.
                BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "提醒时间需大于当前时间", 2000);
                return;
            } else {
                saveAlarmOrRecordToWeb(remindInfo, "");
            }
        } else {
            // A record carries no alarm time of its own, so it is placed on the selected calendar
            // day.
            remindInfo.setType("record");
            remindInfo.setContent(content);
            remindInfo.setRemindTime(selectTime);
            saveAlarmOrRecordToWeb(remindInfo, "");
        }

    }

    /**
     * 初始化备注页的视图
     */
    private void initView() {

        //当前选择月
        clendar = Calendar.getInstance();
        // Starts on today; the calendar reports 0-based months, and that form is what
        // setCurrentSelectDate stores.
        setCurrentSelectDate(clendar.get(Calendar.YEAR), clendar.get(Calendar.MONTH), clendar.get(Calendar.DAY_OF_MONTH));
        //根据当前选择年月日获取对应数据
        int currentSelectMonth = clendar.get(Calendar.MONTH) + 1;
        // The server expects a 1-based month without padding, so the third month of year Y on day
        // 7 is sent as "Y-3-7"; page 1 with size 100 loads the whole day.
        getRemindListByDay(1, 100, clendar.get(Calendar.YEAR) + "-" + currentSelectMonth + "-" + clendar.get(Calendar.DAY_OF_MONTH));
        // Created after the first request is sent but before any callback can use it, since all
        // the voice and alarm paths run later.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts and binds the alarm service; binding is asynchronous, so mService stays null
        // until MyServiceConnection receives it.
        initAlarm();
        //对原来的日历控件进行操作，根据年月获取对应数据到列表
        mScheduleLayout.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                mRemindAdapter.listvewScrol(true);
                // In delete mode, moving to another day marks the next load to return to normal
                // mode, because the checked items belong to the old day.
                if (day != mCurrentSelectDay && StringUtils.isEquals(deleteFlag, DELETE_FLAG))
                    ClickFlag = "click";
                // The click's month is 0-based, as is mCurrentSelectMonth, so they can be compared
                // directly.
                if (month != mCurrentSelectMonth) {
                    isChangeMonth = true;
                }
                setCurrentSelectDate(year, month, day);
                if (isChangeMonth)
                    drawDateDot();
                // Reloads the list for the newly stored day; the date must be stored first,
                // because the request is built from those fields.
                refreshListViewOfAlarm();
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                //点击左右切换当前月时会调用此方法
            }
        });

        mScheduleLayout.setOnRecyclerViewListener(new  ScheduleLayout.OnRecyclerViewListener() {

            @Override
            public void heightChange() {
            }

            @Override
            public void getRecyHeight(float currentRecyHeight) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LogUtil.e("suxiaofeng", "recyclerView高度____" + currentRecyHeight);
                // Bottom margin equals 144 minus the reported list height in pixels, so a height
                // of 44 gives a margin of 100 and the voice panel moves as the list grows or
                // shrinks.
                params.setMargins(0, 0, 0, (int)(144- currentRecyHeight));
                iVoiceLinearLayout.setLayoutParams(params);
                mRemindAdapter.listvewScrol(true);
            }

            @Override
            public void changeWeek() {
                // Switching weeks may show days of another month, so the dots are redrawn for the
                // selected month.
                drawDateDot();
            }

        });

        //闹铃列表项跳转到该界面会调用此方法
        if (mItemTime != null && StringUtils.isNotBlank(mItemTime)) {
            // If mItemTime fails to parse, the current time is kept and the calendar stays on
            // today.
            Date selectDate = new Date();
            try {
                selectDate = mDateFormat.parse(mItemTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar instance = Calendar.getInstance();
            instance.setTime(selectDate);
            setCurrentSelectDate(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
            // Posted so the jump runs after the schedule layout has been laid out; refreshCalender
            // takes a 1-based month, hence the + 1.
            mScheduleLayout.post(new Runnable() {

                @Override
                public void run() {

                    refreshCalender(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
                }
            });
        }
    }

    /**
     * 记录当前选择的日期并更新顶部标题
     */
    private void setCurrentSelectDate(int currentSelectYear, int currentSelectMonth, int currentSelectDay) {

        this.mCurrentSelectYear = currentSelectYear;
        this.mCurrentSelectMonth = currentSelectMonth;
        this.mCurrentSelectDay = currentSelectDay;
        // Stored months are 0-based, so index 11 is shown in the title as month 12.
        int showMonth = mCurrentSelectMonth + 1;
        titleDate.setText(mCurrentSelectYear + "年" + showMonth + "月");
        setTodayShowOrHide();
    }

    /**
     * 回到今天按钮的显示逻辑
     */
    private void setTodayShowOrHide() {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayDay = calendar.get(Calendar.DATE);
        // The back-to-today button shows only when the selected day differs from today in year,
        // month or day.
        if (todayYear == mCurrentSelectYear && todayMonth == mCurrentSelectMonth && todayDay == mCurrentSelectDay) {
            returnToday.setVisibility(View.GONE);
        } else {
            returnToday.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化备注列表
     */
    private void initScheduleList() {
        // The layout builds its own list view; the bound field is replaced so that every later
        // call reaches the list actually on screen.
        rvScheduleList = mScheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations stops rows from cross-fading each time a check box toggles
        // or the adapter updates an item in place.
        animator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(animator);

        // mService is still null here because binding only starts later in initView;
        // onServiceConnected supplies it to the adapter afterwards.
        mRemindAdapter = new BacklogAlarmAdapter(remindList, this, mService, NORMAL_FLAG);
        rvScheduleList.setAdapter(mRemindAdapter);
        mRemindAdapter.SetMyOnItemClickListener(new BacklogAlarmAdapter.MyOnItemClickListener() {

            @Override
            public void myItemClick(View view, int position) {
                // Opening the editor only happens in normal mode; in delete mode a row click does
                // nothing here, and the adapter handles the checking.
                if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckyybw", "114");
                    Intent intent = new Intent(BacklogAlarmActivity.this, BacklogEditActivity.class);
                    // The whole item is passed to the editor as JSON, so the editor works on a
                    // copy, not on this list entry.
                    intent.putExtra("SCHEDULE_INFO", new Gson().toJson(remindList.get(position)));
                    startActivity(intent);
                } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
                }
            }

            @Override
            public void onDeleteAllClick(View view, int position) {
                // Entering delete mode switches the bars and tells the adapter to show check boxes
                // on the current list.
                deleteFlag = DELETE_FLAG;
                changeView(deleteFlag);
                mRemindAdapter.update(remindList, deleteFlag);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // A single-row delete reuses mDeleteList with only that item, so updateDelete
                // later removes only this reminder.
                mDeleteList.clear();
                mDeleteList.add(new RemindDeleteInfo(remindList.get(position).getId(), remindList.get(position).getRemindTime(), remindList.get(position).getContent()));
                deleteRemindList(mDeleteList);
            }

            @Override
            public void onChangeCountClick(List<RemindInfo> infoList) {
                // Recounts the checked items each time a check changes; with three checked the bar
                // reads "(3项)", and with none the count is hidden.
                int deleteChangeCount = 0;
                for (RemindInfo remindInfo : infoList) {
                    if (remindInfo.isCheck()) {
                        deleteChangeCount++;
                    }
                }
                if (deleteChangeCount > 0) {
                    tv_deleteCount.setText("(" + deleteChangeCount + "项)");
                    tv_deleteCount.setVisibility(View.VISIBLE);
                } else {
                    tv_deleteCount.setVisibility(View.GONE);
                }
            }
        });
        // Only pull-down refresh is enabled, since every day's list is loaded in one page of up to
        // 100 items.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        // Pull-to-refresh clears any pending "click" mark so that the reload keeps the current
        // mode.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onRefresh(boolean isSlience) {
                ClickFlag = "refresh";
                refreshListViewOfAlarm();
            }
        });
        rvScheduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // The adapter is told true while the user drags and false once the list
                    // settles.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mRemindAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mRemindAdapter.listvewScrol(false);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 编辑模式改变时视图变化
     */
    private void changeView(String deleteFlag) {
        // Slides the delete bar down by its own height; it is used on return to normal mode, where
        // the bar is hidden straight away.
        TranslateAnimation showLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showLayoutAnimation.setDuration(400);
        // Slides the delete bar up from one height below into place; it is used on entering delete
        // mode, and the bar is only made visible in onAnimationEnd.
        TranslateAnimation hideLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        hideLayoutAnimation.setDuration(400);
        // Normal mode brings back the create icon, the voice panel and the today button (when the
        // selected day is not today), and hides the cancel text.
        if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
            setTodayShowOrHide();
            createText.setVisibility(View.VISIBLE);
            quxiaoText.setVisibility(View.GONE);
            iVoiceLinearLayout.setVisibility(View.VISIBLE);
            deleteLayout.setAnimation(showLayoutAnimation);
            showLayoutAnimation.start();
            deleteLayout.setVisibility(View.GONE);
        } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
            // INVISIBLE rather than GONE keeps the title row's layout in place while the today
            // button is hidden during delete mode.
            returnToday.setVisibility(View.INVISIBLE);
            iVoiceLinearLayout.setVisibility(View.GONE);
            createText.setVisibility(View.GONE);
            quxiaoText.setVisibility(View.VISIBLE);
            deleteLayout.setAnimation(hideLayoutAnimation);
            hideLayoutAnimation.start();
            hideLayoutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * 选择全部按钮被点击
     */
    @OnClick({2131427428, 2131427861})
    public void selectAllClick(View view) {
        // Both the check box and its row are bound here; a click on the row has to flip the box by
        // hand, while a click on the box has already flipped it.
        if (view.getId() == R.id.ll_select_all_backlog) {
            ck_checkAll.setChecked(!ck_checkAll.isChecked());
        }
        // Copies the box's state onto every item and redraws, so select-all and clear-all share
        // one path.
        if (ck_checkAll.isChecked()) {
            for (RemindInfo remindInfo : remindList) {
                remindInfo.setCheck(true);
            }
        } else {
            for (RemindInfo remindInfo : remindList) {
                remindInfo.setCheck(false);
            }
        }
        mRemindAdapter.update(remindList, deleteFlag);
    }

    /**
     * 删除按钮被点击
     */
    @OnClick(2131428197)
    public void deleteClick() {
        // Rebuilt from the checks on each press, so only items checked at this moment are sent;
        // nothing is sent when none are checked.
        mDeleteList.clear();
        for (int i = 0; i < remindList.size(); i++) {
            if (remindList.get(i).isCheck()) {
                mDeleteList.add(new RemindDeleteInfo(remindList.get(i).getId(), remindList.get(i).getRemindTime(), remindList.get(i).getContent()));
            }
        }
        if (mDeleteList != null && mDeleteList.size() <= 0) {
            BaseToast.showToastNotRepeat(this, "请选择待删除内容", 2000);
            return;
        } else {
            deleteRemindList(mDeleteList);
        }
    }

    /**
     * 返回今天数据按钮
     */
    @OnClick(2131428171)
    public void rightTodayClick() {
        // Only the calendar moves here; the list reloads through the calendar's click callback.
        mScheduleLayout.getMonthCalendar().setTodayToView();
    }

    /**
     * 备注新增及恢复正常按钮
     */
    @OnClick(2131428166)
    public void addNewAlarmClick() {
        // The same button is "new" in normal mode and "cancel" in delete mode.
        Calendar calendar = Calendar.getInstance();
        int month = mCurrentSelectMonth + 1;
        if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
            // Passes the selected day with the current hour and minute and zero seconds, for
            // example "Y-2-9 14:30:00", as the new item's starting time.
            StringBuffer selectTime = new StringBuffer()
                    .append(mCurrentSelectYear)
                    .append("-")
                    .append(month)
                    .append("-")
                    .append(mCurrentSelectDay)
                    .append(" ")
                    .append(calendar.get(Calendar.HOUR_OF_DAY))
                    .append(":")
                    .append(calendar.get(Calendar.MINUTE))
                    .append(":")
                    .append("00");
            Intent intent = new Intent(this, BacklogEditActivity.class);
            intent.putExtra("SELECT_TIME", selectTime.toString());
            intent.putExtra("NEW_BACKLOG_ALARM", "true");
            startActivity(intent);
        } else {
            // Cancelling leaves delete mode and clears every check, so entering delete mode again
            // starts with nothing selected.
            deleteFlag = NORMAL_FLAG;
            changeView(deleteFlag);
            mRemindAdapter.update(remindList, deleteFlag);
            for (int i = 0; i < remindList.size(); i++) {
                if (remindList.get(i).isCheck()) {
                    remindList.get(i).setCheck(false);
                }
            }
            ck_checkAll.setChecked(false);
        }
    }

    /**
     * 顶部时间文字点击
     */
    @OnClick(2131428174)
    public void selectTimeClick() {
        timePickerView.show();
    }

    /**
     * 返回按钮
     */
    @OnClick(2131428155)
    public void drawBack() {
        finish();
    }

    /**
     * 初始化选择器的容器
     */
    private void initTimePickView() {
        // Only year and month can be picked; the day is worked out in onTimeSelect.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        // Years outside 1990 to 2099 cannot be picked.
        timePickerView.setRange(1990, 2099);
        timePickerView.setTime(new Date());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // From the yyyyMMdd text, characters 0–4 give the year and characters 4–6 the
                // 1-based month.
                String time = DateUtils.getDate(date, "yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                // Picking the current month selects today, and any other month selects day 1; this
                // compares only the month, not the year.
                int day = 1;
                //手动选择月日修改该界面日历对应项的逻辑
                if (Integer.parseInt(time.substring(4, 6)) == calendar.get(Calendar.MONTH) + 1)
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                // refreshCalender takes a 1-based month, matching the digits read from the picked
                // date.
                refreshCalender(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)), day);
            }
        });
    }

    /**
     * 接口请求返回错误码时的处理方法
     */
    private void handleErrorResult(HttpResult result) {
        // A failed response after an inter-day click in delete mode still leaves delete mode.
        if (StringUtils.isEquals(ClickFlag, "click")) {
            deleteFlag = NORMAL_FLAG;
            changeView(deleteFlag);
        }
        ck_checkAll.setChecked(false);
        // Error code 00034 is treated as an empty day: the list is cleared and the empty view
        // shown; other error codes leave the list as it was.
        if (StringUtils.isEquals(result.getErrorCode(), "00034")) {
            remindList.clear();
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            mXRefreshView.enableEmptyView(true);
            mRemindAdapter.update(remindList, deleteFlag);
        }
    }

    /**
     * Parses the fallback recognizer's JSON; it may throw on malformed text, which the caller
     * turns into a retry toast.
     */
    public void transResult(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        String text = jsonObject.optString("text");
        String rc = jsonObject.optString("rc");
        // Mirrors addBacklog but stores the voice file too, so each save path here goes through
        // ChargeFileTask, which encodes the recording before upload.
        remindInfo = new RemindInfo();
        remindInfo.setDocId(cacheInfo.getUserId());
        Calendar clendar = Calendar.getInstance();
        String format = mDateFormat.format(new Date());
        String selectTime = new StringBuffer()
                .append(mCurrentSelectYear)
                .append("-")
                .append(mCurrentSelectMonth + 1)
                .append("-")
                .append(mCurrentSelectDay)
                .append(" ")
                .append(clendar.get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(clendar.get(Calendar.MINUTE))
                .append(":")
                .append(clendar.get(Calendar.SECOND))
                .toString();
        remindInfo.setTime(format);
        remindInfo.setFileName(voiceFile);
        // rc 0 means a full match and rc 4 means no match, which is still saved as a record of the
        // text; any other code is rejected with a toast.
        if (rc.equals("0")) {//全匹配
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            String operation = jsonObject.optString("operation");
            String service = jsonObject.optString("service");
            JSONObject semantic = jsonObject.optJSONObject("semantic");
            // A missing semantic object leaves slots null, which sends the result down the record
            // path.
            JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
            // Only the schedule service with a CREATE operation and slots can produce an alarm.
            if ("schedule".equals(service)) {
                if (slots != null && StringUtils.isEquals(operation, "CREATE")) {
                    // The slots are mapped straight onto ScheduleInfo by Gson, so their field
                    // names must match that class.
                    scheduleInfo = new Gson().fromJson(slots.toString(), ScheduleInfo.class);
                    // A schedule with no datetime becomes a record of the spoken text on the
                    // selected day.
                    if (scheduleInfo.getDatetime() != null) {
                        // Stops with a toast when the date part is malformed, before any request
                        // is made.
                        if (!DateUtils.isValidDate(scheduleInfo.getDatetime().getDate())) {
                            BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "日期格式不正确", 2000);
                            return;
                        }
                        remindContent = scheduleInfo.getContent();
                        remindInfo.setType("alarm");
                        remindInfo.setContent(remindContent);
                        // Joins the date and time parts with a space so the value fits the
                        // yyyy-MM-dd HH:mm:ss layout checked below and parsed by setAlarm.
                        remindInfo.setRemindTime(scheduleInfo.getDatetime().getDate() + " " + scheduleInfo.getDatetime().getTime());
                        //不允许设置时间在当前时间之前的闹钟
                        if (Long.valueOf(mDateFormat.format(new Date()).replaceAll("[^\\d]+", "")) > Long.valueOf(remindInfo.getRemindTime().replaceAll("[^\\d]+", ""))) {
                            BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "提醒时间需大于当前时间", 2000);
                            return;
                        } else {
                            // Encodes the voice file off the main thread; the save request is sent
                            // from onPostExecute.
                            new ChargeFileTask(BacklogAlarmActivity.this).execute();
                        }
                    } else {//没有时间的做记事
                        remindInfo.setType("record");
                        remindInfo.setContent(text);
                        remindInfo.setRemindTime(selectTime);
                        new ChargeFileTask(BacklogAlarmActivity.this).execute();
                    }
                } else {//不是create的做记事
                    remindInfo.setType("record");
                    remindInfo.setContent(text);
                    remindInfo.setRemindTime(selectTime);
                    new ChargeFileTask(BacklogAlarmActivity.this).execute();
                }
            } else {//不是日程服务
                remindInfo.setType("record");
                remindInfo.setContent(text);
                remindInfo.setRemindTime(selectTime);
                new ChargeFileTask(BacklogAlarmActivity.this).execute();
            }
        } else if (rc.equals("4")) {//未匹配
            // A no-match result is still logged as a success and saved as a record of the spoken
            // text.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            remindInfo.setType("record");
            remindInfo.setContent(text);
            remindInfo.setRemindTime(selectTime);
            new ChargeFileTask(BacklogAlarmActivity.this).execute();
        } else {//其他返回码
            // Other codes are logged as failures, and nothing is saved.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "暂不支持您的说法", true);
            BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "暂不支持您的说法", 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the service connection while the activity is
        // still valid.
        if (sc != null) {
            unbindService(sc);
        }
        super.onDestroy();
        // Stops any running recognition so the recognizer does not call back into a destroyed
        // screen.
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // In delete mode, Back only returns to normal mode; it finishes the screen only from
        // normal mode.
        if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
            deleteFlag = NORMAL_FLAG;
            changeView(deleteFlag);
            mRemindAdapter.update(remindList, deleteFlag);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Recognition is stopped on pause, so a session never carries over when the screen is
        // left.
        super.onPause();
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
        // Puts the adapter in the same state as during a drag while the screen is paused.
        mRemindAdapter.listvewScrol(true);
    }

    /**
     * 语音识别回调的监听接口实例
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "3");
        }

        @Override
        public void onEndOfSpeech() {
            // Both the end of speech and a result stop the recognizer and reset the panel, so the
            // button is ready again.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onResult(UnderstanderResult result) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
            // A null result or a JSON parse failure both give the same retry toast and the same
            // failure log entry.
            if (null != result) {
                try {
                    transResult(result.getResultString());
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                    BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // The volume is divided by 3 before display, as in the AIUI path.
            iVoiceLinearLayout.onVoiceVolumeChange(i / 3);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            // For event type 20001, the bundle's session_id is kept by VoiceLogUtil so later log
            // entries can refer to this session.
            if (20001 == i) {
                String sid = bundle.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", speechError.getPlainDescription(false), true);
            // Error 20006 with recording permission missing shows a permission hint; every other
            // error shows the SDK's own description.
            if (speechError.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "请检查录音权限", 2000);
            } else {
                BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, speechError.getPlainDescription(false), 2000);
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    };

    /**
     * 将语音文件转为Base64字符串后保存备注
     */
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Used only to show the failure toast.
         */
        Context context;
        /**
         * Base64 text of the recording, written in the background and read in onPostExecute.
         */
        private String voiceChargeToString;

        ChargeFileTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The recording is expected under /ZHYL/voice/ on external storage, with the name
            // reported by the speech-over listener.
            String voiceFileName = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile;
            try {
                // Any exception from reading or encoding, a missing file included, turns into
                // result 0.
                voiceChargeToString = FileUtil.encodeBase64File(voiceFileName);
                return 1;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Nothing is saved when encoding fails; only a toast is shown.
            if (result == 0) {
                BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
            } else {
                // Runs on the main thread and sends the shared remindInfo as it stands at this
                // moment, together with the encoded file.
                saveAlarmOrRecordToWeb(remindInfo, voiceChargeToString);
            }
        }
    }

    /**
     * 日历跳转到指定年月日并刷新有备注日期的标点
     */
    @OnEvent(name = "REFRESH_CALENDER", onBefore = true, ui = true)
    public void refreshCalender(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        // Takes a 1-based target month, followed by today's year and 1-based month, then the
        // target day.
        mScheduleLayout.getMonthCalendar().setDateTo(year, month, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, day);
        // The dot dates are fetched again, since a jump can follow a save that added a new date.
        getRemindTimeList();
    }

    /**
     * 刷新备注列表
     */
    @OnEvent(name = "REFRESH_LISTVIEW", onBefore = true, ui = true)
    public void refreshListViewOfAlarm() {
        // Redraws the current items first, so a mode change shows at once, before the new day's
        // data arrives.
        mRemindAdapter.update(remindList, deleteFlag);
        int month = mCurrentSelectMonth + 1;
        // Builds the same unpadded Y-M-D key as initView, using the 1-based month.
        StringBuffer selectTime = new StringBuffer()
                .append(mCurrentSelectYear)
                .append("-" + month)
                .append("-" + mCurrentSelectDay);
        getRemindListByDay(1, 100, selectTime.toString());
    }

    /**
     * 接口获取得到的正确结果的处理方法
     */
    private void handleGetRemindList(HttpResult result) {

        // Stops any refresh spinner and clears a network error view left by an earlier failed
        // load.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        mXRefreshView.enableNetWorkErrorView(false);
        // The list is taken from the response data, so data missing from a success response would
        // fail here.
        List<RemindInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<RemindInfo>>() {
        }.getType());
        // Clears and refills in place because the adapter holds this same list object.
        remindList.clear();
        remindList.addAll(list);
        // The empty view is hidden only when items arrived; with none, it keeps whatever state it
        // had before.
        if (list.size() > 0) {
            mXRefreshView.enableEmptyView(false);
            // Adds the loaded day to the dot dates (using the first item's remind time) and
            // redraws, so a day just filled gets its dot without a full refetch.
            mInfoList.add(list.get(0).getRemindTime());
            drawDateDot();
        }
        ck_checkAll.setChecked(false);
        // Returns to normal mode when this load came from clicking another day during delete mode.
        if (StringUtils.isEquals(ClickFlag, "click")) {
            deleteFlag = NORMAL_FLAG;
            changeView(deleteFlag);
        }
        mRemindAdapter.update(remindList, deleteFlag);
    }

    /**
     * 保存接口返回成功后的处理方法
     */
    private void setAlarmByResult(HttpResult result) {
        // Works from the record the server returned, not the local one, so the id used for the
        // alarm is the server's.
        RemindInfo remindInfo = new Gson().fromJson(result.getData(), RemindInfo.class);
        // Only alarms schedule a local notification; records just move the calendar.
        if (StringUtils.isEquals(remindInfo.getType(), "alarm")) {
            //不允许设置时间在当前时间之前的闹钟
            if (Long.valueOf(mDateFormat.format(new Date()).replaceAll("[^\\d]+", "")) > Long.valueOf(remindInfo.getRemindTime().replaceAll("[^\\d]+", ""))) {
                // A saved alarm whose time has already passed gets a toast and stops here, so the
                // calendar does not move and the list is not reloaded.
                BaseToast.showToastNotRepeat(BacklogAlarmActivity.this, "提醒时间需大于当前时间", 2000);
                return;
            } else {
                setAlarm(remindInfo);
            }
        }
        // Takes the digits of the padded remind time: characters 0–4 are the year, 4–6 the 1-based
        // month and 6–8 the day.
        String remind = remindInfo.getRemindTime().replaceAll("[^\\d]+", "");
        refreshCalender(Integer.parseInt((remind.substring(0, 4))),
                Integer.parseInt(remind.substring(4, 6)),
                Integer.parseInt(remind.substring(6, 8)));
        // Cleared so the reload keeps the current mode.
        ClickFlag = "refresh";
        refreshListViewOfAlarm();
    }

    /**
     * 删除接口返回成功后的处理方法
     */
    private void updateDelete() {
        // The mode changes before the list is edited, so the updates below redraw without check
        // boxes.
        BaseToast.showToastNotRepeat(this, "删除成功", 2000);
        deleteFlag = NORMAL_FLAG;
        changeView(deleteFlag);
        // Collects the deleted ids from mDeleteList, which holds exactly what was sent in the
        // request.
        List<String> idCheckList = new ArrayList<String>();
        for (RemindDeleteInfo info : mDeleteList) {
            idCheckList.add(info.getRemindId());
        }
        // Walks backwards so that removing an item does not shift the indices still to be checked.
        for (int i = remindList.size() - 1; i >= 0; i--) {
            if (idCheckList.contains(remindList.get(i).getId())) {
                remindList.remove(i);
                mRemindAdapter.update(remindList, deleteFlag);
            }
        }
        // After 500 ms, an emptied day refetches the dot dates and shows the empty view, since the
        // day may have lost its dot.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (remindList.size() <= 0) {
                    getRemindTimeList();
                    mXRefreshView.enableEmptyView(true);
                }
                mRemindAdapter.update(remindList, deleteFlag);
            }
        }, 500);
        // Each deleted item is passed to the alarm service with its time, content and numeric id,
        // and the flag true, where setAlarm passes false.
        for (RemindDeleteInfo info : mDeleteList) {
            try {
                // Needs padded remind times and numeric ids; a time that fails to parse only skips
                // that item.
                mService.setAlarmOnStart(mDateFormat.parse(info.getRemindTime()).getTime(), info.getContent(), Integer.valueOf(info.getRemindId()), true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量删除备注的接口
     */
    public void deleteRemindList(List<RemindDeleteInfo> mRemindIdList) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Each entry carries the id, remind time and content, and the server reads them from
        // remindIdList.
        paramMap.put("remindIdList", mRemindIdList);
        String userId = cacheInfo.getUserId();
        final String url = userId + "/batchremoveremind";
        // Runs on the threads set by NetUtil.setThread; the callbacks below touch views, so they
        // rely on it to deliver results on the main thread.
        BusinessRetrofitWrapper.getInstance().getService()
                .deleteRemindList(userId, NetUtil.getRequestParam(this, paramMap, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        updateDelete();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shares the load handler's error path, so error code 00034 also clears
                        // the list here.
                        handleErrorResult(result);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // Shows the network error view with its retry button; the list and mode
                        // stay as they were.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 根据年、月日获取备注列表的方法
     */
    public void getRemindListByDay(int nowPage, int pageSize, String dateTime) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNum", String.valueOf(nowPage));
        paramMap.put("pageSize", String.valueOf(pageSize));
        // dateTime is the unpadded Y-M-D key from refreshListViewOfAlarm or initView.
        paramMap.put("remindTime", dateTime);
        String userId = cacheInfo.getUserId();
        final String url = userId + "/getremindlistByDate";
        BusinessRetrofitWrapper.getInstance().getService()
                .getRemindListByDate(userId, NetUtil.getRequestParam(this, paramMap, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Each success replaces the day's list; nothing is appended across pages.
                        handleGetRemindList(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleErrorResult(result);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 语音新增备注后保存到服务器的接口
     */
    private void saveAlarmOrRecordToWeb(RemindInfo info, String fileContent) {
        // Logs a voice-create click for every save, whichever voice path made it.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xjyybwyy", "114");
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", info.getType());
        paramMap.put("content", info.getContent());
        paramMap.put("remindTime", info.getRemindTime());
        paramMap.put("docId", info.getDocId());
        paramMap.put("time", info.getTime());
        paramMap.put("fileName", info.getFileName());
        // The file part is sent as a nested JSON string; the name always comes from voiceFile,
        // even when the content is empty.
        VoiceUpload voiceUpload = new VoiceUpload();
        voiceUpload.setFileName(voiceFile);
        voiceUpload.setFileStr(fileContent);
        // Gson serializes the file object separately, so the file appears inside the request as
        // one string value.
        paramMap.put("file", new Gson().toJson(voiceUpload));
        String userId = cacheInfo.getUserId();
        final String url = userId + "/storeremind2";
        BusinessRetrofitWrapper.getInstance().getService()
                .saveAlarmOrRecordToWeb(userId, NetUtil.getRequestParam(this, paramMap, "S0023"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Scheduling and the calendar jump happen only after the server confirms
                        // and returns the stored record.
                        setAlarmByResult(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleErrorResult(result);
                    }

                    // A network failure here is silent: no toast appears and the voice text is not
                    // kept.
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * 根据改日是否存在备注显示对应小标点
     */
    private void drawDateDot() {
        // Each stored time must begin with zero-padded yyyy-MM-dd, because characters 0–4, 5–7 and
        // 8–10 are cut out as year, month and day.
        List<hintInfo> hintList = new ArrayList<>();
        for (int i = 0; i < mInfoList.size(); i++) {
            hintList.add(new hintInfo(mInfoList.get(i).substring(0, 4), mInfoList.get(i).substring(5, 7),
                    mInfoList.get(i).substring(8, 10)));
        }
        // All hints are cleared first, so dots from a month no longer shown disappear.
        mScheduleLayout.removeAllHint();
        // Only dates in the selected year and 1-based month get a dot; with month index 2
        // selected, only month "03" entries match.
        for (int i = 0; i < hintList.size(); i++) {
            if (Integer.parseInt(hintList.get(i).getYear()) == mCurrentSelectYear
                    && Integer.parseInt(hintList.get(i).getMonth()) == mCurrentSelectMonth + 1) {
                mScheduleLayout.addTaskHint(Integer.parseInt(hintList.get(i).getDay()));
            }
        }
    }

    /**
     * 获取有待办事件的日期
     */
    private void getRemindTimeList() {

        // Asks for all dates with reminders; no extra parameters are sent beyond the request code.
        String userId = cacheInfo.getUserId();
        final String url = userId + "/getremindtimelist";
        BusinessRetrofitWrapper.getInstance().getService()
                .getRemindTimeList(userId, NetUtil.getRequestParam(this, null, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Replaces the whole list of dot dates, dropping entries added earlier by
                        // handleGetRemindList.
                        mInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<String>>() {
                        }.getType());
                        drawDateDot();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleErrorResult(result);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 初始化
     */
    private void initAlarm() {
        // 创建一个ServiceConnection实例
        sc = new MyServiceConnection();
        // 创建Service所对应的Intent
        Intent intent = new Intent(this, AlarmManagerService.class);
        // 启动指定组件
        startService(intent);
        // 绑定指定Service
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    /**
     * 设置闹铃
     */
    private void setAlarm(RemindInfo info) {
        // A failed parse falls back to now; clendar is then set from that value.
        Date date = new Date();
        try {
            date = mDateFormat.parse(info.getRemindTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        clendar.setTime(date);
        LogUtil.d(TAG, clendar.toString());
        // Without a bound service, the alarm is not set and a toast reports that the reminder
        // service failed.
        if (isServiceConnect)
            mService.setAlarmOnStart(clendar.getTimeInMillis(), info.getContent(), Integer.parseInt(info.getId()), false);
        else
            BaseToast.showToastNotRepeat(this, "提醒服务开启失败", 2000);
    }

    /**
     * Takes the service from its binder and shares it with the adapter once binding completes.
     */
    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for the binder returned by AlarmManagerService itself.
            mBinder = (AlarmManagerService.MyBinder) binder;
            mService = mBinder.getService();
            isServiceConnect = true;
            // The adapter was built with a null service, so it receives the real one here.
            mRemindAdapter.setManagerService(mService);
        }

        /**
         * The fields are left as they are on disconnect, so isServiceConnect stays true.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
