/*
 * Runs the screen for creating or editing a memo, which is either a plain record or a timed alarm.
 * The intent chooses the mode: "NEW_BACKLOG_ALARM" equal to "true" means create, and anything else
 * decodes the "SCHEDULE_INFO" JSON into remindInfo for editing. The save button sets the type from
 * whether the time label reads "无", then posts through saveAlarmOrRecordToWeb (create) or save
 * (edit). On success, the reply drives alarm scheduling through the bound AlarmManagerService,
 * fires the "REFRESH_CALENDER" and "REFRESH_LISTVIEW" events, and finishes the activity. Binding
 * is asynchronous, so isServiceConnect stays false until onServiceConnected runs, and every alarm
 * call checks it first.
 */
package com.iflytek.medicalassistant.note.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.NumLimitTextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 备忘编辑Activity
 */

public class BacklogEditActivity extends MyBaseActivity {


    @BindView(R.id.title_back)
    public LinearLayout back;

    @BindView(R.id.title_text)
    public TextView titleText;

    @BindView(R.id.title_filter)
    public LinearLayout save;
    //备忘内容
    @BindView(R.id.et_backlog_edit_content)
    public EditText content;
    @BindView(R.id.tv_number)
    public NumLimitTextView mLimitTextView;
    //提醒时间
    @BindView(R.id.tv_backlog_edit_time)
    public TextView time;

    @BindView(R.id.ll_backlog_edit_select)
    public LinearLayout timelayout;

    //语音按钮
    @BindView(R.id.alarm_edit_voice)
    public LinearLayout voiceImage;
    //语音按钮图片
    @BindView(R.id.alarm_edit_voice_button)
    public ImageButton voiceButton;


    //自定义提醒控件
    private TimePickerView timePickerView;
    //闹钟日期选择
    private Calendar clendar;
    //原时间设置字符串
    private String mSelect_time;
    //格式化日期
    private SimpleDateFormat mDateFormat;
    //闹钟管理类
    private AlarmManagerService mService;
    /**
     * Binder handed over by AlarmManagerService; mService is read from it once the connection is
     * made.
     */
    private AlarmManagerService.MyBinder mBinder;
    private ServiceConnection sc;
    /**
     * Set true only in onServiceConnected; updateRemind and setAlarm(RemindInfo) schedule nothing
     * while it is false.
     */
    private boolean isServiceConnect = false;
    //新建备忘
    private boolean isNewBacklog = false;
    //编辑闹钟信息
    private RemindInfo remindInfo;
    /**
     * Local file for the memo's voice clip, set in playVoice and reused by startDownload and by
     * its failure callback.
     */
    private String path;
    //播放动画
    private AnimationDrawable animationDrawable;
    /**
     * Created in onResume and released in onPause, so playVoice depends on the activity being
     * resumed.
     */
    private MediaplayerUtil mediaplayerUtil;
    /**
     * Filled only by the create branch of finishClick; the create success callback reads its type
     * for the analytics event.
     */
    private RemindInfo newRemindInfo;
    private CacheInfo cacheInfo;
    private InputMethodManager imm;
    /**
     * activity的创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_backlog);
        // Binding must come before initView, because initView writes to the bound views.
        ButterKnife.bind(this);
        // Supplies the user id that both requests send, so it is read before any save can happen.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
        //程序启动的时候
        initDownloader();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        remindInfo = new RemindInfo();
        //记录原时间
        mSelect_time = getIntent().getStringExtra("SELECT_TIME");
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Only the exact string "true" selects create mode; a missing or different value takes the
        // edit path, which needs "SCHEDULE_INFO".
        if (getIntent().hasExtra("NEW_BACKLOG_ALARM") && StringUtils.isEquals(getIntent().getStringExtra("NEW_BACKLOG_ALARM"), "true")) {
            isNewBacklog = true;
            titleText.setText("新建备忘");
            // Voice playback is offered only when editing, so playVoice is only reached with a
            // decoded remindInfo.
            voiceImage.setVisibility(View.GONE);
        } else {
            //编辑备忘进入
            isNewBacklog = false;
            titleText.setText("编辑备忘");
            voiceImage.setVisibility(View.VISIBLE);
            // Replaces the empty RemindInfo built above with the memo being edited.
            remindInfo = new Gson().fromJson(getIntent().getStringExtra("SCHEDULE_INFO"), RemindInfo.class);
            content.setText(remindInfo.getContent());
            //设置光标
            content.setSelection(remindInfo.getContent().length());
            // A record shows "无", and finishClick turns that same text back into the record type,
            // so the label is the type marker.
            if (StringUtils.isEquals(remindInfo.getType(), "record")) {
                time.setText("无");
            } else {
                time.setText(remindInfo.getRemindTime());
            }
        }
        clendar = Calendar.getInstance();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The picker must exist before initEditText, whose touch listener calls
        // timePickerView.isShowing().
        initTimePickView();
        setAlarm();
        initEditText();
    }

    private void initEditText(){
        this.mLimitTextView.setListenerEditText(content);
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Touching the text field closes an open picker; returning false lets the field
                // still handle the touch.
                if(timePickerView.isShowing()){
                    timePickerView.dismiss();
                }
                return false;
            }
        });
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        // The keyboard request is delayed 200 ms and runs on a Timer thread rather than
        // immediately.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(content, 0);
            }
        }, 200);
    }

    /**
     * 下载工具类初始化方法
     */
    private void initDownloader() {
        //默认支持10条进程同时请求数据
        DownloadConfiguration downloadConfiguration = new DownloadConfiguration();
        downloadConfiguration.setMaxThreadNum(10);
        downloadConfiguration.setThreadNum(3);
        // Sets up the shared DownloadManager with these thread limits before any startDownload
        // call uses it.
        DownloadManager.getInstance().init(this, downloadConfiguration);
    }

