/*
 * Turns a spoken or typed sentence into a saved memo, and into an alarm when the sentence names a
 * date and time. Speech or text goes through UnderstanderSpeechUtil, whose listeners hand the
 * semantic JSON to transResult. transResult classifies the sentence as a plain "record" or a timed
 * "alarm" and posts it with saveAlarmOrRecordToWeb. The server's reply is parsed back into a
 * RemindInfo, shown in the list and, for alarms, passed to the bound AlarmManagerService. The
 * shared remindInfo, voiceFile and service fields link these steps, so the service must be
 * connected before an alarm can be scheduled.
 */
package com.iflytek.medicalassistant.note.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.note.adapter.SpeechBacklogAdapter;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.note.bean.ScheduleInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.voice.IVoiceSpeechLayout;
import com.iflytek.medicalassistant.widget.voice.TtsSpeechUtil;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;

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

/**
 * ButterKnife binds the views in onCreate, so none of the annotated fields may be used before that
 * call.
 */
public class SpeechBacklogActivity extends MyBaseActivity {


    @BindView(R2.id.title_back)
    LinearLayout titleBack;
    @BindView(R2.id.tv_ai_speech_backlog_answer)
    TextView tvAiSpeechBacklogAnswer;
    @BindView(R2.id.tv_ai_speech_backlog_send)
    TextView tvAiSpeechBacklogSend;
    @BindView(R2.id.ll_ai_backlog_tips)
    LinearLayout llAiBacklogTips;
    @BindView(R2.id.ll_ai_backlog_content)
    LinearLayout llAiBacklogContent;
    @BindView(R2.id.ivs_speech_layout_ai_backlog)
    IVoiceSpeechLayout ivsSpeechLayoutAiBacklog;
    @BindView(R2.id.speech_ai_voice)
    public LinearLayout speechAiVoice;
    @BindView(R2.id.speech_ai_voice_icon)
    public ImageView speechAiVoiceIcon;
    @BindView(R2.id.recycler_view_ai_content)
    RecyclerView recyclerViewAiContent;
    /**
     * Cached data of the logged-in user; its user id is both the memo's docId and the path
     * argument of the save request.
     */
    private CacheInfo cacheInfo;
    private String remindContent;
    /**
     * Memo built by the latest transResult call; each call replaces it with a new instance.
     */
    private RemindInfo remindInfo;
    private ScheduleInfo scheduleInfo;
    /**
     * Pattern yyyy-MM-dd HH:mm:ss; it stamps creation times, serves the digit-string time
     * comparison and parses the remind time in setAlarm.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Reused by setAlarm to turn the parsed remind time into epoch milliseconds.
     */
    private Calendar clendar;
    /**
     * Path of the last finished recording, set by the SpeechOverListener and attached by
     * transResult as the memo's file name.
     */
    private String voiceFile;
    private TtsSpeechUtil ttsSpeechUtil;

    /**
     * Backing list of the adapter; setAlarmByResult clears it and adds only the memo just returned
     * by the server.
     */
    private List<RemindInfo> remindList = new ArrayList<>();
    private SpeechBacklogAdapter mBacklogAdapter;
    private ServiceConnection sc;

    /**
     * onServiceConnected sets these three fields together; isServiceConnect stays false until
     * then, and setAlarm will not schedule while it is false.
     */
    private AlarmManagerService.MyBinder mBinder;
    private AlarmManagerService mService;
    private boolean isServiceConnect;

