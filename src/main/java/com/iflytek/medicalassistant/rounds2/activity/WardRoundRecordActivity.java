/*
 * Records a spoken ward round for one patient and saves it as a chat record. The speech helper
 * mAiuiUtil streams partial transcripts ("iat"), which are shown in the text view. For each
 * finished utterance ("nlp"), its PCM segment is converted to WAV and timed, and it is stored with
 * offsets into both the merged audio and the transcript. Each utterance's text is also sent for
 * classification, and the returned terms are colored in the transcript. On confirm, a background
 * task merges every segment into one WAV, uploads the record, stores it through WardRoundsDao and
 * returns it as the activity result. Bluetooth receivers route the microphone through a headset
 * SCO link.
 */
package com.iflytek.medicalassistant.rounds2.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.dao.WardRoundsDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.domain.RoundInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.roundserver.RoundRetrofitWrapper;
import com.iflytek.medicalassistant.net.roundserver.RoundService;
import com.iflytek.medicalassistant.rounds2.BluetoothHintDialog;
import com.iflytek.medicalassistant.rounds2.RoundQualityInfo;
import com.iflytek.medicalassistant.rounds2.RoundVoiceLayout;
import com.iflytek.medicalassistant.rounds2.WavMergeUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.aiui.WardRoundAIUIUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;
import com.iflytek.medicalassistant.widget.simpletext.SimpleText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 查房录制
 */

public class WardRoundRecordActivity extends MyBaseActivity {

    /**
     * Transcript view. Besides display, its newline-stripped text length sets each utterance's
     * content offsets in startConvert, and a blank text keeps the confirm button hidden.
     */
    private TextView contentText;


    /**
     * True while recording. The confirm button stays hidden during that time.
     */
    private boolean mIsVoiceOpen;

    //关闭流程
    private TextView mConfirmText;

    /**
     * Created lazily on the first showProgressDialog call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Record button widget. It reports start/stop toggles and recording duration, and it shows the
     * volume level.
     */
    private RoundVoiceLayout mVoiceLayout;

    //IAT回调
    private String mMessageFromIAT;

    /**
     * Value returned by initAIUI. It forms the first part of mFileName.
     */
    private long mNewFileTime;

    private WardRoundAIUIUtil mAiuiUtil;

    private ScrollView mScrollView;

    /**
     * Name of the folder for this session: mNewFileTime followed by the patient's hosId, for
     * example 1700 and "H1" give "1700H1".
     */
    private String mFileName;

    /**
     * Parsed from the "WARD_ROUND_PATIENT_INFO" intent extra. initAIUI and initView read it
     * without a null check, so the extra must hold valid JSON.
     */
    private PatientInfo mPatientInfo;

    /**
     * Record assembled only when confirm is pressed, then read by saveOrUpdateChatInfo.
     */
    private RoundChatInfo mRoundInfo;

    /**
     * Logged-in user whose id and name go into the upload and the final file name.
     */
    private CacheInfo cacheInfo;

    /**
     * One entry per finished utterance, in arrival order. The last entry's fileEnd is used as the
     * total duration of the record.
     */
    private List<RoundChatInfo.ChatTextListBean> mRoundVoiceDates = new ArrayList<>();

    /**
     * Incremented once per nlp result. Confirm compares it with the list size to choose a 2000 or
     * 3000 ms delay.
     */
    private int voiceDateLength = 0;

    /**
     * Classified terms used for coloring. They are deduplicated by value through valueList, so
     * each value is kept once with the first quality code seen for it.
     */
    private List<RoundQualityInfo> mRoundQualityInfos = new ArrayList<>();

    private List<String> valueList = new ArrayList<>();

    /**
     * Running sum of segment durations, which is where the next segment starts in the merged
     * audio.
     */
    private long fileStartInt = 0L;

    /**
     * Last duration reported by the record button.
     */
    private long currentFileTime = 0L;

