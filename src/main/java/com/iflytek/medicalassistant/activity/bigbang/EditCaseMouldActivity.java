/*
 * Edits or creates a case template. The template name and body come from the launching intent.
 * Recognized speech is inserted at the cursor of the body field. The save button sends the fields
 * as JSON to an addOrUpdateCaseTemplate request under the current user's id. A speech helper is
 * driven by the voice bar's mic callbacks and reports to a shared recognizer listener, which
 * tracks listening and ending flags and resets the voice bar. A resize listener on the root layout
 * passes keyboard-driven size changes through the handler, which hides the voice bar and collapses
 * the content weight while the layout is smaller. A successful save fires an EDIT_MOULD_REFRESH
 * event and closes the screen.
 */
package com.iflytek.medicalassistant.activity.bigbang;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 修改病历模版
 */
public class EditCaseMouldActivity extends MyBaseActivity {

	@ViewInject(id = R.id.ll_title)
	private RelativeLayout title;
	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout save;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;

	@ViewInject(id = R.id.ll_top_voice)
	private LinearLayout topVoice;
	@ViewInject(id = R.id.tv_top_voice_time)
	private TextView topVoiceTimeTextView;

	@ViewInject(id = R.id.case_text_type)
	private EditText mouldTv;

	// 软键盘弹出或隐藏时布局大小的变化
	private static final int BIGGER = 1;
	/**
	 * NORMAL is only the starting value in the resize callback. The handler acts on BIGGER and
	 * SMALLER only, so a NORMAL message would leave the layout unchanged.
	 */
	private static final int NORMAL = 0;
	private static final int SMALLER = 2;

	public static final String PREFER_NAME = "com.iflytek.setting";
	private boolean isLongClick;
	/**
	 * Set by onEndOfSpeech and cleared by onBeginOfSpeech. onResult checks it so the final result
	 * does not stop recording and reset the voice bar a second time after onEndOfSpeech has
	 * already done so.
	 */
	private boolean isSpeechEnding = false;
	private boolean isSpeechListening = false;

	private IatSpeechUtil iatSpeechUtil;
	private String caseName;

	@ViewInject(id = R.id.resize_root_layout)
	private ResizeLayout rootLayout;
	@ViewInject(id = R.id.resize_layout)
	private ResizeLayout contentLayout;
	@ViewInject(id = R.id.mws_speech)
	private MiniWaveSurface miniWaveSurface;
	@ViewInject(id = R.id.et_content)
	private CaseContentEditText editText;
	/**
	 * 类别
	 */
	private String caseType;