    //文字听写对象
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_speech);
        // Read before initView, because every later request and memo uses its user id.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // Must run before initView, which touches speechAiVoiceIcon, and before initSpeechLayout,
        // which registers a listener on the bound speech layout.
        ButterKnife.bind(this);

        //透明状态栏，布局延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout is drawn under a transparent status bar; older
            // versions keep the default bar.
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initView();

        initSpeechLayout();

        initRecyclerView();
    }



    private void initView() {
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        clendar = Calendar.getInstance();

        // The icon reflects the persisted voice-reply flag, the same flag that showAnswer and
        // showText check before speaking.
        speechAiVoiceIcon.setBackgroundResource(CacheUtil.getInstance().isAiVoiceOn() ? R.mipmap.ai_voice_on : R.mipmap.ai_voice_off);

        initAlarm();

    }

    private void initAlarm() {
        sc = new MyServiceConnection();
        // The service is both started and bound, so it keeps running after onDestroy unbinds it;
        // the connection is kept in sc so it can be unbound.
        Intent intent = new Intent(this, AlarmManagerService.class);
        startService(intent);//启动服务
        bindService(intent, sc, BIND_AUTO_CREATE);//绑定服务
    }

    private void initRecyclerView() {
        recyclerViewAiContent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that setAlarmByResult later refills.
        mBacklogAdapter = new SpeechBacklogAdapter(remindList, this);
        recyclerViewAiContent.setAdapter(mBacklogAdapter);
    }

    //初始化语音识别
    private void initSpeechLayout(){

        //语音合成
        ttsSpeechUtil = new TtsSpeechUtil(this);

        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);

        //设置语音点击监听
        ivsSpeechLayoutAiBacklog.setiVoiceClickListener(new IVoiceSpeechLayout.IVoiceClickListener() {

            @Override
            public void onMicClick(View view, boolean isRecording) {
                // Any reply being read aloud is stopped first; the tap then starts or stops
                // recording according to isRecording.
                ttsSpeechUtil.stopSpeak();
                if(isRecording){
                    mUnderstanderSpeechUtil.stopSpeech();
                }else{
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isRecording) {
                // A long press starts recording only when none is running, and onActionUP stops it
                // on release.
                if(!isRecording){
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                mUnderstanderSpeechUtil.stopSpeech();
            }

            @Override
            public void onSendClick(View view, String msg) {
                // Typed text skips recording and goes straight to text understanding; its result
                // reaches mTextUnderstanderListener and is parsed with source "keyboard".
                mUnderstanderSpeechUtil.understandText(msg);
            }
        });

        //设置语音监听
        mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);

        //设置文字理解监听
        mUnderstanderSpeechUtil.setTextUnderstandListener(mTextUnderstanderListener);

        //录音后回调接口
        mUnderstanderSpeechUtil.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String voiceFile, long len) {
                SpeechBacklogActivity.this.voiceFile = voiceFile;
            }

        });
    }

    //文字回调
    private TextUnderstanderListener mTextUnderstanderListener = new TextUnderstanderListener() {

        @Override
        public void onResult(final UnderstanderResult result) {
            // The result JSON goes to transResult as keyboard input. A null result and malformed
            // JSON both log a failure through VoiceLogUtil and show the same retry toast.
            if (null != result) {
                // 显示
                try {
                    transResult(result.getResultString(),"keyboard");
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
                    BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
                BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onError(SpeechError error) {
        }
    };



    // 无界面，听写监听器
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume is divided by three before the layout draws it, so a reported volume of
            // 30 becomes 10.
            ivsSpeechLayoutAiBacklog.onVoiceVolumeChange(volume/3);
        }

        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),8,"3");
        }

        @Override
        public void onEndOfSpeech() {
            // When the speaker stops, both the recognizer and the layout's recording state are
            // reset.
            mUnderstanderSpeechUtil.stopSpeech();
            ivsSpeechLayoutAiBacklog.resetLayout();
        }

        @Override
        public void onResult(final UnderstanderResult result) {
            // The voice-reply toggle appears only once a voice result arrives. Recording is
            // stopped and the layout reset before parsing, so the mic is idle even if parsing then
            // fails.
            speechAiVoice.setVisibility(View.VISIBLE);
            mUnderstanderSpeechUtil.stopSpeech();
            ivsSpeechLayoutAiBacklog.resetLayout();
            if (null != result) {
                //转译语音
                try {
                    transResult(result.getResultString(),"voice");
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
                    BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
                BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onError(SpeechError error) {

            // Every error is logged first, then a toast follows. With code 20006 and
            // CommUtil.getPermission() returning false, it asks the user to check the recording
            // permission; otherwise it shows the SDK's plain description.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0",error.getPlainDescription(false),true);

            if(error.getErrorCode() == 20006 && !CommUtil.getPermission()){
                BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "请检查录音权限", 2000);
            }else{
                BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, error.getPlainDescription(false), 2000);
            }

            mUnderstanderSpeechUtil.stopSpeech();
            ivsSpeechLayoutAiBacklog.resetLayout();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                // For event type 20001 the bundle's session_id is stored in VoiceLogUtil, so later
                // log uploads carry it.
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }

    };


    /**
     * 界面内容变化
     */

    //显示听写内容
    private void showContent(String content) {
        // Hides the tip panel and shows the recognized text in the sent bubble; each call
        // overwrites the previous text.
        llAiBacklogTips.setVisibility(View.GONE);
        llAiBacklogContent.setVisibility(View.VISIBLE);
        tvAiSpeechBacklogSend.setVisibility(View.VISIBLE);
        tvAiSpeechBacklogSend.setText(content);
    }

    //显示回答
    private void showAnswer(String answer) {
        // The answer text is fixed whatever the argument is, and it is read aloud only when the
        // voice-reply flag is on.
        tvAiSpeechBacklogAnswer.setVisibility(View.VISIBLE);
        tvAiSpeechBacklogAnswer.setText("好的,已为您生成一条备忘");

        if(CacheUtil.getInstance().isAiVoiceOn()){
            ttsSpeechUtil.startSpeak(tvAiSpeechBacklogAnswer.getText().toString());
        }

        recyclerViewAiContent.setVisibility(View.VISIBLE);
    }

    private void showText(String answer) {
        // Replaces the answer text, for example with the remind-time error, and speaks it under
        // the same flag.
        tvAiSpeechBacklogAnswer.setText(answer);

        if(CacheUtil.getInstance().isAiVoiceOn()){
            ttsSpeechUtil.startSpeak(tvAiSpeechBacklogAnswer.getText().toString());
        }
    }


    /**
     * 保存记录
     * @param content
     */
    private void transEditor(String content) {
        //显示语音
        showContent(content);

        // Builds a plain record from the given text and posts it, using the current time as both
        // creation and remind time and an empty file name.
        remindInfo = new RemindInfo();
        remindInfo.setDocId(cacheInfo.getUserId());
        final String date = mDateFormat.format(new Date());
        remindInfo.setTime(date);
        remindInfo.setType("record");
        remindInfo.setContent(content);
        remindInfo.setRemindTime(date);
        remindInfo.setFileName("");

        saveAlarmOrRecordToWeb(remindInfo);

    }


    /**
     * 语音解析结果
     * @param result
     * @throws JSONException
     */
    private void transResult(String result,String source) throws JSONException {
        // Throws JSONException when result is not a JSON object; both listeners catch it and show
        // the retry toast.
        JSONObject resultJson = new JSONObject(result);

        String text  = resultJson.optString("text");
        // optString yields an empty string for a missing key, so a response without rc reaches the
        // final else branch.
        String rc = resultJson.optString("rc");

        //解析
        analysisContent(text,source);


        //显示语音
        showContent(text);

        // Logging and showContent run before rc is examined, so even an unsupported phrase appears
        // on screen. The memo object is then rebuilt for this result.
        remindInfo = new RemindInfo();
        remindInfo.setDocId(cacheInfo.getUserId());

        Calendar cal = Calendar.getInstance();
        final String date = mDateFormat.format(new Date());
        // Built without zero padding, so hour 9, minute 5 and second 7 give "9:5:7"; MONTH gets +
        // 1 because Calendar counts months from zero. Records use this as their remind time, while
        // date, padded by mDateFormat, is the creation time.
        final String time = new StringBuffer()
                .append(cal.get(Calendar.YEAR)).append("-")
                .append(cal.get(Calendar.MONTH) + 1).append("-")
                .append(cal.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(cal.get(Calendar.MINUTE)).append(":")
                .append(cal.get(Calendar.SECOND)).toString();

        remindInfo.setTime(date);
        // Keyboard input also gets voiceFile attached, with whatever value the field holds.
        remindInfo.setFileName(voiceFile);

        //返回正确结果
        if (rc.equals("0")) {

            // With rc "0", service and operation decide the type. Only service "schedule" with
            // slots and operation CREATE can become an alarm; everything else is saved as a record
            // of the recognized text.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
            final String operation = resultJson.optString("operation");
            final String service = resultJson.optString("service");
            JSONObject semantic = resultJson.optJSONObject("semantic");
            // semantic may be absent; slots is then null and the record branch below is taken.
            JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
            //备忘类
            if("schedule".equals(service)) {
                if(slots == null || !StringUtils.isEquals(operation,"CREATE")){
                    remindInfo.setType("record");
                    remindInfo.setContent(text);
                    remindInfo.setRemindTime(time);
                    saveAlarmOrRecordToWeb(remindInfo);
                } else {

                    //把结果转实体
                    Gson gson = new Gson();
                    // Gson maps the slots JSON onto ScheduleInfo by field name.
                    scheduleInfo = gson.fromJson(slots.toString(),ScheduleInfo.class);

                    //有日期时间的备忘
                    if(scheduleInfo.getDatetime() != null){

                        //校验日期格式
                        if(!DateUtils.isValidDate(scheduleInfo.getDatetime().getDate())){
                            // An invalid date aborts without saving anything.
                            BaseToast.showToastNotRepeat(this, "日期格式不正确", 2000);
                            return;
                        }
                        remindContent = scheduleInfo.getContent();
                        remindInfo.setType("alarm");
                        remindInfo.setContent(remindContent);
                        // The remind time joins the slot's date and time with a single space.
                        remindInfo.setRemindTime(scheduleInfo.getDatetime().getDate() + " " + scheduleInfo.getDatetime().getTime());

                        //判断时间是否符合
                        final long sevenTime = Long.valueOf(mDateFormat.format(new Date()).replaceAll("[^\\d]+", ""));
                        final long remindTime = Long.valueOf(remindInfo.getRemindTime().replaceAll("[^\\d]+", ""));
                        if(sevenTime > remindTime){
                            showText("提醒时间需大于当前时间");
                            return;
                        }

                        saveAlarmOrRecordToWeb(remindInfo);

                    } else {
                        // A schedule result without a datetime is kept as an untimed record of the
                        // whole text.
                        remindInfo.setType("record");
                        remindInfo.setContent(text);
                        remindInfo.setRemindTime(time);
                        saveAlarmOrRecordToWeb(remindInfo);
                    }

                }
            }
            //近期不做处理,当按笔记数据
            else {
                // Any other service is stored as a record, with the unpadded current time as its
                // remind time.
                remindInfo.setType("record");
                remindInfo.setContent(text);
                remindInfo.setRemindTime(time);
                saveAlarmOrRecordToWeb(remindInfo);
            }

        }
        //笔记返回
        else if(rc.equals("4")){

            // rc "4" is also logged as a success and is saved as a record.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
            remindInfo.setType("record");
            remindInfo.setContent(text);
            remindInfo.setRemindTime(time);
            saveAlarmOrRecordToWeb(remindInfo);
        }
        //错误
        else {
            // Any other rc value logs a failure and shows the unsupported-phrase toast without
            // saving.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","暂不支持您的说法",true);
            BaseToast.showToastNotRepeat(this, "暂不支持您的说法", 2000);
        }

    }


    /**
     * 保存备忘到
     * @param info
     */
    private void saveAlarmOrRecordToWeb(RemindInfo info){
        // The map keys mirror the RemindInfo fields. NetUtil.getRequestParam wraps them together
        // with the request code "S0023".
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("type", info.getType());
        paramMap.put("content", info.getContent());
        paramMap.put("remindTime", info.getRemindTime());
        paramMap.put("docId", info.getDocId());
        paramMap.put("time", info.getTime());
        paramMap.put("fileName", info.getFileName());

        String userId = cacheInfo.getUserId();

        final String address = userId + "/" + "storeremind2";

        BusinessService service = (BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService();
        // The request runs on the threads chosen by NetUtil.setThread. On success the observer
        // hands the reply to setAlarmByResult; on a code error it toasts the server's message.
        service.saveAlarmOrRecordToWeb(userId,
                NetUtil.getRequestParam(this,paramMap,"S0023"))
                .compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult model) throws Exception {
                        setAlarmByResult(model);
                    }

                    @Override
                    protected void onCodeError(HttpResult resulte) throws Exception {
                        BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, resulte.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 设置闹钟
     * @param result
     */
    private void setAlarmByResult(HttpResult result) {
        Gson gson = new Gson();
        // The memo shown and scheduled is the one parsed from the server's data, not the one built
        // locally, so the server's id and remind time are used.
        RemindInfo remindInfo = gson.fromJson(result.getData(), RemindInfo.class);
        remindList.clear();
        remindList.add(remindInfo);
        mBacklogAdapter.update(remindList);

        // Records and alarms get the same answer; only type "alarm" goes on to scheduling.
        showAnswer(remindInfo.getType());
        //闹钟类
        if(StringUtils.isEquals(remindInfo.getType(),"alarm")) {
            //当前时间大于备忘时间
            final long sevenTime = new Date().getTime();
            // The server's remind time is checked again, now in milliseconds via
            // DateUtils.dateToStamp. A past time shows the error and skips setAlarm.
            final long remindTime = DateUtils.dateToStamp(remindInfo.getRemindTime());
            if(sevenTime > remindTime){
                showText("提醒时间需大于当前时间");
                return;
            }

            setAlarm(remindInfo);
        }
    }

    /**
     * 创建闹钟
     * @param remindInfo
     */
    private void setAlarm(RemindInfo remindInfo) {

        Date date = new Date();
        try {
            // If parsing fails, date keeps the current time, so the alarm would be set for now.
            date = mDateFormat.parse(remindInfo.getRemindTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        clendar.setTime(date);

        if(isServiceConnect){
            boolean isTomorrow = false;
            // Integer.parseInt throws NumberFormatException when the id is not a decimal integer;
            // isTomorrow is always passed as false.
            mService.setAlarmOnStart(clendar.getTimeInMillis(),
                    remindInfo.getContent(), Integer.parseInt(remindInfo.getId()), isTomorrow);
        }
        else
        {
            // Without a connected service the alarm is not kept for a later attempt; the user only
            // sees this toast.
            BaseToast.showToastNotRepeat(SpeechBacklogActivity.this, "提醒服务开启失败", 2000);
        }
    }

    @OnClick(R2.id.title_back)
    public void turnBack(){
        finish();
    }

    @OnClick(R2.id.speech_ai_voice)
    public void clickAiVoice(View v){
        // Playback stops before the flag flips, so switching off silences a running reply. The
        // flag persists in CacheUtil, where showAnswer and showText read it.
        ttsSpeechUtil.stopSpeak();
        CacheUtil.getInstance().setIsAiVoiceOn(!CacheUtil.getInstance().isAiVoiceOn());
        if(CacheUtil.getInstance().isAiVoiceOn()){
            speechAiVoiceIcon.setBackgroundResource(R.mipmap.ai_voice_on);
        }else{
            speechAiVoiceIcon.setBackgroundResource(R.mipmap.ai_voice_off);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sc != null){
            // Matches the bindService call in initAlarm; the started service itself keeps running.
            unbindService(sc);
        }

        if (null != mUnderstanderSpeechUtil) {
            mUnderstanderSpeechUtil.stopSpeech();
        }

        ivsSpeechLayoutAiBacklog.resetLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops both recognition and playback and resets the mic layout.
        if (null != mUnderstanderSpeechUtil) {
            mUnderstanderSpeechUtil.stopSpeech();
        }

        if (null != ttsSpeechUtil) {
            ttsSpeechUtil.stopSpeak();
        }

        ivsSpeechLayoutAiBacklog.resetLayout();
    }

    //服务连接
    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AlarmManagerService.MyBinder, and its getService gives the
            // instance that setAlarm uses.
            mBinder = (AlarmManagerService.MyBinder)service;
            mService = mBinder.getService();
            isServiceConnect = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * 解析内容
     * @param content
     * @param source
     */
    private void analysisContent(String content,String source){
        // Uploads a click log holding the text; the event name is "jplr" for keyboard input and
        // "yylr" for any other source.
        Map<String,String> map=new HashMap<String,String>();
        map.put("content",content);
        if(StringUtils.isEquals(source,"keyboard")){
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"jplr","1211",map);
        } else {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yylr","1211",map);
        }
    }
}
