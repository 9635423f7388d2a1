/*
 * Lets the current user edit an existing personal case template or create a new one. Launch-intent
 * extras fill the name and content fields, and the content field can be dictated into through
 * ScyIatSpeechUtil, whose recognizer callbacks insert text at the cursor. Saving sends the fields
 * as JSON through VolleyTool to the user's addOrUpdateCaseTemplate path; on success it fires
 * "EDIT_MOULD_REFRESH" and closes. A resize listener routes through mHandler to hide the voice
 * panel when the root layout shrinks and restore it when it grows. initView fills the views, so it
 * runs after setContentView.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.components.voice.ScyIatSpeechUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 编辑模板病历界面
 */
public class ScyllaEditCaseMouldActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout save;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	private String recordId; // 病历Id
	private String caseName; // 病历名称
	private String itemName; // 病历所属模快
	private String caseContent; // 病历内容
	private String caseType; // 病历类型
	private String caseBelong; // 病历所属医生

	private int topVoiceTime = 0;
	@ViewInject(id = R.id.case_text_type)
	private EditText mouldTv;
	@ViewInject(id = R.id.et_content)
	private CaseContentEditText editText;
	@ViewInject(id = R.id.case_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout; // 录音布局声波布局
	@ViewInject(id = R.id.resize_root_layout)
	private ResizeLayout rootLayout;
	@ViewInject(id = R.id.resize_layout)
	private ResizeLayout contentLayout;
	private static final int NORMAL = 0;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;

	private VolleyTool mVolleyTool;
	private MedicalApplication application;
	@ViewInject(id = R.id.ll_title)
	private RelativeLayout title;// 标题栏layout
	private boolean isLongClick;
	// 语音识别结果
	private StringBuffer voiceCaseText;

	private ScySpeechRecognizer mSpeechRecognizer;
	private ScyIatSpeechUtil iatSpeechUtil;
	// 是否正在听写
	private boolean isSpeechListening = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place while the base class's
		// onCreate runs.
		setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_quote_case_mould);
		application = (MedicalApplication) getApplication();
		initView();
		initSpeechView();
		initVolley();
	}

	private void initView() {
		// 从intent里得到病历信息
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
        //模板不存在科室一说
		itemName = "";
		//模板类型自己
		caseType = "OWN";
		// The template always belongs to the logged-in user; this value is sent as caseBelong on
		// save.
		caseBelong = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		mouldTv.setText(caseName);
		editText.setText(caseContent);
		// The cursor is put at the end so dictated text, inserted at the selection by insertText2,
		// follows the existing content.
		editText.setSelection(editText.getText().length());
		editText.requestFocus();
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// NORMAL is always overwritten: a height drop such as 1200 to 800 gives SMALLER,
				// and any other change, including equal heights, gives BIGGER.
				int change = NORMAL;
				if (h < oldh) {
					change = SMALLER;
				} else {
					change = BIGGER;
				}
				// The layout change is posted to mHandler as what 1 instead of being applied
				// inside the resize callback.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Only what 1 is handled: BIGGER shows the voice panel and gives the content weight 1, SMALLER
	 * hides the panel and sets the weight to 0.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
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

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void initSpeechView() {
		// mSpeechRecognizeListener is an instance-field initializer, so it is already set when
		// onCreate reaches this call.
		iatSpeechUtil = new ScyIatSpeechUtil(this);
		iatSpeechUtil.init(mSpeechRecognizeListener);
		//点击监听
		iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
			@Override
			public void onMicClick(View v, boolean isOn) {

				// isOn means dictation is already running, so a tap toggles it off; otherwise the
				// tap starts it.
				if(isOn){
					//若按钮开启，则停止说话
					iatSpeechUtil.stopSpeech();
				}else{
					//否则开始说话
					iatSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onMicLongClick(View v, boolean isOn) {
				// A long press starts dictation only if it is off, and onActionUP stops it when
				// the finger lifts, giving press-and-hold dictation.
				if(!isOn){
					iatSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onActionUP(View v) {
				iatSpeechUtil.stopSpeech();
			}
		});

		iatSpeechUtil.setSpeechOverListener(new ScyIatSpeechUtil.SpeechOverListener() {
			@Override
			public void onVoiceInfo(String s, long l) {

			}
		});


	}

	private void initVolley() {
		// getRequest ignores msgWhat and the result, so any successful response refreshes
		// listeners and closes the screen.
		mVolleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
				ScyllaEditCaseMouldActivity.this.finish();
			}

			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Server errors are shown as a toast and the screen stays open, so the user can
				// retry.
				BaseToast.showToastNotRepeat(application, result.getErrorName(), 2000);
			}
		};
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;

		case R.id.title_right_menu:
			// Only zero-length text is rejected; a name or content made only of spaces passes this
			// check.
			if (mouldTv.getText().toString().length() <= 0) {
				BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
			} else {
				if (editText.getText().toString().length() <= 0) {
					BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
				} else {
					// The current text of both fields is sent, not the values read from the
					// intent.
					refreshOrCreateCaseMould(recordId,
							mouldTv.getText().toString(), itemName, editText
									.getText().toString(), caseType,
							caseBelong, UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
				}
			}
			break;
		}
	}

	/**
	 * 保存模板
	 **/
	private void refreshOrCreateCaseMould(String recordId, String caseName,
										  String itemName, String caseContent, String caseType,
										  String caseBelong, String user) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// 病历标识
		dataMap.put("recordId", recordId);
		// 病历名字
		dataMap.put("caseName", caseName);
		// 所属科室
		dataMap.put("itemName", itemName);
		// 病历内容
		dataMap.put("caseContent", caseContent);
		// 病历类型
		dataMap.put("caseType", caseType);
		// 病历所属医生
		dataMap.put("caseBelong", caseBelong);

		// With an id the save is an update credited to modifyUser; without one it is a create
		// credited to recorder, e.g. recordId "" gives modifyUser "" and recorder set to the user
		// id.
		if (StringUtils.isNotBlank(recordId)) {
			dataMap.put("modifyUser", user);
			dataMap.put("recorder", "");
		} else {
			dataMap.put("modifyUser", "");
			dataMap.put("recorder", user);
		}
		// The field map becomes a JSON string, which getRequestParam wraps with the service code
		// before Gson serializes the whole request.
		String list = CommUtil.changeJson(dataMap); // json
		String serviceCode = "S0006";
		// uri
		String uri = UserCacheInfoManager.getInstance().getCacheInfo()
				.getUserId()
				+ "/" + "addOrUpdateCaseTemplate";
		// 请求参数转json
		String param = new Gson().toJson(CommUtil.getRequestParam(application,
				serviceCode, list));
		mVolleyTool.sendJsonRequest(1001, true, param, 1, uri);
	}

	private void setPageUNIDRequireFlag(boolean requireFlag) {
		super.setPageUNIDRequire(requireFlag);
	}

	private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener =new ScySpeechRecognizer.SpeechRecognizeListener() {
		@Override
		public void onVolumeChanged(int volume) {
			// Integer division scales the volume for the panel, e.g. 29 becomes 9.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
		}

		@Override
		public void onBeginOfSpeech() {

			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
			// 标志位设为true
			isSpeechListening = true;
			BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",1000);
			// The buffer is reset at the start of each utterance; printResult appends to it, so it
			// depends on this callback running first.
			voiceCaseText = new StringBuffer();
		}

		@Override
		public void onEndOfSpeech() {
			BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",1000);
			// 标志位设为false
			isSpeechListening =false;

		}

		@Override
		public void onResult(SpeechResult speechResult, boolean islast) {
			printResult(speechResult.getResult());
			// Dictation is stopped and the panel reset only when the last result comes after
			// onEndOfSpeech has cleared the flag.
			if (islast && !isSpeechListening) {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			//标志位设为false
			isSpeechListening =false;

			// Errors are logged with status "0" and the message, then dictation is stopped and the
			// panel reset, as for a normal end.
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", errorMsg, true);
			BaseToast.showToastNotRepeat(getApplicationContext(), errorMsg,2000);
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onEvent(String sid) {

			// The session id is kept for the voice log uploads made on result and error.
			VoiceLogUtil.getInstance().setmSid(sid);
		}
	};

	private void printResult(String res){
		// Blank results are skipped, so neither the field nor voiceCaseText changes.
		if(!StringUtils.isBlank(res)){
			insertText2(res);
			voiceCaseText.append(res);
		}
	}

	private void insertText2(String text) {
		// Text goes in at the selection start and the cursor moves past it, e.g. cursor 5 and
		// "abc" leaves the cursor at 8.
		int index = editText.getSelectionStart();
		editText.getEditableText().insert(index, text);
		editText.setSelection(text.length() + index);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any dictation in progress and resets the panel; the null check
		// covers a pause before initSpeechView ran.
		if(iatSpeechUtil!=null){
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The panel is reset before dictation is stopped, also guarding against a missing speech
		// helper.
		iVoiceLinearLayout.resetLayout();
		if(iatSpeechUtil!=null){
			iatSpeechUtil.stopSpeech();
		}
	}

}
