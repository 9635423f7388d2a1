/*
 * A voice-assistant screen turns a spoken request into a patient lookup or a jump to another
 * screen. The mic bar drives a speech-understanding session, whose JSON result goes to
 * transResult; that method maps service and operation to a request code and sends either a
 * single-patient query by bed and name or a department patient-list query. Replies come back in
 * the VolleyTool subclass's getRequest. There the code stores the first patient on the application
 * object and, if initModuleState enabled the matching module, opens the next screen after 500 ms;
 * list replies fill the RecyclerView instead. The parser and the reply handlers share speechText,
 * isShow, patientList and the four availability flags, so onCreate creates volleyTool and
 * patientList before any result can be handled.
 */
package com.iflytek.medicalassistant.activity.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.order.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.activity.order.ScyllaAddDoctorOrderActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.activity.report.CreateCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.adapter.PatientAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.MiniWaveSurface;
import com.iflytek.medicalassistant.components.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.UnderstanderSpeechUtil;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音理解页面
 */

public class SpeechActivity extends MyBaseActivity implements View.OnTouchListener{

	public static final String PREFER_NAME = "com.iflytek.setting";
	/**
	 * Request codes passed as the first argument of sendJsonRequest and compared again in
	 * getRequest. They only need to differ from each other and from 0, because transResult uses
	 * flag 0 to mean that no known operation was matched.
	 */
	public static int ORDER_FLAG = 1001;// 查看医嘱
	public static int ORDER_ADD = 1002;// 添加医嘱
	public static int EMR_FLAG = 1003;// 查看病历
	public static int EMR_ADD = 1004;// 添加病历
	public static int VOICE_MEMO = 1005;//语音交接班
	public static int PATIENT_INFO = 1006;//病人列表
	private MedicalApplication application;
	private Context context;
	/**
	 * All four flags start false and are set only by initModuleState, so a module with no
	 * dictionary row stays disabled and getRequest then toasts instead of navigating.
	 */
	private boolean orderIsAvailable;//查看医嘱和添加医嘱
	private boolean infoIsAvailable;//获取病人列表
	private boolean caseIsAvailable;//病历采集和查看
	private boolean memoIsAvailable;//语音交接班
	
	/**
	 * Read once in onCreate from the logged-in user and sent as deptId in every patient-list
	 * query.
	 */
	private String departmentId;
	private String bedNum;
	private SharedPreferences mSharedPreferences;
	@ViewInject(id = R.id.patient_info_listview)
	private RecyclerView patientInfoListView;
	private VolleyTool volleyTool;	
	private PatientAdapter patientAdapter;
	/**
	 * Reset to 1 before each list query, and with pageSize 1000 a single page holds up to 1000
	 * patients, so no later page is ever requested here.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;
	/**
	 * The same list instance is handed to PatientAdapter in initListView, so clearing or appending
	 * here changes what the adapter shows once update is called.
	 */
	private List<PatientInfo> patientList;
	/**
	 * Set to 0 at the start of each parse and to 1 once a list query has been sent; onErrorRequest
	 * and dispatchTouchEvent both branch on it.
	 */
	private int isShow = 0;
	/**
	 * The recognised text of the last result, shown in patientInfo and, in some paths, sent as the
	 * bed/search filter.
	 */
	private String speechText;
	
	private String TAG = "SpeechActivity";