    /**
     * 设置通知
     */
    private void setAlarm() {
        sc = new MyServiceConnection();
        Intent intent = new Intent(BacklogEditActivity.this, AlarmManagerService.class);
        // The service is both started and bound; onDestroy only unbinds it.
        startService(intent);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    /**
     * 更新闹钟管理
     */
    private void updateRemind() {
        BaseToast.DefaultToast(this, "修改成功", 2000);
        //更新成功及更新通知消息
        if (isServiceConnect) {
            //备忘类型为提醒类型
            if (StringUtils.isEquals(remindInfo.getType(), "alarm")) {
                // If the label cannot be parsed, getDate returns the current moment, so the
                // future-time check below skips scheduling.
                Date date = getDate(time.getText().toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                LogUtil.v("-----", "----date.getTime()----" + date.getTime());
                LogUtil.v("-----", "----calendar.getTimeInMillis()----" + calendar.getTimeInMillis());
                //设置时间只能大于当前时间
                if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                    // The memo id is parsed as the int alarm id; a non-numeric id throws
                    // NumberFormatException.
                    mService.setAlarmOnStart(calendar.getTimeInMillis(), content.getText().toString(), Integer.parseInt(remindInfo.getId()), false);
                }
            }
        }
        if (StringUtils.isEquals(remindInfo.getType(), "alarm")) {
            // Fixed positions assume "yyyy-MM-dd…": characters 0–4 give the year, 5–7 the 1-based
            // month (for example "05" gives 5), and 8–10 the day.
            String remindTime = remindInfo.getRemindTime();
            int year = Integer.parseInt(remindTime.substring(0, 4));
            int month = Integer.parseInt(remindTime.substring(5, 7));
            int day = Integer.parseInt(remindTime.substring(8, 10));
            EventBus.getInstance().fireEvent("REFRESH_CALENDER", year, month, day);
        } else {
            // A record has no alarm date, so the calendar is moved to today instead.
            jumpToday();
        }
        //更新列表
        updateListView();
    }


    /**
     * 将string类型转为Date类型
     *
     * @param stringDate
     * @return
     */
    private Date getDate(String stringDate) {
        // Preset to now, so a ParseException returns the current time instead of null.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 跳转到今天
     */
    private void jumpToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months sent by the
        // other REFRESH_CALENDER events.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        EventBus.getInstance().fireEvent("REFRESH_CALENDER", year, month, day);
    }

    /**
     * 更新备忘列表
     */
    private void updateListView() {
        EventBus.getInstance().fireEvent("REFRESH_LISTVIEW");
        // Every successful save ends here, which closes the screen after the list refresh event.
        finish();
    }

    /**
     * 处理新建备忘
     *
     * @param httpResult
     */
    private void handlerNewRemind(HttpResult httpResult) {
        String data = httpResult.getData();
        Gson gson = new Gson();
        // Decoded from the server reply; its server-assigned id becomes the alarm id, and this
        // local object, not the field, feeds the alarm and calendar.
        RemindInfo newRemindInfo = gson.fromJson(data, RemindInfo.class);
        if (StringUtils.isEquals(newRemindInfo.getType(), "alarm")) {
            String mCurrentTime = mDateFormat.format(new Date());
            // Removing every non-digit turns "yyyy-MM-dd HH:mm:ss" into a 14-digit yyyyMMddHHmmss
            // number, so a larger number is a later moment. For example, the time part "08:30:00"
            // becomes "083000".
            long myCurrentTime = Long.valueOf(mCurrentTime.replaceAll("[^\\d]+", ""));
            long myRemindTime = Long.valueOf(newRemindInfo.getRemindTime().replaceAll("[^\\d]+", ""));
            //如果设定的时间小于当前时间，及不开启闹钟
            if (myCurrentTime > myRemindTime) {
                BaseToast.showToastNotRepeat(this, "提醒时间需大于当前时间", 2000);
            } else {
                //设置闹钟
                setAlarm(newRemindInfo);
            }
        }
        String time = newRemindInfo.getRemindTime();
        // Here the date is read from the digits-only form, so year, month and day sit at positions
        // 0–4, 4–6 and 6–8.
        String newTime = time.replaceAll("[^\\d]+", "");
        int year = Integer.parseInt(newTime.substring(0, 4));
        int month = Integer.parseInt(newTime.substring(4, 6));
        int day = Integer.parseInt(newTime.substring(6, 8));
        EventBus.getInstance().fireEvent("REFRESH_CALENDER", year, month, day);
        //更新列表
        updateListView();
    }

    @OnClick(R.id.alarm_edit_voice)
    public void playVoiceClick(){
        playVoice();
    }

    @OnClick(R.id.ll_backlog_edit_select)
    public void backlogEditSelectClick(){
        // Hides the keyboard before the picker opens, so the two do not cover each other.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(this.content.getApplicationWindowToken(), 0);
        }
        timePickerView.show();
    }

