/*
 * Adds a doctor's order for one patient by voice. The patient comes from the application, or, when
 * none is set, from a local lookup by bed or name in the "ORDER_INFO" intent extra. Mic gestures
 * on the voice layout start and stop the speech-understanding helper, whose result JSON goes to
 * transResult. For the "medicalOrder" service, transResult either requests a drug list from the
 * server, which showList renders from the network callback, or searches the local item-order
 * table, which showItemOrderList renders. Tapping a row opens a save screen with JSON extras, and
 * each outcome is logged through VoiceLogUtil, with failures also shown as toasts.
 */
package com.iflytek.medicalassistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.ItemOrderAdapter;
import com.iflytek.medicalassistant.adapter.MedicineListAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.MiniWaveSurface;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.components.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.UnderstanderSpeechUtil;
import com.iflytek.medicalassistant.dao.ItemOrderDao;
import com.iflytek.medicalassistant.dao.PaintInfoDao;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.domain.MedicalOrderResult;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医嘱添加
 */
public class AddDoctorOrderActivity extends MyBaseActivity {

	public static final String PREFER_NAME = "com.iflytek.setting";

	private static final String TAG = AddDoctorOrderActivity.class.getSimpleName();
	/**
	 * methodName binds this view's click to the public onClick method below, so that method must
	 * keep its name.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;// 返回
	@ViewInject(id = R.id.mws_speech)
	private MiniWaveSurface miniWaveSurface;// 波形动画
	@ViewInject(id = R.id.add_order_listview)
	private ListView listView;// 列表
	@ViewInject(id = R.id.add_order_speech_text)
	private TextView speechText;// 语音识别内容
	@ViewInject(id = R.id.ll_top_voice)
	private LinearLayout topVoice;
	@ViewInject(id = R.id.tv_top_voice_time)
	private TextView topVoiceTimeTextView;
	@ViewInject(id = R.id.ll_title)
	private RelativeLayout title;
	@ViewInject(id = R.id.order_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;
	@ViewInject(id = R.id.glwv_speech)
	private ImageView glWaveformView;
	@ViewInject(id = R.id.m_order_text)
	private TextView mOrder;// 医嘱单
	@ViewInject(id = R.id.title_text)
	private TextView titleText;
	// 语音识别
	private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
	// Gson解析
	private Gson gson;
	private PatientInfo patientInfo;
	private VolleyTool volleyTool;
	// 医嘱结果集
	private MedicalOrderResult medicalOrderResult;

	int ret = 0;

	/**
	 * Picks the pressed or stop icon in changeVoiceIconOnStart; changeVoiceIconOnStop sets it back
	 * to false.
	 */
	private boolean isLongClick = false;
	private MedicalApplication application;

	/**
	 * Elapsed recording seconds, reset to 0 by changeVoiceIconOnStart and advanced by mRunnable.
	 */
	private int topVoiceTime = 0;
	private Handler mHandler = new Handler();
	/**
	 * Each run adds one second, redraws the timer and reschedules itself 1000 ms later, so it
	 * keeps ticking until changeVoiceIconOnStop removes it. For example, 75 seconds gives minute 1
	 * and second 15, shown as "01:15".
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			topVoiceTime++;
			int minute = topVoiceTime / 60;
			int second = topVoiceTime % 60;
			topVoiceTimeTextView.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
			mHandler.postDelayed(mRunnable, 1000);
		}
	};// 计时器，记录录音时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		this.setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		application = (MedicalApplication) getApplicationContext();
		patientInfo = application.getPatientInfo();
		gson = new Gson();
		// 根据语音识别结果显示语音医嘱
		medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
		// 语音对象封装
		initSpeechView();
		// 语音/输入医嘱
		if (patientInfo == null) {
			// Used only when the application holds no patient; the bed number wins over the
			// patient name when the order carries one.
			PaintInfoDao paintInfoDao = new PaintInfoDao(this);
			if (medicalOrderResult.getBed() != null)
				patientInfo = paintInfoDao.getPatientInfoByBed(medicalOrderResult.getBed());
			else
				patientInfo = paintInfoDao.getPatientInfoByName(medicalOrderResult.getPatientName());
		}
		// patientInfo must be non-null here. For bed "12" the title reads "12床 <name>(医嘱)".
		titleText.setText(patientInfo.getHosBedNum()
				+ "床 " + patientInfo.getPatName() + "(医嘱)");
		// Placeholder listener; showList or showItemOrderList replace it once results arrive.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		initVolley();

		// The order-sheet label is shown only when the application already holds at least one
		// order.
		if (application.getOrderInfoList().size() != 0) {
			mOrder.setVisibility(View.VISIBLE);
		}
	}

	private void setPageUNIDRequireFlag(boolean flag) {

		super.setPageUNIDRequire(flag);

	}

	private void initSpeechView() {
		mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);
		// 初始化识别对象
		mUnderstanderSpeechUtil.init(mSpeechUdrInitListener);

		// isVoiceOn reports whether recording is running. A click toggles it, a long press only
		// starts it, and lifting the finger always stops it.
		iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {

			@Override
			public void onMicClick(View voice, boolean isVoiceOn) {
				// 如果正在录音，则单击停止录音，否则开始录音
				if (isVoiceOn) {
					mUnderstanderSpeechUtil.stopSpeech();
				} else {
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onMicLongClick(View voice, boolean isVoiceOn) {
				// 如果未在录音，长按开始录音
				if (!isVoiceOn) {
					mUnderstanderSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onActionUP(View voice) {
				// 手指抬起，停止录音
				mUnderstanderSpeechUtil.stopSpeech();
			}
		});

		// The result listener is attached after init, and every result goes through
		// mSpeechUnderstanderListener.
		mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
	}

	/**
	 * Hides the normal title bar and shows the voice bar that holds the timer; hideTopSpeechLayout
	 * reverses this.
	 */
	private void showTopSpeechLayout() {
		title.setVisibility(View.GONE);
		topVoice.setVisibility(View.VISIBLE);
	}

