/*
 * Shows a patient's voice memos in a paged pull-to-refresh list and records new memos through the
 * dictation helper. Dictation callbacks collect the recognized text and time the recording from
 * onBeginOfSpeech to the end of speech. On the final result they hand the text to a background
 * task, which Base64-encodes the recorded wav file and then posts the memo. Server replies come
 * back through one VolleyTool, whose request codes separate list pages (1001) from a saved memo
 * (1002); a saved memo is placed at the top of the list. The fields voiceFile, voiceStartTime and
 * voiceStopTime are shared by the dictation callbacks and the save path, and the media player is
 * created in onResume and released in onPause.
 */
package com.iflytek.medicalassistant.ui.patient.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.VoiceModel;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.adapter.VoiceMemoAdapter;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.patient.widget.LongPressLayout;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;
import com.widget.pulltorefresh.IPullToRefreshListView;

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
 * Hosted by PatientHomeActivity: several callbacks cast getActivity() to that activity to drive
 * its waveform views and reset its voice memo controls, so any other host would fail at those
 * casts.
 */
public class VoiceMemoFragment extends MyBaseFragment {

    /**
     * Used by setParam, speech and onDestroy; onDestroy releases it only when it is non-null.
     */
    private SpeechRecognizer mIat;//语音听写对象

