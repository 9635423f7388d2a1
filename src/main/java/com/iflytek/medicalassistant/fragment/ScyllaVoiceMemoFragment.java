/*
 * Shows a patient's voice memos as a paged list and records new memos with the
 * ScySpeechRecognizer. Calling startSpeech toggles recognition through speech(). The listener
 * collects recognized text between begin-of-speech and end-of-speech, then saveMemoToWeb posts
 * that text with its rounded duration and wav file name. One VolleyTool dispatches on request
 * code: 1001 appends a fetched page, and 1002 puts the newly saved memo at the top. A
 * MediaplayerUtil is made in each onResume and released in the next onPause, and a long press
 * opens a delete popup.
 */
package com.iflytek.medicalassistant.fragment;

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
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.VoiceMemoAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.components.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.VoiceModel;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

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
 * Scylla语音备忘录
 */
public class ScyllaVoiceMemoFragment extends MyBaseFragment {

	/**
	 * These three views are also assigned explicitly with findViewById in onCreateView.
	 */
	@ViewInject(id = R.id.voice_memo_framelayout)
	private PtrFrameLayout mPtrFrameLayout;
	@ViewInject(id = R.id.voice_memo_listview)
	private ListView mListView;
	@ViewInject(id = R.id.voice_memo_container)
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private String patientId;
	private PatientInfo patientInfo;
	private List<VoiceModel> voiceMemoList;
	private MedicalApplication application;
	private VoiceMemoAdapter voiceMemoAdapter;
	private IPullToRefreshListView iPullToRefreshListView;
	private VolleyTool volleyTool;
	private String patientName;
	/**
	 * Stays null until the first onResume, so the adapter is built with null and given the player
	 * later.
	 */
	private MediaplayerUtil mediaplayerUtil = null;
	/**
	 * Set by speech() to the generated name plus ".wav" and sent as fileName when the memo is
	 * saved.
	 */
	private String voiceFile;
	/**
	 * Recording times in milliseconds; voiceTime is stop minus start.
	 */
	private long voiceTime = 0;
	private long voiceStartTime = 0;
	private long voiceStopTime = 0;

	private DeletePopupWindow mDeletePopupWindow;

	private int pageIndex = 1; // 当前所在页
	private int pageSize = 10; // 每页显示的条数

