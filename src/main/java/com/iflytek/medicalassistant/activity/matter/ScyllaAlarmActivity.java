/*
 * Shows the user's reminders, loaded page by page from a server with pull-to-refresh, and lets the
 * user dictate a new one by voice. The final speech text is sent to a semantic query URL, and
 * transResult turns the reply into either an "alarm" entry with a date and time or a plain
 * "record" entry, which is posted to the server. When the server's reply to a save is an alarm
 * that is not in the past, it is scheduled on the bound AlarmManagerService, and the list then
 * reloads from page 1. Every network reply arrives in one VolleyTool subclass and is routed by
 * request code: 1001 for a list page, 1002 for a save and 1007 for a semantic result. Refresh,
 * load-more and the error callback share pageIndex and loadMorePending.
 */
package com.iflytek.medicalassistant.activity.matter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.RemindAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.note.bean.ScheduleInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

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
import com.iflytek.medicalassistant.note.AlarmManagerService;

public class ScyllaAlarmActivity extends MyBaseActivity {

    private static final String TAG = ScyllaAlarmActivity.class.getName();

    @ViewInject(id = R.id.remind_load_more_small_image_list_view)
    private ListView mListView;
    /**
     * Holds every row loaded so far. A refresh clears it, and each page reply is appended to it.
     */
    private List<RemindInfo> remindList;
    private RemindAdapter remindAdapter;
    private MedicalApplication application;
    private RemindInfo remindInfo;
    private Calendar clendar;
    /**
     * Pattern "yyyy-MM-dd HH:mm:ss", used to stamp new entries and to parse remind times in
     * setAlarm(RemindInfo).
     */
    SimpleDateFormat dateFormat;
    private ServiceConnection sc;//声明ServiceConnection对象
    private AlarmManagerService.MyBinder mBinder;//通过binder实现调用者client与Service之间的通信
    private AlarmManagerService mService;
    private String remindContent; // 提醒内容
    /**
     * Set once the service binding has delivered mService. setAlarm(RemindInfo) checks it before
     * using the service.
     */
    private boolean isServiceConnect;
    @ViewInject(id = R.id.alarm_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    private ScyIatSpeechUtil iatSpeechUtil;
    private ScheduleInfo scheduleInfo;

    private ScySpeechRecognizer mSpeechRecognizer;

    @ViewInject(id = R.id.speech, listenerName = "onClick", methodName = "onClick")
    private ImageView startSpeech;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;
    /**
     * Name of the current recording with ".wav" added. It is sent with each save and read by
     * ChargeFileTask.
     */
    private String voiceFile;
    @ViewInject(id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
    private LinearLayout speechBack;

    /**
     * Page number of the last list request, starting at 1. onLoadMore raises it before sending the
     * request.
     */
    private int pageIndex = 1;

    /**
     * True while a load-more request is in flight, so that onErrorRequest knows whether to roll
     * pageIndex back.
     */
    private boolean loadMorePending = false;
    private int pageSize = 10;

    private XRefreshView xRefreshView;

    private VolleyTool volleyTool;

    @ViewInject(id = R.id.rl_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
    private ImageView glWaveformView;

    private boolean isLongClick = false;
    /**
     * Seconds elapsed in the current recording, counted by mRunnable.
     */
    private int topVoiceTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置页面需要UNID
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_test);
        application = (MedicalApplication) getApplicationContext();
        // The speech helper is built here, so it is no longer null by the time onPause or onStop
        // first run.
        initSpeechView();
        clendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Starts and binds the alarm service. The binding answers later, so mService is still null
        // when initListView builds the adapter.
        setAlarm();
        // Must come before initListView, because initListView's automatic refresh sends a request
        // through volleyTool.
        initVolley();
        initListView();
    }

    /**
     * 设置页面需要UNID
     */
    private void setPageUNIDRequireFlag(){
        super.setPageUNIDRequire(true);
    }

    private void initSpeechView(){
        iatSpeechUtil=new ScyIatSpeechUtil(this);
        iatSpeechUtil.init(mSpeechRecognizeListener);
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {

            @Override
            public void onMicClick(View v, boolean isVoiceOn) {
                // isVoiceOn reports the current state, so a tap stops dictation that is running
                // and starts it otherwise.
                if (isVoiceOn) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }


            @Override
            public void onMicLongClick(View v, boolean isVoiceOn) {
                // A long press only starts listening, and releasing the press stops it in
                // onActionUP.
                if (!isVoiceOn) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();

            }
        });
    }