    @OnClick(R.id.title_filter)
    public void finishClick(){
        if (isNewBacklog) {
            // Empty content is rejected before any object is built or request is sent.
            if (content.getText().length() <= 0) {
                BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                return;
            }
            //新建备忘接口http请求
            newRemindInfo = new RemindInfo();
            // The author id comes from the cached user, and the creation time is the current
            // moment in mDateFormat.
            newRemindInfo.setDocId(cacheInfo.getUserId());
            String mCurrentTime = mDateFormat.format(new Date());
            newRemindInfo.setTime(mCurrentTime);
            if (content.getText().length() <= 0) {
                BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                return;
            }
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xxyybwwb", "114");
            // The "无" label makes a record that reuses the intent's SELECT_TIME; any other label
            // text becomes the alarm time.
            if (StringUtils.isEquals(time.getText().toString(), "无")) {
                newRemindInfo.setType("record");
                newRemindInfo.setContent(content.getText().toString());
                newRemindInfo.setRemindTime(mSelect_time);
            } else {
                newRemindInfo.setType("alarm");
                newRemindInfo.setContent(content.getText().toString());
                newRemindInfo.setRemindTime(time.getText().toString());
            }
            saveAlarmOrRecordToWeb(newRemindInfo, "");
        } else {
            if (content.getText().length() <= 0) {
                BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                return;
            }
            // When editing, the type follows the current label, so picking a time turns a record
            // into an alarm.
            if (StringUtils.isEquals(time.getText().toString(), "无")) {
                remindInfo.setType("record");
            } else {
                remindInfo.setType("alarm");
            }
            save();
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack(){
        finish();
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on AlarmManagerService returning its MyBinder from onBind.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;
            LogUtil.d("ALARM", "闹钟服务已经开启");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * 播放声音
     */
    private void playVoice() {
        // Without a decoded memo or a file name there is nothing to play or download.
        if (remindInfo == null || StringUtils.isBlank(remindInfo.getFileName())) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "未找到语音文件", 2000);
            return;
        }
        // startDownload saves into this same folder under the same name, so after a download the
        // existence check passes.
        path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + remindInfo.getFileName();
        //文件不存在则去下载,否则开始播放
        if (!FileUtils.isFileExist(path)) {
            if (StringUtils.isBlank(remindInfo.getDownloadUri())) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "未找到语音文件", 2000);
                return;
            }
            //请求下载音频文件
            startDownload(remindInfo.getFileName(), remindInfo.getDownloadUri());
        } else {
            // The button background must be an AnimationDrawable; the animation starts with
            // playback and is reset when playback stops.
            animationDrawable = (AnimationDrawable) voiceButton.getBackground();
            mediaplayerUtil.playSound(path, new MediaplayerUtil.MediaplayerPlayStateListener() {
                @Override
                public void startPlay() {
                    animationDrawable.start();
                }

                @Override
                public void stopPlay(boolean b, boolean b1) {
                    stopAnimation();
                }
            });
        }
    }

    /**
     * 播放图片停止播放功能
     */
    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Returning to frame 0 leaves the button on its first image instead of wherever the
            // animation stopped.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * 开始下载音频文件
     */
    private void startDownload(String name, String downUri) {
        // 下载目录及文件名
        CommUtil.checkFile(path);
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");
        LogUtil.i("downUri", downUri);
        // Builds a request that names the file after remindInfo's file name and stores it in the
        // voice folder.
        final DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName(name)
                .setUri(downUri)
                .setFolder(saveDir)
                .build();
        DownloadManager.getInstance().download(downloadRequest, "voice", new CallBack() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {

            }

            @Override
            public void onProgress(long finished, long total, int progress) {
            }

            @Override
            public void onCompleted() {
                // Makes the voice area clickable again before playing the downloaded clip.
                voiceImage.setClickable(true);
                //文件下载完成，直接播放声音
                playVoice();
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {

            }

            @Override
            public void onFailed(DownloadException e) {
                //下载失败
                voiceImage.setClickable(true);
                // Deletes any partial file, so the next tap downloads again instead of playing a
                // broken clip.
                FileUtils.deleteFile(path);
            }
        });
    }

    // 有新消息提醒并设置
    private void setAlarm(RemindInfo newRemindInfo) {
        String date = newRemindInfo.getRemindTime();
        Date d = new Date();
        try {
            // If parsing fails, d stays at the current time, so the alarm is set for now.
            d = mDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        clendar.setTime(d);
        if (isServiceConnect) {
            // Uses the server-assigned id as the alarm id; if the service is not bound yet, the
            // user is only told it failed.
            mService.setAlarmOnStart(clendar.getTimeInMillis(), newRemindInfo.getContent(), Integer.parseInt(newRemindInfo.getId()), false);
        } else {
            BaseToast.showToastNotRepeat(this, "提醒服务开启失败", 2000);
        }
    }

    /**
     * 初始化时间选择控件
     */
    private void initTimePickView() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A past time is refused and the picker is reset to now; the label keeps its
                // previous value.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(BacklogEditActivity.this, "提醒时间需大于当前时间", 2000);
                    timePickerView.setTime(new Date());
                    return;
                }
                // Updates both remindInfo and the label, but finishClick and save read the label
                // for alarm memos.
                remindInfo.setRemindTime(DateUtils.getTime(date));
                time.setText(DateUtils.getTime(date));
            }
        });
    }


    /**
     * 从网络存储备忘录
     *
     * @param remindInfo
     */
    private void saveAlarmOrRecordToWeb(RemindInfo remindInfo, String path) {
        // Request fields are copied from the memo; fileName is whatever the object holds, so for a
        // new memo it is unset.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", remindInfo.getType());
        paramMap.put("content", remindInfo.getContent());
        paramMap.put("remindTime", remindInfo.getRemindTime());
        paramMap.put("docId", remindInfo.getDocId());
        paramMap.put("time", remindInfo.getTime());
        paramMap.put("fileName", remindInfo.getFileName());
        String userId = cacheInfo.getUserId();
        String url = userId + "/storeremind2";
        // "S0023" is passed to NetUtil.getRequestParam together with the parameters, and
        // compose(NetUtil.setThread()) chooses the threads the request and callbacks run on.
        BusinessRetrofitWrapper.getInstance().getService().saveAlarmOrRecordToWeb(userId, NetUtil.getRequestParam(this, paramMap, "S0023"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        // Reads the field newRemindInfo, which finishClick sets before every call
                        // to this method.
                        map.put("memo_type", newRemindInfo.getType());
                        IDataUtil.getInstance().onEvent("notice", "notice_0004", map);
                        handlerNewRemind(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("reason", httpResult.getErrorMessage());
                        IDataUtil.getInstance().onEvent("notice", "notice_0005", map);
                        // On a server error the screen stays open with the entered text, so the
                        // user can retry.
                        BaseToast.showToastNotRepeat(BacklogEditActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String httpResult) throws Exception {

                    }
                });

    }

    /**
     * 保存数据
     */
    private void save() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("content", content.getText().toString());
        if (StringUtils.isEquals(remindInfo.getType(), "record")) {
            // A record keeps its stored remindTime, while an alarm sends the time currently shown
            // in the label.
            paramMap.put("remindTime", remindInfo.getRemindTime());
        } else {
            paramMap.put("remindTime", time.getText().toString());

        }
        paramMap.put("type", remindInfo.getType());
        paramMap.put("id", remindInfo.getId());
        CommUtil.changeJsonByObj(paramMap);
        String userId = cacheInfo.getUserId();
        String url = userId + "/updateremind2";
        // Same request flow as the create call, but with "S0009"; on success updateRemind
        // schedules the alarm and finishes.
        BusinessRetrofitWrapper.getInstance().getService().updateRemind(userId, NetUtil.getRequestParam(this, paramMap, "S0009"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("memo_type", remindInfo.getType());
                        IDataUtil.getInstance().onEvent("notice", "notice_0004", map);
                        updateRemind();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("reason", httpResult.getErrorMessage());
                        IDataUtil.getInstance().onEvent("notice", "notice_0005", map);
                        BaseToast.showToastNotRepeat(BacklogEditActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String httpResult) throws Exception {

                    }
                });

    }

    @Override
    protected void onResume() {
        // A new player is made on every resume, matching the release in onPause.
        mediaplayerUtil = new MediaplayerUtil();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The animation is stopped before the player is released, so the button does not keep
        // animating after playback ends.
        stopAnimation();
        mediaplayerUtil.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in setAlarm; the started service keeps running after this
        // unbind.
        unbindService(sc);
    }


}
