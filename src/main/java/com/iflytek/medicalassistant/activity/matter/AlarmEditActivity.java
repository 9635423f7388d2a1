/*
 * Edits one reminder passed in as JSON under the SCHEDULE_INFO extra. The user changes its text
 * and, unless its type is "record", its date (from a TimePickerView dialog) and hour and minute
 * (from a wheel picker), then saves it to the server through VolleyTool. On a successful reply, an
 * "alarm"-type reminder whose new time is still in the future is rescheduled through the bound
 * AlarmManagerService; a REFRESH_LISTVIEW event is fired and the screen closes. The service
 * binding is made in onCreate and released in onDestroy, and the MediaplayerUtil for voice
 * playback is recreated in each onResume and released in each onPause. Voice notes are played from
 * ZHYL/voice on external storage, and are downloaded first when the file is absent and a download
 * URI is known.
 */
package com.iflytek.medicalassistant.activity.matter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelTimePicker;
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
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import com.iflytek.medicalassistant.note.AlarmManagerService;

public class AlarmEditActivity extends MyBaseActivity {

    private static final String TAG = "AlarmEditActivity";

    /**
     * Views are bound through the ViewInject annotations. Those with listenerName "onClick" send
     * their clicks to clickMethod, which dispatches on the view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout back;                      // 返回箭头

    /**
     * Hidden for "record" reminders, whose time cannot be edited on this screen.
     */
    @ViewInject(id = R.id.alarm_edit_bottom_layout)
    private RelativeLayout bottomLayout;

