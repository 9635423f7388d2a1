/*
 * Runs a voice assistant screen. A tap or long press on the mic layout starts speech
 * understanding, and transResult reads each JSON result and turns its service and operation into a
 * patient request sent through volleyTool. The VolleyTool callbacks in initVolley use the request
 * code and the module flags to either open a patient screen after a 500 ms delay or fill the
 * shared patient list. speechText, isShow, patientList and the module flags are shared by the
 * speech listener, the request callbacks and touch handling. onCreate sets up the flags,
 * volleyTool and the list before any speech result can arrive.
 */
package com.iflytek.medicalassistant.ui.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.patient.emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.ui.patient.order.activity.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.ui.patient.order.activity.ScyllaAddDoctorOrderActivity;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.patient.patientlist.adapter.PatientAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手界面
 */
public class SpeechActivity extends MyBaseActivity implements View.OnTouchListener {
	// 医嘱列表
	public static int ORDER_FLAG = 1001;
	// 添加医嘱
	public static int ORDER_ADD = 1002;
	// 电子病历
	public static int EMR_FLAG = 1003;
	// 添加病历
	public static int EMR_ADD = 1004;

	// 语音留言
	public static int VOICE_MEMO = 1005;
	// 病人信息
	public static int PATIENT_INFO = 1006;

	/**
	 * Application context that CommUtil.getRequestParam receives when each request body is built.
	 */
	private MedicalApplication application;

	/**
	 * Created in initVolley. Every request goes through it, and the msgWhat it hands back to
	 * getRequest picks the response branch.
	 */
	private VolleyTool volleyTool;

	@ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
	private ImageView glWaveformView;
	@ViewInject(id = R.id.mws_speech)
	private MiniWaveSurface miniWaveSurface = null;
	private WebSettings mWebSettings;
	@ViewInject(id = R.id.webview)
	private WebView webView;
	@ViewInject(id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
	private LinearLayout speechBack;
	@ViewInject(id = R.id.content_relative)
	private RelativeLayout contentRelative;
	@ViewInject(id = R.id.tv_result_text)
	private TextView tv_result_view;

	@ViewInject(id = R.id.patient_info_layout)
	private LinearLayout patientInfoLayout;
	@ViewInject(id = R.id.patient_info_text)
	private TextView patientInfo;
	@ViewInject(id = R.id.speech_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;
	@ViewInject(id = R.id.patient_info_listview)
	private RecyclerView patientInfoListView;
	@ViewInject(id = R.id.content_linearlayout)
	private LinearLayout contentLinear;
	@ViewInject(id = R.id.title_relative)
	private RelativeLayout title;
	@ViewInject(id = R.id.ll_top_voice)
	private LinearLayout topVoice;
	@ViewInject(id = R.id.tv_top_voice_time)
	private TextView topVoiceTimeTextView;

	/**
	 * The same list instance is given to the adapter. transResult clears it before each list
	 * search, PATIENT_INFO responses append to it, and item clicks read it by position.
	 */
	private List<PatientInfo> patientList;
	private PatientAdapter patientAdapter;

	private Context context;

	private SharedPreferences mSharedPreferences;
	public static final String PREFER_NAME = "com.iflytek.setting";

	private String departmentId;
	/**
	 * Reset to 1 before every full-list request. With pageSize 1000, one request asks for up to
	 * 1000 patients in a single page.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;
	private float startY;
	private float endY;
	/**
	 * Set to 1 once a list search is issued and reset to 0 at the start of each result. It decides
	 * how onErrorRequest reacts and whether vertical swipes toggle contentLinear.
	 */
	private int isShow = 0;// 1表明获取到了相关数据

	private String bedNum;
	/**
	 * Last recognized sentence. It is echoed in patientInfo and, in some branches, used as the bed
	 * filter.
	 */
	private String speechText;

	private String TAG = "SpeechActivity";

	int ret = 0;// 函数调用返回值

	/**
	 * These module flags start false and are set only by initModuleState. A module missing from
	 * the activation data stays false, so its request branch ends in the "module not found" toast.
	 */
	private boolean orderIsAvailable;
	private boolean caseIsAvailable;
	private boolean memoIsAvailable;
	private boolean infoIsAvailable;

	/**
	 * 识别对象，语义理解
	 */
	private UnderstanderSpeechUtil mUnderstanderSpeechUtil;

	private boolean isLongClick = false;
	private int topVoiceTime = 0;
	/**
	 * Created when the activity is constructed, so mRunnable runs on the thread that built the
	 * activity.
	 */
	private Handler mHandler = new Handler();
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts elapsed seconds and formats them as mm:ss, then reposts itself every 1000 ms
			// until removeCallbacks stops it; for example 75 seconds gives 75/60 = 1 and 75%60 =
			// 15, shown as 01:15.
			topVoiceTime++;
			int min = topVoiceTime / 60;
			int second = topVoiceTime % 60;
			topVoiceTimeTextView.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
			mHandler.postDelayed(mRunnable, 1000);
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the flag is already set when the base class's onCreate
		// executes.
		setPageUNIDRequireFlag();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);

		application = (MedicalApplication) getApplicationContext();
		// Department code of the cached user, used as deptId for every full department list
		// search.
		departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();

		context = this;
		mWebSettings = webView.getSettings();
		// JavaScript is enabled for the bundled page. The three removeJavascriptInterface calls
		// take those named objects out of the page's script environment.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSavePassword(false);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.removeJavascriptInterface("accessibility");
		// The bundled help page shows until a result arrives. Every result branch then hides the
		// web view and shows contentLinear.
		webView.loadUrl("file:///android_asset/h5/html/voice_assistant.html");

		initSpeechView();
		// onTouch always returns false, so this listener never consumes touches on the content
		// area.
		this.contentLinear.setOnTouchListener(this);

		// Must run before any speech result, because getRequest checks these flags and transResult
		// needs volleyTool and patientList.
		initModuleState();// 初始化语音助手模块状态数据
		initVolley();
		// 本页面共用适配器
		initListView();
	}