	@ViewInject(id = R.id.title_relative)
	private RelativeLayout title;
	@ViewInject(id = R.id.ll_top_voice)//顶部语音条
	private LinearLayout topVoice;
	@ViewInject(id = R.id.tv_top_voice_time)//语音条计时
	private TextView topVoiceTimeTextView;
	@ViewInject(id = R.id.content_linearlayout)
	private LinearLayout contentLinear;
	@ViewInject(id = R.id.content_relative)
	private RelativeLayout contentRelative;
	@ViewInject(id = R.id.mws_speech)
	private MiniWaveSurface miniWaveSurface;// 声音波
	@ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
	private ImageView glWaveformView;
	@ViewInject(id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
	private LinearLayout speechBack;
	@ViewInject(id = R.id.tv_result_text)
	private TextView tv_result_view;
	@ViewInject(id = R.id.webview)
	private WebView webView;
	
	private WebSettings mWebSettings;//加载本地html

	@ViewInject(id = R.id.patient_info_layout)
	private LinearLayout patientInfoLayout;
	@ViewInject(id = R.id.patient_info_text)
	private TextView patientInfo;
	@ViewInject(id = R.id.speech_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;//语音条布局
	/**
	 * Vertical touch positions compared in dispatchTouchEvent to detect an up or down drag.
	 */
	private float startY;
	private float endY;
	/**
	 * Read by changeVoiceIconOnStart to pick the pressed or stop icon, and reset to false only in
	 * changeVoiceIconOnStop.
	 */
	private boolean isLongClick = false;//是否长按
	
	/**
	 * Elapsed seconds shown on the top voice bar.
	 */
	private int topVoiceTime = 0;//语音条计时
	private Handler mHandler = new Handler();
	/**
	 * Ticks once a second by reposting itself; it keeps running until changeVoiceIconOnStop
	 * removes it from mHandler.
	 */
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			topVoiceTime++;
			// Splits seconds into mm:ss, e.g. 125 gives minute 2 and ss 5, shown as "02:05".
			int minute = topVoiceTime / 60;
			int ss = topVoiceTime % 60;
			topVoiceTimeTextView.setText(
					String.format("%02d", minute) + ":" + String.format("%02d", ss));
			
			mHandler.postDelayed(mRunnable, 1000);
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the flag is already set when the base class's onCreate
		// runs.
		setPageUNIDRequireFlag();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);
		application = (MedicalApplication) getApplicationContext();
		departmentId = application.getUserInfo().getDptCode();
		context = this;
		
		mWebSettings = webView.getSettings();
		// JavaScript is enabled only for the bundled page; the interface under that name is
		// removed before any page loads.
		mWebSettings.setJavaScriptEnabled(true);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		// The local assistant page stays visible until a result or an error hides webView and
		// shows contentLinear.
		webView.loadUrl("file:///android_asset/h5/html/voice_assistant.html");
		initSpeechView();
		contentLinear.setOnTouchListener(this);
		initModuleState();
		initVolley();
		initListView();
	}

	private void setPageUNIDRequireFlag() {
		super.setPageUNIDRequire(true);
	}

