/*
 * Shows one patient's voice memos in a pull-to-refresh list that loads more pages on scroll,
 * records new memos through a speech recognizer, and saves the recognized text to the server. A
 * pull down resets to page 1, clears the list and requests that page. A pull up requests the next
 * page, and request 1001 appends each page it receives. For recording, startSpeech toggles the
 * recognizer. The listener stamps start and stop times and collects the result text, then
 * saveMemoToWeb sends request 1002, and the saved memo is inserted at the top. voiceMemoList is
 * shared with the adapter, and the views and helpers built in onCreateView must exist before any
 * callback runs.
 */
package com.iflytek.medicalassistant.ui.patient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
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
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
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
 * <p>
 * 语音备忘录Fragment
 * </p>
 */

public class ScyllaVoiceMemoFragment extends MyBaseFragment {
    /**
     * onCreateView also assigns these three views explicitly with findViewById from the inflated
     * layout.
     */
    @ViewInject(id = R.id.voice_memo_framelayout)
    private PtrFrameLayout mPtrFrameLayout;
    @ViewInject(id = R.id.voice_memo_listview)
    private ListView mListView;
    @ViewInject(id = R.id.voice_memo_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * The same list object is handed to the adapter. Page loads append to it, new memos are
     * inserted at index 0, and a pull down clears it; each change is followed by an adapter update
     * or notify.
     */
    private List<VoiceModel> voiceMemoList;
    private VoiceMemoAdapter voiceMemoAdapter;
    private IPullToRefreshListView iPullToRefreshListView;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private PatientInfo patientInfo;
    private ScySpeechRecognizer mSpeechRecognizer;
    /**
     * Stays null until onResume creates it. onPause releases it, so startSpeech and stopSpeech
     * check for null before stopping playback.
     */
    private MediaplayerUtil mediaplayerUtil = null;
    private String patientId;
    private String patientName;
    /**
     * Set in speech() when listening starts, as the recognizer file name plus ".wav", and sent as
     * fileName when the memo is saved.
     */
    private String voiceFile;
    /**
     * Durations and stamps are in milliseconds, from System.currentTimeMillis.
     */
    private long voiceTime = 0;
    private long voiceStartTime = 0;
    private long voiceStopTime = 0;
    private DeletePopupWindow mDeletePopupWindow;
    //ListView的分页参数
    private int pageIndex = 1;
    /**
     * Fixed page size. pageIndex is 1-based and is reset to 1 on every pull down.
     */
    private int pageSize = 10;

    /**
     * Collects the recognizer's result pieces for one session. onBeginOfSpeech empties it so a
     * memo never carries text from an earlier recording.
     */
    private StringBuilder speechResultBuilder = new StringBuilder();

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // executes.
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
    }