    private void showTopSpeechLayout(){
        title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout(){
        title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }


    private void setAlarm() {
        sc = new MyServiceConnection();
        Intent intent = new Intent(this, AlarmManagerService.class);
        // Started as well as bound, so the service does not depend on this binding alone to keep
        // running once onDestroy unbinds.
        startService(intent);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

                // Every branch below runs only for replies that VolleyTool passes to getRequest.
                // Failures go to the two callbacks further down.
                Log.d(TAG, result.getData());
                switch (msgWhat) {
                    case 1001: // 获取当前用户的提醒列表
                        loadMorePending = false;
                        // Both spinners are stopped, because the same reply ends either a
                        // pull-down refresh or a load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        Gson gson = new Gson();
                        List<RemindInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<RemindInfo>>() {
                        }.getType());
                        // Pages are appended in arrival order. refreshListViewOfAlarm empties the
                        // list first, so page 1 never lands on top of stale rows.
                        remindList.addAll(infoList);
                        remindAdapter.update(remindList);
                        break;
                    case 1002: // 存储当前用户的提醒
                        gson = new Gson();
                        RemindInfo info = gson.fromJson(result.getData(), RemindInfo.class);
                        if (StringUtils.isEquals(info.getType(), "alarm")) {
                            // Removing every non-digit turns "yyyy-MM-dd HH:mm:ss" into the 14
                            // digits yyyyMMddHHmmss, so the larger number is the later time when
                            // both strings use that layout.
                            long currentTime = new Long(dateFormat.format(new Date()).replaceAll("[^\\d]+", ""));
                            long remindTime = new Long(info.getRemindTime().replaceAll("[^\\d]+", ""));
                            if (currentTime > remindTime) {
                                BaseToast.showToastNotRepeat(ScyllaAlarmActivity.this, "提醒时间必须大于当前时间", 2000);
                            } else {
                                // The alarm is scheduled from the server's reply rather than from
                                // the local remindInfo, so it carries the id that
                                // setAlarm(RemindInfo) parses.
                                setAlarm(info);
                            }
                        }
                        // Runs for records, for future alarms and for alarms rejected as past, so
                        // the list reloads after every save reply.
                        refreshListViewOfAlarm(); // 提醒成功后，刷新提醒列表
                        break;
                    case 1007: // 语义理解结果
                        // getNlpResult empties this builder before each query; it is also
                        // emptied here and in the two failure callbacks below.
                        mNlpUrlBuilder.setLength(0); // 清空StringBuilder对象
                        transResult(result.getData());
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onNetUnConnected() {
                // 清空StringBuilder对象
                mNlpUrlBuilder.setLength(0);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // 清空StringBuilder对象
                mNlpUrlBuilder.setLength(0);
                // When a load-more failed, this undoes the increment from onLoadMore, so the next
                // load-more asks for the same page again.
                if (loadMorePending) {
                    pageIndex--;
                    loadMorePending = false;
                }
                // With rows already shown, only the spinners stop. With none, the empty view is
                // turned on and the adapter is handed the empty list.
                if (remindList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    remindAdapter.update(remindList);
                }

                // 错误码00034不提示
                if (!StringUtils.isEquals(result.getErrorCode(), "00034")) {
                    BaseToast.showToastNotRepeat(ScyllaAlarmActivity.this, result.getErrorName(), 2000);
                }

            }
        };

    }