    @ViewInject(id = R.id.voice_memo_framelayout)
    private PtrFrameLayout mPtrFrameLayout;
    @ViewInject(id = R.id.voice_memo_listview)
    private ListView mListView;//列表
    @ViewInject(id = R.id.voice_memo_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;//加载更多容器

    private VoiceMemoAdapter voiceMemoAdapter;//适配器
    private List<VoiceModel> voiceMemoList;//语音备忘录列表
    private DeletePopupWindow mDeletePopupWindow;//删除popwindow
    /**
     * Source of the language, endpoint timeouts and punctuation values read in setParam, each with
     * a default used when the key is absent.
     */
    private SharedPreferences mSharedPreferences;//参数设置
    private MedicalApplication application;
    private VolleyTool volleyTool;//网络请求对象
    private PatientInfo patientInfo;//患者信息

    //语音听写界面弹出框
    private DismissShadeLister buttonClickListener;

    private LongPressLayout mLongPressLayout;

    /**
     * Starts as null, is created anew in every onResume and is released in every onPause;
     * startSpeech and stopSpeech check it for null because they can run before the first onResume.
     */
    private MediaplayerUtil mediaplayerUtil = null;

    /**
     * Callback that a host can register through setDismissShadeLister; the fragment keeps it in
     * buttonClickListener.
     */
    public interface DismissShadeLister {
        void dismissShade();
    }

    public static final String PREFER_NAME = "com.iflytek.setting";

    //引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;// 引擎类型

    private String patientId;//患者id
    private String patientName;//患者姓名
    /**
     * Name of the current recording's wav file, regenerated in every onBeginOfSpeech;
     * ChargeFileTask and saveMemoToWeb read the field later, so they use whatever name the most
     * recent session set.
     */
    private String voiceFile;//音频文件名称

    private int ret = 0;// 函数调用返回值
    private long voiceTime = 0; //语音的时间
    /**
     * Wall-clock milliseconds; the stop time minus this value becomes the memo length, and onError
     * sets both to 0.
     */
    private long voiceStartTime = 0;//录音开始时间 毫秒
    private long voiceStopTime = 0;//录音结束时间 毫秒

    //刷新
    private IPullToRefreshListView iPullToRefreshListView;
    /**
     * One-based page number for list requests; pull-down resets it to 1, pull-up raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True only while a pull-up request is outstanding; the failure handlers use it to decide
     * whether pageIndex must be rolled back.
     */
    private boolean loadingMore = false;

    private boolean isSpeechEnding = false;//是否已检测到语音尾端点，为true时onResult不再重置界面和结束时间

    /**
     * The UNID flag is set before super.onCreate, so the base fragment already sees it while its
     * own onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //该页面需要上传UNID
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
    }

    private void setPageUNIDRequireFlag() {
        super.setPageUNIDRequire(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the views are then looked up by hand and stored in the
        // annotated fields.
        View view = inflater.inflate(R.layout.fragment_voice_memo, null);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.voice_memo_framelayout);
        mListView = (ListView) view.findViewById(R.id.voice_memo_listview);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.voice_memo_container);

        application = (MedicalApplication) getActivity().getApplicationContext();
        // Patient id and name are read once from the cache; the id goes into every request URL and
        // the name is stamped on every memo loaded or saved.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        patientId = patientInfo.getPatId();
        patientName = patientInfo.getPatName();//患者名称

        // Speech setup only registers listeners, but those listeners update the adapter created in
        // initListView, and the pull callbacks created there send requests through the VolleyTool
        // built by initVolley.
        initSpeech();//初始化语音听写
        initVolley();
        initListView();
        initLongClickDelWindow();
        return view;
    }

    private void initLongClickDelWindow() {
    }

    //语音识别初始化回调
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Only a failing init code produces a toast; a successful init is silent.
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "初始化失败", 1000);
            }
        }

    };

    //初始化语音听写
    public void initSpeech() {
        // Both the init listener and mRecognizerListener go to the helper, so every dictation
        // callback below arrives through it. The file name and length that SpeechOverListener
        // reports are ignored, and memo length comes from the fragment's own timestamps.
        iatSpeechUtil = new IatSpeechUtil(getActivity());
        iatSpeechUtil.init(mInitListener);
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String fileName, long voiceLen) {

            }
        });
    }

    /**
     * 参数设置
     *
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Any stored language other than "en_us" takes the Chinese branch, which passes the stored
        // value on as the accent; with the default this is "mandarin".
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // The search domain and the 16000 Hz sample rate are set only on the Chinese branch.
            mIat.setParameter(SpeechConstant.DOMAIN, "jdsearch");
            mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS,
                mSharedPreferences.getString("iat_vadeos_preference", "2000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT,
                mSharedPreferences.getString("iat_punc_preference", "1"));
    }

    //正在听写时停止，否则开始听写并保存音频文件
    private void speech() {
        // Acts as a toggle: a call while listening stops recording and records the stop time;
        // otherwise a new timestamped wav name is chosen and recording starts.
        if (mIat.isListening()) {
            mIat.stopListening();
            ((PatientHomeActivity) getActivity()).miniWaveSurface.stopListening();
            voiceStopTime = System.currentTimeMillis();
        } else {
            voiceFile = DateUtils.getVoiceFileName() + ".wav";
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            // The audio goes to external storage under /ZHYL/voice/, the same directory
            // ChargeFileTask reads the file from.
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile);
            ret = mIat.startListening(mRecognizerListener);
            // The return code only chooses which toast is shown; nothing is undone when starting
            // fails.
            if (ret != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "听写失败", 1000);
            } else {
                BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "请写病历", 1000);
            }
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        // Collects recognized text across the onResult calls of one session; it is cleared on
        // error and after the last chunk.
        private String text = "";

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            isSpeechEnding = false;//重置 一次性 语音识别标记
            // Each session gets a fresh file name, and the start time is taken at the end of this
            // callback, once the recorder is ready.
            voiceFile = DateUtils.getVoiceFileName() + ".wav";
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "1");

            // Marks the list as listening; onError, onEndOfSpeech and onResult clear the mark
            // again.
            voiceMemoAdapter.setSpeechListening(true);

            BaseToast.showToastNotRepeat(getActivity(), "开始说话", 1000);
            voiceStartTime = System.currentTimeMillis();
        }

        @Override
        public void onError(SpeechError error) {
            voiceMemoAdapter.setSpeechListening(false);
            text = "";
            // The permission hint appears only when the error is an audio-record error and the
            // permission check also fails; every other error shows the SDK's own description.
            if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), error.getPlainDescription(false), 2000);
            }
            //出错时重置录音时间为0
            voiceStartTime = 0;
            voiceStopTime = 0;
            // Stopping the helper and resetting the host mirrors onEndOfSpeech, so the screen
            // returns to idle however the session ends.
            iatSpeechUtil.stopSpeech();
            ((PatientHomeActivity) getActivity()).voiceMemoReset();

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            isSpeechEnding = true;//标记语音已结束
            voiceMemoAdapter.setSpeechListening(false);
            BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "结束说话", 1000);
            // The stop time is taken at the detected end of speech, not when the final result
            // arrives, so recognition delay does not count toward the memo length.
            voiceStopTime = System.currentTimeMillis();
            iatSpeechUtil.stopSpeech();
            ((PatientHomeActivity) getActivity()).voiceMemoReset();

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            voiceMemoAdapter.setSpeechListening(false);

            // Each chunk of SDK JSON is parsed to plain text and appended to the text collected so
            // far.
            text += JsonParser.parseIatResult(results.getResultString());
            // Partial results accumulate in text across calls. The memo is saved and text is
            // cleared when the last chunk arrives; the UI reset and stop time are done here only
            // if onEndOfSpeech has not already done them.
            if (isLast) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                if (!isSpeechEnding) {
                    iatSpeechUtil.stopSpeech();//结束录音语音的关闭动画
                    ((PatientHomeActivity) getActivity()).voiceMemoReset();
                    voiceStopTime = System.currentTimeMillis();
                }

                // The task receives the current text at construction, so clearing the field on the
                // next line does not affect the memo being saved.
                new ChargeFileTask(getActivity(), text).execute();
                text = "";
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Integer halving before the waveform view gets the level, e.g. 30 becomes 15 and 7
            // becomes 3.
            int vol = volume/2;

            ((PatientHomeActivity) getActivity()).glWaveformView.onVoiceVolumeChange(vol);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            //会话id事件
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                // The session id is stored in VoiceLogUtil, the same singleton that receives the
                // start and result log calls.
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    private IatSpeechUtil iatSpeechUtil;

    //异步将音频文件编码为Base64
    class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Used only for the failure toast in onPostExecute.
         */
        private Context context;

        private String text;
        /**
         * Base64 content of the wav file; written on the background thread and read in
         * onPostExecute on the UI thread.
         */
        private String voiceChargeToString;

        ChargeFileTask(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 1 means the file was encoded and 0 means any exception while reading or encoding it;
            // onPostExecute branches on this value.
            int result = 0;
            try {
                String voicePath;
                // The path uses the fragment's voiceFile as it stands when the task runs, not as
                // it stood when the task was created.
                voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFile;
                voiceChargeToString = FileUtil.encodeBase64File(voicePath);
                result = 1;
            } catch (Exception e) {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            // On failure nothing is sent and the recognized text is dropped.
            if (result == 0) {
                BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
            } else {
                saveMemoToWeb(voiceChargeToString, text);
            }

        }

    }

    private void saveMemoToWeb(String voiceChargeToString, String text) {
        // Example: a start of 10,000 and a stop of 13,300 give 3,300 ms, which is 3.3 s and rounds
        // up to 4. A zero or negative gap gives 0 or less, so a toast appears and nothing is sent.
        // A gap of 75,000 ms gives 75, which is capped to 60 below.
        voiceTime = voiceStopTime - voiceStartTime;//毫秒
        int voiceSumTime = (int) Math.ceil(voiceTime / 1000.0);//转为秒后向上取整,返回double值
        if (voiceSumTime <= 0) {
            BaseToast.showToastNotRepeat(getActivity(), "您没有输入任何内容", 1000);
        } else {
            if (voiceSumTime > 60) {
                voiceSumTime = 60;
            }
            //获取当前时间
            long saveTime = System.currentTimeMillis();
            // Save time in the device's default time zone, formatted as year-month-day
            // hours:minutes:seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(saveTime);
            String dateTime = sdf.format(date);

            // Request body: type is fixed at "0", len is the rounded length in seconds, and
            // fileName is the same name used for the encoded file.
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("hosId", patientInfo.getHosId());
            dataMap.put("type", "0");
            dataMap.put("content", text);
            dataMap.put("date", dateTime);
            dataMap.put("len", String.valueOf(voiceSumTime));
            dataMap.put("fileName", voiceFile);
            String json = CommUtil.changeJson(dataMap);
            String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
            // The URL is the user id, then writememo2, then the patient id; request code 1002
            // routes the reply to the insert branch of getRequest.
            String requestUrl = userId + "/writememo2/" + patientId;
            Gson gson = new Gson();

            //发送请求
            volleyTool.sendJsonRequest(1002,
                    false, gson.toJson(CommUtil.getRequestParam(application, "S0023", json)), 1, requestUrl);
        }
    }

    private void initVolley() {
        // One VolleyTool serves both list pages (1001) and saved memos (1002); its callbacks also
        // keep pageIndex and loadingMore consistent.
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void onNetUnConnected() {
                // A page is rolled back only for a failed load-more. Example: page 2 is shown,
                // pull-up raises it to 3, there is no network, so it goes back to 2 and the next
                // pull-up asks for 3 again.
                if (loadingMore) {
                    pageIndex--;
                }
                loadingMore = false;
            }

            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    // A page reply is parsed as a list; each model gets the patient name and
                    // "false" flags, is appended after the rows already shown, and the adapter is
                    // refreshed.
                    case 1001:
                        //处理请求结果
                        loadingMore = false;
                        iPullToRefreshListView.loadDataComplete();
                        Gson gson = new Gson();
                        List<VoiceModel> infoList = gson.fromJson(result.getData(),
                                new TypeToken<List<VoiceModel>>() {
                                }.getType());
                        for (VoiceModel model : infoList) {
                            model.setPatientName(patientName);
                            model.setIsPreview("false");
                            model.setIsNewCreate("false");
                        }
                        voiceMemoList.addAll(infoList);
                        //更新Adapapter
                        voiceMemoAdapter.update(voiceMemoList);
                        break;
                    // A saved memo reply is inserted at index 0, so the newest memo appears first.
                    case 1002:
                        Gson gson1 = new Gson();
                        VoiceModel voiceModel = gson1.fromJson(result.getData(), VoiceModel.class);
                        voiceModel.setPatientName(patientName);
                        voiceModel.setIsPreview("false");
                        voiceModel.setIsNewCreate("false");
                        voiceMemoList.add(0, voiceModel);
                        voiceMemoAdapter.update(voiceMemoList);
                        iPullToRefreshListView.loadDataComplete();
                        BaseToast.showToastNotRepeat(getActivity(), "语音备忘添加成功", 1000);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Error code "00016" is handled as the end of the list. The page number is not
                // rolled back, and the footer shows either all-loaded or no-data depending on
                // whether the list holds anything.
                if (loadingMore && !StringUtils.isEquals(result.getErrorCode(), "00016")) {
                    pageIndex--;
                }
                loadingMore = false;
                //判断如果是已经加载全部，则进行相应的处理
                if (StringUtils.isEquals(result.getErrorCode(), "00016")) {
                    if (voiceMemoList.size() > 0) {
                        iPullToRefreshListView.isAllComplete();
                    } else {
                        iPullToRefreshListView.noData();
                    }
                } else {
                    BaseToast.showToastNotRepeat(getActivity(), result.getErrorName(), 2000);
                }
            }
        };
    }

    @SuppressWarnings("rawtypes")
    private void initListView() {
        // The adapter is built on the same list instance that the callbacks mutate, so update and
        // notify see their changes. The player is still null here; onResume supplies it.
        voiceMemoList = new ArrayList<>();
        voiceMemoAdapter = new VoiceMemoAdapter(getActivity(), voiceMemoList, R.layout.item_voice_memo,mediaplayerUtil);
        mListView.setAdapter(voiceMemoAdapter);

        iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
            @Override
            public void onPullDown(PtrFrameLayout frame) {
                // The list is cleared and the adapter notified before the request goes out, so old
                // rows disappear while page 1 reloads.
                pageIndex = 1;
                voiceMemoList.clear();
                voiceMemoAdapter.notifyDataSetChanged();
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                // loadingMore is set before the page is raised, so a failure handler knows the
                // page must be rolled back.
                loadingMore = true;
                pageIndex++;
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
            }
        };

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch scroll sets the adapter's scrolling flag and idle clears it; a fling
                // falls through to default and leaves the last value.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL://手指触摸滚动
                        voiceMemoAdapter.listvewScrol(true);
                        break;
                    case SCROLL_STATE_IDLE://停止滚动
                        voiceMemoAdapter.listvewScrol(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setDismissShadeLister(DismissShadeLister mDismissShadeLister) {
        this.buttonClickListener = mDismissShadeLister;
    }

    //向服务器分页获取语音备忘录信息
    //S0022
    public void getVoiceMemoFromWeb(String patientId, int pageIndex, int pageSize) {
        // Page number and size go into the request body and the patient id goes into the URL; the
        // parameters shadow the fields, so callers pass the current pageIndex.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("pageNum", String.valueOf(pageIndex));//第几页
        dataMap.put("pageSize", String.valueOf(pageSize));
        String json = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestUrl = userId + "/getmemolist/" + patientId;
        Gson gson = new Gson();
        //发送请求
        volleyTool.sendJsonRequest(1001,
                false, gson.toJson(CommUtil.getRequestParam(application, "S0022", json)), 1, requestUrl);
    }

    @Override
    public void onResume() {
        // Each resume creates a new player and hands it to the adapter to replace the one released
        // in onPause.
        mediaplayerUtil = new MediaplayerUtil();
        voiceMemoAdapter.setMediaplayerUtil(mediaplayerUtil);
        super.onResume();
    }

    @Override
    public void onPause() {
        // The adapter's animation stops and the player is released; the adapter keeps the released
        // instance until the next onResume replaces it.
        voiceMemoAdapter.stopAnimation();
        mediaplayerUtil.release();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is cancelled and then destroyed, but only when it has been set.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Any memo playing in the list is stopped before dictation starts. The null checks cover calls
     * made before onCreateView or onResume, but the helper is used without a check, so
     * onCreateView must have run first.
     */
    public void startSpeech(){
        if (voiceMemoAdapter != null && mediaplayerUtil != null){
            voiceMemoAdapter.stopAnimation();
            mediaplayerUtil.stopPlay();
        }
        iatSpeechUtil.startSpeech();
    }
    public void stopSpeech() {
        if (voiceMemoAdapter != null && mediaplayerUtil != null){
            voiceMemoAdapter.stopAnimation();
            mediaplayerUtil.stopPlay();
        }
        // Checked for null because stopSpeech is also reached from setUserVisibleHint, which
        // Android can call before onCreateView has created the helper.
        if (iatSpeechUtil != null)
        {
            iatSpeechUtil.stopSpeech();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible stops both playback and dictation; becoming hidden does nothing.
        if (isVisibleToUser) {

            stopSpeech();
        }
    }
}
