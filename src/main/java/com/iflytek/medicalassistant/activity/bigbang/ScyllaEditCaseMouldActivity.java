/*
 * A screen for editing or creating a case template, made of a name and a body of text, which it
 * saves to the server as one JSON request. Recognised speech is inserted at the cursor in the
 * body. A resize listener on the root layout reports whether the window grew or shrank, and the
 * handler uses that to hide the voice panel while the soft keyboard is up. When the server accepts
 * the save, the screen fires an EventBus refresh and closes. Server errors are shown as a toast.
 */
package com.iflytek.medicalassistant.activity.bigbang;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ScyllaEditCaseMouldActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout save;
	@ViewInject(id = R.id.case_text_type)
	private EditText mouldTv;

	@ViewInject(id = R.id.et_content)
	private CaseContentEditText editText;

	@ViewInject(id = R.id.resize_layout)
	private ResizeLayout contentLayout;

	@ViewInject(id = R.id.resize_root_layout)
	private ResizeLayout rootLayout;

	@ViewInject(id = R.id.case_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;

	@ViewInject(id = R.id.ll_title)
	private RelativeLayout title;

	private int topVoiceTime = 0;

	private MedicalApplication application;
	private VolleyTool mVolleyTool;

	private ScyIatSpeechUtil iatSpeechUtil;

	private boolean isLongClick;

	/**
	 * Set true by onBeginOfSpeech and false by onEndOfSpeech or onError. onResult reads it so the
	 * session ends only when the final result arrives after speech has ended.
	 */
	private boolean isSpeechListening = false;

	private ScySpeechRecognizer mSpeechRecognizer;

	/**
	 * Replaced by a new buffer at each onBeginOfSpeech and appended to by printResult. It stays
	 * null until the first utterance begins.
	 */
	private StringBuffer voiceCaseText;
	private String recordId;
	private String caseName;
	private String caseContent;
	private String itemName;
	private String caseType;
	private String caseBelong;

	/**
	 * Resize codes carried in msg.arg1 to mHandler. NORMAL is only the listener's starting value
	 * and is never sent.
	 */
	private final static int NORMAL = 0;
	private final static int BIGGER = 1;
	private final static int SMALLER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate, so the flag is set before the base class's creation
		// steps run.
		setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_quote_case_mould);
		application = (MedicalApplication) getApplication();
		// Runs after application is assigned, because initView reads the user id from it.
		initView();
		initSpeechView();
		initVolley();
	}

	private void initView() {
		// A blank recordId means a new template, and refreshOrCreateCaseMould then sends it as a
		// create.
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
		caseContent = getIntent().getStringExtra("caseContent");
		itemName = "";
		// Templates saved here are always of type OWN and belong to the current user.
		caseType = "OWN";
		caseBelong = application.getUserInfo().getUserId();
		mouldTv.setText(caseName);
		editText.setText(caseContent);
		// The cursor starts at the end, so dictated text is appended unless the user moves it.
		editText.setSelection(editText.getText().length());
		editText.requestFocus();

		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = NORMAL;
				// Equal heights also count as BIGGER. For example, h=800 and oldh=1200 gives
				// SMALLER, which means the keyboard is shown.
				if (h < oldh) {
					change = SMALLER;
				} else {
					change = BIGGER;
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}

	private void initSpeechView() {
		iatSpeechUtil = new ScyIatSpeechUtil(this);
		// mSpeechRecognizeListener is a field initialiser, so it already exists when this runs
		// from onCreate.
		iatSpeechUtil.init(mSpeechRecognizeListener);
		iVoiceLinearLayout
				.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
					@Override
					public void onMicClick(View view, boolean isVoiceOn) {
						// A tap toggles dictation: it stops if the mic is on and starts otherwise.
						if (isVoiceOn) {
							iatSpeechUtil.stopSpeech();
						} else {
							iatSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onMicLongClick(View view, boolean isVoiceOn) {
						if (!isVoiceOn) {
							iatSpeechUtil.startSpeech();
						}
					}

					// Releasing after a long press stops dictation, which gives press-and-hold
					// input.
					@Override
					public void onActionUP(View view) {
						iatSpeechUtil.stopSpeech();
					}
				});
		iatSpeechUtil
				.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {

					@Override
					public void onVoiceInfo(String filePath, long totalTime) {
					}
				});
	}

	private void initVolley() {
		// Any successful response, whatever its msgWhat, refreshes listeners and closes the
		// screen.
		mVolleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
				finish();
			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				BaseToast.showToastNotRepeat(application, result.getErrorName(),
						2000);
			}
		};
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_right_menu:
			// Both fields must be non-empty. The check is on length only, so whitespace-only text
			// passes.
			if (mouldTv.getText().toString().length() <= 0) {
				BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
				break;
			} else if (editText.getText().toString().length() <= 0){
				BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
				break;
			}else{
				refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(),
						itemName, editText.getText().toString(), caseType,
						caseBelong, application.getUserInfo().getUserId());
			}
		default:
			break;
		}
	}

	private void refreshOrCreateCaseMould(final String recordId,
			final String caseName, final String itemName,
			final String caseContent, final String caseType,
			final String caseBelong, String user) {
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("recordId", recordId);
		dataMap.put("caseName", caseName);
		dataMap.put("itemName", itemName);
		dataMap.put("caseContent", caseContent);
		dataMap.put("caseType", caseType);
		dataMap.put("caseBelong", caseBelong);
		// With a recordId the request is an update and sets modifyUser. Without one it is a create
		// and sets recorder. The field not used is sent as an empty string.
		if (StringUtils.isNotBlank(recordId)) {
			dataMap.put("modifyUser", user);
			dataMap.put("recorder", "");
		} else {
			dataMap.put("modifyUser", "");
			dataMap.put("recorder", user);
		}
		// The map becomes a JSON string and is wrapped by getRequestParam under the code "S0006".
		// The wrapper is then serialised with Gson and posted to
		// "<userId>/addOrUpdateCaseTemplate".
		String list = CommUtil.changeJson(dataMap);
		String requestMethod = application.getUserInfo().getUserId()
				+ "/addOrUpdateCaseTemplate";
		mVolleyTool.sendJsonRequest(1001, true,
				new Gson().toJson(CommUtil.getRequestParam(application,
						"S0006", list)), 1,
				requestMethod);
	}

	private void setPageUNIDRequireFlag(boolean flag) {
		super.setPageUNIDRequire(flag);
	}

	private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener = new ScySpeechRecognizer.SpeechRecognizeListener() {
		@Override
		public void onVolumeChanged(int volume) {
			// The volume is scaled down by integer division for the panel's meter, so 30 becomes
			// 10 and 2 becomes 0.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
		}

		@Override
		public void onBeginOfSpeech() {
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),
					8, "2");
			isSpeechListening = true;
			BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",
					1000);
			// A new buffer for each utterance, so it holds only the current session's text.
			voiceCaseText = new StringBuffer();
		}

		@Override
		public void onEndOfSpeech() {
			BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",
					1000);
			isSpeechListening = false;
		}

		@Override
		public void onResult(SpeechResult result, boolean isLast) {
			printResult(result.getResult());
			// Partial or final results that arrive while still listening are inserted, but they do
			// not end the session.
			if (isLast && !isSpeechListening) {
				VoiceLogUtil.getInstance().onVoiceLogUpload(
						System.currentTimeMillis(), "1", "", true);
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}
		}

		@Override
		public void onError(int errorCode, final String errorMsg) {
			// On any error, listening is cleared and the session ends, just as after a final
			// result.
			isSpeechListening = false;
			VoiceLogUtil.getInstance().onVoiceLogUpload(
					System.currentTimeMillis(), "0", errorMsg, true);
			BaseToast.showToastNotRepeat(getApplicationContext(), errorMsg, 2000);
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onEvent(String sid) {
			VoiceLogUtil.getInstance().setmSid(sid);
		}
	};

	private void printResult(String result){
		if (!StringUtils.isBlank(result)) {
			insertText2(result);

			//为了记录日志，
			voiceCaseText.append(result);
		}
	}

	/**
	 * Inserts at the start of the selection and moves the cursor past the new text. For example, a
	 * cursor at 5 plus "abc" leaves it at 8. Any selected range is kept, with the text placed
	 * before it.
	 */
	private void insertText2(String pretext) {
		int index = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		editable.insert(index, pretext);// 光标所在位置插入文字
		editText.setSelection(index + pretext.length());
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Weight 1.0 lets the content fill the space beside the voice panel. Weight 0.0
				// while the keyboard shows leaves it at its matched size with the panel gone.
				if (msg.arg1 == BIGGER) {
					// 软键盘隐藏
					iVoiceLinearLayout.setVisibility(View.VISIBLE);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				} else if (msg.arg1 == SMALLER) {
					// 软键盘显示
					iVoiceLinearLayout.setVisibility(View.GONE);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops recognition when the screen leaves the foreground and resets the mic panel to
		// idle.
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The panel is reset without a null check, because the view is injected. The speech helper
		// is checked, as in onPause.
		iVoiceLinearLayout.resetLayout();
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
		}
	}
}
