/*
 * Creates or edits one reminder entry, which is either a plain "record" note or an "alarm" with a
 * remind time. onCreate wires the network callbacks, reads the intent to choose new or edit mode,
 * and starts and binds AlarmManagerService so alarms can be scheduled once the binding reports it
 * is connected. Saving posts the entry through VolleyTool with request code 1001 to create or 1002
 * to update. The matching callback schedules the alarm when its time is in the future, fires
 * REFRESH_CALENDER and REFRESH_LISTVIEW over EventBus, and finishes the activity. In edit mode an
 * attached voice file is played from external storage, and is downloaded first if it is not on
 * disk.
 */
package com.iflytek.medicalassistant.ui.note.activity;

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

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.note.AlarmManagerService;
import com.iflytek.medicalassistant.ui.note.bean.RemindInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Description：编辑备忘录
 */

public class BacklogEditActivity extends MyBaseActivity {
    /**
     * Back button; onClick finishes the screen without saving anything.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    /**
     * Title-bar action that acts as the save button; onClick handles it under R.id.title_filter.
     */
    @ViewInject(id = R.id.title_filter, listenerName = "onClick", methodName = "onClick")
    private LinearLayout save;

    /**
     * Row that opens the time picker after hiding the soft keyboard.
     */
    @ViewInject(id = R.id.ll_backlog_edit_select, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timelayout;

    @ViewInject(id = R.id.et_backlog_edit_content, listenerName = "onClick", methodName = "onClick")
    private EditText content;

    /**
     * Shows the remind time; the text "无" marks a plain record, and any other text is read back as
     * the alarm time in "yyyy-MM-dd HH:mm:ss" form when saving or rescheduling.
     */
    @ViewInject(id = R.id.tv_backlog_edit_time)
    private TextView time;

    /**
     * Voice playback row, shown only in edit mode.
     */
    @ViewInject(id = R.id.alarm_edit_voice, listenerName = "onClick", methodName = "onClick")
    private LinearLayout voiceImage;

    @ViewInject(id = R.id.alarm_edit_voice_button)
    private ImageButton voiceButton;

    private VolleyTool volleyTool;

    /**
     * Reused by setAlarm(RemindInfo) to turn the parsed remind time into epoch milliseconds.
     */
    private Calendar clendar;

    /**
     * Entry being edited: an empty RemindInfo in new mode, or parsed from the SCHEDULE_INFO extra
     * in edit mode; the picker also writes its chosen time here.
     */
    private RemindInfo remindInfo;

    private AlarmManagerService mService;

    private AlarmManagerService.MyBinder mBinder;

    private ServiceConnection sc;

    private InputMethodManager imm;


    /**
     * Set only by onServiceConnected; while it is false, no alarm is handed to mService.
     */
    private boolean isServiceConnect = false;

    /**
     * Chooses between the create path (newRemindInfo, request 1001) and the update path
     * (remindInfo, request 1002) when saving.
     */
    private boolean isNewBacklog = false;

    private TimePickerView timePickerView;

    /**
     * Built fresh on each save in new mode and sent to the server; the copy returned in the
     * response, not this object, drives alarm scheduling.
     */
    private RemindInfo newRemindInfo;

    /**
     * One pattern serves the creation timestamp, the parsing in setAlarm and the current-time
     * string in handlerNewRemind.
     */
    private SimpleDateFormat mDateFormat;

    /**
     * Taken from the voice button background when playback starts; stopAnimation checks it for
     * null because it stays unset until a file plays.
     */
    private AnimationDrawable animationDrawable;

    private CacheInfo cacheInfo;

    /**
     * Created in onResume and released in onPause, so playback only runs while the screen is
     * resumed.
     */
    private MediaplayerUtil mediaplayerUtil;

    private MedicalApplication application;

    /**
     * Remind time passed in the SELECT_TIME extra; a new plain record uses it as its remindTime
     * because no time was picked for it.
     */
    private String mSelect_time;

    /**
     * Local path of the voice file; playVoice sets it, and startDownload and its failure callback
     * then reuse it.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_backlog);
        // The cached user id supplies the request URL prefix and the docId of new entries.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        application = (MedicalApplication) getApplicationContext();
        initVolley();
        initView();
        initDownloader();
    }

    private void initView() {

        remindInfo = new RemindInfo();

        mSelect_time = getIntent().getStringExtra("SELECT_TIME");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 判断是新建还是编辑备忘
        if (getIntent().hasExtra("NEW_BACKLOG_ALARM")
                && StringUtils.isEquals(getIntent().getStringExtra("NEW_BACKLOG_ALARM"), "true")) {

            // In new mode there is no stored voice file yet, so the voice row is hidden.
            isNewBacklog = true;
            titleText.setText("新建备忘");
            voiceImage.setVisibility(View.GONE);
        } else {

            isNewBacklog = false;
            titleText.setText("编辑备忘");
            voiceImage.setVisibility(View.VISIBLE);

            // Edit mode expects SCHEDULE_INFO to hold RemindInfo JSON with non-null content; the
            // cursor is then placed after the last character.
            remindInfo = new Gson().fromJson(getIntent().getStringExtra("SCHEDULE_INFO"), RemindInfo.class);
            content.setText(remindInfo.getContent());
            content.setSelection(remindInfo.getContent().length());

            // A record shows "无" instead of a time, and onClick later reads that text as "keep
            // this as a record".
            if (StringUtils.isEquals(remindInfo.getType(), "record")) {
                time.setText("无");
            } else {
                time.setText(remindInfo.getRemindTime());
            }
        }

        clendar = Calendar.getInstance();

        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initTimePickView();
        // Starts and binds the alarm service; binding completes asynchronously, so
        // isServiceConnect can still be false right after this call.
        setAlarm();

        initEditText();
    }

    private void initEditText() {
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the text dismisses an open picker; returning false passes the touch on
                // to the EditText so focus and cursor handling still work.
                timePickerView.dismiss();
                return false;
            }
        });
    }

    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Each download is split across 3 threads, with 10 set as the thread ceiling.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(this, configuration);
    }

    /**
     * 启动并绑定提醒服务
     */
    private void setAlarm() {
        sc = new MyServiceConnection();
        Intent i = new Intent(this, AlarmManagerService.class);
        // startService keeps the service running past this binding; bindService supplies the
        // binder used to schedule alarms, and onDestroy unbinds the same connection.
        startService(i);
        bindService(i, sc, BIND_AUTO_CREATE);
    }

    /**
     * 初始化网络请求
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The request code passed to sendJsonRequest comes back here: 1001 from
                // saveAlarmOrRecordToWeb and 1002 from save.
                switch (msgWhat) {
                    // 创建新的闹钟或备忘录
                    case 1001:
                        handlerNewRemind(result);
                        break;

                    case 1002:
                        updateRemind();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the error name carried in the server result.
                BaseToast.showToastNotRepeat(BacklogEditActivity.this, result.getErrorName(), 2000);
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * 修改
     */

    private void updateRemind() {
        BaseToast.DefaultToast(this, "修改成功", 2000);

        // Only an alarm is rescheduled, and only once the service is bound; the time comes from
        // the time row, which the picker keeps equal to remindInfo's time.
        if (isServiceConnect && StringUtils.isEquals(remindInfo.getType(), "alarm")) {
            String dateStr = time.getText().toString();
            // getDate falls back to the current moment if the text does not parse, and that moment
            // then fails the future check below.
            Date date = getDate(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            LogUtil.v("-----", "----date.getTime()----" + date.getTime());
            LogUtil.v("-----", "----calendar.getTimeInMillis()----" + calendar.getTimeInMillis());
            // A past time is not scheduled, but the update is still reported as saved.
            if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                // The entry id must be a numeric string because it becomes the alarm's int
                // identifier.
                mService.setAlarmOnStart(calendar.getTimeInMillis(), content.getText().toString(), Integer.parseInt(remindInfo.getId()), false);
            }
        }

        if (StringUtils.isEquals(remindInfo.getType(), "alarm")) {
            String dateStr = remindInfo.getRemindTime();

            // Fixed positions in "yyyy-MM-dd": characters 0-3 hold the year, 5-6 the month and 8-9
            // the day, and they are sent as ints to refresh that day on the calendar.
            EventBus.getInstance().fireEvent("REFRESH_CALENDER", Integer.parseInt(dateStr.substring(0, 4)), Integer.parseInt(dateStr.substring(5, 7)), Integer.parseInt(dateStr.substring(8, 10)));
        } else {
            // Records refresh the calendar at today's date.
            jumpToday();
        }

        // updateListView finishes the activity, so it must run last.
        updateListView();
    }

    /**
     * 获取date
     */
    private Date getDate(String strDate) {
        // Starts as the current time, so a parse failure returns now rather than null.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 跳转到今天
     */
    private void jumpToday() {
        Calendar mClendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added to match the 1-12 months parsed from
        // strings elsewhere.
        EventBus.getInstance().fireEvent("REFRESH_CALENDER", mClendar.get(Calendar.YEAR), mClendar.get(Calendar.MONTH) + 1, mClendar.get(Calendar.DATE));
    }

    /**
     * 更新列表
     */
    private void updateListView() {
        EventBus.getInstance().fireEvent("REFRESH_LISTVIEW");
        // Finishing here ends both save paths.
        finish();
    }

    /**
     * 处理创建新的闹钟
     */
    private void handlerNewRemind(SoapResult result) {

        // The server response is parsed, so the id used for the alarm is the one returned in that
        // response.
        RemindInfo info = new Gson().fromJson(result.getData(), RemindInfo.class);

        if (StringUtils.isEquals(info.getType(), "alarm")) {

            // Both times are reduced to their digits, giving yyyyMMddHHmmss as a 14-digit number;
            // each field is fixed width with the most significant first, so numeric order equals
            // time order, assuming the remind time uses the same pattern. For example, on the same
            // day a remind time of 09:59:00 gives a smaller number than a current time of 10:05:00
            // and is rejected.
            long currentTime = new Long(mDateFormat.format(new Date()).replaceAll("[^\\d]+", ""));
            long remindTime = new Long(info.getRemindTime().replaceAll("[^\\d]+", ""));

            // A past alarm is not scheduled, but the entry is already stored, so the refresh below
            // still runs.
            if (currentTime > remindTime) {
                BaseToast.showToastNotRepeat(this, "提醒时间需大于当前时间", 2000);
            } else {
                setAlarm(info);
            }
        }

        // Once the separators are stripped, the digits run year, month, day, so positions 0-3, 4-5
        // and 6-7 give the date to refresh; this also runs for records.
        String remindtime = info.getRemindTime().replaceAll("[^\\d]+", "");
        EventBus.getInstance().fireEvent("REFRESH_CALENDER", Integer.parseInt(remindtime.substring(0, 4)), Integer.parseInt(remindtime.substring(4, 6)), Integer.parseInt(remindtime.substring(6, 8)));
        updateListView();
    }

    /**
     * 点击事件监听
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_filter:
                // 判断是否为新建备忘
                if (isNewBacklog) {
                    // 判断文字是否为空
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                    } else {
                        newRemindInfo = new RemindInfo();
                        // docId is the logged-in user's id from the cache.
                        newRemindInfo.setDocId(cacheInfo.getUserId());

                        String currentTime = mDateFormat.format(new Date());
                        newRemindInfo.setTime(currentTime);// 创建时间

                        if (content.getText().length() <= 0) {
                            BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                        } else {// 保存文本备忘录
                            // "无" in the time row means no time was picked, so the entry is saved
                            // as a record whose remindTime is the SELECT_TIME extra.
                            if (StringUtils.isEquals(time.getText().toString(), "无")) {
                                newRemindInfo.setType("record");
                                newRemindInfo.setContent(content.getText().toString());

                                newRemindInfo.setRemindTime(mSelect_time);
                            } else {// 保存文本闹钟
                                newRemindInfo.setType("alarm");
                                newRemindInfo.setContent(content.getText().toString());
                                newRemindInfo.setRemindTime(time.getText().toString());// 提醒时间
                            }
                            // 保存到服务器
                            saveAlarmOrRecordToWeb(newRemindInfo, "");
                        }
                    }
                } else {
                    // 更新文本编辑框内容
                    if (content.getText().length() <= 0) {
                        BaseToast.showToastNotRepeat(this, "备忘信息不能为空", 2000);
                    } else {
                        // An edited entry switches between record and alarm by the same "无" rule;
                        // save() then chooses which remind time to send.
                        if (StringUtils.isEquals(time.getText().toString(), "无")) {
                            remindInfo.setType("record");
                        } else {
                            remindInfo.setType("alarm");
                        }
                        save();
                    }
                }
                break;
            case R.id.alarm_edit_voice:
                playVoice();
                break;
            case R.id.ll_backlog_edit_select:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;

        }
    }

    /**
     * 播放录音
     */
    private void playVoice() {

        // Without a file name, playback ends with a toast and nothing is looked up on disk.
        if (remindInfo == null || StringUtils.isBlank(remindInfo.getFileName())) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "未找到语音文件", 2000);
            return;
        }

        // 判断文件是否存在

        path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + remindInfo.getFileName();

        // A file missing from disk is fetched from downloadUri; onCompleted calls playVoice again,
        // which then finds the file and plays it.
        if (!FileUtils.isFileExist(path)) {
            if (StringUtils.isBlank(remindInfo.getDownloadUri())) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "未找到语音文件", 2000);
                return;
            } else {
                startDownload(remindInfo.getFileName(), remindInfo.getDownloadUri());
            }
        } else {
            // The button background must be an AnimationDrawable; it runs while the sound plays
            // and stopAnimation resets it when playback stops.
            animationDrawable = (AnimationDrawable) voiceButton.getBackground();

            mediaplayerUtil.playSound(path, new MediaplayerUtil.MediaplayerPlayStateListener() {
                @Override
                public void startPlay() {
                    animationDrawable.start();
                }

                @Override
                public void stopPlay(boolean isSaveMoreOne, boolean isStopWithNoFile) {
                    stopAnimation();
                }
            });
        }
    }

    /**
     * 处理语音文件下载
     */
    private void startDownload(String fileName, String downUri) {
        // Relies on the path field that playVoice sets just before calling this method.
        CommUtil.checkFile(path);

        // The folder is the same directory playVoice builds its path from, so the downloaded file
        // named fileName lands at path.
        File downloadFile = new File(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");
        String downloadUri = downUri;

        LogUtil.i("downUri", downloadUri);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile)
                .build();

        DownloadManager.getInstance().download(request, "voice", new CallBack() {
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
                // On completion playback is tried again, this time reading the downloaded file.
                voiceImage.setClickable(true);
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
                voiceImage.setClickable(true);
                // A failed download deletes whatever was written at path, so the next tap starts a
                // fresh download rather than playing a partial file.
                FileUtils.deleteFile(path);
            }
        });
    }

    /**
     * 设置闹钟
     */
    private void setAlarm(RemindInfo newInfo) {
        Date date = new Date();
        try {
            // If parsing fails, date stays at the current time.
            date = mDateFormat.parse(newInfo.getRemindTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        clendar.setTime(date);
        // Without a bound service the alarm is skipped and only a toast is shown.
        if (isServiceConnect) {
            mService.setAlarmOnStart(clendar.getTimeInMillis(), newInfo.getContent(), Integer.parseInt(newInfo.getId()), false);
        } else {
            BaseToast.showToastNotRepeat(this, "提醒服务开启失败", 2000);
        }
    }


    private void initTimePickView() {
        // Type.ALL lets the user pick the date and the time together.
        timePickerView = new TimePickerView(BacklogEditActivity.this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A past selection is rejected and leaves both the time row and remindInfo
                // unchanged.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(BacklogEditActivity.this, "提醒时间需大于当前时间", 2000);
                } else {
                    // The same formatted string goes to remindInfo and to the time row, keeping
                    // them equal for save and updateRemind.
                    remindInfo.setRemindTime(DateUtils.getTime(date));
                    time.setText(DateUtils.getTime(date));
                }
            }
        });
    }

    /**
     * 保存到服务器
     */
    private void saveAlarmOrRecordToWeb(RemindInfo newRemindInfo, String voiceChargeToString) {
        // The entry is flattened into a string map, converted to JSON and wrapped as service
        // S0023; request code 1001 routes the reply to handlerNewRemind.
        Map<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("type", newRemindInfo.getType());
        dataMap.put("content", newRemindInfo.getContent());
        dataMap.put("remindTime", newRemindInfo.getRemindTime());
        dataMap.put("docId", newRemindInfo.getDocId());
        dataMap.put("time", newRemindInfo.getTime());
        dataMap.put("fileName", newRemindInfo.getFileName());

        String list = CommUtil.changeJson(dataMap);

        String userName = cacheInfo.getUserId();
        // The endpoint path is the user id followed by storeremind2.
        String requestMethod = userName + "/storeremind2";
        volleyTool.sendJsonRequest(1001,
                true, new Gson().toJson(CommUtil.getRequestParam(application, "S0023", list)),
                1, requestMethod);
    }

    private void save() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("content", content.getText().toString());

        // A record keeps its stored remindTime, while an alarm sends the time row's text, which
        // may be a newly picked time.
        if (StringUtils.isEquals(remindInfo.getType(), "record")) {
            dataMap.put("remindTime", remindInfo.getRemindTime());
        } else {
            String date = time.getText().toString();
            dataMap.put("remindTime", date);
        }

        dataMap.put("type", remindInfo.getType());
        // The id tells the server which entry to update; request code 1002 routes the reply to
        // updateRemind.
        dataMap.put("id", remindInfo.getId());

        String list = CommUtil.changeJsonByObj(dataMap);

        String requestMethod = cacheInfo.getUserId() + "/updateremind2";
        volleyTool.sendJsonRequest(1002,
                true, new Gson().toJson(CommUtil.getRequestParam(application, "S0009", list)),
                1, requestMethod);
    }

    /**
     * 结束动画
     */
    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Rewinds to the first frame so the button shows its idle image again.
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onResume() {
        // A new player on every resume pairs with the release in onPause.
        mediaplayerUtil = new MediaplayerUtil();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopAnimation();
        // Leaving the screen stops the animation and frees the player.
        mediaplayerUtil.release();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection bound in setAlarm(); the service started with startService is not
        // stopped here.
        unbindService(sc);
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for AlarmManagerService's own binder; once it succeeds, mService
            // can schedule alarms.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;

            LogUtil.d("ALARM", "闹钟服务已经开启");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