	private void setPageUNIDRequireFlag() {
		super.setPageUNIDRequire(true);
	}

	/**
	 * 初始化SpeechView
	 */
	private void initSpeechView() {
		// 识别对象，语义理解
		mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
		// 初始化识别对象
		mUnderstanderSpeechUtil.init(mSpeechUdrInitListener);

		// A tap toggles the session, stopping it if listening and starting it otherwise. A long
		// press only starts a session that is not running, and releasing the finger stops it,
		// which gives push-to-talk.
		iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
			@Override
			public void onMicClick(View v, boolean isMicListenerOn) {
				if (isMicListenerOn) {
					mUnderstanderSpeechUtil.stopSpeech();
				} else {
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onMicLongClick(View v, boolean isMicListenerOn) {
				if (!isMicListenerOn) {
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onActionUP(View v) {
				mUnderstanderSpeechUtil.stopSpeech();
			}
		});
		// Every understanding result, volume change and error from the session goes to
		// mSpeechUnderstanderListener.
		mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
		mUnderstanderSpeechUtil.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {
			@Override
			public void onVoiceInfo(String filePath, long voiceDuration) {

			}
		});
	}

	private void showTopSpeechLayout() {
		title.setVisibility(View.GONE);
		topVoice.setVisibility(View.VISIBLE);
	}

	private void hideTopSpeechLayout() {
		title.setVisibility(View.VISIBLE);
		topVoice.setVisibility(View.GONE);
	}

	/**
	 * 初始化语音助手模块状态数据
	 */
	private void initModuleState() {
		// Activation modules for the cached user's phone and hospital code.
		CacheInfo cache = UserCacheInfoManager.getInstance().getCacheInfo();
		List<ModuleDictInfo> modlesInfo = ActivationInfoManager.getInstance().getNavigateBar(cache.getUserPhone(),
				cache.getHosCode());

		// 遍历激活模块数据，主要是语音助手的模块
		for (ModuleDictInfo data : modlesInfo) {
			// State "1" turns a module on and any other value turns it off. If a code appears
			// twice, the later entry wins; for example order=1 followed by order=0 leaves
			// orderIsAvailable false.
			switch (data.getModuleCode()) {
			case "order":
				if (StringUtils.isEquals(data.getModuleState(), "1")) {
					orderIsAvailable = true;
				} else {
					orderIsAvailable = false;
				}
				break;
			case "case":
				if (StringUtils.isEquals(data.getModuleState(), "1")) {
					caseIsAvailable = true;
				} else {
					caseIsAvailable = false;
				}
				break;
			case "memo":
				if (StringUtils.isEquals(data.getModuleState(), "1")) {
					memoIsAvailable = true;
				} else {
					memoIsAvailable = false;
				}
				break;
			case "patInfo":
				if (StringUtils.isEquals(data.getModuleState(), "1")) {
					infoIsAvailable = true;
				} else {
					infoIsAvailable = false;
				}
				break;
			default:
				break;
			}
		}
	}

	// 请求返回数据
	private void initVolley() {

		// 请求数据实例化
		volleyTool = new VolleyTool(SpeechActivity.this) {
			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
				// The response data is parsed as a patient array, and its first entry is cached as
				// the current patient for the screen that opens next. An empty array throws from
				// get(0) before any view changes.
				Intent intent = new Intent();
				Gson gson = new Gson();
				List<PatientInfo> list2 = gson.fromJson(soapResult.getData(), new TypeToken<List<PatientInfo>>() {
				}.getType());
				CacheUtil.getInstance().setPatientInfo(list2.get(0));
				tv_result_view.setText("找到以下结果");

				// The branch is chosen by the request code together with that module's flag. Each
				// navigation branch shows the recognized text, hides the web page and list, and
				// then starts the target screen through postDelayed.
				if (msgWhat == EMR_FLAG && caseIsAvailable) {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);
					// The ORDER_FLAG extra (EMR, ORDER or MEMO) is the only difference between the
					// three PatientHomeActivity launches.
					intent.putExtra("ORDER_FLAG", "EMR");
					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				} else if (msgWhat == ORDER_FLAG && orderIsAvailable) {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);
					intent.putExtra("ORDER_FLAG", "ORDER");

					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				} else if (msgWhat == ORDER_ADD && orderIsAvailable) {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);

					// The private-cloud tag from IPConfigManager chooses which of the two
					// add-order screens opens; the add-case branch below uses the same rule.
					if (IPConfigManager.getInstance().getPrivatecludeTag()) {
						intent.setClass(SpeechActivity.this, ScyllaAddDoctorOrderActivity.class);
					} else {
						intent.setClass(SpeechActivity.this, AddDoctorOrderActivity.class);
					}

					postDelayed(intent);
				} else if (msgWhat == EMR_ADD && caseIsAvailable) {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);
					if (IPConfigManager.getInstance().getPrivatecludeTag()) {
						intent.setClass(SpeechActivity.this, ScyllaCreateCaseActivity.class);
					} else {
						intent.setClass(SpeechActivity.this, CreateCaseActivity.class);
					}
					postDelayed(intent);
				} else if (msgWhat == VOICE_MEMO && memoIsAvailable) {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);
					intent.putExtra("ORDER_FLAG", "MEMO");
					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				} else if (msgWhat == PATIENT_INFO && infoIsAvailable) {
					// Reparses the same data and appends every match. transResult cleared
					// patientList before sending this request, so the list ends up holding only
					// this search's patients.
					Gson gson4 = new Gson();
					List<PatientInfo> list1 = gson4.fromJson(soapResult.getData(), new TypeToken<List<PatientInfo>>() {
					}.getType());

					patientList.addAll(list1);
					patientAdapter.update(patientList);
				} else {
					// 对应模块不可用
					BaseToast.showToastNotRepeat(SpeechActivity.this, "未找到该模块", 2000);
				}
			}

			@Override
			public void onErrorRequest(SoapResult soapResult) throws Exception {
				// With isShow 1 the adapter is refreshed with the list transResult already
				// cleared, so it shows empty. Otherwise only the recognized text is shown, without
				// the list.
				tv_result_view.setText("没有找到结果哦");
				if (isShow == 1) {
					showTip("未找到相关病人信息");
					patientAdapter.update(patientList);
				} else {
					showTip("未找到相关病人信息");
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);
				}
			}
		};
	}

	// 启动其他界面
	public void postDelayed(final Intent intent) {
		// The Handler is bound to the calling thread's looper. It keeps the updated result view on
		// screen for 500 ms before the new activity starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		}, 500);
	}

	public void initListView() {
		// The adapter receives this same list object, so later changes to patientList feed what it
		// displays.
		patientList = new ArrayList<PatientInfo>();
		patientAdapter = new PatientAdapter(SpeechActivity.this, patientList);
		// a.设置RecyclerView的布局方式为竖向布局
		patientInfoListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		// b.设置Adapter
		patientInfoListView.setAdapter(patientAdapter);
		// c.设置item更新动画
		((SimpleItemAnimator) patientInfoListView.getItemAnimator()).setSupportsChangeAnimations(true);
		patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
			@Override
			public void myItemClick(View view, int position) {
				// The clicked position indexes patientList directly, so the list and the adapter
				// must keep the same order.
				PatientInfo info = patientList.get(position);
				CacheUtil.getInstance().setPatientInfo(info);

				Intent intent = new Intent(SpeechActivity.this, PatientHomeActivity.class);
				startActivity(intent);
			}
		});
		patientInfoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

				// Dragging tells the adapter that scrolling is on and idle turns it off. Settling
				// leaves the adapter's state unchanged.
				switch (newState) {
				case RecyclerView.SCROLL_STATE_DRAGGING: // 当界面在滚动
					patientAdapter.listvewScrol(true);
					break;
				case RecyclerView.SCROLL_STATE_IDLE:// 界面不在滚动
					patientAdapter.listvewScrol(false);
					break;
				default:
					break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}

	/**
	 * filter is sent as the bedNum field, and the page numbers are sent as strings. A blank
	 * deptNote is replaced by "". The request always uses the PATIENT_INFO code, so even a search
	 * started for an order or case request fills the list rather than opening a screen.
	 */
	public void getAllPatientsList(boolean isShowDialog, String deptId, int pageIndex, int pageSize, String filter) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deptId", deptId);
		map.put("pageNum", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("bedNum", filter);
		map.put("filters", new ArrayList<>());
		map.put("filters2", new ArrayList<>());
		String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		map.put("deptNote", deptNote);
		String data = CommUtil.changeJsonByObj(map);
		String id = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		// The endpoint path is the cached user id followed by "/getpatients3".
		String method = id + "/getpatients3";
		volleyTool.sendJsonRequest(PATIENT_INFO, isShowDialog,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0004", data)),
				1, method);

	}

	/**
	 * Only the back button has a case. Clicks on glWaveformView are also routed here and fall to
	 * the default case.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speech_btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 语音转向按钮
	 */
	private void changeVoiceIconOnStart() {
		glWaveformView.setLongClickable(false);

		topVoiceTime = 0;
		topVoiceTimeTextView.setText("00:00");
		mHandler.postDelayed(mRunnable, 1000);

		showTopSpeechLayout();
		glWaveformView.setTag(1);
		glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
	}

	/**
	 * 语音转向按钮
	 */
	private void changeVoiceIconOnStop() {
		isLongClick = false;

		glWaveformView.setLongClickable(true);
		glWaveformView.setImageResource(R.mipmap.case_speech_normal);
		glWaveformView.setTag(0);
		miniWaveSurface.stopListening();
		miniWaveSurface.reset();

		mHandler.removeCallbacks(mRunnable);
		hideTopSpeechLayout();
	}

	/**
	 * 语义理解结果解析
	 * @param jsonResult
	 * @throws JSONException
	 */
	public void transResult(String jsonResult) throws JSONException {
		// Reset on every result, so a later request failure is handled as a navigation lookup
		// unless this result starts a list search.
		isShow = 0;
		JSONObject object = new JSONObject(jsonResult);
		// 其它识别结果
		speechText = object.optString("text");
		String rc = object.optString("rc");
		// rc "0" means the sentence was understood, and rc "4" makes the raw text a bed search.
		// Any other code is logged as a failure.
		if (rc.equals("0")) {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
			String oper = object.optString("operation");
			String service = object.optString("service");

			JSONObject semanticObj = object.optJSONObject("semantic");
			JSONObject slotsObj = semanticObj != null ? semanticObj.optJSONObject("slots") : null;

			// REGISTER returns right after its toast. Other appointment operations show a toast
			// and then continue, reaching either the missing-slots branch or the final else that
			// only shows the text.
			if ("appointment".equals(service)) {
				if ("REGISTER".equals(oper)) {
					BaseToast.showToastNotRepeat(SpeechActivity.this, "挂号功能暂未开放，尽请期待！", 2000);
					return;
				}
				BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
			}

			// slots为空
			if (slotsObj == null) {

				webView.setVisibility(View.GONE);
				contentLinear.setVisibility(View.VISIBLE);
				patientInfo.setText(speechText);
				return;
			}

			// flag stays 0 for an operation this method does not map; for example medicalOrder
			// with an operation other than CHECK_ORDER or ADD_ORDER sends no request.
			int flag = 0;
			// 医嘱

			if ("medicalOrder".equals(service)) {

				if ("CHECK_ORDER".equals(oper)) {
					flag = ORDER_FLAG;
				} else if ("ADD_ORDER".equals(oper)) {
					flag = ORDER_ADD;
				}

				// 电子病历
			} else if ("medicalRecord".equals(service)) {

				if ("CHECK_EMR".equals(oper)) {
					flag = EMR_FLAG;
				} else if ("ADD_EMR".equals(oper)) {
					flag = EMR_ADD;
				}
				// 语音留言
			} else if ("memo".equals(service)) {

				// SEARCH and CREATE both map to VOICE_MEMO and lead to the same MEMO screen.
				if ("SEARCH".equals(oper)) {
					flag = VOICE_MEMO;
				} else if ("CREATE".equals(oper)) {
					flag = VOICE_MEMO;
				}
				// 病人信息
			} else if ("patientInfo".equals(service)) {
				// A patientInfo request is sent with the PATIENT_INFO code, so its response fills
				// the list. isShow is set only after the request is sent.
				pageIndex = 1;
				patientList.clear();
				bedNum = slotsObj.optString("bed");
				webView.setVisibility(View.GONE);
				contentLinear.setVisibility(View.VISIBLE);
				patientInfo.setText(speechText);
				patientInfoLayout.setVisibility(View.VISIBLE);
				getPatientInfo(slotsObj.optString("patientName"), slotsObj.optString("bed"), PATIENT_INFO);
				isShow = 1;
				return;
			} else {

				webView.setVisibility(View.GONE);
				contentLinear.setVisibility(View.VISIBLE);
				patientInfo.setText(speechText);
				return;
			}

			if (flag != 0) {

				// If neither a bed nor a name slot is filled, the whole sentence becomes the bed
				// filter for a department-wide list. Otherwise a targeted lookup with flag opens
				// the matching screen.
				if (StringUtils.isBlank(slotsObj.optString("bed"))
						&& StringUtils.isBlank(slotsObj.optString("patientName"))) {

					pageIndex = 1;
					patientList.clear();

					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.VISIBLE);
					getAllPatientsList(false, departmentId, pageIndex, pageSize, speechText);
					isShow = 1;
				} else {
					getPatientInfo(slotsObj.optString("patientName"), slotsObj.optString("bed"), flag);
				}

			}
		} else if (rc.equals("4")) {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
			// The recognized text itself becomes the bed filter; for example, saying just a bed
			// number lists the department's patients filtered by it.
			pageIndex = 1;
			patientList.clear();
			bedNum = speechText;
			webView.setVisibility(View.GONE);
			contentLinear.setVisibility(View.VISIBLE);
			patientInfo.setText(speechText);
			patientInfoLayout.setVisibility(View.VISIBLE);
			getAllPatientsList(false, departmentId, pageIndex, pageSize, bedNum);
			isShow = 1;
		} else {
			// Logged with status "0" and the same message the toast shows.
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "暂不支持您的说法", true);
			BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
			webView.setVisibility(View.GONE);
			contentLinear.setVisibility(View.VISIBLE);
			patientInfo.setText(speechText);
		}
	}

	/**
	 * 显示提示语
	 * @param str
	 */
	private void showTip(final String str) {
		BaseToast.showToastNotRepeat(SpeechActivity.this, str, 2000);
	}

	/**
	 * 初始化监听
	 */
	private InitListener mSpeechUdrInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Only a non-success init code is reported, with the code number in the toast.
			if (code != ErrorCode.SUCCESS) {
				BaseToast.showToastNotRepeat(context, "初始化失败,错误码：" + code, 2000);
			}
		}
	};

	/**
	 * 识别监听器
	 */
	private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

		@Override
		public void onResult(final UnderstanderResult result) {
			// A null result and a JSON parse failure are both logged with status "0" and get the
			// same toast. In every case the session is stopped and the mic layout reset
			// afterwards.
			if (null != result) {
				try {

					transResult(result.getResultString());
				} catch (JSONException e) {
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
					BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
				}
			} else {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
				BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
			}
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// The volume is scaled down by 3 before the layout shows it; for example 30 becomes
			// 10.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
		}

		// 识别结束
		@Override
		public void onEndOfSpeech() {
			// End of speech stops the session and resets the mic layout, the same as after a
			// result or an error.
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		// 开始录音
		@Override
		public void onBeginOfSpeech() {
			// Records the recording start time in the voice log.
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
		}

		@Override
		public void onError(SpeechError error) {
			// The permission toast appears only for an audio-record error while
			// CommUtil.getPermission() returns false. Every other error shows and logs the SDK's
			// plain description.
			if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
				BaseToast.showToastNotRepeat(SpeechActivity.this, "请检查录音权限", 2000);
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
			} else {
				BaseToast.showToastNotRepeat(SpeechActivity.this, error.getPlainDescription(false), 2000);
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
						error.getPlainDescription(false), true);
			}

			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		// 事件回调
		@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
			switch (eventType) {
			// Only session-id events are handled; the id is stored in VoiceLogUtil.
			case SpeechEvent.EVENT_SESSION_ID:// 获取session_id回调
				String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
				VoiceLogUtil.getInstance().setmSid(sid);
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any running session is stopped and the mic layout reset when the screen is destroyed.
		if (mUnderstanderSpeechUtil != null) {
			mUnderstanderSpeechUtil.stopSpeech();
		}
		iVoiceLinearLayout.resetLayout();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			endY = event.getY();// 当前触点坐标

			float dy1 = endY - startY;
			// Swipes toggle contentLinear only after a list search (isShow 1), and only when
			// vertical travel exceeds 25 px; for example, a press at y=100 moved to y=130 gives dy
			// 30, which shows the content. Moving up the same distance hides it.
			if (dy1 > 0 && Math.abs(endY - startY) > 25 && isShow == 1) {// 下滑

				contentLinear.setVisibility(View.VISIBLE);

			} else if (dy1 < 0 && Math.abs(endY - startY) > 25 && isShow == 1) {// 上滑

				contentLinear.setVisibility(View.GONE);

			}
			break;
		}
		// The event is always passed on, so child views such as the list still receive every
		// touch.
		return super.dispatchTouchEvent(event);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen stops any running session and resets the mic layout. The adapter is
		// then put in its scrolling state.
		if (mUnderstanderSpeechUtil != null) {
			mUnderstanderSpeechUtil.stopSpeech();
		}

		iVoiceLinearLayout.resetLayout();
		patientAdapter.listvewScrol(true);
	}

	/**
	 * 检索服务器，根据病床号和患者姓名查找患者信息
	 * @param pat_name
	 * @param bednum
	 * @param msg
	 */
	private void getPatientInfo(String pat_name, String bednum, int msg) {
		// Looks up patients by name and bed in the cached department, with a blank deptNote sent
		// as "". The request shows a dialog, and msg comes back to getRequest as msgWhat to choose
		// the branch.
		Map<String, String> map = new HashMap<String, String>();
		map.put("patName", pat_name);
		map.put("bedNum", bednum);
		map.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
		String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		map.put("deptNote", deptNote);
		String data = CommUtil.changeJson(map);
		String id = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		// The endpoint path is the cached user id followed by "/getpatientbybed2".
		String method = id + "/getpatientbybed2";
		volleyTool.sendJsonRequest(msg, true,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0004", data)),
				1, method);

	}
}