    private long currentTime = 0L;

    /**
     * Segment PCM paths in utterance order. ChangeFileTask merges them in this order, so each
     * entry's fileStart and fileEnd point into the merged file.
     */
    private List<String> pcmFileList = new ArrayList<>();

    private BluetoothHintDialog mBluetoothHintDialog;

    /**
     * Set in registerBoradcastReceiver, which onCreate runs before initVoiceController, so the
     * record toggle can use it.
     */
    private AudioManager mAudioManager;

    /**
     * The single pending SCO state listener, or null when none is registered. It is replaced on
     * each headset connection and unregistered in onDestroy.
     */
    private BroadcastReceiver mScoReceiver;

    /**
     * Runs delayed SCO retries. All of its callbacks are removed in onDestroy so no retry runs
     * after the screen is gone.
     */
    private Handler mScoHandler = new Handler();




    /**
     * Order matters here: the Bluetooth setup creates mAudioManager before the record toggle is
     * wired, and the patient is parsed before initAIUI and initView read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_roudn_ward);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        registerBoradcastReceiver();

        mPatientInfo = new Gson().fromJson(getIntent().getStringExtra("WARD_ROUND_PATIENT_INFO"), PatientInfo.class);
        mRoundInfo = new RoundChatInfo();
        initAIUI();
        initView();
        initVoiceController();
    }

    /**
     * Finds the views, titles the screen with the bed number and patient name, and wires the back
     * and confirm actions.
     */
    private void initView() {
        contentText = findViewById(R.id.tv_new_ward_round_record);
        mVoiceLayout = findViewById(R.id.rvl_new_ward_round_record);

        mScrollView = findViewById(R.id.scroll_view_ward_round_record);
        mConfirmText = findViewById(R.id.tv_ward_round_confirm);

        LinearLayout mTitleBack = findViewById(R.id.title_back);
        TextView mTitleText = findViewById(R.id.title_text);
        mTitleText.setText(mPatientInfo.getHosBedNum() + "床 " + mPatientInfo.getPatName());

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The confirm action shows the loading dialog, then builds and saves the record after a
        // delay. The delay is 2000 ms when voiceDateLength equals the list size, otherwise 3000
        // ms, and the list is read only when the delay ends.
        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRoundInfo.setHosId(mPatientInfo.getHosId());
                        StringBuffer sb = new StringBuffer();
                        for (RoundChatInfo.ChatTextListBean item : mRoundVoiceDates) {
                            sb.append(item.getContent());
                        }
                        // With no utterances nothing is saved. The dialog closes and the screen
                        // stays open.
                        if (mRoundVoiceDates.size() == 0) {
                            dismissProgressDialog();
                            return;
                        }
                        // The last segment's end equals the sum of all durations: segments of 1200
                        // and 800 give "2000".
                        String fileDuration = mRoundVoiceDates.get(mRoundVoiceDates.size() - 1).getFileEnd();
                        mRoundInfo.setCreateDate(DateUtils.getDate());
                        mRoundInfo.setFileDuration(fileDuration);
                        mRoundInfo.setTextContent(sb.toString());
                        mRoundInfo.setChatTextList(mRoundVoiceDates);
                        // Merging and conversion run off the main thread, and the upload follows
                        // in onPostExecute.
                        new ChangeFileTask().execute();

                    }
                }, voiceDateLength == mRoundVoiceDates.size() ? 2000 : 3000);


            }
        });

    }

    /**
     * Turning recording on first asks for the Bluetooth SCO link if it is not already on, then
     * starts recording whether or not SCO comes up. Both directions refresh the confirm button.
     */
    private void initVoiceController() {
        mVoiceLayout.setOrderVoiceListener(new RoundVoiceLayout.OrderVoiceClickListener() {
            @Override
            public void voiceClick(boolean open) {
                mIsVoiceOpen = open;
                if (open) {
                    LogUtil.d("stateChangeReceiver", "" + mAudioManager.isBluetoothScoOn());//无法立即出结果

                    if (!mAudioManager.isBluetoothScoOn()) {
                        mAudioManager.setBluetoothScoOn(true);
                        try {
                            // startBluetoothSco may throw, so a failure is only logged and
                            // recording still starts.
                            mAudioManager.startBluetoothSco();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAiuiUtil.startRecord();
                } else {
                    mAiuiUtil.stopRecord();
                }

                changeConfirmState();
            }

            @Override
            public void submitClick(int state) {

            }

            /**
             * 录音时长回调
             */
            @Override
            public void onDurationListener(int duration) {
                currentFileTime = duration;
            }
        });
    }

    /**
     * The confirm button shows only when the transcript is non-blank and recording is stopped.
     * Every other case hides it.
     */
    private void changeConfirmState() {
        if (StringUtils.isBlank(contentText.getText().toString())) {
            mConfirmText.setVisibility(View.GONE);
        } else if (mIsVoiceOpen) {
            mConfirmText.setVisibility(View.GONE);
        } else {
            mConfirmText.setVisibility(View.VISIBLE);
        }
    }

    //AIUI创建、写入配置
    private void initAIUI() {
        // The permission request is asynchronous: initialization continues without waiting for the
        // user's answer.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        mAiuiUtil = new WardRoundAIUIUtil(this);
        mNewFileTime = mAiuiUtil.initAIUI(mPatientInfo);
        mFileName = mNewFileTime + mPatientInfo.getHosId();
        mAiuiUtil.setAIUISingleListener(mAIUIListener);
        // Every segment PCM/WAV, allMerge.pcm and the final WAV are written under this folder.
        // onBackPressed deletes it.
        filePath = SysCode.AIUI_VOICE_PATH + mFileName + "/wake1/";
        LogUtil.d("round_file_name", filePath);
    }


    /**
     * Handles speech helper callbacks. Partial "iat" results refresh the transcript, and each
     * "nlp" result closes one utterance and records its audio segment.
     */
    private WardRoundAIUIUtil.AIUISingleListener mAIUIListener = new WardRoundAIUIUtil.AIUISingleListener() {
        @Override
        public void onResult(Bundle bundle, String type, JSONObject jsonObject) throws JSONException {
            if ("nlp".equals(type)) {
                RoundChatInfo.ChatTextListBean textListBean = new RoundChatInfo.ChatTextListBean();
                JSONObject nlpResult = jsonObject.getJSONObject("intent");
                LogUtil.d("onResult", new Gson().toJson(nlpResult));

                String sid = nlpResult.getString("sid");
                String text = nlpResult.getString("text");
                // The stream id names the PCM file written for this utterance, which is then
                // converted to a sibling WAV.
                String IATStreamId = bundle.getString("stream_id");
                long bos_rslt = bundle.getLong("bos_rslt", 0L);
                long eos_rslt = bundle.getLong("eos_rslt", 0L);
                textListBean.setContent(text);
                // The WAV must exist before startConvert, because the segment duration is measured
                // from it.
                CommUtil.convertWavFile(filePath + IATStreamId + ".pcm", filePath + IATStreamId + ".wav");
                voiceDateLength++;
                startConvert(filePath + IATStreamId + ".pcm", filePath + IATStreamId + ".wav", textListBean, text);

                changeConfirmState();
            } else if ("iat".equals(type)) {
                // Newlines are removed so the text length here matches the newline-stripped length
                // used for content offsets in startConvert.
                mMessageFromIAT = mAiuiUtil.updateVoiceMessageFromIAT(jsonObject).cacheContent.replace("\n", "");
                LogUtil.d("IAT__", mMessageFromIAT);

                //内容处理
                try {
                    setHtmlText();
                    // The scroll is posted so it runs after the new text has been laid out.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onEventVod(AIUIEvent aiuiEvent) {
            if (3 == aiuiEvent.arg1) {
                mAiuiUtil.wakeAIUI();
            } else if (2 != aiuiEvent.arg1) {
                //当前音量
                int vol = (aiuiEvent.arg2 * 8000) / 100;

                mVoiceLayout.setVolume(aiuiEvent.arg2 * 5);
            }
        }

        @Override
        public void onErrorResult(AIUIEvent aiuiEvent) {

        }

        @Override
        public void onProcessTTS(AIUIEvent aiuiEvent) {
        }

    };

    /**
     * Uploads the assembled record with the merged WAV's name and local path. fileUrl and the
     * modify fields are sent empty. On success the returned record is stored locally, handed back
     * to the caller under "WARD_ROUND_RECORD" and the screen finishes. On a code or network error
     * only the dialog closes, so confirm can be pressed again.
     */
    private void saveOrUpdateChatInfo(String fileName) {
        Map param = new HashMap();
        param.put("chatTextList", mRoundInfo.getChatTextList());
        param.put("ciId", "");
        param.put("contentVersion", "");
        param.put("createDate", mRoundInfo.getCreateDate());
        param.put("createUserCode", cacheInfo.getUserId());
        param.put("createUserName", cacheInfo.getUserName());
        param.put("fileDuration", mRoundInfo.getFileDuration());
        param.put("fileName", fileName);
        param.put("fileUrl", "");
        param.put("fileUrlLocal", filePath  + fileName);
        param.put("hosId", mPatientInfo.getHosId());
        param.put("modifyDate", "");
        param.put("modifyUserCode", "");
        param.put("modifyUserName", "");
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.saveOrUpdateChatInfo(cacheInfo.getUserId(), NetUtil.getRequestParam(this, param, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        dismissProgressDialog();
                        RoundChatInfo roundChatInfo = new Gson().fromJson(result.getData(), RoundChatInfo.class);

                        WardRoundsDao wardRoundsDao = new WardRoundsDao();
                        RoundInfo roundInfo = new RoundInfo();
                        roundInfo.setHosId(roundChatInfo.getHosId());
                        roundInfo.setCiId(roundChatInfo.getCiId());
                        roundInfo.setFileName(roundChatInfo.getFileName());
                        // The local file path from the response is stored as the row's fileUrl.
                        roundInfo.setFileUrl(roundChatInfo.getFileUrlLocal());
                        roundInfo.setCreateTime(roundChatInfo.getCreateDate());
                        wardRoundsDao.saveUploadItem(roundInfo);

                        Intent intent = new Intent();
                        intent.putExtra("WARD_ROUND_RECORD", result.getData());
                        setResult(RESULT_OK, intent);
                        // Finishing here does not go through onBackPressed, so the recording
                        // folder and merged WAV are kept on disk.
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The dialog is given a 30000 ms value, and its back press is overridden to do nothing, so
     * back cannot close it while saving.
     */
    public void showProgressDialog() {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this, "加载中...", 30000) {
                @Override
                public void onBackPressed() {

                }
            };
        mLoadingDialog.show();
    }

    public void dismissProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

    private String filePath;

    /**
     * Merges all segments into one WAV off the main thread, then starts the upload back on the
     * main thread.
     */
    class ChangeFileTask extends AsyncTask<Void, Integer, Integer> {

        private String mMp3File;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Produces a name such as "android-H1-U2-<millis>.wav", built from the patient, the
            // user and the current time.
            mMp3File = "android-" + mPatientInfo.getHosId() + "-" + cacheInfo.getUserId() + "-" + System.currentTimeMillis() + ".wav";
            // Merge order follows pcmFileList, which matches the offsets stored in
            // mRoundVoiceDates.
            WavMergeUtil.combineAllPcm(pcmFileList, filePath + "allMerge.pcm");
            CommUtil.convertWavFile(filePath + "allMerge.pcm", filePath + mMp3File);
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            saveOrUpdateChatInfo(mMp3File);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            LogUtil.d("ChangeFileTask", "onProgressUpdate" + progress);
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Sends one utterance to the classification service, and empty text is skipped. When the
     * reply's message is "success", each result item whose value has not been seen before is
     * added. The transcript is then recolored. Network errors are ignored and the colors stay as
     * they were.
     */
    private void wardClass(String content) {

        if (content.length() <= 0) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("content", content);
        RoundService service = RoundRetrofitWrapper.getInstance().getService();
        service.wordClass(new Gson().toJson(NetUtil.getRequestParam(this, param, ""))).compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(String s) throws Exception {
                        LogUtil.d("onSuccess", s);
                        JSONObject result = new JSONObject(s);
                        String message = result.getString("message");
                        boolean isSuccess = StringUtils.isEquals(message, "success");

                        if (isSuccess) {
                            JSONArray jsonArray = result.getJSONArray("result");

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    String qualityCode = item.optString("qualityCode");
                                    String value = item.optString("value");
                                    String quality = item.optString("quality");

                                    if (!valueList.contains(value)) {
                                        mRoundQualityInfos.add(new RoundQualityInfo(quality, qualityCode, value));
                                        valueList.add(value);
                                    }

                                }
                            }
                        }
                        // Runs even when the message is not "success", which redraws the current
                        // transcript with the terms already known.
                        setHtmlText();

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

    /**
     * 内容处理
     */
    private void setHtmlText() throws Exception {
        // The text is rebuilt from the latest partial transcript each time, and every known term
        // is reapplied. Terms found earlier therefore stay colored as the text grows. Only the
        // codes YWYP, JB and ZZMS get a color, and other codes are kept but not shown.
        SimpleText simpleText = SimpleText.from(this, mMessageFromIAT);
        if (mRoundQualityInfos != null && mRoundQualityInfos.size() > 0) {
            for (RoundQualityInfo item : mRoundQualityInfos) {
                if (StringUtils.isEquals(item.getQualityCode(), "YWYP")) {
                    simpleText.all(item.getValue()).textColor(R.color.ward_round_color_medicine);
                }
                if (StringUtils.isEquals(item.getQualityCode(), "JB")) {
                    simpleText.all(item.getValue()).textColor(R.color.ward_round_color_diagnosis);
                }
                if (StringUtils.isEquals(item.getQualityCode(), "ZZMS")) {
                    simpleText.all(item.getValue()).textColor(R.color.ward_round_color_symptom);
                }
            }
        }
        contentText.setText(simpleText);
    }

    /**
     * Records one finished utterance. Audio offsets chain from fileStartInt: durations of 1500
     * then 900 give 0–1500 and 1500–2400. Content offsets take the transcript length minus this
     * result's length, so 30 characters with a 10-character result give 20–30. They are right only
     * when the view already ends with this utterance's text.
     */
    private void startConvert(String pcmPath, String wavPath, RoundChatInfo.ChatTextListBean textListBean, String resultContent) {
        pcmFileList.add(pcmPath);
        // The measured WAV length is truncated to an int before it is stored and added to the
        // running start.
        int duration = (int) CommUtil.getWavLength(wavPath);
        textListBean.setFileDuration(duration + "");
        textListBean.setFileStart(fileStartInt + "");
        fileStartInt = fileStartInt + duration;
        textListBean.setFileEnd(fileStartInt + "");
        textListBean.setContentStart((contentText.getText().toString().replace("\n", "").length() - resultContent.length()) + "");
        textListBean.setContentEnd(contentText.getText().toString().replace("\n", "").length() + "");
        mRoundVoiceDates.add(textListBean);

        // Classification is asynchronous, so colors can appear after the entry has already been
        // added.
        wardClass(resultContent);
        LogUtil.d("WardRoundRecordActivity", "onResult_nlp");
    }

    /**
     * Moves audio routing to the headset when a Bluetooth device connects and back off it when a
     * device disconnects. The hint dialog is closed or shown to match.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d("stateChangeReceiver", "bluetooth" + action);
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // A new SCO listener replaces any earlier one on every ACL connection; it
                // unregisters itself once SCO reports connected, otherwise it waits one second
                // and asks for SCO again.
                if (mScoReceiver != null) {
                    context.unregisterReceiver(mScoReceiver);
                }
                context.registerReceiver(mScoReceiver = new BroadcastReceiver() {// 设置监听音频SCO连接状态的广播接收者
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        if (audioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {// SCO连接建立成功
                            mAudioManager.setBluetoothScoOn(true);
                            context.unregisterReceiver(this);// 收到广播后取消注册
                            mScoReceiver = null;
                            LogUtil.d("stateChangeReceiver", "连接sco成功");
                        } else {
                            // 重新尝试连接
                            mScoHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mAudioManager.startBluetoothSco();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000L);
                        }
                    }
                }, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                // SCO is stopped and then started again so the link is re-established for the
                // newly connected device.
                mAudioManager.stopBluetoothSco();
                try {
                    mAudioManager.startBluetoothSco();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBluetoothHintDialog.dismiss();
                LogUtil.d("stateChangeReceiver", "bluetooth链接");
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // Audio leaves the headset, and the hint dialog asks the user to reconnect. The
                // device name is only logged.
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                mBluetoothHintDialog.showProgressDialog();
                LogUtil.d("stateChangeReceiver", "bluetooth" + name);
            }
        }
    };

    /**
     * Going back discards the whole recording folder, including every segment and any merged file,
     * before the screen closes.
     */
    @Override
    public void onBackPressed() {
        // File.delete removes a directory only when it is empty, so its files are deleted first.
        File file = new File(filePath);
        if (file.exists()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
        super.onBackPressed();
    }

    /**
     * Releases this screen's speech agent, then creates the shared singleton agent again if it has
     * none. Pending SCO retries are cleared before the SCO listener is unregistered. Headset audio
     * routing is switched off.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVoiceLayout != null) {
            mVoiceLayout.destoryTask();
        }
        if (mAiuiUtil != null) {
            mAiuiUtil.destroyAgent();
        }
        if (AIUIUtilSingleton.getInstance().isAgentNull()) {
            AIUIUtilSingleton.getInstance().initAIUI(this);
        }
        mScoHandler.removeCallbacksAndMessages(null);
        if (mScoReceiver != null) {
            unregisterReceiver(mScoReceiver);
            mScoReceiver = null;
        }
        if (mAudioManager != null) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }
    }

    /**
     * Registers one receiver under three separate filters. A single unregisterReceiver call in
     * finish removes all three. Also builds the hint dialog, whose setting action opens the system
     * Bluetooth settings.
     */
    private void registerBoradcastReceiver() {
        //注册蓝牙监听
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter bluetoothOnReceiver = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter bluetoothOffReceiver = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        registerReceiver(stateChangeReceiver, bluetoothOnReceiver);
        registerReceiver(stateChangeReceiver, bluetoothOffReceiver);

        //弹出提示
        mBluetoothHintDialog = new BluetoothHintDialog(this) {
            @Override
            public void settingClick() {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancelClick() {

            }
        };
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the adapter is off, the hint is shown at once. Otherwise SCO is requested right
        // away.
        boolean bluetoothOff = BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_OFF;
        if (bluetoothOff) {
            mBluetoothHintDialog.showProgressDialog();
        } else {
            mAudioManager.setBluetoothScoOn(true);
            try {
                mAudioManager.startBluetoothSco();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the Bluetooth receiver on every finish path, whether from a successful save or
     * from leaving the screen.
     */
    @Override
    public void finish() {
        if (stateChangeReceiver != null) {
            unregisterReceiver(stateChangeReceiver);
        }
        super.finish();
    }
}