    @ViewInject(id = R.id.alarm_edit_picker_layout, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout dayPicker;                              // 时间选择布局

    @ViewInject(id = R.id.alarm_edit_time_picker)
    private WheelTimePicker wheelTimePicker;   //选择小时的button

    @ViewInject(id = R.id.alarm_edit_edit_text)
    private EditText editText;              //编辑框

    @ViewInject(id = R.id.title_filter, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout save;              //保存按钮

    @ViewInject(id = R.id.alarm_edit_voice, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout voiceImage;                 // 语音播放控件

    @ViewInject(id = R.id.alarm_edit_voice_button)
    private ImageButton voiceButton;                 // 语音播放按钮

    @ViewInject(id = R.id.alarm_edit_time_text)
    private TextView timeText;



    /**
     * Selected wheel value, set from remindTime in onCreate and then in onWheelSelected. save()
     * appends ":00", so it must read as
     * "HH:mm".
     */
    private String hoursStr;                                 //返回小时时间字符串

    /**
     * The background of voiceButton, read again in playVoice before each playback. It stays null
     * until the first playback, which is why stopAnimation checks it.
     */
    private AnimationDrawable animationDrawable;             //播放动画持有类
    private MedicalApplication application;

    private VolleyTool volleyTool;
    /**
     * Recreated in onResume and released in onPause, so playVoice relies on the screen being in
     * the resumed state.
     */
    private MediaplayerUtil mediaplayerUtil;                      //语音播放处理单元

    /**
     * Created only in initTimepicker, which onCreate calls only for reminders that are not of type
     * "record".
     */
    private TimePickerView pvTime;                          //时间选择器

    private RemindInfo remindInfo;                   //提醒内容对象

    /**
     * Absolute path of the current voice file. playVoice sets it, and startDownload and its
     * failure callback reuse it.
     */
    private String path;

    /**
     * mService and mBinder are set only when the binding connects. isServiceConnect guards their
     * use in the save callback, because binding is asynchronous.
     */
    private AlarmManagerService mService;
    private AlarmManagerService.MyBinder mBinder;
    private ServiceConnection sc;
    private boolean isServiceConnect  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_edit);
        application = (MedicalApplication) getApplication();
        // remindTime is later split on a space into a "yyyy-MM-dd" date part and an "HH:mm:ss"
        // time part.
        remindInfo = new Gson().fromJson(getIntent().getStringExtra("SCHEDULE_INFO"), RemindInfo.class);
        editText.setText(remindInfo.getContent());
        // Puts the cursor at the end of the existing text.
        editText.setSelection(remindInfo.getContent().length());
        // Record reminders resend their original time in save, so their time controls are hidden
        // and neither picker is set up.
        if (StringUtils.isEquals(remindInfo.getType(), "record")) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            initView();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
            try {
                // For example, a remindTime ending in " 08:30:00" sets the wheel to hour 8 and
                // minute 30, and sets hoursStr to "08:30".
                Date date = df.parse(remindInfo.getRemindTime().split(" ")[1]);
                wheelTimePicker.setCurrentTime(date.getHours(), date.getMinutes());
                hoursStr = new SimpleDateFormat("HH:mm").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            initTimepicker();
        }
        // The binding is made for every reminder type, but only alarm reminders use it, after a
        // successful save.
        setAlarm();
        initVolley();
        // 初始化下载器
        initDownloader();
    }

    /**
     * 初始化下载工具
     */
    private void initDownloader() {

        // Configures the shared DownloadManager singleton with a thread count of 3 and a maximum
        // of 10. This must happen before startDownload queues a request.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(this, configuration);
    }

    private void setAlarm() {
        // Binds with BIND_AUTO_CREATE. mService can be used only after
        // MyServiceConnection.onServiceConnected runs.
        sc = new MyServiceConnection();
        Intent intent = new Intent(this, AlarmManagerService.class);
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    private void initTimepicker() {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // Shows the date part of remindTime and opens the picker at that date, falling back to
        // today if the date cannot be parsed.
        timeText.setText(remindInfo.getRemindTime().split(" ")[0]);
        try {
            date = simpleDateFormat.parse(remindInfo.getRemindTime().split(" ")[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        if (date != null) {
            pvTime.setTime(date);
        } else {
            pvTime.setTime(new Date());
        }

        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {

                // Writes back in the same "yyyy-MM-dd" form, which save joins with hoursStr.
                timeText.setText(simpleDateFormat.format(date));
            }
        });
    }

    /**
     * 初始化请求
     */
    private void initVolley() {
        // Subclasses VolleyTool so its callbacks drive this screen. getRequest handles a
        // successful update, onErrorRequest shows the server's message, and a missing network
        // produces no feedback.
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {

                BaseToast.showToastNotRepeat(AlarmEditActivity.this, "编辑完成", 2000);

                // Only alarm reminders are rescheduled, and only once the service has connected;
                // other types are just saved.
                if (isServiceConnect && StringUtils.isEquals(remindInfo.getType(), "alarm")) {

                    // Rebuilds the same string save sent. For example, hoursStr "08:30" gives
                    // "<picked date> 08:30:00".
                    String dateStr = timeText.getText().toString() + " " + hoursStr + ":00";

                    // If parsing fails, date stays at this moment, so the future check below is
                    // false and nothing is scheduled.
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        date = simpleDateFormat.parse(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    // Times already past are not scheduled. A non-numeric reminder id would throw
                    // NumberFormatException in parseInt.
                    if (System.currentTimeMillis() < calendar.getTimeInMillis()) {

                        mService.setAlarmOnStart(calendar.getTimeInMillis(),
                                editText.getText().toString(), Integer.parseInt(remindInfo.getId()), false);
                    }
                }

                // Fired before finish so that a listener for REFRESH_LISTVIEW can reload the
                // edited reminder.
                EventBus.getInstance().fireEvent("REFRESH_LISTVIEW");
                AlarmEditActivity.this.finish();

            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result)
                    throws Exception {
                BaseToast.showToastNotRepeat(AlarmEditActivity.this, result.getData(), 2000);
            }

        };
    }

    private int padding;
    private int textSize;      //设置显示文字大小
    private int itemSpace;

    /**
     * Styles the wheel picker from dimension and color resources and keeps hoursStr in step with
     * its selection. onCreate calls this before setting the wheel to the stored time.
     */
    private void initView() {

        padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        textSize = getResources().getDimensionPixelSize(R.dimen.WheelTextSize);
        itemSpace = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
        wheelTimePicker.setPadding(padding, 0, padding, 0);
        wheelTimePicker.setBackgroundColor(getResources().getColor(R.color.white));
        wheelTimePicker.setTextColor(getResources().getColor(R.color.comm_black));
        wheelTimePicker.setCurrentTextColor(getResources().getColor(R.color.alarm_black));
        wheelTimePicker.setLabelColor(getResources().getColor(R.color.alarm_black));
        wheelTimePicker.setTextSize(textSize);
        wheelTimePicker.setDigitType(2);
        wheelTimePicker.setItemSpace(itemSpace);
        wheelTimePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {

                // Only a settled selection updates hoursStr; scrolling alone keeps the previous
                // value.
                hoursStr = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    @SuppressWarnings("unused")
    public void clickMethod(View view) {

        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_filter:
                save();
                break;
            case R.id.alarm_edit_voice:
                playVoice();
                break;
            case R.id.alarm_edit_picker_layout:
                // pvTime exists only for non-record reminders.
                pvTime.show();
                break;

            default:
                break;
        }
    }

    private void playVoice() {
        // A missing file triggers a download, and the download's completion calls playVoice again,
        // which then finds the file and plays it. A toast appears when there is no file name, or
        // when there is neither a file nor a download URI.
        if (remindInfo == null || StringUtils.isBlank(remindInfo.getFileName())) {
            Toast.makeText(getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
        } else {
            path = Environment.getExternalStorageDirectory()
                    + "/ZHYL/voice/" + remindInfo.getFileName();
            if (!FileUtils.isFileExist(path)) {
                if (StringUtils.isBlank(remindInfo.getDownloadUri())) {
                    Toast.makeText(getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                } else {
                    startDownload(remindInfo.getFileName(),  remindInfo.getDownloadUri());
                }
            } else {
                // The button background must be an AnimationDrawable. It runs while
                // MediaplayerUtil reports playback and is reset to its first frame on stop or
                // error.
                animationDrawable = (AnimationDrawable) voiceButton.getBackground();
                mediaplayerUtil.playSound(path, new MediaplayerUtil.MediaplayerPlayStateListener() {
                    @Override
                    public void startPlay() {
                        animationDrawable.start();
                    }

                    @Override
                    public void stopPlay(boolean finish, boolean error) {
                        stopAnimation();
                    }
                });
            }
        }
    }

    /**
     * Queues the file into the ZHYL/voice folder under the tag "voice". Completion and failure
     * both make voiceImage clickable again. Failure also deletes whatever is at path, so the next
     * tap will download again instead of playing a broken file.
     */
    private void startDownload(String fileName, String downUri) {
        CommUtil.checkFile(path);
        File downloadFile = new File(Environment.getExternalStorageDirectory()
                + "/ZHYL/voice/");
        Log.i("downUri", downUri);
        // 构建下载请求
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downUri)
                .setFolder(downloadFile)
                .build();

        // 以"voice"为TAG进行下载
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
                FileUtils.deleteFile(path);
            }
        });
    }

    /**
     * 保存数据到服务器
     */
    private void save() {

        // Sends content, id and remindTime to "<userId>/updateremind" with service code S0009. The
        // reply is handled in getRequest, set up in initVolley.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("content", editText.getText().toString());
        // Record reminders resend their stored remindTime unchanged. Other types send the picked
        // date plus hoursStr, such as "<date> 08:30:00".
        if (StringUtils.isEquals(remindInfo.getType(), "record")) {
            dataMap.put("remindTime", remindInfo.getRemindTime());
        } else {
            String date = timeText.getText().toString() + " " + hoursStr + ":00";
            dataMap.put("remindTime", date);
        }
        dataMap.put("id", remindInfo.getId());
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/updateremind";
        // 1001 is the msgWhat handed back to getRequest, which does not read it.
        volleyTool.sendJsonRequest(1001,
                false, new Gson().toJson(CommUtil.getRequestParam(application, "S0009", list)),
                1, requestMethod);
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Does nothing before the first playback, when animationDrawable is still null. Selecting
        // frame 0 returns the button to its idle image.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onResume() {
        // A fresh player on every resume, matching the release in onPause.
        mediaplayerUtil = new MediaplayerUtil();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopAnimation();
        mediaplayerUtil.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        unbindService(sc);
    }

    /**
     * Stores the service taken from the binder and sets isServiceConnect, which the save callback
     * checks before rescheduling.
     */
    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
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
