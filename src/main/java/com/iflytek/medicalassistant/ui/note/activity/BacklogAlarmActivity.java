/*
 * Shows a month/week calendar with the reminders of the selected day. The user can add reminders
 * by voice or through an editor screen, and can delete them one at a time or in a batch. Every
 * server call goes through the one VolleyTool, whose getRequest routes replies by request code:
 * 1001 fills the day list, 1002 handles a saved reminder, 1003 finishes a delete and 1004 loads
 * the dates that get calendar dots. The click handlers and those replies share the selected year,
 * zero-based month and day, remindList, mDeleteList, mInfoList and the normal/delete mode flag. A
 * bound alarm service schedules local alarms for saved reminders.
 */
package com.iflytek.medicalassistant.ui.note.activity;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.note.AlarmManagerService;
import com.iflytek.medicalassistant.ui.note.adapter.BacklogAlarmAdapter;
import com.iflytek.medicalassistant.ui.note.bean.RemindDeleteInfo;
import com.iflytek.medicalassistant.ui.note.bean.RemindInfo;
import com.iflytek.medicalassistant.ui.note.bean.ScheduleInfo;
import com.iflytek.medicalassistant.ui.note.bean.hintInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BacklogAlarmActivity extends MyBaseActivity {

    private static final String TAG = BacklogAlarmActivity.class.getName();
    /**
     * The framework annotation injects this from the layout id. It is the mic control that starts
     * and stops speech understanding and shows the input volume.
     */
    @ViewInject( id = R.id.alarm_layout_voice, listenerName = "onClick", methodName = "onClick" )
    private IVoiceLinearLayout iVoiceLinearLayout;//语音提示
    //日期选择组件
    private TimePickerView timePickerView;
    private VolleyTool volleyTool;//网络请求获得对象
    @ViewInject( id = R.id.title_back, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout back;//后退控制
    private CacheInfo cacheInfo;
    /**
     * Reused in two places: initView reads today's date from it, and setAlarm overwrites its time
     * with each reminder's parsed time before scheduling.
     */
    private Calendar clendar;// 日期类
    /**
     * Null until onServiceConnected runs. The adapter is built while this is still null and
     * receives the real service later through setManagerService.
     */
    private AlarmManagerService mService;//获得对象
    private ServiceConnection sc;
    private AlarmManagerService.MyBinder mBinder;
    private boolean isServiceConnect;//鬧鐘服務是否開啟成功
    @ViewInject( id = R.id.title_text, listenerName = "onClick", methodName = "onClick" )
    private TextView titleDate;//头部日期
    @ViewInject( id = R.id.rvScheduleList )
    private ScheduleRecyclerView rvScheduleList;
    private BacklogAlarmAdapter mRemindAdapter; //适配器
    @ViewInject( id = R.id.tv_title_right_Create )
    private ImageView createText;
    @ViewInject( id = R.id.tv_title_right_quxiao )
    private TextView quxiaoText;
    @ViewInject( id = R.id.tv_backlog_all_delete, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout deleteButton;//列表批量删除
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
    /**
     * Set by the speech-over callback. ChargeFileTask reads the file of this name from the
     * external voice folder, and the upload sends it as the file name, so whatever value it holds
     * at that moment is used.
     */
    private String voiceFile;//用于语音解析
    /**
     * transResult builds this, and ChargeFileTask.onPostExecute reads it when its task finishes. A
     * second recognition result that arrives before then replaces what gets uploaded.
     */
    private RemindInfo remindInfo;
    private ScheduleInfo scheduleInfo;
    /**
     * deleteFlag is only ever assigned one of these two constants. That is why the == comparisons
     * against them in this class match.
     */
    public static String NORMAL_FLAG = "normal";
    public static String DELETE_FLAG = "delete";
    private String deleteFlag;//删除层标记
    private String remindContent;//内容
    @ViewInject( id = R.id.mcvCalendar, listenerName = "onClick", methodName = "onClick" )
    private MonthCalendarView mMonthCalendarView;// 月日历控件
    @ViewInject( id = R.id.wcvCalendar, listenerName = "onClick", methodName = "onClick" )
    private WeekCalendarView mWeekCalendarView;// 周日历控件
    /**
     * The month is zero-based, as Calendar.MONTH gives it. Every title, request string and dot
     * comparison adds 1.
     */
    private int mCurrentSelectYear;// 当前日历选择年
    private int mCurrentSelectMonth;// 当前日历选择月
    private int mCurrentSelectDay;// 当前日历选择日
    @ViewInject( id = R.id.title_right_menu, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout create;//创建列表控制
    @ViewInject( id = R.id.ll_backlog_delete_layout, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout deleteLayout;//批量删除层
    @ViewInject( id = R.id.ll_select_all_backlog, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout ll_checkAll;
    @ViewInject( id = R.id.cb_select_all_backlog, listenerName = "onClick", methodName = "onClick" )
    private CheckBox ck_checkAll;//判断是否全选
    @ViewInject( id = R.id.title_right_today, listenerName = "onClick", methodName = "onClick" )
    private LinearLayout returnToday;//时间返回今天
    @ViewInject( id = R.id.tv_backlog_all_delete_count )
    private TextView tv_deleteCount;
    private DateFormat mDateFormat;// 日期格式类.
    private int minHeight;// recyclerView最小高度
    @ViewInject( id = R.id.slSchedule )
    private ScheduleLayout mScheduleLayout;//主日历布局
    /**
     * The list the adapter shows. It is cleared and refilled in place, so the adapter and this
     * activity always pass the same instance to update.
     */
    private List<RemindInfo> remindList = new ArrayList<RemindInfo>();// 列表数据
    @ViewInject( id = R.id.XRefreshView_backlog )
    private XRefreshView mXRefreshView;
    private TranslateAnimation mTranslateAnimation1;//批量删除出场动画
    private TranslateAnimation mTranslateAnimation2;//批量删除入场动画
    private String ClickFlag = "refresh";//用于标记点击的是刷新还是日历
    private boolean isChangeMonth = false;//用于标记点击切换月份
    /**
     * Filled just before a delete request. updateDelete reads it again when the 1003 reply
     * arrives, to drop those rows and pass their alarms to the service, so it must not be changed
     * while a delete is pending.
     */
    private List<RemindDeleteInfo> mDeleteList = new ArrayList<RemindDeleteInfo>();//批量删除对象
    /**
     * Holds reminder times from the 1004 reply plus the first time of each loaded day list.
     * drawDateDot reads characters 0-4, 5-7 and 8-10 of each entry as year, month and day.
     */
    private List<String> mInfoList = new ArrayList<String>();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        setPageUNIDRequire( true );
        super.onCreate( savedInstanceState );
        // Read first because every request builds its URL from this cache's user id.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        setContentView( R.layout.activity_alarm_blacklog );
        // The page starts in normal mode, so the adapter and header are built for browsing, not
        // deleting.
        deleteFlag = NORMAL_FLAG;
        // The speech and network tools are created before initScheduleList and initView. initView
        // already sends the first day request and binds the alarm service, and the adapter must
        // exist before any reply or connection callback updates it.
        initSpeechView();
        initVolley();
        initScheduleList();
        initView();
        initTimePickView();
        // Requests the dates that have reminders so the calendar can draw dots. The reply is
        // handled under code 1004.
        getRemindTimeList();

    }

    /**
     * 批量删除标记
     *
     * @param isAll
     */
    @OnEvent( name = "BACKLOG_ALARM_IF_ALL_SELECT", onBefore = true, ui = true )
    public void selectAll( boolean isAll ) {
        // Runs when the framework posts this event name on the UI thread. It keeps the header
        // select-all box in step with the checked state reported by the list.
        ck_checkAll.setChecked( isAll );
    }

    private void initTimePickView() {
        timePickerView = new TimePickerView( this, TimePickerView.Type.YEAR_MONTH );
        timePickerView.setCyclic( false );
        timePickerView.setCancelable( true );
        // The picker only offers years 1990 to 2099 and does not wrap around at the ends.
        timePickerView.setRange( 1990, 2099 );
        timePickerView.setTime( new Date() );
        timePickerView.setOnTimeSelectListener( new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect( Date date ) {
                String date1 = DateUtils.getDate( date, "yyyyMMdd" );
                Calendar calendar = Calendar.getInstance();
                int day;
                // The picker yields only year and month, taken here from a yyyyMMdd string. If the
                // month equals today's month, today's day is kept; otherwise the first of the
                // month is chosen, and the year is not compared. Example: with today the 17th of
                // month 5, picking month 5 of any year selects day 17, and picking month 6 selects
                // day 1.
                if( Integer.parseInt( date1.substring( 4, 6 ) ) == calendar.get( calendar.MONTH ) + 1 ) {
                    day = calendar.get( calendar.DAY_OF_MONTH );
                } else {
                    day = 1;
                }
                // The month passed here is one-based, parsed from characters 4-6.
                refreshCalender( Integer.parseInt( date1.substring( 0, 4 ) ), Integer.parseInt( date1.substring( 4, 6 ) ), day );
            }
        } );
    }

    private void initSpeechView() {
        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil( this );//语音初始化
        mUnderstanderSpeechUtil.init( mSpeechUdrInitListener );
        // 设置点击监听
        iVoiceLinearLayout.setiVoiceClickListener( new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick( View view, boolean voiceOn ) {
                // voiceOn says whether listening is already running, so a tap toggles it.
                if( voiceOn ) {
                    mUnderstanderSpeechUtil.stopSpeech();
                } else {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick( View view, boolean voiceOn ) {
                // A long press only starts listening; onActionUP stops it when the finger lifts.
                if( !voiceOn ) {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP( View view ) {
                mUnderstanderSpeechUtil.stopSpeech();
            }
        } );
        mUnderstanderSpeechUtil.setUnderstandListener( mSpeechUnderstanderListener );
        //获取语音文件
        mUnderstanderSpeechUtil.setSpeechOverListener( new UnderstanderSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo( String docVoiceFile, long voiceLenght ) {
                // Only the name is stored here; ChargeFileTask reads the file later.
                voiceFile = docVoiceFile;

            }
        } );
    }

    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult( UnderstanderResult result ) {
            // Listening stops and the mic resets before parsing, so the control is idle whatever
            // the result turns out to be.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
            if( result != null ) {
                try {
                    // A result that is not valid JSON is reported the same way as a null one: it
                    // is logged as a failure and a retry hint is shown.
                    transResult( result.getResultString() );
                } catch( JSONException e ) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "0", "无法识别,请重新尝试", true );
                    BaseToast.showToastNotRepeat( BacklogAlarmActivity.this, "无法识别,请重新尝试!", 2000 );
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "0", "无法识别,请重新尝试", true );
                BaseToast.showToastNotRepeat( BacklogAlarmActivity.this, "无法识别,请重新尝试!", 2000 );
            }
        }

        @Override
        public void onVolumeChanged( int v, byte[] data ) {
            // The volume is scaled down by integer division for the mic animation. For example, 30
            // becomes 10 and 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange( v / 3 );
        }

        @Override
        public void onEndOfSpeech() {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onBeginOfSpeech() {
            // Marks the start of a voice session for the voice log, before any result or error is
            // uploaded.
            VoiceLogUtil.getInstance().onVoiceStart( System.currentTimeMillis(), 8, "3" );

        }

        @Override
        public void onError( SpeechError errorInfo ) {
            VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "0", errorInfo.getPlainDescription( false ), true );
            // A recording error while the recording permission is missing gets a permission hint.
            // Every other error shows the engine's own description.
            if( errorInfo.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission() ) {
                BaseToast.showToastNotRepeat( BacklogAlarmActivity.this, "请检查录音权限", 2000 );
            } else {
                BaseToast.showToastNotRepeat( BacklogAlarmActivity.this, errorInfo.getPlainDescription( false ), 2000 );
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent( int eventType, int arg1, int arg2, Bundle obj ) {
            //在会话id生成时触发，可以在这个回调中获取会话id
            if( SpeechEvent.EVENT_SESSION_ID == eventType ) {
                // The session id is kept so later voice log uploads carry it.
                String sid = obj.getString( SpeechEvent.KEY_EVENT_SESSION_ID );
                VoiceLogUtil.getInstance().setmSid( sid );
            }

        }
    };

    //-----------------------------------------------------------------语音部分---------------------------------------------------------------------------------
    private InitListener mSpeechUdrInitListener = new InitListener() {
        @Override
        public void onInit( int code ) {
            // Any non-zero init code is shown to the user with its number; zero is treated as
            // success and stays silent.
            if( code != 0 ) {
                BaseToast.showToastNotRepeat( getApplicationContext(), "初始化失败,错误码：" + code, 2000 );
            }
        }
    };

    private void initView() {

        clendar = Calendar.getInstance();
        // The selection starts on today.
        setCurrentSelectDate( clendar.get( Calendar.YEAR ), clendar.get( Calendar.MONTH ), clendar.get( Calendar.DAY_OF_MONTH ) );
        int myMouth = clendar.get( Calendar.MONTH ) + 1;
        // Asks for page 1, up to 100 reminders, for today. The date is not zero-padded; for
        // example, month index 2 and day 5 give "-3-5".
        getRemindListByDay( 1, 100
                , clendar.get( Calendar.YEAR ) + "-" +
                        myMouth + "-" + clendar.get( Calendar.DAY_OF_MONTH ) );
        // transResult, setAlarm, setAlarmByResult and updateDelete use this format to write and
        // parse "yyyy-MM-dd HH:mm:ss" times.
        mDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );// 获取时间日期格式。
        // Binds the alarm service here, after the adapter already exists, so onServiceConnected
        // can hand the service to it.
        initAlarm();
        mScheduleLayout.setOnCalendarClickListener( new OnCalendarClickListener() {
            @Override
            public void onClickDate( int year, int month, int day ) {
                mRemindAdapter.listvewScrol( true );
                // Tapping a different day while in delete mode marks the reload as a "click". When
                // the reply arrives, handleGetRemindList or onErrorRequest then returns to normal
                // mode.
                if( day != mCurrentSelectDay ) {
                    if( deleteFlag == DELETE_FLAG ) {
                        ClickFlag = "click";
                    }
                }
                // A month change sets isChangeMonth, and drawDateDot is run below whenever that
                // flag is set, so dots match the new month.
                if( month != mCurrentSelectMonth ) {
                    isChangeMonth = true;
                }

                setCurrentSelectDate( year, month, day );
                if( isChangeMonth ) {
                    drawDateDot();
                }
                // Reloads the list for the newly selected date through the 1001 request.
                refreshListViewOfAlarm();
            }

            @Override
            public void onPageChange( int year, int month, int day ) {

            }
        } );
        mScheduleLayout.setOnRecyclerViewListener( new ScheduleLayout.OnRecyclerViewListener() {
            @Override
            public void heightChange() {


            }

            @Override
            public void getRecyHeight( float recyHeight ) {
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
                LogUtil.e( "sample_dev", "recyclerView高度____" + recyHeight );
                // The bottom margin of the voice bar is 144 minus the reported height. For
                // example, a height of 100 gives a margin of 44, and any height above 144 gives a
                // negative margin.
                params.setMargins( 0, 0, 0, (int) ( 144 - recyHeight ) );
                iVoiceLinearLayout.setLayoutParams( params );
                mRemindAdapter.listvewScrol( true );
            }

            @Override
            public void changeWeek() {
                // Dots are redrawn on each week change.
                drawDateDot();
            }
        } );
    }

    private void setCurrentSelectDate( int year, int month, int day ) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        int myMouth = mCurrentSelectMonth + 1;
        // The title shows year and one-based month. For example, month index 0 displays as 1月.
        titleDate.setText( mCurrentSelectYear + "年" + myMouth + "月" );
        setTodayShowOrHide();
    }

    private void setTodayShowOrHide() {
        Calendar mCalender = Calendar.getInstance();
        int mYear = mCalender.get( Calendar.YEAR );
        int mMonth = mCalender.get( Calendar.MONTH );
        int mDay = mCalender.get( Calendar.DAY_OF_MONTH );
        // The today button is hidden only when year, month and day all equal today; any other
        // selection shows it.
        if( mYear == mCurrentSelectYear && mMonth == mCurrentSelectMonth && mDay == mCurrentSelectDay ) {
            returnToday.setVisibility( View.GONE );
        } else {
            returnToday.setVisibility( View.VISIBLE );
        }
    }


    private void initScheduleList() {
        // Replaces the injected view with the recycler view owned by the schedule layout, so the
        // list and the calendar scroll together.
        rvScheduleList = mScheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager( this );
        manager.setOrientation( LinearLayoutManager.VERTICAL );
        rvScheduleList.setLayoutManager( manager );
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, rows are redrawn without a cross-fade when they change.
        itemAnimator.setSupportsChangeAnimations( false );
        rvScheduleList.setItemAnimator( itemAnimator );
        // mService is still null here because initAlarm runs later. The adapter gets the service
        // in onServiceConnected.
        mRemindAdapter = new BacklogAlarmAdapter( remindList, this, mService, NORMAL_FLAG );
        rvScheduleList.setAdapter( mRemindAdapter );
        mRemindAdapter.SetMyOnItemClickListener( new BacklogAlarmAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick( View view, int position ) {
                // In normal mode, a tap opens the editor with the row serialised to JSON under
                // SCHEDULE_INFO. In delete mode, taps do nothing here.
                if( StringUtils.isEquals( deleteFlag, NORMAL_FLAG ) ) {
                    Intent intent = new Intent( BacklogAlarmActivity.this, BacklogEditActivity.class );
                    intent.putExtra( "SCHEDULE_INFO", new Gson().toJson( remindList.get( position ) ) );
                    startActivity( intent );
                } else if( StringUtils.isEquals( deleteFlag, DELETE_FLAG ) ) {

                }
            }

            @Override
            public void onDeleteAllClick( View view, int position ) {
                // Entering batch delete: the header and bottom bar switch first, then the rows are
                // redrawn in delete mode.
                deleteFlag = DELETE_FLAG;
                BacklogAlarmActivity.this.changeView( deleteFlag );
                mRemindAdapter.update( remindList, deleteFlag );
            }

            @Override
            public void onDeleteClick( View view, int position ) {
                // A single delete reuses mDeleteList with one entry, so updateDelete handles it
                // exactly like a batch.
                mDeleteList.clear();
                mDeleteList.add( new RemindDeleteInfo( remindList.get( position ).getId(), remindList.get( position ).getRemindTime(), remindList.get( position ).getContent() ) );
                deleteRemindList( mDeleteList );
            }

            @Override
            public void onChangeCountClick( List<RemindInfo> list ) {
                // Counts the checked rows for the delete bar. For example, three checked rows show
                // "(3项)", and zero hides the count.
                int deleteCount = 0;
                for( RemindInfo info : list ) {
                    if( info.isCheck() ) {
                        deleteCount++;
                    }
                }
                if( deleteCount > 0 ) {
                    tv_deleteCount.setText( "(" + deleteCount + "项)" );
                    tv_deleteCount.setVisibility( View.VISIBLE );
                } else {
                    tv_deleteCount.setVisibility( View.GONE );
                }

            }
        } );
        // Loading more pages is off; only pull-down refresh works, and it reloads the selected
        // day.
        mXRefreshView.setPullLoadEnable( false );
        mXRefreshView.setPinnedTime( 200 );
        mXRefreshView.setMoveForHorizontal( true );
        mXRefreshView.setEmptyView( R.layout.layout_emptyview );
        mXRefreshView.setXRefreshViewListener( new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh( boolean isPullDown ) {
                // "refresh" means the reply keeps the current mode, unlike a day click made in
                // delete mode.
                ClickFlag = "refresh";
                refreshListViewOfAlarm();
            }

            @Override
            public void onLoadMore( boolean isSilence ) {

            }
        } );
        rvScheduleList.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
                switch( newState ) {
                    // Tells the adapter whether the list is idle or being dragged.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mRemindAdapter.listvewScrol( false );
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mRemindAdapter.listvewScrol( true );
                        break;
                }
                super.onScrollStateChanged( recyclerView, newState );
            }
        } );
    }

    private void changeView( String flag ) {
        // Slides the delete bar down by its own height from its place. Used when leaving delete
        // mode.
        mTranslateAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 00,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f );
        mTranslateAnimation1.setDuration( 400 );
        // Slides the delete bar up from one own height below into place. Used when entering delete
        // mode.
        mTranslateAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f );
        mTranslateAnimation2.setDuration( 400 );
        if( StringUtils.isEquals( flag, NORMAL_FLAG ) ) {
            // Leaving delete mode recomputes the today button, because entering delete mode made
            // it invisible.
            setTodayShowOrHide();
            createText.setVisibility( View.VISIBLE );
            quxiaoText.setVisibility( View.GONE );
            iVoiceLinearLayout.setVisibility( View.VISIBLE );
            deleteLayout.setAnimation( mTranslateAnimation1 );
            mTranslateAnimation1.start();
            deleteLayout.setVisibility( View.GONE );
        } else if( StringUtils.isEquals( flag, DELETE_FLAG ) ) {
            // INVISIBLE keeps the button's space in the header while delete mode is on.
            returnToday.setVisibility( View.INVISIBLE );
            iVoiceLinearLayout.setVisibility( View.GONE );
            createText.setVisibility( View.GONE );
            quxiaoText.setVisibility( View.VISIBLE );
            deleteLayout.setAnimation( mTranslateAnimation2 );
            mTranslateAnimation2.start();
            mTranslateAnimation2.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart( Animation animation ) {

                }

                @Override
                public void onAnimationEnd( Animation animation ) {
                    // The bar becomes visible only once the slide-in has ended.
                    deleteLayout.setVisibility( View.VISIBLE );
                }

                @Override
                public void onAnimationRepeat( Animation animation ) {

                }
            } );
        }
    }

    public void onClick( View v ) {
        int myMouth;
        switch( v.getId() ) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_text:
                timePickerView.show();
                break;
            case R.id.title_right_today:
                // Only moves the month view to today; the selected-date fields are not set in this
                // case.
                mScheduleLayout.getMonthCalendar().setTodayToView();
                break;
            case R.id.title_right_menu:
                Calendar mCalendar = Calendar.getInstance();
                myMouth = mCurrentSelectMonth + 1;
                // The same header button creates a reminder in normal mode and cancels in delete
                // mode.
                if( StringUtils.isEquals( deleteFlag, NORMAL_FLAG ) ) {
                    StringBuffer sb = new StringBuffer();
                    sb.append( mCurrentSelectYear );
                    sb.append( ( "-" + myMouth ) );
                    // Builds the preset time for the editor: the selected date plus the current
                    // hour and minute, with seconds "00" and nothing zero-padded. For example, 9 h
                    // 5 min gives "9:5:00".
                    sb.append( ( "-" + mCurrentSelectDay ) ).append( " " ).append( mCalendar.get( Calendar.HOUR_OF_DAY ) )
                            .append( ":" ).append( mCalendar.get( Calendar.MINUTE ) )
                            .append( ":" ).append( "00" );
                    Intent intent = new Intent( this, BacklogEditActivity.class );
                    intent.putExtra( "SELECT_TIME", sb.toString() );
                    intent.putExtra( "NEW_BACKLOG_ALARM", "true" );
                    startActivity( intent );
                } else {
                    // Cancel: returns to normal mode and clears every check and the select-all
                    // box, so the next delete mode starts empty.
                    deleteFlag = NORMAL_FLAG;
                    changeView( deleteFlag );
                    mRemindAdapter.update( remindList, deleteFlag );
                    for( int i = 0; i < remindList.size(); i++ ) {
                        if( remindList.get( i ).isCheck() ) {
                            remindList.get( i ).setCheck( false );
                        }
                    }
                    ck_checkAll.setChecked( false );
                }

                break;
            case R.id.ll_select_all_backlog:
                // No break here. After toggling the box, control falls through to the checkbox
                // case, which applies the box's new state to every row.
                ck_checkAll.setChecked( !ck_checkAll.isChecked() );
            case R.id.cb_select_all_backlog:
                if( ck_checkAll.isChecked() ) {
                    for( RemindInfo info : remindList ) {
                        info.setCheck( true );
                    }
                } else {
                    for( RemindInfo info : remindList ) {
                        info.setCheck( false );
                    }
                }
                mRemindAdapter.update( remindList, deleteFlag );
                break;
            case R.id.tv_backlog_all_delete:
                // Rebuilds the delete list from the rows checked right now.
                mDeleteList.clear();
                for( int i = 0; i < remindList.size(); i++ ) {
                    if( remindList.get( i ).isCheck() ) {
                        mDeleteList.add( new RemindDeleteInfo( remindList.get( i ).getId(), remindList.get( i ).getRemindTime(), remindList.get( i ).getContent() ) );
                    }
                }
                // With nothing checked, only a hint is shown and no request is sent.
                if( mDeleteList != null && mDeleteList.size() <= 0 ) {
                    BaseToast.showToastNotRepeat( this, "请选择待删除内容", 2000 );
                } else {
                    deleteRemindList( mDeleteList );
                }
                break;
            default:
                break;
        }
    }

    private void initVolley() {
        volleyTool = new VolleyTool( BacklogAlarmActivity.this ) {
            @Override
            public void onErrorRequest( SoapResult result ) throws Exception {
                // A failed reload caused by a day click in delete mode still leaves delete mode,
                // just as a successful one does.
                if( ClickFlag == "click" ) {
                    deleteFlag = NORMAL_FLAG;
                    changeView( deleteFlag );
                }
                ck_checkAll.setChecked( false );
                // Error code 00034 is handled as an empty result: the list is cleared, the empty
                // view is shown and both refresh indicators stop.
                if( StringUtils.isEquals( result.getErrorCode(), "00034" ) ) {
                    remindList.clear();
                    mXRefreshView.enableEmptyView( true );
                    mXRefreshView.stopRefresh();
                    mXRefreshView.stopLoadMore();
                    mRemindAdapter.update( remindList, deleteFlag );
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest( int msgWhat, SoapResult result ) throws JSONException, Exception {
                // Routes each reply by the request code it was sent with. Codes other than these
                // four are ignored.
                switch( msgWhat ) {
                    case 1001:
                        handleGetRemindList( result );
                        break;
                    case 1002:
                        setAlarmByResult( result );
                        break;
                    case 1003:
                        updateDelete();
                        break;
                    case 1004:
                        // The 1004 reply data is a JSON array of strings. It replaces mInfoList,
                        // and the dots are then redrawn.
                        mInfoList = new Gson().fromJson( result.getData(), new TypeToken<List<String>>() {
                        }.getType() );
                        drawDateDot();
                        break;
                }
            }
        };
    }

    private void drawDateDot() {
        List<hintInfo> mHintInfo = new ArrayList<hintInfo>();
        // Each entry must hold the year at 0-4, a two-digit month at 5-7 and a two-digit day at
        // 8-10. A shorter or unpadded string throws here.
        for( int i = 0; i < mInfoList.size(); i++ ) {
            mHintInfo.add( new hintInfo( mInfoList.get( i ).substring( 0, 4 ), mInfoList.get( i ).substring( 5, 7 ), mInfoList.get( i ).substring( 8, 10 ) ) );
        }
        // All hints are removed first, so the dots reflect only mInfoList.
        mScheduleLayout.removeAllHint();
        for( int i = 0; i < mHintInfo.size(); i++ ) {
            // Only dates in the selected year and month get a dot. Stored months are one-based,
            // hence the +1 on the selection.
            if( Integer.parseInt( mHintInfo.get( i ).getYear() ) == mCurrentSelectYear && Integer.parseInt( mHintInfo.get( i ).getMonth() ) == mCurrentSelectMonth + 1 ) {
                mScheduleLayout.addTaskHint( Integer.parseInt( mHintInfo.get( i ).getDay() ) );
            }
        }
    }

    private void updateDelete() {
        BaseToast.showToastNotRepeat( BacklogAlarmActivity.this, "删除成功", 2000 );
        // A finished delete always returns to normal mode, whether it was a single or a batch
        // delete.
        deleteFlag = NORMAL_FLAG;
        changeView( deleteFlag );
        List<String> list = new ArrayList<String>();
        for( RemindDeleteInfo remindDeleteInfo : mDeleteList ) {
            list.add( remindDeleteInfo.getRemindId() );
        }
        // Walks the list backwards, so removing index i does not shift entries that have not been
        // visited yet.
        for( int i = remindList.size() - 1; i >= 0; i-- ) {
            if( list.contains( remindList.get( i ).getId() ) ) {
                remindList.remove( i );
                mRemindAdapter.update( remindList, deleteFlag );
            }
        }
        // After 500 ms, an emptied list triggers a fresh 1004 request for the dot dates and turns
        // on the empty view, then the rows are redrawn.
        new Handler().postDelayed( new Runnable() {
            public void run() {
                if( remindList.size() <= 0 ) {
                    getRemindTimeList();
                    mXRefreshView.enableEmptyView( true );
                }
                mRemindAdapter.update( remindList, deleteFlag );
            }
        }, 500 );
        // Passes each deleted reminder's time, content and id to the alarm service with a last
        // argument of true, where setAlarm passes false. A time that fails to parse skips that
        // entry with a stack trace. A non-numeric id throws NumberFormatException, which is not
        // caught here.
        for( RemindDeleteInfo remindDeleteInfo : mDeleteList ) {
            try {
                mService.setAlarmOnStart( mDateFormat.parse( remindDeleteInfo.getRemindTime() ).getTime(), remindDeleteInfo.getContent(), Integer.valueOf( remindDeleteInfo.getRemindId() ), true );
            } catch( ParseException e ) {
                e.printStackTrace();
            }
        }
    }

    private void setAlarmByResult( SoapResult result ) {
        //更新鬧鐘
        RemindInfo remindInfo = new Gson().fromJson( result.getData(), RemindInfo.class );
        if( StringUtils.isEquals( remindInfo.getType(), "alarm" ) ) {
            // Both times are compared as numbers after all non-digits are stripped. "yyyy-MM-dd
            // HH:mm:ss" becomes a 14-digit yyyyMMddHHmmss value, and numeric order matches time
            // order only while both strings are padded the same way.
            long currentTime = new Long( mDateFormat.format( new Date() ).replaceAll( "[^\\d]+", "" ) );
            long remindTime = new Long( remindInfo.getRemindTime().replaceAll( "[^\\d]+", "" ) );
            if( currentTime > remindTime ) {
                BaseToast.showToastNotRepeat( this, "提醒时间需大于当前时间", 2000 );
                // A past alarm time returns here: no alarm is set, and the calendar and list stay
                // where they are.
                return;
            }
            // Records skip this branch and never get a local alarm.
            setAlarm( remindInfo );
        }
        String remindtime = remindInfo.getRemindTime().replaceAll( "[^\\d]+", "" );
        // Jumps the calendar to the reminder's date, using the one-based month from characters 4-6
        // and the day from 6-8, then reloads the list as a plain refresh.
        refreshCalender( Integer.parseInt( remindtime.substring( 0, 4 ) ), Integer.parseInt( remindtime.substring( 4, 6 ) ), Integer.parseInt( remindtime.substring( 6, 8 ) ) );
        ClickFlag = "refresh";
        refreshListViewOfAlarm();
    }

    private void handleGetRemindList( SoapResult result ) {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        List<RemindInfo> infoList = new Gson().fromJson( result.getData(), new TypeToken<List<RemindInfo>>() {
        }.getType() );
        // Cleared and refilled in place, so the adapter keeps the same list instance.
        remindList.clear();
        remindList.addAll( infoList );
        if( infoList.size() > 0 ) {
            mXRefreshView.enableEmptyView( false );
            // Adds the first row's time to the dot dates, so this day shows a dot even before the
            // next 1004 reply.
            mInfoList.add( infoList.get( 0 ).getRemindTime() );
            drawDateDot();
        }
        ck_checkAll.setChecked( false );
        // A reload started by a day click in delete mode returns to normal mode here.
        if( ClickFlag == "click" ) {
            deleteFlag = NORMAL_FLAG;
            changeView( deleteFlag );
        }
        mRemindAdapter.update( remindList, deleteFlag );
    }

    /**
     * @description:初始化鬧鐘控制
     */
    private void initAlarm() {
        // The service is started as well as bound, so it keeps running after onDestroy unbinds.
        // mService and isServiceConnect are set only in MyServiceConnection.
        sc = new MyServiceConnection();
        Intent intent = new Intent( BacklogAlarmActivity.this,
                AlarmManagerService.class );
        startService( intent );
        bindService( intent, sc, Context.BIND_AUTO_CREATE );
    }

    /**
     * 刷新选中日历的日期
     *
     * @param day 点击日期
     */
    @OnEvent( name = "REFRESH_CALENDER", onBefore = true, ui = true )
    public void refreshCalender( int year, int month, int day ) {
        Calendar clendar = Calendar.getInstance();
        // Moves the month view to the given year, month and day, passing today's year and
        // one-based month as extra arguments, then reloads the dot dates.
        mScheduleLayout.getMonthCalendar().setDateTo( year, month, clendar.get( Calendar.YEAR ), clendar.get( Calendar.MONTH ) + 1, day );
        getRemindTimeList();
    }

    /**
     * 刷新列表
     */
    @OnEvent( name = "REFRESH_LISTVIEW", onBefore = true, ui = true )
    public void refreshListViewOfAlarm() {
        // Redraws the current rows first, then requests page 1, up to 100 reminders, for the
        // selected date in year-M-d form. The 1001 reply refills remindList.
        mRemindAdapter.update( remindList, deleteFlag );
        int myMouth = mCurrentSelectMonth + 1;
        StringBuffer sb = new StringBuffer();
        sb.append( mCurrentSelectYear );
        sb.append( ( "-" + myMouth ) );
        sb.append( ( "-" + mCurrentSelectDay ) );
        getRemindListByDay( 1, 100, sb.toString() );
    }

    /**
     * 解析语音理解结果，新建提醒或记录
     *
     * @param mJsonString
     * @throws JSONException
     */
    public void transResult( String mJsonString ) throws JSONException {
        JSONObject mJSONObject = new JSONObject( mJsonString );
        String text = mJSONObject.optString( "text" );
        String rc = mJSONObject.optString( "rc" );
        // A fresh reminder is built for each result and kept in the field, because ChargeFileTask
        // uploads it later.
        remindInfo = new RemindInfo();
        remindInfo.setDocId( cacheInfo.getUserId() );
        Calendar mCalendar = Calendar.getInstance();
        // cutterTime is the creation time in full format. time is the selected date with the
        // current clock, unpadded: for example, 9 h 5 min 7 s gives "9:5:7". It is the remind time
        // used for plain records.
        String cutterTime = mDateFormat.format( new Date() );
        StringBuffer sb = new StringBuffer();
        sb.append( mCurrentSelectYear ).append( "-" ).append( mCurrentSelectMonth + 1 ).append( "-" ).append( mCurrentSelectDay ).append( " " ).append( mCalendar.get( Calendar.HOUR_OF_DAY ) )
                .append( ":" ).append( mCalendar.get( Calendar.MINUTE ) )
                .append( ":" ).append( mCalendar.get( Calendar.SECOND ) );
        String time = sb.toString();
        remindInfo.setTime( cutterTime );
        remindInfo.setFileName( voiceFile );
        // rc "0" is an understood result. Only the schedule service with operation CREATE and
        // slots holding a datetime becomes an alarm; every other understood result is saved as a
        // record carrying the spoken text.
        if( rc.equals( "0" ) ) {
            VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "1", "", true );
            String operation = mJSONObject.optString( "operation" );
            String service = mJSONObject.optString( "service" );
            JSONObject semanticObject = mJSONObject.optJSONObject( "semantic" );
            JSONObject slotsObject = semanticObject == null ? null : semanticObject.optJSONObject( "slots" );
            if( "schedule".equals( service ) ) {
                if( slotsObject != null && StringUtils.isEquals( operation, "CREATE" ) ) {
                    scheduleInfo = new Gson().fromJson( slotsObject.toString(), ScheduleInfo.class );
                    if( scheduleInfo.getDatetime() != null ) {
                        // An invalid date in the slots stops here, with a hint; nothing is
                        // uploaded.
                        boolean flag = DateUtils.isValidDate( scheduleInfo.getDatetime().getDate() );
                        if( !flag ) {
                            BaseToast.showToastNotRepeat( this, "日期格式不正确", 2000 );
                            return;
                        }
                        remindContent = scheduleInfo.getContent();
                        remindInfo.setType( "alarm" );
                        remindInfo.setContent( remindContent );
                        remindInfo.setRemindTime( scheduleInfo.getDatetime().getDate() + " " + scheduleInfo.getDatetime().getTime() );
                        // Same digit-stripped comparison as in setAlarmByResult. A past time is
                        // refused before any upload.
                        long currentTime = new Long( mDateFormat.format( new Date() ).replaceAll( "[^\\d]+", "" ) );
                        long remindTime = new Long( remindInfo.getRemindTime().replaceAll( "[^\\d]+", "" ) );
                        if( currentTime > remindTime ) {
                            BaseToast.showToastNotRepeat( this, "提醒时间需大于当前时间", 2000 );
                            return;
                        }
                        new ChargeFileTask( this ).execute();
                    } else {
                        remindInfo.setType( "record" );
                        remindInfo.setContent( text );
                        remindInfo.setRemindTime( time );
                        new ChargeFileTask( this ).execute();
                    }
                } else {
                    remindInfo.setType( "record" );
                    remindInfo.setContent( text );
                    remindInfo.setRemindTime( time );
                    new ChargeFileTask( this ).execute();
                }
            } else {
                remindInfo.setType( "record" );
                remindInfo.setContent( text );
                remindInfo.setRemindTime( time );
                new ChargeFileTask( this ).execute();
            }
        } else if( rc.equals( "4" ) ) {
            VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "1", "", true );
            remindInfo.setType( "record" );
            remindInfo.setContent( text );
            remindInfo.setRemindTime( time );
            new ChargeFileTask( this ).execute();
        } else {
            // Any other rc is logged as a failure and only shown as unsupported; nothing is saved.
            VoiceLogUtil.getInstance().onVoiceLogUpload( System.currentTimeMillis(), "0", "暂不支持您的说法", true );
            BaseToast.showToastNotRepeat( this, "暂不支持您的说法", 2000 );
        }
    }

    private void setAlarm( RemindInfo remindInfo ) {
        Date remindTimedata = new Date();
        try {
            // If parsing fails, remindTimedata stays at the current moment.
            remindTimedata = mDateFormat.parse( remindInfo.getRemindTime() );
        } catch( ParseException e ) {
            e.printStackTrace();
        }
        // Overwrites the shared calendar field with the reminder's time.
        clendar.setTime( remindTimedata );
        LogUtil.d( TAG, clendar.toString() );
        // 当鬧鐘服務開啟成功
        if( isServiceConnect ) {
            // The id is parsed as an int. A non-numeric id throws NumberFormatException here.
            mService.setAlarmOnStart( clendar.getTimeInMillis(), remindInfo.getContent(), Integer.parseInt( remindInfo.getId() ), false );
        } else {
            BaseToast.showToastNotRepeat( this, "提醒服务开启失败", 2000 );
        }
    }

    public void getRemindList( int num, int size ) {
        Map<String, String> map = new HashMap<>();
        map.put( "pageNum", String.valueOf( num ) );
        map.put( "pageSize", String.valueOf( size ) );
        String bizContent = CommUtil.changeJson( map );
        String userId = cacheInfo.getUserId();
        String url = userId + "/getremindlist";
        // Uses the same 1001 code as the by-day request, so its reply also goes to
        // handleGetRemindList, without a date filter.
        volleyTool.sendJsonRequest( 1001, false, new Gson().toJson( CommUtil.getRequestParam( application, "S0004", bizContent ) ), 1, url );
    }

    public void deleteRemindList( List<RemindDeleteInfo> arrayList ) {
        Map<String, Object> map = new HashMap<>();
        // The whole list is sent under remindIdList. updateDelete runs on the 1003 reply and reads
        // mDeleteList again.
        map.put( "remindIdList", arrayList );
        String bizContent = CommUtil.changeJsonByObj( map );
        String userId = cacheInfo.getUserId();
        String url = userId + "/batchremoveremind";
        volleyTool.sendJsonRequest( 1003, false, new Gson().toJson( CommUtil.getRequestParam( application, "S0004", bizContent ) ), 1, url );
    }

    public void getRemindListByDay( int num, int size, String day ) {
        Map<String, String> map = new HashMap<>();
        map.put( "pageNum", String.valueOf( num ) );
        map.put( "pageSize", String.valueOf( size ) );
        // remindTime carries the unpadded year-M-d date that filters the list.
        map.put( "remindTime", day );
        String bizContent = CommUtil.changeJson( map );
        String userId = cacheInfo.getUserId();
        String url = userId + "/getremindlistByDate";
        volleyTool.sendJsonRequest( 1001, false, new Gson().toJson( CommUtil.getRequestParam( application, "S0004", bizContent ) ), 1, url );
    }

    /**
     * 上传鬧鐘或日程
     *
     * @param remindInfo
     */
    private void saveAlarmOrRecordToWeb( RemindInfo remindInfo, String file ) {
        VoiceUpload voiceUpload = new VoiceUpload();
        // The name comes from the voiceFile field; file holds the base64 contents made by
        // ChargeFileTask.
        voiceUpload.setFileName( voiceFile );
        voiceUpload.setFileStr( file );
        Map<String, String> map = new HashMap<>();
        map.put( "type", remindInfo.getType() );
        map.put( "content", remindInfo.getContent() );
        map.put( "remindTime", remindInfo.getRemindTime() );
        map.put( "docId", remindInfo.getDocId() );
        map.put( "time", remindInfo.getTime() );
        map.put( "fileName", remindInfo.getFileName() );
        // The voice upload is nested as a JSON string inside the flat map.
        map.put( "file", new Gson().toJson( voiceUpload ) );
        String bizContent = CommUtil.changeJson( map );
        String userId = cacheInfo.getUserId();
        String url = userId + "/storeremind2";
        // The reply to request code 1002 goes to setAlarmByResult.
        volleyTool.sendJsonRequest( 1002, false, new Gson().toJson( CommUtil.getRequestParam( application, "S0023", bizContent ) ), 1, url );
    }

    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected( ComponentName name, IBinder service ) {
            // The binder comes from the started service in this process, so it is cast straight to
            // its binder class.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;
            // Hands the service to the adapter, which was built before the binding finished.
            mRemindAdapter.setManagerService( mService );
        }

        @Override
        public void onServiceDisconnected( ComponentName name ) {
        }
    }

    /**
     * Encodes the recorded voice file to base64 off the main thread, then uploads the reminder on
     * the main thread. Each execute call needs a new instance.
     */
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private String voiceChargeToString;

        ChargeFileTask( Context context ) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground( Void... params ) {
            //压缩文件成base64
            String path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile;
            try {
                voiceChargeToString = FileUtil.encodeBase64File( path );
                return 1;
            } catch( Exception e ) {
                // Any failure, such as a missing file, returns 0; the upload is then skipped with
                // a toast.
                return 0;
            }
        }

        @Override
        protected void onProgressUpdate( Integer... values ) {
        }

        @Override
        protected void onPostExecute( Integer integer ) {
            if( integer == 0 ) {
                BaseToast.showToastNotRepeat( context, "语音文件压缩失败", 2000 );
            } else {
                // Uploads the remindInfo field as it stands at this moment, together with the
                // encoded file.
                saveAlarmOrRecordToWeb( remindInfo, voiceChargeToString );
            }
        }
    }

    private void getRemindTimeList() {
        String userId = cacheInfo.getUserId();
        String url = userId + "/getremindtimelist";
        // Sends empty business content. The 1004 reply replaces mInfoList.
        volleyTool.sendJsonRequest( 1004, false, new Gson().toJson( CommUtil.getRequestParam( application, "S0004", "" ) ), 1, url );
    }

    @Override
    public void onBackPressed() {
        // In delete mode, Back only returns to normal mode; row checks and the select-all box are
        // left as they are.
        if( deleteFlag == DELETE_FLAG ) {
            deleteFlag = NORMAL_FLAG;
            changeView( deleteFlag );
            mRemindAdapter.update( remindList, deleteFlag );
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if( sc != null ) {
            // Releases the binding made in initAlarm. The service was also started, so unbinding
            // alone does not stop it.
            unbindService( sc );
        }
        super.onDestroy();
        // Speech is stopped and the mic reset on destroy, the same as on pause.
        if( mUnderstanderSpeechUtil != null ) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running recognition when the page leaves the foreground, so no result arrives
        // for a hidden page.
        if( mUnderstanderSpeechUtil != null ) {
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
        mRemindAdapter.listvewScrol( true );
    }
}