	/**
	 * 初始化语音理解相关
	 */
	private void initSpeechView() {
		// An init failure surfaces only through mSpeechUdrInitListener, which toasts the non-zero
		// code.
		mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
		mUnderstanderSpeechUtil.init(mSpeechUdrInitListener);

		iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
			@Override
			public void onMicClick(View v, boolean isTimerWorking) {//单击开始/离开结束
				// isTimerWorking true means a session is running, so a single click toggles
				// between stop and start.
				if(isTimerWorking){
					mUnderstanderSpeechUtil.stopSpeech();
				}else {
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onMicLongClick(View v, boolean isTimerWorking) {
				// A long press only starts an idle session; releasing it reaches onActionUP, which
				// stops the session in every case.
				if(!isTimerWorking){//长按开始/离开结束
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onActionUP(View v) {//长按松开结束
				mUnderstanderSpeechUtil.stopSpeech();
			}
		});


		mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
		mUnderstanderSpeechUtil
				.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {

					// The recorded audio path and duration are received but not used on this
					// screen.
					@Override
					public void onVoiceInfo(String audiopath, long audiotime) {
					}
				});

	}

	/**
	 *  显示语音条和波形图,隐藏标题条
	 */
	private void showTopSpeechLayout(){
		//关闭标题布局，开启语音条布局
		title.setVisibility(View.GONE);
		topVoice.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏语音条和波形图，显示标题条
	 */
	private void hideTopSpeechLayout(){
		//开启标题布局，关闭语音条布局
		title.setVisibility(View.VISIBLE);
		topVoice.setVisibility(View.GONE);
	}

	/**
	 * 初始化获取模块权限
	 */
	private void initModuleState(){
		// Loads the module rows for the user's hospital code under "patientList". Only a state of
		// "1" enables a module, and if a code appears twice the last row wins.
		ModuleDicInfoDao moduleDicInfoDao = new ModuleDicInfoDao(this);
		List<ModuleDictInfo> infoList = moduleDicInfoDao.getModuleDicInfoList(application.getUserInfo().getHosCode(),"patientList");
		for (ModuleDictInfo info:infoList){
			switch (info.getModuleCode()){
				case "memo":
					//语音交班
					if (StringUtils.isEquals(info.getModuleState(),"1")){//true代表可用
						memoIsAvailable = true;
					}else {
						memoIsAvailable = false;
					}
					break;
				case "order":
					//医嘱查看和添加
					if (StringUtils.isEquals(info.getModuleState(),"1")){//true代表可用
						orderIsAvailable = true;
					}else {
						orderIsAvailable = false;
					}
					break;
				case "case":
					//病历查看和添加
					if (StringUtils.isEquals(info.getModuleState(),"1")){//true代表可用
						caseIsAvailable = true;
					}else {
						caseIsAvailable = false;
					}
					break;
				case "patInfo":
					//获取病人信息
					if (StringUtils.isEquals(info.getModuleState(),"1")){//true代表可用
						infoIsAvailable = true;
					}else {
						infoIsAvailable = false;
					}
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Builds the network helper whose callbacks handle every reply sent by getPatientInfo and
	 * getAllPatientsList; losing the connection does nothing here.
	 */
	private void initVolley() {

		volleyTool = new VolleyTool(this) {

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void getRequest(int arg0, SoapResult arg1)
					throws JSONException, Exception {
				Intent intent = new Intent();
				Gson gson = new Gson();
				// The reply data is parsed as a JSON array of patients for every request code,
				// including list queries.
				List<PatientInfo> patientInfoList = gson.fromJson(
						arg1.getData(),
						new TypeToken<List<PatientInfo>>() {
						}.getType());

				// Runs before the branch below, so even a list reply replaces the current patient
				// with its first entry.
				application.setPatientInfo(patientInfoList.get(0));

				tv_result_view.setText("找到以下结果");
				// Each navigation branch hides the web page, shows the recognised text, hides the
				// ward list and opens the target after a delay. It only does so if the module
				// owning that code is enabled.
				if(arg0==EMR_FLAG && caseIsAvailable){
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
					// PatientHomeActivity receives EMR, ORDER or MEMO under the ORDER_FLAG key.
					intent.putExtra("ORDER_FLAG", "EMR");
					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				}else if(arg0==ORDER_FLAG && orderIsAvailable){
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
					intent.putExtra("ORDER_FLAG", "ORDER");
					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				}else if(arg0==ORDER_ADD && orderIsAvailable){
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
					// Boolean.parseBoolean is true only for "true" (ignoring case), so any other
					// value, or null, picks the standard screen over the Scylla variant.
					if(Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
						intent.setClass(SpeechActivity.this, ScyllaAddDoctorOrderActivity.class);
					}else{
						intent.setClass(SpeechActivity.this, AddDoctorOrderActivity.class);
					}
					postDelayed(intent);
				}else if(arg0==EMR_ADD && caseIsAvailable){
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
					if(Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
						intent.setClass(SpeechActivity.this, ScyllaCreateCaseActivity.class);
					}else {
						intent.setClass(SpeechActivity.this, CreateCaseActivity.class);
					}
					postDelayed(intent);
				}else if (arg0 == VOICE_MEMO && memoIsAvailable){
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
					intent.putExtra("ORDER_FLAG", "MEMO");
					intent.setClass(SpeechActivity.this, PatientHomeActivity.class);
					postDelayed(intent);
				}else if (arg0 == PATIENT_INFO && infoIsAvailable){
					// The list was cleared before the query was sent, so after this append the
					// adapter shows only this reply's patients.
					List<PatientInfo> patientInfoList2 = new Gson().fromJson(
							arg1.getData(), new TypeToken<List<PatientInfo>>() {}.getType());

					patientList.addAll(patientInfoList2);
					patientAdapter.update(patientList);
				}else {
					// Reached when the code's module is disabled, or the code matches none of the
					// six constants.
					BaseToast.showToastNotRepeat(SpeechActivity.this, "该模块不可用", 2000);
				}

			}

			@Override
			public void onErrorRequest(SoapResult arg1)
					throws Exception {
				tv_result_view.setText("没有找到结果哦");
				// isShow 1 means a list query was in flight; the adapter is refreshed with the
				// already-cleared list so old rows disappear.
				if (isShow == 1) {
					showTip("未找到相关病人信息");
					patientAdapter.update(patientList);
				} else {
					// Single-patient lookups fail back to showing just the recognised text without
					// the ward list.
					showTip("未找到相关病人信息");
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.GONE);//隐藏查看病区信息布局
				}
			}
		};

	}
	
	public void postDelayed(final Intent intent){
		// The target screen starts 500 ms later on the calling thread's looper, while the updated
		// result text is on screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		}, 500);
	}

	public void initListView(){
		patientList = new ArrayList<PatientInfo>();
		// The adapter and click handler share patientList, so positions from the adapter index
		// this list directly.
		patientAdapter = new PatientAdapter(this, patientList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// 设置布局管理器
		patientInfoListView.setLayoutManager(layoutManager);
		// 设置Adapter
		patientInfoListView.setAdapter(patientAdapter);
		((SimpleItemAnimator) patientInfoListView.getItemAnimator())
				.setSupportsChangeAnimations(true);

		// 设置item及item中控件的点击事件
		patientAdapter
				.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
					@Override
					public void myItemClick(View v, int data) {
						//点击之后的操作
						PatientInfo patient = patientList.get(data);
						application.setPatientInfo(patient);
						Intent intent = new Intent(SpeechActivity.this,PatientHomeActivity.class);
						startActivity(intent);
					}
				});
		patientInfoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final RecyclerView view, int scrollState) {

				// Dragging tells the adapter that a scroll is under way and idle clears it; the
				// settling state leaves the last value unchanged.
				switch (scrollState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						patientAdapter.listvewScrol(false);
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING://当屏幕被滑动时变为此状态
						patientAdapter.listvewScrol(true);
						break;
					default:
						break;
				}
				super.onScrollStateChanged(view, scrollState);
			}

		});
	}
	/**
	 * Queries the department's patient list. The bedNum argument carries a bed slot or the raw
	 * recognised text, so a spoken name or phrase goes through the same filter.
	 */
	public void getAllPatientsList(boolean isShow, String deptId,
			int pageNum, int pageSize, String bedNum) {
		Map<String, Object> patientMap = new HashMap<String, Object>();
		patientMap.put("deptId", deptId);
		patientMap.put("pageNum", String.valueOf(pageNum));
		patientMap.put("pageSize", String.valueOf(pageSize));
		patientMap.put("bedNum", bedNum);
		patientMap.put("filters", new ArrayList<String>());
		patientMap.put("filters2", new ArrayList<String>());
		String deptNote = application.getUserInfo().getDeptNote();
		// A blank department note is sent as an empty string rather than omitted.
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		patientMap.put("deptNote", deptNote);
		String data = CommUtil.changeJsonByObj(patientMap);
		String userId = application.getUserInfo().getUserId();
		String requestMethod = userId + "/getpatients3";
		String methodCode = "";
		// Uses the same method code as getPatientInfo; the two requests differ by their
		// getpatients3 and getpatientbybed2 paths.
		methodCode = "S0004";// 查询病人列表
		volleyTool.sendJsonRequest(PATIENT_INFO, isShow,
				new Gson().toJson(CommUtil.getRequestParam(application,
						methodCode, data)), 1, requestMethod);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled; it closes the screen.
		case R.id.speech_btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 更改语音按钮背景及四周波状背景
	 */
	private void changeVoiceIconOnStart(){
		// Resets the bar timer to 00:00 and starts it one second later; tag 1 marks the button as
		// recording and tag 0 marks it idle.
		glWaveformView.setLongClickable(false);
		topVoiceTime = 0;
		topVoiceTimeTextView.setText("00:00");
		mHandler.postDelayed(mRunnable,1000);
		showTopSpeechLayout();

		glWaveformView.setTag(1);
		if(isLongClick){//长按开始
			glWaveformView.setImageResource(R.mipmap.case_speech_press);
		}else {//点击开始
			glWaveformView.setImageResource(R.mipmap.case_speech_stop);
		}
	}
	private void changeVoiceIconOnStop(){
		// Undoes changeVoiceIconOnStart. Removing mRunnable is what stops the timer, since the
		// runnable otherwise reposts itself forever.
		isLongClick = false;
		glWaveformView.setLongClickable(true);
		glWaveformView
				.setImageResource(R.mipmap.case_speech_normal);
		glWaveformView.setTag(0);
		miniWaveSurface.stopListening();
		miniWaveSurface.reset();
		mHandler.removeCallbacks(mRunnable);
		hideTopSpeechLayout();
	}

	/**
	 * 解析语音识别结果
	 */
	public void transResult(String results) throws JSONException {
		// rc "0" means a semantic match and rc "4" means no match, in which case the text is
		// searched as a name or bed. Any other value, including a missing rc (optString gives ""),
		// is treated as unsupported.
		isShow = 0;
		JSONObject resultJson = new JSONObject(results);
		speechText = resultJson.optString("text");

		String rc = resultJson.optString("rc");

		if (rc.equals("0")) {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
			String operation = resultJson.optString("operation");
			String service = resultJson.optString("service");
			JSONObject jsonSemantic = resultJson.optJSONObject("semantic");
			// The semantic and slots objects are read null-safely; without slots, a matched result
			// only displays the text.
			JSONObject JsonSlots = jsonSemantic != null ? jsonSemantic.optJSONObject("slots") : null;

			// REGISTER returns at once. Other appointment operations toast, then fall through, and
			// because "appointment" matches no service below, they end in the display-only branch.
			if ("appointment".equals(service)) {
				if ("REGISTER".equals(operation)) {
					BaseToast.showToastNotRepeat(SpeechActivity.this, "挂号功能暂未开放，尽请期待！", 2000);
					return;
				} else {
					BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
				}
			}
			if (JsonSlots != null) {
				// Stays 0 for an unknown operation in a known service, and then nothing is
				// requested or displayed.
				int flag = 0;

				if ("medicalOrder".equals(service)) {
					if ("CHECK_ORDER".equals(operation)) {
						flag = ORDER_FLAG;
					} else if ("ADD_ORDER".equals(operation)) {
						flag = ORDER_ADD;
					}
				} else if ("medicalRecord".equals(service)) {
					if ("CHECK_EMR".equals(operation)) {
						flag = EMR_FLAG;
					} else if ("ADD_EMR".equals(operation)) {
						flag = EMR_ADD;
					}
				} else if ("memo".equals(service)){
					// Searching and creating a memo both lead to the same memo screen.
					if ("SEARCH".equals(operation)){
						flag = VOICE_MEMO;
					} else if ("CREATE".equals(operation)){
						flag = VOICE_MEMO;
					}
				} else if ("patientInfo".equals(service)){
					//判断用户请求的是patientInfo
					pageIndex = 1;
					patientList.clear();
					// The bed slot, possibly empty, filters the list; this path returns before the
					// flag handling below.
					bedNum = JsonSlots.optString("bed");
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					patientInfoLayout.setVisibility(View.VISIBLE);//显示查看病区信息布局
					getAllPatientsList(false, departmentId, pageIndex, pageSize, bedNum);
					isShow = 1;
					return;
				} else {
					webView.setVisibility(View.GONE);
					contentLinear.setVisibility(View.VISIBLE);
					patientInfo.setText(speechText);
					return;
				}

				if (flag != 0) {
					// 判断整个语音中是否有床号
					if (!StringUtils.isBlank(JsonSlots.optString("bed"))){
						// 如果有床号,按床号和姓名查询
						getPatientInfo(JsonSlots.optString("bed"),
								JsonSlots.optString("patientName"), flag);
					} else {
						// 没有床号
						pageIndex = 1;
						patientList.clear();
						webView.setVisibility(View.GONE);
						contentLinear.setVisibility(View.VISIBLE);
						patientInfo.setText(speechText);
						patientInfoLayout.setVisibility(View.VISIBLE);//显示查看病区信息布局
						getAllPatientsList(false, departmentId, pageIndex, pageSize, speechText);
						isShow = 1;
					}

				}
			} else {
				webView.setVisibility(View.GONE);
				contentLinear.setVisibility(View.VISIBLE);
				patientInfo.setText(speechText);
			}
		} else if (rc.equals("4")) {
			// 没有匹配上，把语音中的文字当作姓名或床号直接去检索
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
			pageIndex = 1;
			patientList.clear();
			// With no semantic match, the recognised text itself is the search filter.
			bedNum = speechText;
			webView.setVisibility(View.GONE);
			contentLinear.setVisibility(View.VISIBLE);
			patientInfo.setText(speechText);
			patientInfoLayout.setVisibility(View.VISIBLE);//显示查看病区信息布局
			getAllPatientsList(false, departmentId, pageIndex, pageSize, bedNum);
			isShow = 1;
		} else {
			// Unsupported results are logged with status "0" and shown as text without the list.
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","暂不支持您的说法",true);
			BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
			webView.setVisibility(View.GONE);
			contentLinear.setVisibility(View.VISIBLE);
			patientInfo.setText(speechText);
		}
	}
	
	private void showTip(final String str) {
		BaseToast.showToastNotRepeat(this, str, 2000);
	}

	/**
	 * Looks up one patient by bed and name; flag returns to getRequest to choose the screen, and a
	 * missing name slot arrives here as "".
	 */
	private void getPatientInfo(String searchStr, String patientName, int flag) {
		Map<String, String> patientMap = new HashMap<String, String>();
		patientMap.put("patName", patientName);
		patientMap.put("bedNum", searchStr);
		patientMap.put("deptId", application.getUserInfo().getDptCode());
		String deptNote = application.getUserInfo().getDeptNote();
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		patientMap.put("deptNote", deptNote);
		String data = CommUtil.changeJson(patientMap);
		String requestMethod = application.getUserInfo().getUserId() + "/getpatientbybed2";
		String methodCode = "";
		methodCode = "S0004";// 获得指定床位参数
		volleyTool.sendJsonRequest(flag, true,
				new Gson().toJson(CommUtil.getRequestParam(application,
						methodCode, data)), 1, requestMethod);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The speech utility is stopped only if initSpeechView created it; the mic bar is reset
		// either way.
		if (mUnderstanderSpeechUtil!=null) {
			mUnderstanderSpeechUtil.stopSpeech();
		}

		iVoiceLinearLayout.resetLayout();

	}
	int ret = 0;// 函数调用返回值

	private InitListener mSpeechUdrInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A non-zero code means the speech engine failed to initialise, and the code is shown
			// to the user.
			if (code != 0) {
				BaseToast.showToastNotRepeat(context, "初始化失败,错误码：" + code, 2000);
			}
		}
	};
	private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
	private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				// The volume is scaled down by integer division before the bar draws it, e.g. 30
				// becomes 10 and 2 becomes 0.
				iVoiceLinearLayout.onVoiceVolumeChange(volume/3);
			}

			@Override
			public void onResult(final UnderstanderResult result) {
				// A null result and a parse failure are handled alike; after either, or after a
				// successful parse, the session is stopped and the mic bar reset.
				if (null != result) {
					try {
						transResult(result.getResultString());

					} catch (JSONException e) {
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
						BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
					}
				} else {
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
					BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
				}

				mUnderstanderSpeechUtil.stopSpeech();

				iVoiceLinearLayout.resetLayout();
			}

			@Override
			public void onError(SpeechError error) {
				// 20006：录音失败
				if(error.getErrorCode() == 20006){
					if (!CommUtil.getPermission()){
						BaseToast.showToastNotRepeat(SpeechActivity.this, "请检查录音权限", 2000);
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","请检查录音权限",true);
					}else {
						BaseToast.showToastNotRepeat(SpeechActivity.this, error.getPlainDescription(false), 2000);
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0",error.getPlainDescription(false),true);
					}

				}else {
					BaseToast.showToastNotRepeat(SpeechActivity.this, error.getPlainDescription(false), 2000);
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0",error.getPlainDescription(false),true);
				}

				mUnderstanderSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}

			@Override
			public void onEndOfSpeech() {
				// The session is stopped and the bar reset as soon as the engine reports end of
				// speech, before any result arrives.
				mUnderstanderSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}

			@Override
			public void onBeginOfSpeech() {
				VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),8,"5");
			}

			@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
			// 20001：会话id事件
			if (20001 == eventType) {
				// The session id from this event is stored for the voice log uploads made later in
				// this session.
				String sid = obj.getString("session_id");
				VoiceLogUtil.getInstance().setmSid(sid);
			}
		}
	};

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Returning false lets touches on contentLinear continue to its children.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Watches every touch before the views do: a vertical drag of more than 25 px shows or
		// hides the result area, but only after a list query has begun. For example, a press at
		// y=100 moved to 130 shows it and moved to 70 hides it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			endY = event.getY();
			if (endY - startY > 0 && Math.abs(endY - startY) > 25
					&& isShow == 1) {
				contentLinear.setVisibility(View.VISIBLE);
			} else if (endY - startY < 0 && Math.abs(endY - startY) > 25
					&& isShow == 1) {
				contentLinear.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:

			break;

		default:
			break;
		}
		// The event always continues through normal dispatch, so the swipe check never blocks taps
		// or scrolling.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any running session and resets the mic bar; the adapter is also
		// set to its scrolling state.
		if (mUnderstanderSpeechUtil!=null) {
			mUnderstanderSpeechUtil.stopSpeech();
		}

		iVoiceLinearLayout.resetLayout();
		patientAdapter.listvewScrol(true);
	}

}
