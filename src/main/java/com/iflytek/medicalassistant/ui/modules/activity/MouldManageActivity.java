/*
 * Lets the user create or edit a personal text template (a name plus a body) by typing or by
 * dictation, then saves it to the server. onCreate sets things up in order: the VolleyTool
 * response handler, the views filled from the intent, the speech listener and voice panel, and the
 * recognizer. With a recordId the existing template is fetched as request 1002 and filled in when
 * it returns; without one, defaults are used. Dictated text goes in at the cursor. Save is ignored
 * while a dictation session is open, and a successful save (1001) closes the screen. Resize events
 * from the root layout pass through mHandler to show or hide the voice panel as the soft keyboard
 * opens and closes.
 */
package com.iflytek.medicalassistant.ui.modules.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MouldManageActivity extends MyBaseActivity{

	/**
	 * BIGGER and SMALLER are the values the resize listener puts in msg.arg1 for mHandler to read.
	 */
	private static final int BIGGER = 1;
	private static final int NORMAL = 0;
	private static final int SMALLER = 2;
	
	 /**
	  * Created in initVoice, configured by setParam and released in onDestroy; the dictation
	  * sessions themselves are started and stopped through iatSpeechUtil.
	  */
	 private SpeechRecognizer mIat;// 语音识别器
	private InputMethodManager imm;
	@ViewInject(id=R.id.case_text_type)private EditText mouldTv;
	@ViewInject(id=R.id.et_content)private CaseContentEditText editText;
	@ViewInject(id=R.id.title_back, listenerName = "onClick", methodName = "btnClick")private LinearLayout back;
	@ViewInject(id=R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")private LinearLayout save;
	@ViewInject(id = R.id.ll_title)private RelativeLayout title;
	private String caseType;//病历类型
	private String caseBelong;//病历类型属于
	private String caseName,caseContent,recordId,itemName;
	@ViewInject(id = R.id.title_text)private TextView tv_title;
	@ViewInject(id = R.id.edit_mould_layout_voice) private IVoiceLinearLayout iVoiceLinearLayout;
	@ViewInject(id = R.id.iv_mould_enter, listenerName = "onClick", methodName = "btnClick")private ImageView enter;
	@ViewInject(id = R.id.iv_mould_delete, listenerName = "onClick", methodName = "btnClick")private ImageView delete;
	@ViewInject(id = R.id.iv_mould_keyboard, listenerName = "onClick", methodName = "btnClick")private ImageView keyBoard;
	@ViewInject(id = R.id.resize_layout)private ResizeLayout contentLayout;
	@ViewInject(id = R.id.resize_root_layout)private ResizeLayout rootLayout;
	
	/**
	 * isSpeechListening and the isSpeechEnding flag below are set by the recognizer callbacks.
	 * Only isSpeechEnding is read: btnClick blocks saving while it is false, and onResult uses it
	 * so the closing steps run once per session.
	 */
	private boolean isSpeechListening = false;
	// 为了判断语音识别是否结束
	private boolean isSpeechEnding = true;
	// 为了获取分别上传和获取的模板内容
	private VolleyTool mVolleyTool;
	
	/**
	 * Supplies the user id used as caseBelong, as the prefix of every request path, and as
	 * recorder or modifyUser on save.
	 */
	private CacheInfo cacheInfo;// userid
	
	private MedicalApplication application;
	private RecognizerListener mRecognizerListener;
	private IatSpeechUtil iatSpeechUtil;
	/**
	 * Rebuilt in onBeginOfSpeech and appended to by printResult, so it holds only the current
	 * session's recognized text.
	 */
	private StringBuffer voiceCaseText;//本次听写的识别文本
	// 引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Read by setParam, so initVoice assigns it before calling setParam.
	 */
	private SharedPreferences mSharedPreferences;
	public static final String PREFER_NAME = "com.iflytek.setting";
	/**
	 * The order matters: initVolley must run before initView, because initView may send
	 * getMoudleContent through mVolleyTool. cacheInfo must be loaded before initView reads the
	 * user id for caseBelong.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mould_manager);
		cacheInfo= UserCacheInfoManager.getInstance().getCacheInfo();
		application= (MedicalApplication) getApplication();
		initVolley();
		initView();
		initSpeechView();
		initVoice();
	}
	private void initVoice() {
		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(MouldManageActivity.this, mInitListener);
		mSharedPreferences = this.getSharedPreferences(PREFER_NAME,Activity.MODE_PRIVATE);
		setParam();
	}
	/**
	 * Clicking either text field hides the voice panel and asks for the keyboard on the content
	 * field. The intent decides whether an existing template is loaded or a new one is started.
	 * itemName, caseType and caseBelong get the same values in both cases.
	 */
	private void initView() {
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		 editText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setVoiceLayoutInvisible();
					imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
				}
			});
		mouldTv.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					setVoiceLayoutInvisible();
					imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
				}
			});
		// The name and content are filled in later, in getRequest case 1002, once the server
		// answers.
		if(StringUtils.isNotBlank(getIntent().getStringExtra("recordId"))){
			recordId=getIntent().getStringExtra("recordId");
				getMoudleContent(recordId);
		}else{
			// A missing or blank caseName extra falls back to a default name, and a missing
			// caseContent extra falls back to an empty body; an empty recordId marks the later
			// save as a create.
			caseName=StringUtils.isNotBlank(getIntent().getStringExtra("caseName"))?getIntent().getStringExtra("caseName"):"新建模板1";
			caseContent=StringUtils.isNotBlank(getIntent().getStringExtra("caseContent"))?getIntent().getStringExtra("caseContent"):"";
			recordId="";
			tv_title.setText("新建模板");
			mouldTv.setText(caseName);
			editText.setText(caseContent);
			editText.setSelection(editText.getText().length());
			editText.requestFocus();
		}
		itemName="";
		caseType="OWN";
		caseBelong=cacheInfo.getUserId();
		// Height alone decides the direction. For example, h 800 with oldh 1200 gives SMALLER
		// (keyboard shown), while an equal or greater height counts as BIGGER.
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if(h < oldh) {
					change = SMALLER;
				}else {
					change = BIGGER;
					
				}

				// The message is sent to mHandler instead of changing layout params here, so the
				// change runs in a later message-loop pass rather than inside the resize callback.
				Message msg =new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}});
	}
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 根布局尺寸变化（软键盘收起/弹出）
			case 1:
				// BIGGER shows the voice panel again and gives the content area weight 1. SMALLER
				// hides the panel and sets weight 0, the same state setVoiceLayoutInvisible
				// produces.
				if(msg.arg1 == BIGGER) {
					iVoiceLinearLayout.setVisibility(View.VISIBLE);
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}else if(msg.arg1 == SMALLER){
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
			// These callbacks drive the session state. onEndOfSpeech and onError close the session
			// right away, while onResult closes it on the last result only if nothing closed it
			// earlier.
			mRecognizerListener= new RecognizerListener() {
				
				@Override
				public void onBeginOfSpeech() {
					VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),8,
							"2");
					isSpeechListening = true;
					isSpeechEnding = false;
					BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
					// A new buffer per session keeps text from earlier dictations out of
					// voiceCaseText.
					voiceCaseText=new StringBuffer();
				}
				
				@Override
				public void onError(SpeechError error) {
					isSpeechListening = false;
					isSpeechEnding = true;
					// 没有录音权限时提示用户检查录音权限
					if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
						BaseToast.showToastNotRepeat(MouldManageActivity.this, "请检查录音权限", 2000);
					} else {
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                        BaseToast.showToastNotRepeat(MouldManageActivity.this, error.getPlainDescription(false), 2000);
					}
						iatSpeechUtil.stopSpeech();
					iVoiceLinearLayout.resetLayout();
				}
				
				@Override
				public void onEndOfSpeech() {
					isSpeechListening = false;
					isSpeechEnding = true;
					BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
					iatSpeechUtil.stopSpeech();
					iVoiceLinearLayout.resetLayout();
				}
				
				@Override
				public void onResult(RecognizerResult results, boolean isLast) {
					// Every partial result is inserted as it arrives. If onEndOfSpeech has already
					// set isSpeechEnding, the last result is still inserted, but stopping and
					// resetting are not repeated.
					isSpeechListening = false;
					
					printResult(JsonParser.parseIatResult(results.getResultString()));
					
					if (isLast && !isSpeechEnding) {
						VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
						iatSpeechUtil.stopSpeech();
						isSpeechEnding = true;
						iVoiceLinearLayout.resetLayout();
					}
				}
				
				@Override
				public void onVolumeChanged(int volume, byte[] data) {
					// The raw volume is scaled down before it reaches the panel, e.g. 30 becomes
					// 10.
					iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
				}
				
				@Override
				public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
					// The session id is kept so later VoiceLogUtil uploads can be tied to this
					// session.
					if (SpeechEvent.EVENT_SESSION_ID == eventType){
				        // 记录本次会话ID
				        String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
						VoiceLogUtil.getInstance().setmSid(sid);
				    }
				}
			};
			iatSpeechUtil = new IatSpeechUtil(this);
			iatSpeechUtil.init(mInitListener);
			// Tap toggles dictation, long press only starts it, and releasing the button stops it,
			// which gives push-to-talk on long press.
			iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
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
					if (!isVoiceOn) {
						iatSpeechUtil.startSpeech();
					}
				}
				
				@Override
				public void onActionUP(View view) {
					iatSpeechUtil.stopSpeech();
				}
			});
			iatSpeechUtil.setRecognizerListener(mRecognizerListener);
			iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
				@Override
				public void onVoiceInfo(String path, long fileSize) {
				}
			});
	}
	private void initVolley() {
		// Each msgWhat matches the code passed to sendJsonRequest: 1001 for the save in
		// refreshOrCreateCaseMould and 1002 for the fetch in getMoudleContent.
		mVolleyTool = new VolleyTool(this) {

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {
				case 1001:
					MouldManageActivity.this.finish();
					break;
				case 1002:
					Gson gson = new Gson();
					// Only the first element is used, and an empty list makes get(0) throw
					// IndexOutOfBoundsException.
					List<QuoteMouldInfo> quoteMouldInfo = gson.fromJson(result.getData(),
							new TypeToken<List<QuoteMouldInfo>>() {
							}.getType());
					mouldTv.setText(quoteMouldInfo.get(0).getCaseName());
					editText.setText(quoteMouldInfo.get(0).getCaseContent());
					editText.setSelection(editText.getText().length());
					editText.requestFocus();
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

			}
		};
	}
	
	/**
	 * Shared by mIat and iatSpeechUtil, so a failed init from either one shows the same toast.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
			 }
		}
	};
	
	 /**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
				// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// Only "en_us" selects English. Any other stored value, such as the default "mandarin",
		// selects Chinese and is passed as the accent. The timeout and endpoint values are strings
		// in milliseconds.
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			mIat.setParameter(SpeechConstant.DOMAIN, "jdsearch");
			mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置录音超时时间
		mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "170000");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理

		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences
				.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences
				.getString("iat_vadeos_preference", "10000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences
				.getString("iat_punc_preference", "1"));
	}
	 public void btnClick(View view) {
			switch (view.getId()) {
			case R.id.title_back:// 返回键
				onBackPressed();
				break;
			case R.id.title_right_menu:// 提交模板
				// While a dictation session is open the save tap is dropped without a message. The
				// emptiness checks use length, so a name made only of spaces still passes.
				if(isSpeechEnding){
					if (mouldTv.getText().toString().length()<=0) {
						BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
					} else if (editText.getText().toString().length()<=0) {
						BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
					}else{
						refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(), itemName, editText.getText().toString(), caseType, caseBelong,cacheInfo.getUserId());
					}
				}
				
				break;
			case R.id.iv_mould_keyboard:
				setVoiceLayoutInvisible();
				imm.showSoftInput(mouldTv,InputMethodManager.SHOW_IMPLICIT);
				imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.iv_mould_enter:
				// The newline goes in at the selection start. With a range selected, nothing is
				// replaced and the newline lands before the range.
				int enterIndex = editText.getSelectionStart();
				Editable editable=editText.getText();
				editable.insert(enterIndex, "\n");
				break;
			case R.id.iv_mould_delete:
				// Only the character before the selection start is removed, even when a range is
				// selected.
				int deleteIndex = editText.getSelectionStart();
				Editable deleteEditable=editText.getText();
				// 光标在开头时没有可删除的字符
				if (deleteIndex > 0) {
					deleteEditable.delete(deleteIndex-1, deleteIndex);
				}
				break;
			default:
				break;
			}
		}
	 private void setVoiceLayoutInvisible(){
		 // The layout change is queued on the view's message queue instead of being applied during
		 // the click.
		 contentLayout.post(new Runnable() {
				
				@Override
				public void run() {
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
					iVoiceLinearLayout.setVisibility(View.GONE);
				}
			});
	 }

	 /**
	  * 新建或更新模板
	  * @param recordId 模板ID,如果是存在数据传进来，为空为创建新的模板
	  * @param caseName 模板名称
	  * @param itemName 选中科室名称
	  * @param caseContent 模板内容
	  * @param caseType  病历类型，如OWN个人
	  * @param caseBelong 模板类型，属于医院id，科室或者个人的ID  
	  * @param user 当前用户ID
	  */
	 private void refreshOrCreateCaseMould(String recordId,String caseName,String itemName,String caseContent,String caseType,String caseBelong,String user) {
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("recordId", recordId);
			dataMap.put("caseName", caseName);
			dataMap.put("itemName", itemName);
			dataMap.put("caseContent", caseContent);
			dataMap.put("caseType", caseType);
			dataMap.put("caseBelong", caseBelong);
			// A non-blank recordId makes this an update: modifyUser is set and recorder is empty.
			// Otherwise it is a create, with the roles swapped.
			if(StringUtils.isNotBlank(recordId)){
				dataMap.put("modifyUser", user);
				dataMap.put("recorder", "");
			}else{
				dataMap.put("modifyUser", "");
				dataMap.put("recorder", user);
			}
			String json = CommUtil.changeJson(dataMap);
			// The path is prefixed with the user id and the body is wrapped under service code
			// S0006; on success getRequest case 1001 closes the activity.
			String requestMethod = cacheInfo.getUserId()+"/addOrUpdateCaseTemplate";
			mVolleyTool.sendJsonRequest(
					1001,
					true,
					new Gson().toJson(CommUtil.getRequestParam(application, "S0006",
							json)), 1, requestMethod);
		}

		private void getMoudleContent(String id) {
			// Fetches one template by id under service code S0004 with an empty body; the reply is
			// handled in getRequest case 1002.
			String requestMethod = cacheInfo.getUserId()+"/getCaseTemplate/"+id;
			mVolleyTool.sendJsonRequest(
					1002,
					true,
					new Gson().toJson(CommUtil.getRequestParam(application, "S0004",
							"")), 1, requestMethod);
		}
	 private void setPageUNIDRequireFlag(boolean requiredFlag) {
	    	super.setPageUNIDRequire(requiredFlag);
	 }

	 private void printResult(String results) {
		 // Blank recognition chunks are skipped, so neither the field nor voiceCaseText changes.
		 if(!(StringUtils.isBlank(results)))
		 {
			 insertText2(results);
			 voiceCaseText.append(results);
		 }
	 }
	private void insertText2(String results) {
		// The cursor is moved past the inserted text. For example, cursor 5 plus "abc" leaves the
		// selection at 8, so the next chunk follows in order.
		int index = editText.getSelectionStart();
		editText.getEditableText().insert(index, results);
		editText.setSelection(results.length() + index);
	}
	@Override
	public void onBackPressed(){
		// Closes at once without saving, so unsaved edits are discarded.
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any running dictation and resets the mic panel.
		if (null != iatSpeechUtil) {
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops dictation before mIat.destroy releases the recognizer created in initVoice.
		iVoiceLinearLayout.resetLayout();
		if (null!=iatSpeechUtil) {
			iatSpeechUtil.stopSpeech();
		}
		if (null != mIat) {
			mIat.destroy();
		}
	}



}