	private ScySpeechRecognizer mSpeechRecognizer;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place while the base onCreate
		// runs.
		setPageUNIDRequireFlag();
		super.onCreate(savedInstanceState);
	}

	private void setPageUNIDRequireFlag() {
		super.setPageUNIDRequire(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		// 获取布局文件
		View view = inflater.inflate(R.layout.fragment_voice_memo, null);
		mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.voice_memo_framelayout);
		mListView = (ListView) view.findViewById(R.id.voice_memo_listview);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.voice_memo_container);

		// 获取应用实例
		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = application.getPatientInfo();
		// List and save paths use PatId, while the saved memo body carries HosId.
		patientId = patientInfo.getPatId();
		patientName = patientInfo.getPatName();

		// 初始化scylla语音识别
		initSpeech();

		initVolley();

		initListView();
		// The long-click listener reads mDeletePopupWindow only when pressed, so building the
		// popup after the list is fine.
		initLongClickDelWindow();

		return view;
	}

	private void initLongClickDelWindow() {
		mDeletePopupWindow = new DeletePopupWindow(getActivity().getApplicationContext());
		mDeletePopupWindow.setDeleteListener(new DeletePopupWindow.OnDeleteClickListener() {
			@Override
			public void delete(int position) {
				// position is the value passed to showPopupWindow on long press (the row id cast
				// to int). It indexes voiceMemoList, and that memo's id goes to the adapter with
				// it.
				long id = voiceMemoList.get(position).getId();// 根据position找到列表中对象的id

				voiceMemoAdapter.deleteMemo(position, id);
			}
		});
	}

	/**
	 * 初始化Scylla语音识别
	 */
	public void initSpeech() {
		// Any earlier recognizer is destroyed first, so only one instance is ever held.
		if (null != mSpeechRecognizer) {
			mSpeechRecognizer.destroy();
		}
		// 创建Scylla实例
		mSpeechRecognizer = new ScySpeechRecognizer(getActivity().getApplicationContext(), mSpeechRecognizeListener);
	}

	/**
	 * scylla的听写事件回调实现
	 */
	private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener =
			new ScySpeechRecognizer.SpeechRecognizeListener() {

				/**
				 * 回调音量变化
				 * @param volume 音量
				 */
				@Override
				public void onVolumeChanged(int volume) {
					// The host activity must be a PatientHomeActivity; any other host fails this
					// cast with a ClassCastException.
					if (((PatientHomeActivity) getActivity()).miniWaveSurface != null) {
						((PatientHomeActivity) getActivity()).miniWaveSurface.setVolume(volume);
					}
				}

				/**
				 * 回调开始说话的事件
				 */
				@Override
				public void onBeginOfSpeech() {
					// Clearing here stops text from the previous recording from leaking into the
					// next memo.
					speechResultBuilder.setLength(0);
					VoiceLogUtil.getInstance().onVoiceStart(
							System.currentTimeMillis(),
							8,
							"1"
					);
					// The adapter is told recording is active, and the start time is stamped below
					// for the duration check in saveMemoToWeb.
					voiceMemoAdapter.setSpeechListening(true);
					BaseToast.showToastNotRepeat(getActivity(), "开始说话", 1000);
					((PatientHomeActivity) getActivity()).miniWaveSurface.start();
					voiceStartTime = System.currentTimeMillis();
				}

				/**
				 * 回调结束说话的事件，保存识别结果
				 */
				@Override
				public void onEndOfSpeech() {
					BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "结束说话", 1000);
					voiceMemoAdapter.setSpeechListening(false);
					// The stop time is taken before saving, so saveMemoToWeb sees the finished
					// start/stop pair.
					voiceStopTime = System.currentTimeMillis();
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),
							"1", "", true);
					saveMemoToWeb("", speechResultBuilder.toString());
				}

				// Shared by begin, result, end and error callbacks. It lives on the listener
				// object, so it outlasts any one utterance until onBeginOfSpeech clears it.
				private StringBuilder speechResultBuilder = new StringBuilder();

				@Override
				public void onResult(SpeechResult retResult, boolean isLast) {
					// Every result piece is appended whether isLast is true or not, and the whole
					// text is read at end of speech.
					speechResultBuilder.append(retResult.getResult());
				}

				@Override
				public void onError(int errorCode, String error) {
					voiceMemoAdapter.setSpeechListening(false);
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error, true);
					Toast.makeText(getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
					if (StringUtils.isEquals(error, "结束说话")) {// 结束说话时出错仍保存已识别内容
						voiceStopTime = System.currentTimeMillis();
						saveMemoToWeb("", speechResultBuilder.toString());
					}
					// Both times go back to 0 after any error, after the save above has used them.
					// A later save without a new begin then computes a length of 0.
					voiceStartTime = 0;
					voiceStopTime = 0;
				}

				@Override
				public void onEvent(String sid) {
					VoiceLogUtil.getInstance().setmSid(sid);

				}
			};

	/**
	 * 开始或停止语音识别
	 */
	private void speech() {
		// Acts as a toggle: when listening it stops recognizer and wave and stamps the stop time.
		// Otherwise it picks a new file name and starts.
		if (mSpeechRecognizer.isListening()) {
			mSpeechRecognizer.stopListening();
			((PatientHomeActivity) getActivity()).miniWaveSurface.stopListening();
			voiceStopTime = System.currentTimeMillis();
		} else {
			String fileName = DateUtils.getVoiceFileName();
			voiceFile = fileName + ".wav";
			// The recognizer gets the name without extension, while voiceFile keeps the ".wav"
			// form sent to the server.
			mSpeechRecognizer.setVoiceFileName(fileName);
			mSpeechRecognizer.startListening();
		}
	}


	private void saveMemoToWeb(String chargeTo, String content) {
		voiceTime = voiceStopTime - voiceStartTime;
		// Seconds are rounded up: start 1000 and stop 3200 give 2200 ms, 2.2, and len 3. Equal or
		// reset times give 0 and only a toast.
		int len = (int) Math.ceil(voiceTime / 1000.0);
		if (len <= 0) {
			BaseToast.showToastNotRepeat(getActivity(), "您没有输入任何内容", 1000);
		} else {
			long dConsultTime = System.currentTimeMillis();
			// The date sent is the save moment, not the recording start.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(dConsultTime);
			String dateTimeVoice = simpleDateFormat.format(date);

			Map<String, String> dataMap = new HashMap<>();
			dataMap.put("hosId", patientInfo.getHosId());
			dataMap.put("type", "0");
			dataMap.put("content", content);
			dataMap.put("date", dateTimeVoice);
			dataMap.put("len", String.valueOf(len));
			dataMap.put("fileName", voiceFile);
			String dataJson = CommUtil.changeJson(dataMap);
			String userName = application.getUserInfo().getUserId();
			String requestMethod = userName + "/writememo2/" + patientId;

			// Code 1002 sends the reply to the case that inserts the saved memo at the top.
			volleyTool.sendJsonRequest(1002, false, new Gson().toJson(
					CommUtil.getRequestParam(application, "S0023", dataJson)), 1, requestMethod);
		}
	}

	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {
					case 1001: {
						iPullToRefreshListView.loadDataComplete();
						List<VoiceModel> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<VoiceModel>>() {
						}.getType());
						// Fetched memos get the patient's name, and their preview and new-create
						// flags are set to the string "false".
						for (VoiceModel voiceModel : infoList) {
							voiceModel.setPatientName(patientName);
							voiceModel.setIsPreview("false");
							voiceModel.setIsNewCreate("false");
						}
						voiceMemoList.addAll(infoList);
						voiceMemoAdapter.update(voiceMemoList);
						break;
					}
					case 1002: {
						VoiceModel voiceModel = new Gson().fromJson(result.getData(), VoiceModel.class);
						voiceModel.setPatientName(patientName);
						voiceModel.setIsPreview("false");
						voiceModel.setIsNewCreate("false");
						// Inserting at index 0 keeps the newest memo first without reloading the
						// list.
						voiceMemoList.add(0, voiceModel);
						voiceMemoAdapter.update(voiceMemoList);
						iPullToRefreshListView.loadDataComplete();
						BaseToast.showToastNotRepeat(getActivity(), "语音备忘添加成功", 1000);
						break;
					}
				}
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Error code "00016" is treated as end of data: complete if rows exist, else
				// no-data. Any other error shows its name.
				if (StringUtils.isEquals(result.getErrorCode(), "00016")) {
					// pageIndex is left as is here, so after a failed page the next pull-up asks
					// for the one after it.
					if (voiceMemoList.size() > 0) {
						iPullToRefreshListView.isAllComplete();
					} else {
						iPullToRefreshListView.noData();
					}
				} else {
					BaseToast.showToastNotRepeat(getActivity(), result.getErrorName(), 2000);
				}

			}

			@Override
			public void onNetUnConnected() {

			}
		};
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		voiceMemoList = new ArrayList<>();
		// The adapter shares voiceMemoList, so list edits plus update or notifyDataSetChanged
		// refresh the rows.
		voiceMemoAdapter = new VoiceMemoAdapter(
				getActivity(), voiceMemoList, R.layout.item_voice_memo, mediaplayerUtil);
		mListView.setAdapter(voiceMemoAdapter);
		iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {

			@Override
			public void onPullDown(PtrFrameLayout frame) {
				pageIndex = 1;
				voiceMemoList.clear();
				// Clearing and notifying before the request empties the rows while page 1 loads.
				voiceMemoAdapter.notifyDataSetChanged();
				getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
			}

			@Override
			public void onPullUp(LoadMoreContainer loadMoreContainer) {
				pageIndex++;
				getVoiceMemoFromWeb(patientId, pageIndex, pageSize);
			}
		};

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mDeletePopupWindow.showPopupWindow(view, (int) id);
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
	}


	/**
	 * 通过网络去获取语音备忘
	 */
	public void getVoiceMemoFromWeb(String patientId, int pageIndex, int pageSize) {
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		// Built with changeJson over a string-only map, unlike the save body's extra fields.
		String dataJson = CommUtil.changeJson(dataMap);
		String userName = application.getUserInfo().getUserId();
		String requestMethod = userName + "/getmemolist/" + patientId;

		// Code 1001 routes the page to the append case; service code "S0022" wraps the body.
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(
				CommUtil.getRequestParam(application, "S0022", dataJson)), 1, requestMethod);
	}

	@Override
	public void onResume() {
		// Each resume creates a fresh player for the adapter, paired with the release in onPause.
		mediaplayerUtil = new MediaplayerUtil();
		voiceMemoAdapter.setMediaplayerUtil(mediaplayerUtil);
		super.onResume();
	}

	@Override
	public void onPause() {
		voiceMemoAdapter.stopAnimation();
		mediaplayerUtil.release();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The recognizer is destroyed after super.onDestroy, guarded because it may never have
		// been created.
		if (null != mSpeechRecognizer) {
			mSpeechRecognizer.destroy();
		}
	}

	/**
	 * 开始语音输入
	 */
	public void startSpeech() {
		// The null check covers calls before the first onResume. Playback stops so it does not run
		// during recording.
		if (voiceMemoAdapter != null && mediaplayerUtil != null) {
			voiceMemoAdapter.stopAnimation();
			mediaplayerUtil.stopPlay();
		}
		speech();
	}

	/**
	 * 结束语音输入
	 */
	public void stopSpeech() {
		if (voiceMemoAdapter != null && mediaplayerUtil != null) {
			voiceMemoAdapter.stopAnimation();
			mediaplayerUtil.stopPlay();
		}
		// This only stops a running recognizer; it sets no stop time and leaves the wave view
		// alone.
		if (mSpeechRecognizer != null && mSpeechRecognizer.isListening()) {
			mSpeechRecognizer.stopListening();
		}
	}

	/**
	 * 页面变为可见时停止识别
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before onCreateView, which the null checks in stopSpeech allow for.
		if (isVisibleToUser) {
			stopSpeech();
		}
	}

}