	private void hideTopSpeechLayout() {
		title.setVisibility(View.VISIBLE);
		topVoice.setVisibility(View.GONE);
	}

	private void initVolley() {
		volleyTool = new VolleyTool(this) {

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult str) throws Exception {
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException,
					Exception {
				// result.getData is parsed as a JSON array of MedicineInfo. msgWhat is not checked
				// because getMedicineListFromWeb is this helper's only sender in the class.
				List<MedicineInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<MedicineInfo>>() {
				}.getType());
				showList(infoList);
			}

		};
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/*
     * 语音识别结果回调
     */
	private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
		@Override
		public void onResult(final UnderstanderResult result) {
			// Recording is stopped and the layout reset before parsing, so the mic is idle even
			// when parsing fails. A JSONException from malformed result text becomes the "medicine
			// orders only" toast.
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
			// 解析语音识别结果
			if (null != result) {
				try {
					transResult(result.getResultString());
				} catch (JSONException e) {
					VoiceLogUtil.getInstance().onVoiceLogUpload(
							System.currentTimeMillis(), "0", "暂只支持药品医嘱，请重新尝试",
							true);
					BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this,
							"暂只支持药品医嘱，请重新尝试", 2000);
				}
			} else {
				VoiceLogUtil.getInstance().onVoiceLogUpload(
						System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
				BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "无法识别,请重新尝试" + "!", 2000);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Integer division scales the SDK volume down for the layout, so 27 becomes 9 and 2
			// becomes 0.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
		}

