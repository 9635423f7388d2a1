/*
 * Records spoken voice memos for the patient held by the application and shows that patient's memo
 * list, paged from the server. Tapping the speech button or either ring image toggles the cloud
 * recognizer, which also saves the audio as a wav file on external storage. When the last
 * recognition result arrives, ChargeFileTask Base64-encodes that file on a background thread, and
 * saveMemoToWeb uploads it with the recognized text, spoken length and timestamp. Server replies
 * come back through the VolleyTool callbacks: request 1001 appends a page and request 1002 puts
 * the new memo at the top. The shared fields voiceFile, voiceStartTime and voiceStopTime are
 * written while recording and read later by the upload. The player used by clicks and onPause
 * exists only after onResume has created it.
 */
package com.iflytek.medicalassistant.activity.voicememo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.adapter.VoiceMemoAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.VoiceModel;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.MediaplayerUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 语音备忘录
 *
 */
public class VoiceMemoActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Name of the SharedPreferences file that setParam reads the recognizer settings from.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";
    private static String TAG = VoiceMemoActivity.class.getSimpleName();
    /**
     * Stays null until onResume, so the adapter built in initListView first receives null and is
     * handed the real player through setMediaplayerUtil.
     */
    private MediaplayerUtil mediaplayerUtil = null;
    /**
     * The two pulse animations built in onCreate; they loop on ani1 and ani2 while speech is
     * captured and stop on clearAnimation.
     */
    private ScaleAnimation animation1;
    private ScaleAnimation animation2;
    private VoiceMemoAdapter voiceMemoAdapter;
    private List<VoiceModel> voiceMemoList;
    private SpeechRecognizer mIat;// 语音识别对象
    private String mEngineType = "cloud";// 引擎类型
    private SharedPreferences mSharedPreferences;// 缓存对象
    private int ret = 0;// 函数返回值
    private long voiceTime = 0;// 说话时间
    /**
     * onError resets both times to zero, and saveMemoToWeb treats a difference that is not
     * positive as "nothing said".
     */
    private long voiceStartTime = 0;// 开始说话时间
    private long voiceStopTime = 0;// 结束说话时间
    /**
     * Set in speech() before each recording. ChargeFileTask and saveMemoToWeb read this field when
     * they run, not a copy taken earlier.
     */
    private String voiceFile;// 语音文件名
    // 网络请求
    private VolleyTool volleyTool;
    // 当前患者信息
    private PatientInfo patientInfo;
    private String patientId;
    private String bedNum;
    private String patientName;
    //分页
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True only from onPullUp until the next reply, so the error handlers know whether pageIndex
     * was advanced and must be rolled back.
     */
    private boolean loadingMore = false;
    private MedicalApplication application;
    //定义刷新控件
    private IPullToRefreshListView iPullToRefreshListView;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.speech, listenerName = "onClick", methodName = "onClick")
    private ImageView startSpeech;
    @ViewInject(id = R.id.recognized)
    private ImageView recognized;
    @ViewInject(id = R.id.ani1, listenerName = "onClick", methodName = "onClick")
    private ImageView ani1;
    @ViewInject(id = R.id.ani2, listenerName = "onClick", methodName = "onClick")
    private ImageView ani2;
    //ListView
    @ViewInject(id = R.id.voice_memo_listview)
    private ListView mListView;
    @ViewInject(id = R.id.voice_memo_framelayout)
    private PtrFrameLayout mPtrFrameLayout;
    @ViewInject(id = R.id.voice_memo_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * 识别监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        // Collects the text of one utterance across several onResult calls. It is cleared after
        // the last result and on error.
        private String text = "";

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            voiceMemoAdapter.setSpeechListening(true);
            // 开始说话

            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            ani1.startAnimation(animation1);
            ani2.startAnimation(animation2);
            // Start of the spoken span; saveMemoToWeb subtracts this from voiceStopTime.
            voiceStartTime = System.currentTimeMillis();
        }

        @Override
        public void onError(SpeechError error) {
            voiceMemoAdapter.setSpeechListening(false);
            text = "";
            // A permission hint is shown only for error code 20006 when CommUtil.getPermission()
            // returns false. Every other error shows the recognizer's own description.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                BaseToast.showToastNotRepeat(VoiceMemoActivity.this, "请检查录音权限", 2000);

            } else {
                BaseToast.showToastNotRepeat(VoiceMemoActivity.this, error.getPlainDescription(false), 2000);
            }
            //初始化时间

            voiceStartTime = 0;
            voiceStopTime = 0;
            // The pulse animations are stopped here as well as in onEndOfSpeech, since a failed
            // session may not reach that callback.
            ani1.clearAnimation();
            ani2.clearAnimation();
        }

        @Override
        public void onEndOfSpeech() {
            // 结束说话
            voiceMemoAdapter.setSpeechListening(false);
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            ani1.clearAnimation();
            ani2.clearAnimation();
            // End of the spoken span. A manual stop in speech() also sets this value.
            voiceStopTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {

            // Partial results arrive in pieces and are concatenated. Only the piece flagged isLast
            // triggers the upload.
            text += JsonParser.parseIatResult(recognizerResult.getResultString());

            // 结束说话
            if (isLast) {
                // 开始压缩语音文件
                new ChargeFileTask(VoiceMemoActivity.this, text).execute();
                // The task has already received the finished text through its constructor, so
                // clearing the buffer here only prepares it for the next utterance.
                text = "";
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voice_memo);

        // Relies on the application already holding a patient; the title and every request use its
        // id, name and bed number.
        application = (MedicalApplication) getApplicationContext();
        patientInfo = application.getPatientInfo();
        patientId = patientInfo.getPatId();
        patientName = patientInfo.getPatName();
        bedNum = patientInfo.getHosBedNum();
        titleText.setText(bedNum + "床  " + patientName + "(备忘)");
        //初始化网络请求
        initVolley();
        //初始化ListView
        initListView();
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化缓存对象.
        mSharedPreferences = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);
        // Must come after getSharedPreferences, because setParam reads mSharedPreferences.
        setParam();
        //设置动画

        animation1 = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(1.0f) maps the 2000 ms period onto one sine cycle. The scale therefore
        // goes 1.0 → 2.0 → 1.0 → 0 → 1.0 around the centre instead of only growing.
        animation1.setInterpolator(new CycleInterpolator(1.0f));
        animation1.setDuration(2000);
        animation1.setRepeatCount(Animation.INFINITE);

        // With the default interpolator and restart mode, this one grows from 1.0 to 1.8 over 1500
        // ms, then jumps back to 1.0 on each repeat.
        animation2 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);


    }

    private void initVolley() {
        // Replies are routed by the message id given to sendJsonRequest: 1001 for a page of the
        // list and 1002 for a saved memo.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    // 获取语音备忘列表
                    case 1001://分页
                        // A successful page ends any load-more in progress, so pageIndex keeps its
                        // advanced value.
                        loadingMore = false;
                        iPullToRefreshListView.loadDataComplete();
                        Gson gsons = new Gson();
                        List<VoiceModel> infoList = gsons.fromJson(result.getData(),
                                new TypeToken<List<VoiceModel>>() {
                                }.getType());
                        // Each item fetched gets the current patient's name and both flags set to
                        // the string "false" before it joins the list.
                        for (VoiceModel model : infoList) {
                            model.setPatientName(patientName);
                            model.setIsPreview("false");
                            model.setIsNewCreate("false");
                        }
                        // Pages are appended, which is why onPullDown clears the list before
                        // asking for page 1.
                        voiceMemoList.addAll(infoList);
                        voiceMemoAdapter.update(voiceMemoList);

                        break;
                    // 新增语音备忘
                    case 1002:
                        Gson gson = new Gson();
                        VoiceModel voiceModel = gson.fromJson(result.getData(), VoiceModel.class);
                        //添加新增的录音实体
                        voiceModel.setPatientName(patientName);
                        voiceModel.setIsPreview("false");
                        voiceModel.setIsNewCreate("false");
                        // Index 0 shows the memo just saved above the older ones.
                        voiceMemoList.add(0, voiceModel);
                        voiceMemoAdapter.update(voiceMemoList);
                        iPullToRefreshListView.loadDataComplete();
                        BaseToast.showToastNotRepeat(VoiceMemoActivity.this, "语音备忘添加成功", 1000);


                        break;

                }
            }

            @Override
            public void onNetUnConnected() {
                // With no network, a load-more in progress gives back the page number it took.
                // Example: pageIndex 3 returns to 2, and the next pull-up asks for page 3 again.
                if (loadingMore) {
                    pageIndex--;
                }
                loadingMore = false;
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // For error code "00016" the page number is not rolled back. Example: after pages
                // 1 and 2, a pull-up sets pageIndex to 3; on "00016" it stays 3, while on any
                // other error it returns to 2.
                if (loadingMore && !StringUtils.isEquals(result.getErrorCode(), "00016")) {
                    pageIndex--;
                }
                loadingMore = false;
                // "00016" counts as an empty page. It means "all loaded" if items are already
                // shown, and "no data" otherwise.
                if (StringUtils.isEquals(result.getErrorCode(), "00016")) {
                    //空数据
                    if (voiceMemoList.size() > 0) {
                        //已经全部加载完毕
                        iPullToRefreshListView.isAllComplete();
                    } else {
                        //显示空数据界面
                        iPullToRefreshListView.noData();
                    }

                } else {
                    BaseToast.showToastNotRepeat(VoiceMemoActivity.this, result.getErrorName(), 2000);
                }
            }
        };
    }

    /**
     * 初始化
     */
    private void initListView() {
        // The adapter and the refresh callbacks share this one list instance, and every update
        // passes it back to the adapter.
        voiceMemoList = new ArrayList<VoiceModel>();
        voiceMemoAdapter = new VoiceMemoAdapter(this, voiceMemoList, R.layout.item_voice_memo, mediaplayerUtil);
        mListView.setAdapter(voiceMemoAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(this, mPtrFrameLayout, loadMoreListViewContainer, mListView) {
            @Override
            public void onPullDown(PtrFrameLayout frame) {
                //查询数据刷新
                pageIndex = 1;
                // Clearing and notifying before the request keeps page 1 from being appended after
                // stale items.
                voiceMemoList.clear();
                voiceMemoAdapter.notifyDataSetChanged();
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                // Load-more asks for the next page and appends it. The page number is rolled
                // back if the request fails.
                loadingMore = true;
                pageIndex++;
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.speech:
            case R.id.ani1:
            case R.id.ani2:
                // Stops any playing memo before the recorder toggles. This uses the player created
                // in onResume.
                voiceMemoAdapter.stopAnimation();
                mediaplayerUtil.stopPlay();
                speech();

                break;

        }
    }

    /**
     * 请求获取当前患者的语音备忘列表（分页）
     */
    public void getVoiceMemoFromWeb(String patientId, int pageIndex, int pageSize) {
        // The parameters hide the fields of the same names, so the page values passed in are sent.
        // The JSON body carries pageNum and pageSize under service code "S0022", on the route
        // userId/getmemolist/patientId.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        String list = CommUtil.changeJson(dataMap);
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/getmemolist/" + patientId;
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0022", list)), 1, requestMethod);

    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置识别引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Any stored value other than "en_us", including the default "mandarin", selects Chinese
        // and is passed on as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("domain", "jdsearch");
            //默认的采样率
            mIat.setParameter("sample_rate", "16000");
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos",
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(
                "vad_eos",
                mSharedPreferences.getString("iat_vadeos_preference", "2000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt",
                mSharedPreferences.getString("iat_punc_preference", "1"));


    }

    /**
     * 开始启动语音转文字
     */
    private void speech() {
        // 执行
        if (mIat.isListening()) {
            // A tap while listening ends the session. The stop time is the moment of the tap.
            mIat.stopListening();
            ani1.clearAnimation();//终止动画
            ani2.clearAnimation();
            voiceStopTime = System.currentTimeMillis();
        } else {
            //生成文件名
            voiceFile = DateUtils.getVoiceFileName();
            voiceFile += ".wav";
            // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
			mIat.setParameter("audio_format", "wav");
			mIat.setParameter("asr_audio_path",
					Environment.getExternalStorageDirectory()+"/ZHYL/voice/" + voiceFile);
            // A nonzero return means the session did not start, so no listener callbacks follow.
            ret = mIat.startListening(mRecognizerListener);
            if (ret != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "听写失败", 1000);
            } else {
                BaseToast.showToastNotRepeat(getApplicationContext(), "请写病历", 1000);
            }
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // 如果code为0，则初始化成功
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };

    /**
     * 保存语音备忘录
     */
    private void saveMemoToWeb(String voiceChargeToString, String memoText) {
        // Example: start 10000 and stop 13200 give 3200 ms, and ceil(3.2) gives 4 seconds. 75000
        // ms gives 75, which is capped at 60. Zero or less shows a toast and uploads nothing.
        voiceTime = voiceStopTime - voiceStartTime;
        int voiceSumTime = (int) Math.ceil(voiceTime / 1000.0);
        int maxVoiceTime = 60;
        if (voiceSumTime > 0) {
            if (voiceSumTime > maxVoiceTime) {
                voiceSumTime = maxVoiceTime;
            }

        } else {
            //没有说话
            BaseToast.showToastNotRepeat(this, "您没有输入任何内容", 1000);
            return;
        }

        //上传当前时间
        long saveTime = System.currentTimeMillis();
        // Formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(saveTime);
        String dateTime = sdf.format(date);

        // The file name and its Base64 content are serialized to JSON and nested as a string in
        // the "file" field of the request body.
        VoiceUpload voiceUpload = new VoiceUpload();
        voiceUpload.setFileName(voiceFile);
        voiceUpload.setFileStr(voiceChargeToString);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("hosId", patientInfo.getHosId());
        dataMap.put("type", "0");
        dataMap.put("content", memoText);
        dataMap.put("date", dateTime);
        dataMap.put("len", String.valueOf(voiceSumTime));
        dataMap.put("file", new Gson().toJson(voiceUpload));

        String list = CommUtil.changeJson(dataMap);
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/writememo/" + patientId;
        // Sent under service code "S0023". The reply returns through getRequest with id 1002.
        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0023", list)), 1, requestMethod);
    }

    @Override
    protected void onResume() {
        // A fresh player is made on every resume, because onPause releases the previous one. The
        // adapter is given the new instance.
        mediaplayerUtil = new MediaplayerUtil();
        voiceMemoAdapter.setMediaplayerUtil(mediaplayerUtil);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Animations are stopped and the player released, so nothing keeps playing while the
        // screen is hidden.
        voiceMemoAdapter.stopAnimation();
        mediaplayerUtil.release();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is cancelled before being destroyed, so any session still running ends
        // first.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    //异步任务  将语音文件转为Base64后上传
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background step finishes.
         */
        private String voiceChargeToString;
        private Context context;
        private String text;

        /**
         * Holds the text finished at the last result, independent of the listener's buffer, which
         * is cleared right after.
         */
        ChargeFileTask(Context context, String text) {
            this.context = context;
            this.text = text;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The result is 1 when the file was encoded and 0 when any exception was thrown.
            // onPostExecute branches on this value.
            int result = 0;
            // Rebuilds the same external-storage path that speech() gave the recognizer, using the
            // current voiceFile.
            String voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile;
            try {
                //经过base64编码后的语音文件
                voiceChargeToString = FileUtil.encodeBase64File(voicePath);
                result = 1;
            } catch (Exception e) {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On failure a toast is shown and nothing is uploaded. Otherwise the encoded audio and
            // the text go to saveMemoToWeb, which may still refuse if the spoken length is not
            // positive.
            if (result == 0) {
                BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
            } else {
                saveMemoToWeb(voiceChargeToString, text);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }
    }

}