    /**
     * 初始化列表组件
     */
    private void initListView() {
        remindList = new ArrayList<>();

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // mService is usually still null here. MyServiceConnection hands the real service to the
        // adapter once the binding answers.
        remindAdapter = new RemindAdapter(this, remindList, mService);
        mListView.setAdapter(remindAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // 允许上拉加载更多
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                //刷新请求网络数据
               refreshListViewOfAlarm();

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //加载下一页数据
                pageIndex++;
                loadMorePending = true;
                getRemindList(pageIndex, pageSize);
            }
        });
        // 触发自动刷新
        xRefreshView.startRefresh();

    }

    @OnEvent(name = "REFRESH_LISTVIEW", onBefore = true, ui = true)
    public void refreshListViewOfAlarm() {
        pageIndex = 1;
        loadMorePending = false;
        remindList.clear();
        // The adapter is shown the empty list at once, so old rows vanish while the new page is
        // still loading.
        remindAdapter.update(remindList);
        //从第一页重新加载
        getRemindList(pageIndex, pageSize);
    }

    /**
     * 获取提醒列表
     */
    public void getRemindList(int pageIndex, int pageSize) {
        // 构造JSON
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        // JSON
        String list = CommUtil.changeJson(dataMap);
        // The user id forms the first path segment of the request, giving
        // "<userId>/getremindlist".
        String userName = application.getUserInfo().getUserId();

        String requestMethod = userName + "/getremindlist";
        // Request code 1001 routes the reply to the list branch of getRequest.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speech_btnBack:
                finish();
                break;
            default:
                break;
        }
    }


    private void speech() {
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            this.miniWaveSurface.stopListening();
            BaseToast.showToastNotRepeat(this, "停止录音", 2000);
        } else {
            String voiceFileName = DateUtils.getVoiceFileName();
            voiceFile = voiceFileName + ".wav";
            mSpeechRecognizer.setVoiceFileName(voiceFileName);
            this.mSpeechRecognizer.startListening();
            this.miniWaveSurface.start();
        }
    }


    /**
     * Shared between getNlpResult, which fills it, and the VolleyTool callbacks, which empty it.
     */
    private StringBuilder mNlpUrlBuilder = new StringBuilder();

    public void getNlpResult(String text) {

        // Blank text sends no query, so the screen then shows neither a toast nor a save.
        if (!StringUtils.isBlank(text)) {
            mNlpUrlBuilder.setLength(0);
            mNlpUrlBuilder.append(IPConfig.getInstance().PRIVATE_CLUDE_NLPURL);
            mNlpUrlBuilder.append("?usr_id=" + "medical_iflytek");
            // The spoken text is URL-encoded, so spaces and non-ASCII characters survive the query
            // string.
            mNlpUrlBuilder.append("&text=" + Uri.encode(text));
            mNlpUrlBuilder.append("&ver=" + "2.0&method=query&appid=YOUR_APP_ID");
            // Request code 1007 routes the reply to transResult.
            volleyTool.sendNlpJsonRequest(1007, false, mNlpUrlBuilder.toString());
        }
    }

    /**
     * 验证日期是否合法，格式错误的时间也会转成正确的时间
     */
    public boolean isValidDate(String dateStr) {
        // A fresh formatter on each call, so no parse state is shared with the dateFormat field.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag = false;
        try {
            Date date = formatter.parse(dateStr);
            // Round-trip check: the string is parsed leniently, formatted again and compared with
            // the input. A month 02 with day 30 rolls into the next month and comes back
            // different, so it returns false. A single-digit "-3-" month comes back as "03" and
            // also fails.
            flag = StringUtils.isEquals(dateStr, formatter.format(date));
        } catch (Exception e) {
            // A null or unparsable string lands here and gives false.
            return flag;
        }
        return flag;
    }


    /**
     * Turns a semantic reply into one saved entry. Only rc "0" with service "schedule", operation
     * "CREATE", slots present and a datetime with a valid date becomes an "alarm". An invalid date
     * shows a toast and saves nothing. Every other "0" or "4" reply is saved as a "record" of the
     * spoken text, and any other rc only shows a toast.
     */
    public void transResult(String result) throws JSONException {
        JSONObject resultObject = new JSONObject(result);
        String speech = resultObject.optString("text");
        String rc = resultObject.optString("rc");
        // A new object on each reply. It is also kept in the field, where ChargeFileTask reads it
        // later.
        remindInfo = new RemindInfo();
        remindInfo.setDocId(application.getUserInfo().getUserId());
        // A single timestamp serves as both the creation time and, for records, the remind time.
        String currentTime = dateFormat.format(new Date());
        remindInfo.setTime(currentTime);
        remindInfo.setFileName(voiceFile);
        if (rc.equals("0")) {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            String operation = resultObject.optString("operation");
            String service = resultObject.optString("service");
            JSONObject semanticJson = resultObject.optJSONObject("semantic");
            // optJSONObject returns null when a key is absent, so a reply without semantic or
            // slots falls through to the record path.
            JSONObject jsonObject = semanticJson == null ? null : semanticJson.optJSONObject("slots");
            if ("schedule".equals(service)) {
                if (jsonObject != null && StringUtils.isEquals(operation, "CREATE")) {
                    scheduleInfo = new Gson().fromJson(jsonObject.toString(), ScheduleInfo.class);
                    if (scheduleInfo.getDatetime() != null) {
                        boolean validDate = this.isValidDate(scheduleInfo.getDatetime().getDate());
                        if (!validDate) {
                            BaseToast.showToastNotRepeat(this, "日期格式不正确", 2000);
                        } else {
                            remindContent = scheduleInfo.getContent();
                            remindInfo.setType("alarm");
                            remindInfo.setContent(remindContent);
                            // The remind time is the slot date and the slot time joined by a
                            // space, which setAlarm(RemindInfo) later parses with the yyyy-MM-dd
                            // HH:mm:ss pattern.
                            remindInfo.setRemindTime(scheduleInfo.getDatetime().getDate() + " " + scheduleInfo.getDatetime().getTime());
                            // An empty string means the upload carries the file name but no file
                            // content.
                            saveAlarmOrRecordToWeb(remindInfo, "");
                        }
                    } else {
                        remindInfo.setType("record");
                        remindInfo.setContent(speech);
                        remindInfo.setRemindTime(currentTime);
                        saveAlarmOrRecordToWeb(remindInfo, "");
                    }
                } else {
                    remindInfo.setType("record");
                    remindInfo.setContent(speech);
                    remindInfo.setRemindTime(currentTime);
                    saveAlarmOrRecordToWeb(remindInfo, "");
                }
            } else {
                remindInfo.setType("record");
                remindInfo.setContent(speech);
                remindInfo.setRemindTime(currentTime);
                saveAlarmOrRecordToWeb(remindInfo, "");
            }
        } else if (rc.equals("4")) {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            remindInfo.setType("record");
            remindInfo.setContent(speech);
            remindInfo.setRemindTime(currentTime);
            saveAlarmOrRecordToWeb(remindInfo, "");
        } else {
            // The usage log is sent with status "0" and the same message the user sees.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0"
                    , "暂不支持您的说法" , true);
            BaseToast.showToastNotRepeat(this, "暂不支持您的说法", 2000);
        }
    }

    // 设置提醒
    private void setAlarm(RemindInfo remindInfo) {

        Date date = new Date();
        try {
            // If the remind time does not parse, the error is only printed and date stays at the
            // current time.
            date = dateFormat.parse(remindInfo.getRemindTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        clendar.setTime(date);
        Log.d(TAG, clendar.toString());
        if (isServiceConnect) {
            // The id must be a decimal integer string, or parseInt throws a NumberFormatException.
            // The time passed is epoch milliseconds.
            mService.setAlarmOnStart(clendar.getTimeInMillis(), remindInfo.getContent(), Integer.parseInt(remindInfo.getId()), false);
        } else {
            BaseToast.showToastNotRepeat(this, "提醒服务开启失败", 2000);
        }
    }


    /**
     * 存储提醒和语音记录
     */
    private void saveAlarmOrRecordToWeb(RemindInfo remindInfo, String voiceChargeToString) {

        VoiceUpload vu = new VoiceUpload();
        vu.setFileName(voiceFile);
        // Either empty, as transResult passes, or a Base64 string of the recording, as
        // ChargeFileTask passes.
        vu.setFileStr(voiceChargeToString);
        // 构造JSON
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("type", remindInfo.getType());
        dataMap.put("content", remindInfo.getContent());
        dataMap.put("remindTime", remindInfo.getRemindTime());
        dataMap.put("docId", remindInfo.getDocId());
        dataMap.put("time", remindInfo.getTime());
        dataMap.put("fileName", remindInfo.getFileName());
        // The file part is nested as a JSON string inside the map, not as an object.
        dataMap.put("file", new Gson().toJson(vu));

        // JSON
        String list = CommUtil.changeJson(dataMap);
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/storeremind2";
        // Request code 1002 routes the server's reply to the save branch of getRequest.
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0023", list)), 1, requestMethod);

    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder cast only holds because the intent targets AlarmManagerService, whose
            // binder is a MyBinder.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;
            // The adapter was built before the binding answered, so it gets the real service here.
            remindAdapter.setManagerService(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    protected void onDestroy() {
        if (sc != null) {
            // Unbinding stops only this client's link. The service was also started, so it keeps
            // running.
            unbindService(sc);
        }
        super.onDestroy();
    }


    /**
     * Loads the current recording off the main thread and saves it along with remindInfo.
     * doInBackground Base64-encodes the file from the external ZHYL/voice folder, and
     * onPostExecute, on the main thread, either shows a toast or posts the save.
     */
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        private String voiceChargeToString;

        ChargeFileTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // 任务启动，可以在这里显示一个对话框，这里简单处理
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int flag = 1;
            String fileName = Environment.getExternalStorageDirectory()+"/ZHYL/voice/"+ voiceFile;
            try {
                voiceChargeToString = FileUtil.encodeBase64File(fileName);
            } catch (Exception e) {
                // Any failure while reading or encoding becomes flag 0, which onPostExecute
                // reports as a toast.
                flag = 0;
            }
            return flag;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        /**
         * 任务结束后更新UI
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                // 则说明文件压缩失败
                BaseToast.showToastNotRepeat(this.context, "语音文件压缩失败", 2000);
            } else {
                // Uses the remindInfo field at the time the task ends, not a copy taken when it
                // started.
                saveAlarmOrRecordToWeb(remindInfo, voiceChargeToString);
            }
        }
    }

    private Handler mHandler = new Handler();
    /**
     * 录音定时器
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts whole seconds. For example, 75 gives m = 1 and secondTmp = 15, shown as
            // "01:15".
            topVoiceTime++;
            int m = topVoiceTime / 60;
            int secondTmp = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", m) + ":" + String.format("%02d", secondTmp));
            // Posts itself again each second until changeVoiceIconOnStop removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);
        // The count and the label are reset before the first tick, so a new recording starts at
        // "00:00".
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        mHandler.postDelayed(mRunnable, 1000);
        showTopSpeechLayout();
        // The tag marks the recording state: 1 here and 0 in changeVoiceIconOnStop.
        glWaveformView.setTag(1);
        glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

    private void changeVoiceIconOnStop() {
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(0);
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        //停止计时
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

    /**
     * 无UI听写监听器
     */

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            // Integer division scales the level down, so for example a volume of 29 is shown as 9.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
        }

        @Override
        public void onEndOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
        }

        @Override
        public void onResult(SpeechResult scySpeechResult, boolean isLast) {
            if (scySpeechResult != null) {
                // Partial results are ignored. Only the last one stops dictation and is sent for
                // semantic parsing.
                if (isLast) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                    getNlpResult(scySpeechResult.getResult());
                }
            }

        }

        @Override
        public void onError(int code, String error) {
            // The "结束说话" message is not shown as a toast but is still written to the voice log
            // below.
            if (!StringUtils.isEquals(error, "结束说话")) {
                BaseToast.showToastNotRepeat(ScyllaAlarmActivity.this, error, 2000);
            }
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
                    error, true);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(String sid) {
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Dictation is stopped and the voice layout reset when the screen leaves the foreground,
        // so recording does not go on in the background.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }
}