	private String recordId;
	private String caseBelong;
	private String itemName;
	private MedicalApplication application;
	@ViewInject(id = R.id.edit_mould_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;
	private String caseContent;
	private VolleyTool mVolleyTool;

	private int topVoiceTime = 0;

	/**
	 * Collects each recognized fragment of the current utterance. It is replaced with a new buffer
	 * in every onBeginOfSpeech, so it holds text from the latest session only.
	 */
	private StringBuffer voiceCaseText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 给子类设置一个标识：默认为true有UNID ， 列表页面不需要UNID的 置为false
		setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_quote_case_mould);
		// application must be assigned before initView, because initView reads the user id from it
		// for caseBelong.
		application = (MedicalApplication) getApplication();
		initView();
		initSpeechView();
		initVoice();
		initVolley();
	}

	private void initVoice() {
		// 语音识别对象
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		// The preferences must be loaded before setParam, which reads the language, endpoint and
		// punctuation settings from them.
		mSharedPreferences = getSharedPreferences(PREFER_NAME,
				MODE_PRIVATE);
		setParam();
	}

	private void initView() {

		// 编辑类型 编辑或者添加
		if (StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))) {
			recordId = getIntent().getStringExtra("recordId");
		} else {
			recordId = "";
		}
		if (StringUtils.isNotBlank(getIntent().getStringExtra("caseName"))) {
			caseName = getIntent().getStringExtra("caseName");
		} else {
			caseName = "日常病程记录";
		}
		// This is null when the extra is absent; TextView.setText(null) then shows an empty body.
		caseContent = getIntent().getStringExtra("caseContent");

		itemName = "";
		caseType = "OWN";
		caseBelong = application.getUserInfo().getUserId();

		mouldTv.setText(caseName);
		editText.setText(caseContent);
		// Placing the cursor at the end makes recognized speech append after the existing body,
		// since insertText2 inserts at the selection start.
		editText.setSelection(editText.getText().length());
		editText.requestFocus();
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Any height that is not smaller, including an equal one, counts as BIGGER. For
				// example, h = 800 after oldh = 1200 gives SMALLER, and the handler then hides the
				// voice bar.
				int change = NORMAL;
				if (h < oldh) {
					change = SMALLER;
				} else {
					change = BIGGER;
				}
				// what is 1 to match msgKey1, so the layout change is applied in handleMessage
				// rather than inside the resize callback.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}

	private void initSpeechView() {
		iatSpeechUtil = new IatSpeechUtil(this);
		iatSpeechUtil.init(mInitListener);
		// isVoiceOn is the current mic state. A click toggles recording, a long click starts it
		// only when it is off, and lifting the finger always stops it.
		iVoiceLinearLayout
				.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
					@Override
					public void onMicClick(View view, boolean isVoiceOn) {
						if (isVoiceOn) {
							iatSpeechUtil.stopSpeech();
						} else {
							iatSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onMicLongClick(View view, boolean isVoiceOn) {
						if (!isVoiceOn)
							iatSpeechUtil.startSpeech();
					}

					@Override
					public void onActionUP(View view) {
						iatSpeechUtil.stopSpeech();
					}

				});
		// The helper delivers its recognition callbacks to mRecognizerListener, which inserts the
		// text and resets the voice bar.
		iatSpeechUtil.setRecognizerListener(mRecognizerListener);
		iatSpeechUtil
				.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
					@Override
					public void onVoiceInfo(String fileName, long voiceLen) {

					}
				});
	}

	private void initVolley() {
		mVolleyTool = new VolleyTool(this) {
			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// getRequest ignores msgWhat and result: it fires the refresh event for listeners
				// and then closes this screen.
				EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
				finish();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
			}
		};
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// The default "mandarin" is not "en_us", so without a saved preference the Chinese branch
		// runs with language zh_cn and accent "mandarin".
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
			mIat.setParameter("sample_rate", "16000");
			mIat.setParameter("accent", lag);
		}
		// 设置录音超时时间
		mIat.setParameter("speech_timeout", "170000");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "1500"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString(
				"iat_vadeos_preference", "10000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));
	}

	/**
	 * 提交
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_right_menu:
			// These length checks reject only empty text; a name or body made only of spaces is
			// still sent.
			if (mouldTv.getText().toString().length() <= 0) {
				BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
				break;
			}
			if (editText.getText().toString().length() <= 0) {
				BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
				break;
			}
			// recordId and caseType come from initView, itemName is always empty, and both
			// caseBelong and the last argument are the current user id.
			refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(),
					itemName, editText.getText().toString(), caseType,
					caseBelong, application.getUserInfo().getUserId());
			break;
		default:
			break;
		}

	}

	/**
	 * 修改/增加病历模板
	 * 
	 * @param recordId
	 * @param caseName
	 * @param itemName
	 * @param caseContent
	 * @param caseType
	 * @param caseBelong
	 * @param user
	 */
	private void refreshOrCreateCaseMould(String recordId, String caseName,
			String itemName, String caseContent, String caseType,
			String caseBelong, String user) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("recordId", recordId);
		dataMap.put("caseName", caseName);
		dataMap.put("itemName", itemName);
		dataMap.put("caseContent", caseContent);
		dataMap.put("caseType", caseType);
		dataMap.put("caseBelong", caseBelong);
		// With a recordId the request is an update: the user goes into modifyUser and recorder is
		// left empty. Without one it is a create and the roles swap; for example, recordId ""
		// gives recorder = user id and modifyUser = "".
		if (StringUtils.isNotBlank(recordId)) {
			// 有recordID 修改用户
			dataMap.put("modifyUser", user);
			dataMap.put("recorder", "");
		} else {
			dataMap.put("modifyUser", "");
			dataMap.put("recorder", user);
		}
		// The field map becomes a JSON string, getRequestParam wraps it with the code "S0006", and
		// Gson serializes that wrapper again as the request body.
		String list = CommUtil.changeJson(dataMap);
		// The request path is the user id followed by /addOrUpdateCaseTemplate.
		String requestMethod = application.getUserInfo().getUserId()
				+ "/addOrUpdateCaseTemplate";

		// The response is handled by the getRequest and onErrorRequest overrides set up in
		// initVolley.
		mVolleyTool.sendJsonRequest(1001, true, new Gson()
				.toJson(CommUtil.getRequestParam(application, "S0006", list)),
				1, requestMethod);
	}


	// 语音听写对象
	private SpeechRecognizer mIat;
	// 引擎类型
	private String mEngineType = "cloud";
	private SharedPreferences mSharedPreferences;
	private int ret = 0; // 函数调用返回值

	/**
	 * 开始语音
	 */
	private void speech() {

		if (mIat.isListening()) {// 停止听写
			mIat.stopListening();
			// 更多界面上的波纹效果
			miniWaveSurface.stopListening();
		} else {// 开始听写
			mIat.startListening(mRecognizerListener);
		}
	}

	/**
	 * 设置页面unid必须标识标志
	 * 
	 * @param requiredFlag
	 */
	private void setPageUNIDRequireFlag(boolean requiredFlag) {
		super.setPageUNIDRequire(requiredFlag);
	}

	// 语音听写监听器。
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// onVoiceStart
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),
					8,"2");

			// A new session turns listening on and clears any earlier end flag, so onResult can
			// again stop recording itself.
			isSpeechListening = true;
			isSpeechEnding =false;
			BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",
					1000);
			// 每次开始时重新定义语音识别录音文本
			voiceCaseText = new StringBuffer();

		}

		@Override
		public void onError(SpeechError error) {
			isSpeechListening = false;
			// 20006 在用户没有给app授权麦克风权限时会返回这个错误码
			if (error.getErrorCode() == 20006&&!CommUtil.getPermission()) {
				//onVoiceLogUploadError
				VoiceLogUtil.getInstance().onVoiceLogUpload(
						System.currentTimeMillis(), "0", "请检查录音权限", true);
				BaseToast.showToastNotRepeat(EditCaseMouldActivity.this, "请检查录音权限", 2000);
			} else { //onVoiceLogUpload
				VoiceLogUtil.getInstance().onVoiceLogUpload(
						System.currentTimeMillis(), "0",
						error.getErrorDescription(), true);
				BaseToast.showToastNotRepeat(EditCaseMouldActivity.this,
						error.getPlainDescription(false), 2000);
			}
			// Whatever the error, recording is stopped and the voice bar is reset.
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onEndOfSpeech() {
			isSpeechListening = false;
			// Records that this callback has already stopped recording and reset the voice bar, so
			// the final onResult skips doing it again.
			isSpeechEnding = true;
			BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",
					1000);
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			isSpeechListening = false;

			// Each partial or final result is parsed from its JSON string and inserted at the
			// cursor.
			printResult(JsonParser.parseIatResult(results.getResultString()));
			// Only the final result logs a successful upload.
			if (isLast) {
				// onVoiceLogUploadSuccess
				VoiceLogUtil.getInstance().onVoiceLogUpload(
						System.currentTimeMillis(), "1", "", true);
			}
			// If the final result arrives before onEndOfSpeech, recording is stopped here;
			// otherwise onEndOfSpeech has already done it.
			if (isLast && !isSpeechEnding) {
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// The volume is divided by 3 before display, so 27 becomes 9; integer division drops
			// any remainder, so 29 also gives 9.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// 获取与云端的会话id，用于查询会话日志，定位出错原因
			if (20001 == eventType) {
				String sid = obj.getString("session_id");

				VoiceLogUtil.getInstance().setmSid(sid);
			}
		}
	};
	/**
	 * 显示红色的语音识别顶栏
	 */
	private void showTopSpeechLayout() {
		title.setVisibility(View.GONE);
		topVoice.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏红色的语音识别顶栏
	 */
	private void hideTopSpeechLayout() {
		title.setVisibility(View.VISIBLE);
		topVoice.setVisibility(View.GONE);
	}

	/**
	 * 初始化语音识别监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A non-zero code means the recognizer failed to initialize, and only that case is
			// reported.
			if (code != 0) {
				BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败",
						1000);
			}
		}
	};

	/**
	 * 语音识别输出
	 */
	private void printResult(String text) {
		if (!StringUtils.isBlank(text)) {
			insertText2(text);
			voiceCaseText.append(text);
		}
	}

	// 将听写后的语音插入到指定位置
	private void insertText2(String addText) {
		// Inserts at the selection start and moves the cursor past the new text. For example, a
		// cursor at 5 with "abc" inserted ends at 8, so consecutive results appear in order. A
		// selected range is not replaced; the text goes in front of it.
		int i = editText.getSelectionStart();
		editText.getEditableText().insert(i, addText);
		editText.setSelection(addText.length() + i);
	}

	// 点击返回键退出当前页面
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recording is stopped whenever the screen leaves the foreground, so recognition does not
		// keep running behind another screen.
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iVoiceLinearLayout.resetLayout();
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
		}
		// The directly created recognizer is cancelled first and then destroyed to release it.
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}

	}

	private static final int msgKey1 = 1;

	/**
	 * Created during field initialization on the main thread, so the default constructor binds it
	 * to the main looper and handleMessage runs on the UI thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgKey1:
				// Larger layout: show the voice bar and give the content weight 1 so it fills the
				// free space. Smaller layout: hide the bar and set the weight to 0.
				if (msg.arg1 == BIGGER) {
					iVoiceLinearLayout.setVisibility(View.VISIBLE);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				} else if (msg.arg1 == SMALLER) {
					iVoiceLinearLayout.setVisibility(View.GONE);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 计时器
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			topVoiceTime++;
			int min = topVoiceTime / 60;
			int sec = topVoiceTime % 60;
			topVoiceTimeTextView.setText(String.format("%02d", min) + ":"
					+ String.format("%02d", sec));
			mHandler.postDelayed(mRunnable, 1000);
		}
	};
}