		@Override
		public void onEndOfSpeech() {
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onBeginOfSpeech() {
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),
					8,
					"4");
		}

		@Override
		public void onError(SpeechError error) {
			// For error code 20006, a failed CommUtil.getPermission check shows a permission hint.
			// Every other case logs the error description and shows the SDK's plain description.
			if (20006 == error.getErrorCode()) {
				if (!CommUtil.getPermission()) {
					VoiceLogUtil.getInstance().onVoiceLogUpload(
							System.currentTimeMillis(), "0",
							"请检查录音权限", true);
					BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this,
							"请检查录音权限", 2000);
				} else {
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
					BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, error.getPlainDescription(false), 2000);
				}
			} else {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
				BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, error.getPlainDescription(false), 2000);
			}
			// After any error, recording is stopped and the mic layout returned to idle.
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// For event type 20001, the bundle's "session_id" is stored on VoiceLogUtil.
			if (20001 == eventType) {
				String sid = obj.getString("session_id");
				VoiceLogUtil.getInstance().setmSid(sid);
			}
		}
	};

	/*
	 * 语音识别初始化回调
	 */
	private InitListener mSpeechUdrInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Any nonzero init code is shown in a toast with the code appended.
			if (code != 0) {
				BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this,
						"初始化失败,错误码：" + code, 2000);
			}
		}
	};

	/**
	 * 处理语义解析.
	 *
	 * @param result the result
	 */
	public void transResult(String result) throws JSONException {
		// 清空上次的列表
		listView.setAdapter(null);
		JSONObject obj = null;

		// A null result skips parsing and logs and toasts "无法识别". The list was already cleared
		// above, so old rows never stay under a new utterance.
		if (result != null) {
			obj = new JSONObject(result);
			String spokenText = obj.optString("text");
			speechText.setText("您说的是：" + spokenText);
			speechText.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
			// Only rc "0" goes on to semantic handling; any other value is logged as "未解析出结果" with
			// no toast. Services other than "medicalOrder" produce neither a log nor a toast.
			String rc = obj.optString("rc");
			if (rc.equals("0")) {
				String operation = obj.optString("operation");
				String service = obj.optString("service");
				JSONObject semantic = obj.optJSONObject("semantic");

				/**
				 * 识别种类:医嘱检索
				 */
				if ("medicalOrder".equals(service)) {
					// semantic may be absent, so it is null-checked before slots are read.
					JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
					// The slots object must contain "orderType". Gson maps its keys onto
					// MedicalOrderResult fields, and the result replaces the order later passed to
					// SaveOrderActivity.
					if (slots != null && slots.has("orderType")) {
						medicalOrderResult = new Gson().fromJson(slots.toString(),
								MedicalOrderResult.class);
						if (medicalOrderResult != null) {
							// "medicine" queries the server, "item" searches the local table by
							// item name, and any other type is logged and toasted as not found.
							switch (medicalOrderResult.getOrderType()) {
							case "medicine":
								VoiceLogUtil.getInstance().onVoiceLogUpload(
										System.currentTimeMillis(), "1", "", true);
								String med = medicalOrderResult.getMedicineOrig();
								// The request is asynchronous; its rows appear later through the
								// network callback's showList.
								getMedicineListFromWeb(med);
								break;
							case "item":// 暂时根据项目名搜索
								ItemOrderDao itemOrderDao = new ItemOrderDao(this);
								// A null item name ends this branch with no log and no toast.
								if (medicalOrderResult.getItemOrig() != null) {
									List<ItemOrder> itemOrderList = itemOrderDao.getItemOrderListByName(
											medicalOrderResult.getItemOrig());
									if (itemOrderList == null || itemOrderList.size() == 0) {
										VoiceLogUtil.getInstance().onVoiceLogUpload(
												System.currentTimeMillis(), "0",
												"项目医嘱库中暂无该药品数据", true);
										BaseToast.showToastNotRepeat(this,
												"项目医嘱库中暂无该药品数据", 2000);

									} else {
										VoiceLogUtil.getInstance().onVoiceLogUpload(
												System.currentTimeMillis(), "1", "", true);
										showItemOrderList(itemOrderList);
									}

								}
								break;
							default:
								VoiceLogUtil.getInstance().onVoiceLogUpload(
										System.currentTimeMillis(), "0",
										"未找到对应医嘱，请重试", true);
								BaseToast.showToastNotRepeat(this,
										"未找到对应医嘱，请重试", 2000);
								break;
							}
						} else {
							VoiceLogUtil.getInstance().onVoiceLogUpload(
									System.currentTimeMillis(), "0",
									"未找到对应医嘱，请重试", true);
							BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
						}
					} else {
						VoiceLogUtil.getInstance().onVoiceLogUpload(
								System.currentTimeMillis(), "0",
								"未找到对应医嘱，请重试", true);
						BaseToast.showToastNotRepeat(this, "未找到对应医嘱，请重试", 2000);
					}
				}
			} else {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0",
						"未解析出结果", true);
			}

		} else {
			VoiceLogUtil.getInstance().onVoiceLogUpload(
					System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
			BaseToast.showToastNotRepeat(this, "无法识别,请重新尝试" + "!", 2000);
		}
	}

	/**
	 * WEB获取的药品列表
	 *
	 * @param medicineOrig 原始的输入药品名称
	 */
	private void getMedicineListFromWeb(String medicineOrig) {

		// drugName and the user's dptCode are serialized to JSON and wrapped by getRequestParam
		// with service code "S0008". The path becomes "<userId>/getdrugs", and message code 1001
		// is sent.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("drugName", medicineOrig);
		paramsMap.put("dptCode", application.getUserInfo().getDptCode());
		String paramsJson = CommUtil.changeJsonByObj(paramsMap);
		String userName = application.getUserInfo().getUserId();
		String requestMethod = userName + "/getdrugs";
		volleyTool.sendJsonRequest(1001, true,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0008", paramsJson)),
				1, requestMethod);

	}

	/**
	 * 根据结果匹配，并将匹配结果填入列表
	 *
	 * @param speechMedicines 语音识别or根据speech可推荐的药品名集合
	 */
	public void showList(List<MedicineInfo> speechMedicines) {
		MedicineListAdapter adapter = new MedicineListAdapter(this, speechMedicines,
				R.layout.item_add_order);
		// A new adapter replaces any earlier list, and the listener below replaces the one from
		// onCreate.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NoDoubleItemClickListener() {

			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 如果库存为0，则不能添加
				if (speechMedicines.get(position).getStockNum() <= 0) {
					// Rows whose stock is zero or below stop at this toast; other rows open
					// SaveOrderActivity.
					BaseToast.showToastNotRepeat(AddDoctorOrderActivity.this, "没有库存，无法新建", 2000);
				} else {
					Intent intent = new Intent(AddDoctorOrderActivity.this, SaveOrderActivity.class);
					// 传递检索结果
					intent.putExtra("MEDICINE_INFO", gson.toJson(speechMedicines.get(position)));
					// Both extras are JSON: the chosen medicine and the order parsed from the
					// latest utterance.
					intent.putExtra("ORDER_INFO", gson.toJson(medicalOrderResult));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 显示项目列表
	 *
	 * @param itemOrderList 项目医嘱集合
	 */
	private void showItemOrderList(final List<ItemOrder> itemOrderList) {
		ItemOrderAdapter itemOrderAdapter = new ItemOrderAdapter(this, itemOrderList, R.layout.item_add_itemorder);
		listView.setAdapter(itemOrderAdapter);
		listView.setOnItemClickListener(new NoDoubleItemClickListener() {
			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item rows have no stock check; only the chosen ItemOrder is passed as JSON.
				Intent intent = new Intent(AddDoctorOrderActivity.this, SaveItemOrderActivity.class);
				intent.putExtra("ITEMORDER_INFO", gson.toJson(itemOrderList.get(position)));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup runs only if the speech helper was created. It is stopped before being
		// destroyed, and the mic layout is reset.
		if (null != mUnderstanderSpeechUtil) {
			mUnderstanderSpeechUtil.stopSpeech();
			mUnderstanderSpeechUtil.onDestroy();
			iVoiceLinearLayout.resetLayout();
		}
	}

	@Override
	protected void onStart() {
		// When IS_SUB_ORDER is true, this page reuses the UNID stored on VoiceLogUtil. It is set
		// before super.onStart so the base class already has it when its onStart runs.
		if (getIntent().hasExtra("IS_SUB_ORDER")) {
			boolean isSubOrder = getIntent().getBooleanExtra("IS_SUB_ORDER", false);
			if (isSubOrder) {
				String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
				// 二级页面沿用医嘱页面的UNID
				super.setCustomPageUnid(oldPageUNID);
			}
		}
		super.onStart();
	}

	/**
	 * 收到添加完成事件时关闭页面
	 */
	@OnEvent(name = "FINISH_ADD_ACTIVITY", ui = true, onBefore = true)
	public void finishActivity() {
		// Runs when an event named FINISH_ADD_ACTIVITY is posted, so that name must match the
		// sender's.
		finish();
	}

	/**
	 * 语音动画开启状态
	 */
	private void changeVoiceIconOnStart() {
		glWaveformView.setLongClickable(false);
		// The timer restarts at 00:00, and the first tick is scheduled one second later.
		topVoiceTime = 0;
		topVoiceTimeTextView.setText("00:00");
		mHandler.postDelayed(mRunnable, 1000);
		showTopSpeechLayout();
		// Tag 1 marks recording here; changeVoiceIconOnStop sets it back to 0.
		glWaveformView.setTag(1);
		glWaveformView.setImageResource(isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
	}

	/**
	 * 语音动画停止状态
	 */
	private void changeVoiceIconOnStop() {
		isLongClick = false;
		glWaveformView.setLongClickable(true);
		glWaveformView.setImageResource(R.mipmap.case_speech_normal);
		glWaveformView.setTag(0);
		miniWaveSurface.stopListening();
		miniWaveSurface.reset();
		// Removing the callback stops the self-rescheduling runnable; without this the timer would
		// keep ticking while idle.
		mHandler.removeCallbacks(mRunnable);
		hideTopSpeechLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recording is stopped whenever the screen leaves the foreground, and the mic layout
		// returns to idle.
		if (null != mUnderstanderSpeechUtil) {
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}
}
