/*
 * Lets the user write one consultation text of up to 2000 characters by typing, by voice dictation
 * through IatSpeechUtil, or by inserting text returned from the record, test, check and template
 * quote screens. Any starting title and text arrive as intent extras. Recognized speech and quoted
 * text are inserted at the cursor, and a text watcher keeps the character counter and its colour
 * up to date. When the soft keyboard opens, the root layout resizes, which hides the voice panel
 * and stops dictation. Submitting returns the text under "CONSUL_WRITE_CONTENT" with result code
 * 300.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.QuoteCaseActivityNew;
import com.iflytek.medicalassistant.ui.patient.emr.activity.QuoteCheckActivityNew;
import com.iflytek.medicalassistant.ui.patient.emr.activity.QuoteMouldActivityNew;
import com.iflytek.medicalassistant.ui.patient.emr.activity.QuoteTestActivityNew;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;

/**
 * 会诊内容填写Activity
 */
public class ConsulWriteDetailActivity extends MyBaseActivity {
	/**
	 * Views are bound by id through the annotation, and clicks on the annotated views are routed
	 * by method name to btnClick.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;// 返回按钮

	@ViewInject(id = R.id.tv_consul_write_size)
	private TextView contentSize;// 内容字数

	@ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout saveAsMould;// 另存为模板

	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout submit;// 提交

	@ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoRecord;// 引用病历

	@ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoTest; // 引用检验

	@ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoCheck;// 引用检查

	@ViewInject(id = R.id.resize_root_layout)
	private ResizeLayout rootLayout;// 解决全屏时，输入法遮挡问题

	@ViewInject(id = R.id.et_content, listenerName = "onClick", methodName = "btnClick")
	private CaseContentEditText content;

	@ViewInject(id = R.id.ll_content)
	private LinearLayout contentLayout;

	@ViewInject(id = R.id.title_text)
	private TextView titleText;

	@ViewInject(id = R.id.case_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout; // 语音

	/**
	 * All four quote screens share this request code, so onActivityResult handles their results
	 * the same way.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 8197;// StartActivityForResult的标志
	private InputMethodManager imm;// 输入法

	private String mTitleName;

	private IatSpeechUtil iatSpeechUtil;
	/**
	 * Set when the recognizer reports end of speech, so that onResult does not stop and reset the
	 * mic a second time; cleared at the start of each session.
	 */
	private boolean isSpeechEnding = false;
	/**
	 * Collects the text recognized in the current dictation session; a new buffer is created in
	 * onBeginOfSpeech and printResult appends to it.
	 */
	private StringBuffer voiceCaseText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initSpeechView must run before initView, because initView's resize listener reaches
		// setVoiceLayoutInvisible, which calls iatSpeechUtil.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_write_consul);
		initSpeechView();
		initView();
	}

	private void initSpeechView() {
		/**
		 * 初始化 iat
		 */
		iatSpeechUtil = new IatSpeechUtil(this);
		iatSpeechUtil.init(mInitListener);
		// A plain tap stops dictation when the mic is in long mode and starts it otherwise; a long
		// press starts dictation only when not in long mode; lifting the finger always stops it.
		iVoiceLinearLayout
				.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
					@Override
					public void onMicClick(View view, boolean isLongMic) {
						if (isLongMic) {
							iatSpeechUtil.stopSpeech();
						} else {
							iatSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onMicLongClick(View view, boolean isLongMic) {
						if (!isLongMic) {
							iatSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onActionUP(View view) {
						iatSpeechUtil.stopSpeech();
					}
				});
		iatSpeechUtil.setRecognizerListener(mRecognizerListener);
		iatSpeechUtil
				.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
					@Override
					public void onVoiceInfo(String voicePath, long voiceLen) {

					}
				});
	}

	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
			isSpeechEnding = false;
			BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",
					1000);
			// Starting a fresh buffer here keeps text from an earlier session out of the new one.
			voiceCaseText = new StringBuffer();
		}

		@Override
		public void onError(SpeechError error) {
			// A recording error while the permission check fails gets a permission hint; every
			// other error shows the SDK's plain description. Both cases are logged with status
			// "0".
			if (error.getErrorCode() == ErrorCode.ERROR_AUDIO_RECORD && !CommUtil.getPermission()) {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","请检查录音权限",true);
				BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this,"请检查录音权限",2000);
			} else{
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0", error.getErrorDescription(),true);
				BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this,error.getPlainDescription(false),2000);
			}
			// Stopping and resetting here returns the mic control to idle after any error.
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onEndOfSpeech() {
			isSpeechEnding = true;
			BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",1000);
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
			// Success is logged and the mic stopped only on the final chunk, and only if
			// onEndOfSpeech has not already done it.
			if (isLast && !isSpeechEnding) {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] bytes) {
			// The volume is scaled down before display, e.g. 30 becomes 10.
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
			// 会话id事件
			if(SpeechEvent.EVENT_SESSION_ID == eventType){
				// The session id is passed to the voice log so that later uploads can refer to it.
				String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
				VoiceLogUtil.getInstance().setmSid(sid);
			}
		}
	};

	private void initView() {
		// When a title extra is present, a content extra must be present too, since its length is
		// read directly.
		if (getIntent().hasExtra("CONSUL_WRITE_TITLE")) {
			mTitleName = getIntent().getStringExtra("CONSUL_WRITE_TITLE");
			String tempConst = getIntent().getStringExtra("CONSUL_WRITE_CONTENT");
			content.setText(tempConst);
			content.setSelection(tempConst.length());
			content.setHint("请输入" + mTitleName + "...");
			contentSize.setText(tempConst.length() + "/2000");
			titleText.setText(mTitleName);
		} else {
			titleText.setText("填写内容");
		}
		// The counter turns to the warning colour exactly at the 2000 limit.
		if (content.length() == 2000) {
			contentSize.setTextColor(getResources().getColor(
					R.color.ward_round_delete_background));
		} else {
			contentSize.setTextColor(getResources().getColor(R.color.comm_black));
		}

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		//解决输入法遮挡问题
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A smaller height means the keyboard has opened, so the voice panel is hidden; a
				// larger height means it has closed, so the panel is shown again.
				if (h < oldh) {
					setVoiceLayoutInvisible();
				} else {
					setVoiceLayoutVisible();
				}
			}
		});
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imm.isActive()) {
					setVoiceLayoutInvisible();
					imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		content.addTextChangedListener(new TextWatcher() {
			// The counter and the limit check read their length from temp, which is captured
			// before each change.
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 光标开始位置
				editStart = content.getSelectionStart();
				// 光标结束位置
				editEnd = content.getSelectionEnd();
				contentSize.setText(temp.length() + "/2000");
				// 文本限制
				if (temp.length() > 2000) {
					BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this, "你输入的字数已经超过了限制！", 2000);
					contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
					// Removes the single character just before the cursor. For example, typing the
					// 2001st character at position 500 leaves the cursor at 501, and delete(500,
					// 501) takes that character out.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					// Detaching the watcher first keeps setText from calling afterTextChanged
					// again on its own change.
					content.removeTextChangedListener(this);
					content.setText(s);
					content.addTextChangedListener(this);
					content.setSelection(tempSelection);
				}
				// 文本限制标识
				if (temp.length() == 2000) {
					contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
				} else {
					contentSize.setTextColor(getResources().getColor(R.color.comm_black));
				}
			}
		});
	}

	/**
	 * Hides the keyboard, then gives the content area weight 1 and shows the voice panel. The
	 * change is posted so that it runs after the current layout pass.
	 */
	private void setVoiceLayoutVisible() {
		imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				iVoiceLinearLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Stops any recording, then hides the voice panel and gives the content area weight 0, leaving
	 * room for the keyboard.
	 */
	private void setVoiceLayoutInvisible() {
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				iVoiceLinearLayout.stop();
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.setVisibility(View.GONE);
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
			}
		});
	}

	public void btnClick(View v) {
		// Every button first closes the keyboard; each action except back also stops dictation and
		// resets the mic before leaving the screen.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
		}
		switch (v.getId()) {
			case R.id.title_back:
				onBackPressed();
				break;
			case R.id.title_right_menu:// 提交
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent contentIntent = new Intent();
				contentIntent.putExtra("CONSUL_WRITE_CONTENT", content.getText().toString());
				// The caller reads the edited text from this extra using result code 300.
				setResult(300, contentIntent);
				finish();
				break;
			case R.id.case_import_linear:// 引用病历
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent intent = new Intent(ConsulWriteDetailActivity.this, QuoteCaseActivityNew.class);
				startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
				break;
			case R.id.case_import_test:// 引用检验
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent testIntent = new Intent(ConsulWriteDetailActivity.this, QuoteTestActivityNew.class);
				startActivityForResult(testIntent, ACTIVITY_REQUEST_CODE);
				break;
			case R.id.case_import_check:// 引用检查
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent checkIntent = new Intent(ConsulWriteDetailActivity.this, QuoteCheckActivityNew.class);
				startActivityForResult(checkIntent, ACTIVITY_REQUEST_CODE);
				break;
			case R.id.case_save_as_linear:// 另存为模板
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent modleIntent = new Intent(ConsulWriteDetailActivity.this, QuoteMouldActivityNew.class);
				startActivityForResult(modleIntent, ACTIVITY_REQUEST_CODE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results on the shared request code that carry a "QUOTE_CONTENT" extra
		// are inserted.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case ACTIVITY_REQUEST_CODE:
					if (data != null && data.hasExtra("QUOTE_CONTENT")) {
						String result = data.getStringExtra("QUOTE_CONTENT");
						insertText(result);
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 把其他页面引用的内容插入到正文中
	 */
	private void insertText(String addText) {
		int i = content.getSelectionStart();
		String text;
		// Quoted text is cut to the room left under 2000. For example, with 1990 characters
		// present and 30 to add, substring(0, 10) is inserted. Math.max keeps the end index at 0
		// if no room remains.
		if (addText.length() + content.length() > 2000) {
			text = content.getText().insert(i, addText.substring(0, Math.max(0, 2000 - content.length()))).toString();
		} else {
			text = content.getText().insert(i, addText).toString();
		}
		// Setting the merged text triggers the text watcher, so the counter updates, and the
		// cursor then moves to the end.
		content.setText(text);
		content.setSelection(text.length());// 将光标定位到文本末尾
    }

	/**
	 * Inserts recognized text at the cursor with no length cap of its own, editing the buffer in
	 * place; the text watcher reacts to the change.
	 */
	private void insertText2(String addText) {
		int i = content.getSelectionStart();
		content.getEditableText().insert(i, addText);
		content.setSelection(content.getText().length());
	}

	private void printResult(RecognizerResult results) {
		// Turns the recognizer's JSON result into plain text before it is inserted and buffered.
		String text = JsonParser.parseIatResult(results.getResultString());
		insertText2(text);
		voiceCaseText.append(text);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before initSpeechView has run. Otherwise, leaving the
		// screen stops any recording and resets the mic control.
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}
}