    private void setPageUNIDRequireFlag() {
        super.setPageUNIDRequire(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_voice_memo, null);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.voice_memo_framelayout);
        mListView = (ListView) view.findViewById(R.id.voice_memo_listview);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.voice_memo_container);

        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // The cached patient's id is used in every request key, both for the list and for saving a
        // memo.
        patientId = patientInfo.getPatId();
        patientName = patientInfo.getPatName();

        // initVolley only defines callbacks. Those callbacks use the adapter and pull-to-refresh
        // helper that initListView builds next, and they need them only once a response arrives.
        initSpeech();
        initVolley();
        initListView();
        initLongClickDelWindow();
        return view;
    }

    private void initLongClickDelWindow() {
        mDeletePopupWindow = new DeletePopupWindow(getActivity().getApplicationContext());
        mDeletePopupWindow.setDeleteListener(
                new DeletePopupWindow.OnDeleteClickListener() {
                    @Override
                    public void delete(int position) {
                        // Resolves the list position to the memo's id, and the adapter performs
                        // the deletion with both values.
                        long voiceId = voiceMemoList.get(position).getId();
                        voiceMemoAdapter.deleteMemo(position, voiceId);
                    }
                });
    }

    /**
     * 初始化语音识别
     */

    public void initSpeech() {
        mSpeechRecognizer = new ScySpeechRecognizer(getActivity().getApplicationContext(), mSpeechRecognizeListener);
    }

    /**
     * 与语音识别的交互过程
     */
    private void speech() {
        // Toggles recording. If the recognizer is listening, this stops it and stamps the stop
        // time. Otherwise it picks a new file name and starts listening.
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            ((PatientHomeActivity) getActivity()).miniWaveSurface.stopListening();
            voiceStopTime = System.currentTimeMillis();
        } else {
            String pcmFileName;
            // The recognizer gets the base name without an extension, while voiceFile keeps the
            // ".wav" name that is reported to the server.
            pcmFileName = DateUtils.getVoiceFileName();
            voiceFile = pcmFileName + ".wav";
            //设置录音文件名
            mSpeechRecognizer.setVoiceFileName(pcmFileName);
            mSpeechRecognizer.startListening();
        }
    }

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener =
            new ScySpeechRecognizer.SpeechRecognizeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    //显示语音波形图
                    if (((PatientHomeActivity)getActivity()).miniWaveSurface != null) {
                        ((PatientHomeActivity)getActivity()).miniWaveSurface.setVolume(volume);
                    }
                }

                @Override
                public void onBeginOfSpeech() {
                    speechResultBuilder.setLength(0);
                    VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "1");
                    voiceMemoAdapter.setSpeechListening(true);
                    BaseToast.showToastNotRepeat(getActivity(), "开始说话", 1000);

                    ((PatientHomeActivity)getActivity()).miniWaveSurface.start();

                    // Start stamp for the duration that saveMemoToWeb computes.
                    voiceStartTime = System.currentTimeMillis();
                }

                @Override
                public void onEndOfSpeech() {
                    BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "结束说话", 1000);
                    voiceMemoAdapter.setSpeechListening(false);

                    // The stop stamp is taken before saving so the duration covers this session.
                    voiceStopTime = System.currentTimeMillis();
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                            "1", "", true);
                    // Saves everything recognized since onBeginOfSpeech.
                    saveMemoToWeb("",speechResultBuilder.toString());
                }

                @Override
                public void onResult(SpeechResult result, boolean isLast) {
                    // Every piece is appended whether or not it is the last one.
                    speechResultBuilder.append(result.getResult());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                    voiceMemoAdapter.setSpeechListening(false);
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
                            "0", errorMsg, true);
                    Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    // An error whose message is 结束说话 is handled like a normal end: the text
                    // gathered so far is still saved.
                    if (StringUtils.isEquals(errorMsg, "结束说话")) {
                        voiceStopTime = System.currentTimeMillis();
                        saveMemoToWeb("",speechResultBuilder.toString());
                    }

                    // Both stamps are zeroed after every error, including the 结束说话 case after its
                    // save has already used them.
                    voiceStartTime = 0;
                    voiceStopTime = 0;
                }

                @Override
                public void onEvent(String sid) {
                    VoiceLogUtil.getInstance().setmSid(sid);
                }

            };

    /**
     * 保存转换后的备忘录内容
     *
     */
    private void saveMemoToWeb(String voiceChargeToString, String memoCotent) {
        // Worked example: start 1000 and stop 3200 give 2200 ms, so ceil(2.2) = 3 seconds are sent
        // as len. Equal stamps, or a stop earlier than the start, give 0 or less, and only the "no
        // content" toast is shown.
        voiceTime = (voiceStopTime - voiceStartTime); //录音时长
        int voiceSumTime = (int) Math.ceil(voiceTime / 1000.0);
        if (voiceSumTime <= 0) {
            BaseToast.showToastNotRepeat(getActivity(), "您没有输入任何内容", 1000);
        } else {
            long datetime = System.currentTimeMillis();
            // The memo date is the device's current time in local form, for example 2020-01-02
            // 08:30:00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(datetime);
            String formatdate = sdf.format(date);
            //调用web接口
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("hosId", patientInfo.getHosId());
            dataMap.put("type", "0");
            dataMap.put("content", memoCotent);
            dataMap.put("date", formatdate);
            dataMap.put("len", String.valueOf(voiceSumTime));
            dataMap.put("fileName", voiceFile);
            String listJson = CommUtil.changeJson(dataMap);
            String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
            // The key combines the user id and the patient id under writememo2. The request is
            // sent as service S0023, and its response arrives in getRequest as 1002.
            String requkey = userId + "/writememo2/" + patientId;
            volleyTool.sendJsonRequest(1002, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S0023", listJson)),
                    1, requkey);
        }
    }

    /**
     * 初始化网络请求
     */
    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // 1001 carries one page of memos, and 1002 carries the memo just saved.
                switch (msgWhat) {
                    //获取录音备忘录列表LIst
                    case 1001:
                        iPullToRefreshListView.loadDataComplete();
                        //数据加载
                        List<VoiceModel> infoList = new Gson().fromJson(result.getData(),
                                new TypeToken<List<VoiceModel>>() {
                                }.getType());
                        //更新界面
                        for (VoiceModel info : infoList) {
                            // Server items are tagged with the patient's name and marked as
                            // neither preview nor newly created before they are shown.
                            info.setPatientName(patientName);
                            info.setIsPreview("false");
                            info.setIsNewCreate("false");
                        }
                        // Appending lets pages accumulate on pull up. A pull down empties the list
                        // first, so page 1 is not duplicated.
                        voiceMemoList.addAll(infoList);
                        voiceMemoAdapter.update(voiceMemoList);
                        break;
                    // 将音频保存到服务器，将保存的音频信息加入到List列表
                    case 1002:
                        //数据加载
                        VoiceModel voiceMemo = new Gson().fromJson(result.getData(), VoiceModel.class);
                        //更新界面
                        voiceMemo.setPatientName(patientName);
                        voiceMemo.setIsPreview("false");
                        voiceMemo.setIsNewCreate("false");
                        // Inserting at index 0 puts the newest memo at the top without reloading
                        // the pages.
                        voiceMemoList.add(0, voiceMemo);
                        voiceMemoAdapter.update(voiceMemoList);
                        iPullToRefreshListView.loadDataComplete();
                        BaseToast.showToastNotRepeat(getActivity(), "语音备忘添加成功", 1000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Error code "00016" is treated as no more data. If a list already exists it is
                // marked fully loaded; otherwise the empty state is shown. Any other error only
                // shows its name.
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

    /**
     * 初始化ListView
     */
    private void initListView() {
        // mediaplayerUtil is still null when the adapter is built here. onResume supplies the real
        // player through setMediaplayerUtil.
        voiceMemoList = new ArrayList<>();
        voiceMemoAdapter = new VoiceMemoAdapter(getActivity(), voiceMemoList,
                R.layout.item_voice_memo, mediaplayerUtil);
        mListView.setAdapter(voiceMemoAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout,
                loadMoreListViewContainer, mListView) {
            @Override
            public void onPullDown(PtrFrameLayout frame) {
                //下拉重新加载界面时
                pageIndex = 1;
                // Clearing and notifying right away removes the old rows before page 1 arrives.
                voiceMemoList.clear();
                voiceMemoAdapter.notifyDataSetChanged();
                //重新加载列表数据
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);

            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                // The page number advances before the request is sent and is not rolled back if
                // the request fails.
                pageIndex = pageIndex + 1;
                getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
            }
        };
        //长按弹出popuWindow
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                mDeletePopupWindow.showPopupWindow(view, (int) id);
                return true;
            }
        });
    }

    /**
     * 获取语音备忘
     */
    public void getVoiceMemoFromWeb(String patientId, int pageIndex, int pageSize) {
        //拼接json
        Map<String, String> dataMap = new HashMap<>();
        // Page numbers start at 1, with pageSize items per page.
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        //listJson串
        String listJson = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        String requkey = userId + "/getmemolist/" + patientId;
        // Sent as request 1001 with service S0022, so its response is appended in getRequest.
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0022", listJson)),
                1, requkey);
    }

    @Override
    public void onResume() {
        // A new player is created on every resume because onPause releases the previous one.
        mediaplayerUtil = new MediaplayerUtil();
        voiceMemoAdapter.setMediaplayerUtil(mediaplayerUtil);
        super.onResume();

    }
    @Override
    public void onPause() {
        // The adapter's playing animation is stopped before the player is released.
        voiceMemoAdapter.stopAnimation();
        mediaplayerUtil.release();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recognizer is created in onCreateView and released here.
        if (mSpeechRecognizer != null) {
            //销毁语音识别对象
            mSpeechRecognizer.destroy();
        }
    }

    public void startSpeech() {
        // Playback is stopped first so a memo being played does not overlap the recording.
        if (voiceMemoAdapter != null && mediaplayerUtil != null) {
            voiceMemoAdapter.stopAnimation();
            mediaplayerUtil.stopPlay();
        }
        // Because speech() toggles, calling startSpeech while already listening stops the
        // recording.
        speech();
    }

    public void stopSpeech() {
        if (voiceMemoAdapter != null && mediaplayerUtil != null) {
            voiceMemoAdapter.stopAnimation();
            mediaplayerUtil.stopPlay();
        }
        if (mSpeechRecognizer != null) {
            // Checks isListening first, so stopSpeech does nothing to the recognizer when it is
            // idle.
            if (mSpeechRecognizer.isListening()) {
                mSpeechRecognizer.stopListening();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, both playback and listening are stopped.
        if (isVisibleToUser) {
            //页面可见时停止播放和录音
            stopSpeech();
        }
    }
}
