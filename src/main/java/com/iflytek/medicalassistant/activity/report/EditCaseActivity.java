/*
 * Edits one existing voice medical record. onCreate parses a CaseVoiceInfo from the intent JSON
 * and fills the form from it, then loads the case-type dictionary and the doctor lists through
 * VolleyTool requests whose replies come back by msgWhat code. Speech dictation inserts recognized
 * text at the cursor, and each finished recording is appended to voiceCaseTextList and
 * voiceFileNames. caseVoiceInfo is the shared record state that pickers, onActivityResult and
 * makeParams all read and write; makeParams turns it into the request map for a draft save (1002)
 * or a save-and-submit (1004). A record whose state is 提交 opens read-only, and the back key saves
 * a non-empty draft before leaving.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;
import com.iflytek.medicalassistant.activity.bigbang.EditBigBangActivity;
import com.iflytek.medicalassistant.activity.bigbang.EditCaseMouldActivity;
import com.iflytek.medicalassistant.activity.bigbang.ScyllaEditCaseMouldActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.p_emr.widget.CaseSavePopupWindow;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.p_emr.bean.VoiceCaseModel;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.p_emr.service.UploadFileService;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity;
import com.iflytek.medicalassistant.p_emr.activity.QuoteCaseActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew;
import com.iflytek.medicalassistant.p_emr.activity.QuoteTestActivityNew;

/**编辑病历
 */
public class EditCaseActivity extends MyBaseActivity {
	
	/**
	 * Wraps the speech recognizer. initSpeechView starts and stops it from the mic widget, and it
	 * reports each finished recording's file name and duration back through its
	 * SpeechOverListener.
	 */
	private IatSpeechUtil iatSpeechUtil;
	/**
	 * Tag values for the voice layout; onCreate tags it NORMAL.
	 */
	private static final int NORMAL = 0,BIGGER = 1,SMALLER = 2;
	// 语音转写对象
	private SpeechRecognizer mIat;
	// 选择本地,云端
	private String mEngineType = "cloud";
	/**
	 * Every annotation with listenerName "onClick" and methodName "btnClick" routes that view's
	 * clicks to btnClick, which dispatches on the view id.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;//返回
	//头布局
	@ViewInject(id = R.id.ll_title)
	private RelativeLayout title;
	@ViewInject(id = R.id.title_text)
	private TextView titleText;
	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout submit;//提交
	
	//病历类别
	@ViewInject(id = R.id.case_text_type, listenerName = "onClick", methodName = "btnClick")
	private TextView type;//类别名称
	@ViewInject(id = R.id.tv_case_type)
	private TextView caseTypeBesideQuote;//引用内容病历类别
	@ViewInject(id = R.id.case_text_name_doctor)
	private TextView caseTypeBesideName;//名字后面病历类别
	//时间
	@ViewInject(id = R.id.case_text_time, listenerName = "onClick", methodName = "btnClick")
	private TextView time;//时间
	@ViewInject(id = R.id.case_text_time_top, listenerName = "onClick", methodName = "btnClick")
	private TextView topTime;
	//病历名称
	@ViewInject(id = R.id.case_text_name)
	private EditText caseTextName;//病历名称
	//病历内容
	@ViewInject(id = R.id.et_content)
	private CaseContentEditText content;//内容
	@ViewInject(id = R.id.ll_content)
	private LinearLayout contentLayout;
	//横向选择组件
	@ViewInject(id = R.id.ll_expand_layout, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout chooseLayout;
	@ViewInject(id = R.id.iv_expand, listenerName = "onClick", methodName = "btnClick")
	private ImageView expand;//收缩展开
	@ViewInject(id = R.id.ll_quote_view, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout quoteLayout;//底部引用布局
	@ViewInject(id = R.id.ll_chief_sign_doctor)
	private LinearLayout doctorNameBottomLayout;//医生名字布局
	//上级医生
	@ViewInject(id = R.id.case_text_doctor, listenerName = "onClick", methodName = "btnClick")
	private TextView doctor;//上级医生
	@ViewInject(id = R.id.tv_chief_doctor_beside_quote)
	private TextView chiefDoctorNameQuote;//引用内容主治医生名字
	@ViewInject(id = R.id.tv_chief_doctor)
	private TextView chiefDoctorName;//医生名字
	//签名
	@ViewInject(id = R.id.case_text_sign_doctor, listenerName = "onClick", methodName = "btnClick")
	private TextView signDoctor;//签名_医生
	@ViewInject(id = R.id.tv_sign_doctor)
	private TextView signDoctorName;//医生名字
	@ViewInject(id = R.id.iv_case_symbol, listenerName = "onClick", methodName = "btnClick")
	private ImageView symbol;//符号
	@ViewInject(id = R.id.iv_case_keyboard_voice, listenerName = "onClick", methodName = "btnClick")
	private ImageView smallVoice;//小键盘语音转写
	/**
	 * Symbol grid. initMarksLayout sets its height to the measured soft keyboard height.
	 */
	@ViewInject(id = R.id.edit_case_gridView, listenerName = "onClick", methodName = "btnClick")
	private GridView gridView;
	@ViewInject(id = R.id.ll_case_gridView, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout ll_gridview;
	//语音波形组件
	@ViewInject(id = R.id.case_layout_voice)
	private IVoiceLinearLayout iVoiceLinearLayout;

	//拓展功能
	@ViewInject(id = R.id.ll_top_voice)
	private LinearLayout topVoice;//顶部语音
	@ViewInject(id = R.id.tv_top_voice_time)
	private TextView topVoiceTimeTextView;
	@ViewInject(id = R.id.case_import_check, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoCheck;//引用检查
	@ViewInject(id = R.id.case_import_test, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoTest;//引用检验
	@ViewInject(id = R.id.case_import_linear, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout qutoRecord;//引用病历
	@ViewInject(id = R.id.case_save_as_linear, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout saveAsMould;//存为模版
	// 下拉列表
	private List<CaseNewType> typeList;
	/**
	 * Superior doctors from reply 1006. The picker list has "无" prepended, so picker index i maps
	 * to doctorList index i - 1.
	 */
	private List<CaseDoctorDic> doctorList;
	/**
	 * Signing doctors from reply 1006, aligned one-to-one with the sign picker's name list (no "无"
	 * entry).
	 */
	private List<CaseDoctorDic> signDoctorList;
	private OptionsPickerView typeOptionsPickerView;
	private OptionsPickerView doctorOptionsPickerView;
	private OptionsPickerView signDoctorOptionsPickerView;
	private TimePickerView timePickerView;
	private PatientInfo patientInfo;
	/**
	 * The record being edited. Pickers and chooser results write into it, and makeParams reads it
	 * to build the request.
	 */
	private CaseVoiceInfo caseVoiceInfo;
	/**
	 * True when the record's state is 提交. It blocks saving and submitting and makes the back
	 * button simply finish.
	 */
	private boolean isSubmit;
	private CaseSavePopupWindow caseSavePopupWindow;
	private MedicalApplication application;
	private int ret = 0;// 函数调用返回值
	// 应用程序本地偏好设置
	private SharedPreferences mSharedPreferences;
	private UploadFileDao uploadFileDao;
	public static final String PREFER_NAME = "com.iflytek.setting";
	private long voiceTime = 0 ;
	private long voiceStartTime = 0;
	private long voiceStopTime = 0;
	/**
	 * Total recorded seconds. It starts from the record's stored length and grows by each new
	 * clip's capped, rounded-up seconds; makeParams rounds it up again when sending.
	 */
	private double voiceSumTime = 0;
	private boolean isLongClick = false;
	private int topVoiceTime = 0;
	/**
	 * Text of the current utterance. onBeginOfSpeech replaces it and printResult appends to it. It
	 * stays null until the first speech begins, which is why saveVoiceItems checks it.
	 */
	private StringBuffer voiceCaseText;

	/**
	 * Clips recorded in this editing session only. Clips already stored on the record are
	 * reachable only through their names in voiceFileNames.
	 */
	private List<VoiceCaseModel> voiceCaseTextList;
	private String voiceFile;
	/**
	 * Colon-separated clip names, seeded with the record's existing fileNames. For example, "a"
	 * followed by a new clip "b" becomes "a:b".
	 */
	private StringBuffer voiceFileNames = new StringBuffer();
	//软键盘
	private InputMethodManager imm;
	@ViewInject(id = R.id.resize_layout)
	private ResizeLayout resizeLayout;
	private boolean isSpeechListening = false;
	@ViewInject(id = R.id.speech_btn_tip)
	private TextView speechBtnTip;
	@ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "btnClick")
	private ImageView glWaveformView;
	@ViewInject(id = R.id.mws_speech)
	private MiniWaveSurface miniWaveSurface;
	private VolleyTool volleyTool;

	/**
	 * Set by onEndOfSpeech so that onResult does not stop and reset the recognizer a second time
	 * on the last result.
	 */
	private boolean isSpeechEnding = false;
	private CustomDialog customDialog;//自定义提示框

	@ViewInject(id = R.id.resize_root_layout)
	private ResizeLayout rootLayout;
	//符号列表
	private List<String> allMarks;
	private AudioManager mAudioManager;

	/**
	 * Tracks whether the content field has focus. A shrinking root layout hides the voice panel
	 * only while the user is typing in the content.
	 */
	private boolean contentFoucus = true;
	/**
	 * Character offset under the last long press, handed to the big-bang editor as its start
	 * selection.
	 */
	private int contentPosition = 0;
	/**
	 * Request code for the big-bang editor. onActivityResult matches it to take back the edited
	 * text.
	 */
	public static final int BIG_BANG_EDIT_CODE = 4611;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setPageUNIDRequireFlag and super.onCreate, because that call reads
		// caseVoiceInfo.getId() for the page id.
		caseVoiceInfo = new Gson().fromJson(getIntent().getStringExtra("CASEVOICEINFO"), CaseVoiceInfo.class);
		setPageUNIDRequireFlag(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_case);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		application = (MedicalApplication) getApplicationContext();
		uploadFileDao = new UploadFileDao();
		patientInfo = application.getPatientInfo();
		titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName() + "(病历)");
		voiceCaseTextList = new ArrayList<VoiceCaseModel>();
		// Keeps the record's earlier clip names, so saveVoiceItems appends new names after them
		// and the save sends the full list.
		if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
			voiceFileNames.append(caseVoiceInfo.getFileNames());
		}
		// initVolley must run before getSJDoctor and getTypeDic, because both send through
		// volleyTool.
		initCaseData();
		initSpeechView();
		initVolley();
		initTimeOptions();
		getSJDoctor();
		getTypeDic();
		initMarksLayout();

		//提交状态语音不可编辑
		if (!"提交".equals(caseVoiceInfo.getVrState())) {
			iVoiceLinearLayout.setEnabled(true);
		}
		iVoiceLinearLayout.setTag(NORMAL);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// On every resume, hides the keyboard and brings back the voice panel, so the screen
		// reopens in dictation mode.
		if (null != imm) {
			imm.hideSoftInputFromWindow(content.getApplicationWindowToken(),0);
			setVoiceLayoutVisible();
		}
	}

	/**
	 * Shows dictation mode. The work is posted so it runs after the current layout pass; weight 1
	 * lets the content area take the space left above the voice panel. When the symbol grid is
	 * showing, the grid stays and the voice panel is not forced over it.
	 */
	private void setVoiceLayoutVisible()  {
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				//更改layout_weight值，让键盘不盖住输入框
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT,1));

				//符号面板未显示时，显示语音布局并隐藏小键盘图标
				if(ll_gridview.getVisibility() != View.VISIBLE) {
					iVoiceLinearLayout.setVisibility(View.VISIBLE);
					smallVoice.setVisibility(View.GONE);
				}
			}
		});
	}

	//弹回键盘时，使语音布局退出
	private void setVoiceLayoutInvisible() {
		// Switches to keyboard mode. It collapses the expand bar, gives the content weight 0,
		// hides the voice panel and the symbol grid, and shows the small voice icon so the user
		// can switch back.
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				//收起底部拓展栏
				if (chooseLayout.getVisibility() == View.VISIBLE) {
					expand.setBackgroundResource(R.mipmap.button_case_down);
					chooseLayout.setVisibility(View.GONE);
				}

				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT,0));
				iVoiceLinearLayout.setVisibility(View.GONE);
				ll_gridview.setVisibility(View.GONE);
				symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
				smallVoice.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 符号面板
	 */
	private void initMarksLayout() {
		// Resets the shared KeyBoardUtil flag before measuring. Each time the keyboard shows, its
		// height h becomes the grid height, so the symbol panel fills the same space as the
		// keyboard.
		KeyBoardUtil.isFirst = true;
		KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
			@Override
			public void onShowed(int h) {
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, h);
				gridView.setLayoutParams(linearParams);
			}
		});

		// The grid and the click handler both index allMarks, so a clicked position inserts the
		// matching symbol.
		allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
		BigBangMarksAdapter mBigBangMarksAdapter = new BigBangMarksAdapter(this, allMarks,
				R.layout.activity_edit_big_bang_item);
		gridView.setAdapter(mBigBangMarksAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertSymbolText(content, allMarks.get(position));
			}
		});
	}


	/**
	 * 插入符号
	 *
	 * @param symbol
	 */
	private void insertSymbolText(CaseContentEditText content, String symbol) {
		// Inserts at the selection start without removing any selected text; the Editable moves
		// the cursor past the insert.
		content.getText().insert(getEditTextCursorIndex(content), symbol);
	}

	/**
	 * 获取EditText光标所在位置
	 *
	 * @param mEditText
	 * @return
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * Requests a page id and uses the record id as that id; it is called from onCreate before
	 * super.onCreate.
	 */
	private void setPageUNIDRequireFlag(boolean b) {
		super.setPageUNIDRequire(b);
		super.setCustomPageUnid(String.valueOf(caseVoiceInfo.getId()));

	}
	/**
	 * The mic click toggles recognition: an active mic stops it, an idle one starts it. A long
	 * press starts only when idle, and lifting the finger always stops, which gives push-to-talk.
	 * Recognition callbacks go to mRecognizerListener, and each finished recording is handed to
	 * saveVoiceItems.
	 */
	private void initSpeechView() {
		iatSpeechUtil = new IatSpeechUtil(this);
		iatSpeechUtil.init(mInitListener);

		iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
			@Override
			public void onMicClick(View view, boolean isActivate) {
				if (isActivate) {
					iatSpeechUtil.stopSpeech();
				} else {
					iatSpeechUtil.startSpeech();
				}
			}

			@Override
			public void onMicLongClick(View view, boolean isActivate) {
				if (!isActivate) {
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
			public void onVoiceInfo(String voiceName, long voiceTime) {
				saveVoiceItems(voiceName, voiceTime);
			}
		});
	}
	/**
	 * Fills the form from caseVoiceInfo. Submitted records are then locked; editable ones get
	 * their listeners and their starting voice total.
	 */
	private void initCaseData() {
		caseTextName.clearFocus();
		content.requestFocus();
		// Both time labels show modifyDate to the minute.
		time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
		topTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
		content.setText(caseVoiceInfo.getContent());
		// Saving as a template starts enabled only when the record already has content.
		if (content.getText().length() > 0) {
			saveAsMould.setEnabled(true);
		} else {
			saveAsMould.setEnabled(false);
		}
		// Places the cursor at the end, so dictation and quotes append by default.
		content.setSelection(content.getText().length());
		setCaseTypeData(caseVoiceInfo.getVrType());
		// A blank superior doctor is shown as "无" with an empty id.
		if (StringUtils.isBlank(caseVoiceInfo.getSuperDoctorName())) {
			caseVoiceInfo.setSuperDoctorName("无");
			caseVoiceInfo.setSuperDoctorId("");

		}
		doctor.setText(caseVoiceInfo.getSuperDoctorName());
		// A name of "无" is shown as an empty field. Any other name also fills the quote-side
		// label.
		if (StringUtils.isEquals(caseVoiceInfo.getVrName(), "无")) {
			caseTextName.setText("");
			caseTextName.setSelection(0);
		} else {
			caseTextName.setText(caseVoiceInfo.getVrName());
			caseTextName.setSelection(caseVoiceInfo.getVrName().length());
			chiefDoctorNameQuote.setText(caseVoiceInfo.getVrName());
		}
		chiefDoctorName.setText(caseVoiceInfo.getSuperDoctorName());
		setSignDoctorNameData(caseVoiceInfo.getSignDoc());
		//已提交的病历不可编辑
		if ("提交".equals(caseVoiceInfo.getVrState())) {
			// Read-only mode: the pickers, content, name, voice, quote bar, submit menu and symbol
			// button are all disabled or hidden.
			isSubmit = true;
			chooseLayout.setVisibility(View.GONE);
			time.setClickable(false);
			content.setEnabled(false);
			type.setClickable(false);
			doctor.setClickable(false);
			caseTextName.setFocusable(false);
			signDoctor.setClickable(false);
			iVoiceLinearLayout.setVisibility(View.GONE);
			quoteLayout.setVisibility(View.GONE);
			submit.setVisibility(View.INVISIBLE);
			symbol.setVisibility(View.INVISIBLE);

		} else {

			chooseLayout.setVisibility(View.GONE);
			doctorNameBottomLayout.setVisibility(View.VISIBLE);
			isSubmit = false;
			// Double.valueOf throws on a null or non-numeric length, so an editable record needs a
			// numeric length string.
			voiceSumTime = Double.valueOf(caseVoiceInfo.getLength());
			// Listeners are attached only to editable records, so a submitted record has no resize
			// switching or big-bang long press.
			initTextViewListener();
		}
	}

	private void initTextViewListener() {

		//病历名称
		caseTextName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors every edit of the name into the quote-side label.
				chiefDoctorNameQuote.setText(s.toString());
			}
		});
		// Touching the name field hides the voice and symbol panels so the keyboard can be used
		// for the name. Returning false lets the normal touch and focus handling go on.
		caseTextName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				iVoiceLinearLayout.setVisibility(View.GONE);
				ll_gridview.setVisibility(View.GONE);
				symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
				return false;
			}
		});
		//点击病历内容弹出软键盘
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to keyboard mode before asking for the soft keyboard, so the voice
				// panel is not left under it.
				if (imm.isActive()) {
					setVoiceLayoutInvisible();
					imm.showSoftInput(content,InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// With text present, opens the big-bang editor with the full text and the touched offset;
		// its result returns under BIG_BANG_EDIT_CODE. With empty text, it behaves like a click
		// and shows the keyboard. Returning false leaves the long press unconsumed.
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!TextUtils.isEmpty(content.getText().toString())) {
					Intent i = new Intent(EditCaseActivity.this, EditBigBangActivity.class);
					i.putExtra("editContent", content.getText().toString());
					contentPosition = content.getClickPosition();
					i.putExtra("selectorPosition", contentPosition);
					startActivityForResult(i, BIG_BANG_EDIT_CODE);
				} else {
					//编辑框为空时，长按弹出键盘
					if (imm.isActive()) {
						setVoiceLayoutInvisible();
						imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
					}
				}

				return false;
			}
		});

		//病历内容
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				contentFoucus = hasFocus;
			}
		});


		// Infers the keyboard from height changes. A shrink such as oldh 1800 to h 1100 means the
		// keyboard opened, and the voice panel is hidden only if the content has focus. A height
		// that grows or stays the same means it closed, and dictation mode returns.
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h >= oldh) {
					setVoiceLayoutVisible();
				} else {
					if (contentFoucus) {
						setVoiceLayoutInvisible();
					}
				}
			}
		});

	}

	private void initVolley() {

		// msgWhat is the code passed to sendJsonRequest, so each case handles the reply to one
		// request: 1002 is a draft save, 1004 a submit, 1005 the type dictionary, 1006 the doctor
		// lists.
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {

					// The save and submit replies refresh the case list, show a toast and close
					// this screen.
					case 1001:
						refreshCaseList();
						BaseToast.showToastNotRepeat(EditCaseActivity.this, "新建语音病历成功",
								2*1000);
						finish();
						break;
					case 1002:
						// Logs a successful action ("1") before refreshing.
						VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
						refreshCaseList();
						BaseToast.showToastNotRepeat(EditCaseActivity.this, "修改语音病历成功",
								2*1000);
						finish();
						break;
					case 1003:
					case 1004:
						VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
						refreshCaseList();
						BaseToast.showToastNotRepeat(EditCaseActivity.this, "提交语音病历成功",
								2*1000);
						finish();
						break;
					case 1005:
						initTypeData(result);
						break;
					// Both doctor pickers are built only when this reply arrives. Until then,
					// doctorList and signDoctorList are null, and btnClick checks for that.
					case 1006:
						SuperAndSignDocInfo superAndSignDoc = new Gson().fromJson(result.getData(),
								new TypeToken<SuperAndSignDocInfo>() {}
										.getType());
						doctorList = superAndSignDoc.getSuperDoc();
						signDoctorList = superAndSignDoc.getSign();
						initDoctorOptions();
						initSignDoctorOptions();
						break;
					default:
						break;
				}
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Error 00033 rebuilds the type list from the cached dictionary. Error 00055 shows
				// the server's message and disables the superior doctor chooser. Anything else
				// logs a failure ("0") and shows a generic toast.
				if ("00033".equals(result.getErrorCode())) {
					initTypeList();
				} else if ("00055".equals(result.getErrorCode())) {
					BaseToast.showToastNotRepeat(EditCaseActivity.this, result.getErrorName(),
							2*1000);
					doctor.setClickable(false);
				} else {
					VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
					BaseToast.showToastNotRepeat(EditCaseActivity.this, "服务器异常，请稍后重试",
							2*1000);
				}
			}

			@Override
			public void onNetUnConnected() {
			}
		};
	}



	/**
	 * Caches both the version and the dictionary JSON. getTypeDic sends the cached version, and
	 * initTypeList falls back to the cached data.
	 */
	private void initTypeData(SoapResult result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result.getData());
		String version = jsonObject.optString("version");
		String dicStr = jsonObject.optString("dict");
		ACache.get(this).put("CASE_DIC_VERSION", version);
		ACache.get(this).put("CASE_DIC_DATA", dicStr);
		typeList = new Gson().fromJson(dicStr, new TypeToken<List<CaseNewType>>() {}.getType());
		initTypeOptions();

	}

	/**
	 * With nothing cached, the list stays empty. initTypeOptions then returns early and leaves
	 * typeOptionsPickerView null, which btnClick checks.
	 */
	private void initTypeList() {

		typeList = new ArrayList<>();
		String typeDicStr = ACache.get(this).getAsString("CASE_DIC_DATA");
		if (StringUtils.isNotBlank(typeDicStr)) {
			typeList = new Gson().fromJson(typeDicStr, new TypeToken<ArrayList<CaseNewType>>() {}.getType());
		}
		initTypeOptions();

	}


	private void initTypeOptions() {
		// No types means no picker, and the type label keeps the value set by initCaseData.
		if (typeList == null || typeList.size() == 0) {
			return;
		}

		final ArrayList<String> caseTypeList = new ArrayList<>();
		for (int i = 0; i < typeList.size(); i++) {
			caseTypeList.add(typeList.get(i).getDictName());
		}
		typeOptionsPickerView = new OptionsPickerView(this);
		typeOptionsPickerView.setPicker(caseTypeList);
		typeOptionsPickerView.setCyclic(false);
		// indexOf returns -1 when the record's type is not among the dictionary names.
		typeOptionsPickerView.setSelectOptions(caseTypeList.indexOf(caseVoiceInfo.getVrType()));
		type.setText(caseVoiceInfo.getVrType());
		typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes caseTypeList and typeList alike, so the type name and its code
				// always come from the same dictionary entry.
				String caseType = caseTypeList.get(options1);
				setCaseTypeData(caseType);
				caseVoiceInfo.setVrType(caseTypeList.get(options1));
				caseVoiceInfo.setCourseTypeCode(typeList.get(options1).getDictCode());
			}
		});
	}

	/**
	 * Builds display entries as shouPin, padding and realName: 8 spaces for two-character names
	 * and 6 otherwise. Later code removes every space and drops one leading character to get the
	 * name back. For example, "L" plus a two-character name "XY" gives "L        XY", then "LXY",
	 * then "XY". This works only when getShouPin gives a single character.
	 */
	private void initDoctorOptions() {
		if (doctorList == null) {
			doctorList = new ArrayList<>();
		}

		final ArrayList<String> caseDoctorList = new ArrayList<>();
		caseDoctorList.add("无");
		for (int i = 0; i < doctorList.size(); i++) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(doctorList.get(i).getShouPin());
			buffer.append(doctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
			buffer.append(doctorList.get(i).getRealName());
			caseDoctorList.add(buffer.toString());
		}
		doctorOptionsPickerView = new OptionsPickerView(this);
		doctorOptionsPickerView.setPicker(caseDoctorList);
		doctorOptionsPickerView.setCyclic(false);
		// With an existing superior doctor id, selects the entry whose name matches. Otherwise it
		// selects "无", shows either a grey "无" (submitted) or a prompt, and clears the id and
		// name; this undoes the "无" placeholder that initCaseData set.
		if (doctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSuperDoctorId())) {
			doctorOptionsPickerView.setSelectOptions(indexOfDisplayName(caseDoctorList, caseVoiceInfo.getSuperDoctorName()));
			doctor.setText(caseVoiceInfo.getSuperDoctorName());
		} else {
			doctorOptionsPickerView.setSelectOptions(0);
			if ("提交".equals(caseVoiceInfo.getVrState())) {
				doctor.setText(caseDoctorList.get(0));
				doctor.setTextColor(getResources().getColor(R.color.comm_gray));
			} else {
				doctor.setText("请选择医生");
				doctor.setTextColor(getResources().getColor(R.color.filter_text_gray));

			}
			caseVoiceInfo.setSuperDoctorId("");
			caseVoiceInfo.setSuperDoctorName("");
		}

		doctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Index 0 stores "无" as the name with an empty id. Any other index takes its id
				// from doctorList[options1 - 1] because of the prepended "无".
				// setChiefDoctorNameData also overwrites the case name field.
				setChiefDoctorNameData(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "").substring(1));
				if (options1 == 0) {
					caseVoiceInfo.setSuperDoctorId("");
				} else {
					caseVoiceInfo.setSuperDoctorId(doctorList.get(options1 - 1).getUsername());

				}
				caseVoiceInfo.setSuperDoctorName(options1 == 0 ? caseDoctorList.get(options1) : caseDoctorList.get(options1).replace(" ", "")
						.substring(1));
			}
		});
	}

	/**
	 * Matches a name against padded display entries by removing spaces and dropping the first
	 * character. Returns -1 when nothing matches. The "无" entry reduces to "" and so matches only
	 * an empty name.
	 */
	private int indexOfDisplayName(List<String> names, String name) {
		for (int i = 0; i < names.size(); i++) {
			String entry = names.get(i).replace(" ", "");
			if (entry.length() > 0 && entry.substring(1).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Without any signing doctors, no sign picker is built and the sign chooser stays inactive.
	 */
	private void initSignDoctorOptions() {
		if (signDoctorList == null || signDoctorList.size() == 0) {
			return;
		}
		final ArrayList<String> signDoctorNameList = new ArrayList<>();
		for (int i = 0; i < signDoctorList.size(); i++) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(signDoctorList.get(i).getShouPin());
			buffer.append(signDoctorList.get(i).getRealName().length() == 2 ? "        " : "      ");
			buffer.append(signDoctorList.get(i).getRealName());
			signDoctorNameList.add(buffer.toString());
		}
		signDoctorOptionsPickerView = new OptionsPickerView(this);
		signDoctorOptionsPickerView.setPicker(signDoctorNameList);
		signDoctorOptionsPickerView.setCyclic(false);

		// An existing signer is selected by name; otherwise a default signer is chosen from the
		// list.
		if (signDoctorList.size() > 0 && StringUtils.isNotBlank(caseVoiceInfo.getSignDoc())) {
			signDoctorOptionsPickerView.setSelectOptions(indexOfDisplayName(signDoctorNameList, caseVoiceInfo.getSignDoc()));
			signDoctor.setText(caseVoiceInfo.getSignDoc());

		} else {
			String userName = application.getUserInfo().getUserName();

			// Looks for the logged-in user's name. Each non-matching entry before a match resets
			// the choice to entry 0, and a match stops the loop. For [A, B, C] with the user at B:
			// i=0 picks A, then i=1 picks B and breaks. With no match at all, entry 0 stays
			// selected.
			for (int i = 0; i < signDoctorNameList.size(); i++) {
				if (signDoctorNameList.get(i).replace(" ", "").substring(1).equalsIgnoreCase(userName)) {
					signDoctorNameList.indexOf(userName);
					signDoctorOptionsPickerView.setSelectOptions(i);
					setSignDoctorNameData(signDoctorNameList.get(i).replace(" ", "").substring(1));
					caseVoiceInfo.setSignDoc(signDoctorNameList.get(i).replace(" ", "").substring(1));
					caseVoiceInfo.setSignDocId(signDoctorList.get(i).getUsername());
					//找到当前用户后不再被后续项覆盖
					break;
				} else {
					signDoctorOptionsPickerView.setSelectOptions(0);
					setSignDoctorNameData(signDoctorNameList.get(0).replace(" ", "").substring(1));
					caseVoiceInfo.setSignDoc(signDoctorNameList.get(0).replace(" ", "").substring(1));
					caseVoiceInfo.setSignDocId(signDoctorList.get(0).getUsername());
				}
			}

		}

		signDoctorOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				setSignDoctorNameData(signDoctorNameList.get(options1).replace(" ", "")
						.substring(1));
				// The sign picker has no "无" entry, so options1 indexes signDoctorList directly.
				caseVoiceInfo.setSignDocId(signDoctorList.get(options1).getUsername());
				caseVoiceInfo.setSignDoc(signDoctorNameList.get(options1).replace(" ", "")
						.substring(1));
			}
		});
	}

	/**
	 * Full date and time picker. The labels show the chosen time to the minute, while modifyDate
	 * stores it with seconds for the request.
	 */
	private void initTimeOptions() {
		timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
		// 不循环滚动
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		// 时间选择后回调
		timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				time.setText(getTime(date));
				topTime.setText(getTime(date));
				caseVoiceInfo.setModifyDate(getTimeDefault(date));
			}
		});

	}

	/**
	 * Asks for the dictionary of type "bllx", sending the cached version. The reply arrives as
	 * 1005, or as error 00033 handled in onErrorRequest.
	 */
	private void getTypeDic() {

		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("version", ACache.get(EditCaseActivity.this).getAsString("CASE_DIC_VERSION"));
		dataMap.put("type", "bllx");
		String list = CommUtil.changeJson(dataMap);
		String serviceMethodName = application.getUserInfo().getUserId() + "/getsysdict/" + application.getUserInfo().getHosCode();
		volleyTool.sendJsonRequest(1005, true,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
				1, serviceMethodName);
	}

	/**
	 * Loads superior and signing doctors for the user's department; the reply arrives as 1006.
	 */
	private void getSJDoctor() {
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("dptCode", application.getUserInfo().getDptCode());
		String list = CommUtil.changeJson(dataMap);
		String serviceMethodName = application.getUserInfo().getUserId() + "/getsuperioruserinfo2";
		volleyTool.sendJsonRequest(1006, true,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0006", list)),
				1, serviceMethodName);
	}

	private void refreshCaseList() {

		// Broadcasts "CASE_REFRESH" through EventBus so any subscribed list can reload after a
		// save or submit.
		EventBus.getInstance().fireEvent("CASE_REFRESH");

	}

	/**
	 * Records one finished clip. Milliseconds become seconds rounded up and capped at 170: 2500 ms
	 * gives ceil(2.5) = 3, and 175000 ms gives 175, which is stored as "170". The clip takes the
	 * utterance text, joins voiceFileNames with ":" after the first name, adds its seconds to
	 * voiceSumTime, and then goes to ChargeFileTask.
	 */
	private void saveVoiceItems(String voiceFile, long voiceTime) {

		VoiceCaseModel voiceModel = new VoiceCaseModel();
		voiceModel
				.setVoieTime((int) Math.ceil(voiceTime / 1000.0) > 170 ? "170" : String.valueOf((int) Math.ceil(voiceTime / 1000.0)));
		if (voiceCaseText != null) {
			voiceModel.setText(voiceCaseText.toString());
		}
		voiceModel.setVoiceFile(voiceFile);
		
		if (voiceFileNames.length() == 0) {
			voiceFileNames.append(voiceFile);
		} else {
			voiceFileNames.append(":" + voiceFile);
		}
		
		voiceCaseTextList.add(voiceModel);
		voiceSumTime = voiceSumTime + Double.valueOf(voiceModel.getVoieTime());

		new ChargeFileTask(EditCaseActivity.this, voiceModel).execute();
	}
	//在光标处添加字符串
	private void insertText(String word){
		// Used for quoted text. It rewrites the whole field with setText, so the cursor is set
		// explicitly afterwards: start 5 and a 3-character word leave the cursor at 8.
		int startIndex = content.getSelectionStart();

		String content = this.content.getText().insert(startIndex, word).toString();
		this.content.setText(content);
		this.content.setSelection(startIndex+word.length());
	}

	//将文本添加到编辑框中
	private void insertText2(String word){
		// Used for dictation. It edits the Editable in place instead of resetting the text, and
		// then moves the cursor past the inserted words.
		int startIndex = content.getSelectionStart();
		content.getEditableText().insert(startIndex, word);
		content.setSelection(startIndex+word.length());
	}
	private void printResult(RecognizerResult results) {
		// Each partial result goes both into the content at the cursor and into voiceCaseText.
		// voiceCaseText must already exist, which onBeginOfSpeech ensures.
		String text = JsonParser.parseIatResult(results.getResultString());
		insertText2(text);
		voiceCaseText.append(text);
	}

	/**
	 * 单击事件
	 *
	 * @param v view
	 */
	public void btnClick(View v) {

		switch (v.getId()) {
			case R.id.title_back:
				// Editable records go through onBackPressed so the draft is saved; submitted ones
				// just close.
				if (!isSubmit) {
					onBackPressed();
				} else {
					finish();
				}
				break;
			case R.id.title_right_menu:

				// Checks in order: type, superior doctor, more than 4000 characters, blank
				// content. Only when all pass does the save popup appear. The signer is checked
				// later, by the popup's submit button.
				if (StringUtils.isBlank(type.getText().toString().trim())) {
					BaseToast.showToastNotRepeat(EditCaseActivity.this, "病历类别不能为空",
							2*1000);
				} else if (StringUtils.isBlank(doctor.getText().toString().trim())) {
					BaseToast.showToastNotRepeat(EditCaseActivity.this, "上级医生不能为空",
							2*1000);
				} else if (content.getText().length() > 4000) {
					BaseToast.showToastNotRepeat(EditCaseActivity.this, "病历字数超出字数限制，请修改后提交",
							2*1000);
				} else if (StringUtils.isBlank(content.getText().toString())) {
					BaseToast.showToastNotRepeat(EditCaseActivity.this, "请输入病历内容",
							2*1000);
				} else {
					// The popup is created once, with PhotoLinstener handling its buttons, and is
					// shown only if not already visible.
					if (caseSavePopupWindow == null) {
						caseSavePopupWindow = new CaseSavePopupWindow(EditCaseActivity.this, new PhotoLinstener());
					}
					if (!caseSavePopupWindow.isShowing()) {
						View contentView = LayoutInflater.from(EditCaseActivity.this).inflate(R.layout.popupwindow_save_case, null);
						caseSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

					}
				}

				break;

			case R.id.case_text_type:
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(type.getApplicationWindowToken(), 0);
				}
				if (typeOptionsPickerView != null) {
					typeOptionsPickerView.show();
				}
				break;

			case R.id.et_content:
				chooseLayout.setVisibility(View.GONE);
				symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
				break;
			case R.id.iv_expand:
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				// Every toggle first stops dictation and resets the mic. Opening logs the click,
				// closes the symbol grid and keyboard, and shows the voice panel for editable
				// records; closing shows the bottom doctor bar again.
				if (chooseLayout.getVisibility() == View.GONE) {
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sxck", "104");
					chooseLayout.setVisibility(View.VISIBLE);
					expand.setBackgroundResource(R.mipmap.button_case_up);
					ll_gridview.setVisibility(View.GONE);
					symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
					//隐藏软件盘
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
					}

					if (!"提交".equals(caseVoiceInfo.getVrState())) {
						//显示语音转写布局
						iVoiceLinearLayout.setVisibility(View.VISIBLE);
					}
				} else {
					chooseLayout.setVisibility(View.GONE);
					expand.setBackgroundResource(R.mipmap.button_case_down);
					doctorNameBottomLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.case_text_time:
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(time.getApplicationWindowToken(), 0);
				}
				// The picked time is handled in initTimeOptions.
				timePickerView.show();
				break;
			case R.id.case_text_doctor:
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
				}
				// Opens the chooser only after reply 1006 has loaded the list. Result code 1001
				// brings back DOC_NAME and DOC_NAME_ID.
				if (doctorList != null) {
					Intent supDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
					supDocIntent.putExtra("DOC_LIST", new Gson().toJson(doctorList));
					supDocIntent.putExtra("DOC_NAME", "上级医生");
					startActivityForResult(supDocIntent, 1001);
				}
				break;
			case R.id.case_text_sign_doctor:
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
				}
				// Result code 1002 brings back the chosen signer.
				if (signDoctorList != null && signDoctorList.size() > 0) {
					Intent sinDocIntent = new Intent(getApplicationContext(), ChoseDocListActivity.class);
					sinDocIntent.putExtra("DOC_LIST", new Gson().toJson(signDoctorList));
					sinDocIntent.putExtra("DOC_NAME", "医生签名");
					startActivityForResult(sinDocIntent, 1002);
				}
				break;

			// Each quote screen first stops dictation. They all share request code 8197, and
			// whatever QUOTE_CONTENT they return is inserted at the cursor.
			case R.id.case_import_linear:
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "104");
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent intent = new Intent(this, QuoteCaseActivityNew.class);
				startActivityForResult(intent, 8197);
				break;
			case R.id.case_import_test:
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "104");
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent testIntent = new Intent(this, QuoteTestActivityNew.class);
				startActivityForResult(testIntent, 8197);
				break;
			case R.id.case_import_check:
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "104");
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent checkIntent = new Intent(this, QuoteCheckActivityNew.class);
				startActivityForResult(checkIntent, 8197);
				break;
			case R.id.case_save_as_linear:
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "104");
				iVoiceLinearLayout.resetLayout();
				iatSpeechUtil.stopSpeech();
				Intent modleIntent = new Intent(this, QuoteMouldActivityNew.class);
				startActivityForResult(modleIntent, 8197);
				break;
			// Toggles between the symbol grid and the keyboard. Opening replaces the voice panel
			// and the expand bar with the grid; closing switches to keyboard mode and asks for the
			// keyboard.
			case R.id.iv_case_symbol:
				imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), 0);
				smallVoice.setVisibility(View.VISIBLE);
				if (ll_gridview.getVisibility() == View.GONE) {
					iVoiceLinearLayout.setVisibility(View.GONE);
					ll_gridview.setVisibility(View.VISIBLE);
					symbol.setBackgroundResource(R.mipmap.icon_case_symbol_hide);
					chooseLayout.setVisibility(View.GONE);
					expand.setBackgroundResource(R.mipmap.button_case_down);
				} else {
					ll_gridview.setVisibility(View.GONE);
					symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
					setVoiceLayoutInvisible();
					imm.showSoftInput(content,InputMethodManager.SHOW_IMPLICIT);
				}
				break;
			case R.id.iv_case_keyboard_voice:
				// Leaves the symbol grid for the voice panel and hides the keyboard.
				if (ll_gridview.getVisibility() == View.VISIBLE) {
					ll_gridview.setVisibility(View.GONE);
					iVoiceLinearLayout.setVisibility(View.VISIBLE);
					symbol.setBackgroundResource(R.mipmap.icon_case_key_sym);
					smallVoice.setVisibility(View.GONE);
				}

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(doctor.getApplicationWindowToken(), 0);
				}
				break;
			default:
				break;
		}

	}


	/**
	 * Formats to the minute for display labels.
	 */
	public static String getTime(Date date) {
		Date curDate = new Date(date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(curDate);
	}
	/**
	 * Formats with seconds; this is the form stored in modifyDate.
	 */
	public static String getTimeDefault(Date date) {
		Date curDate = new Date(date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(curDate);
	}

	/**
	 * Builds the request map from caseVoiceInfo after copying the current name, content and total
	 * length into it. Lengths are rounded up, for example 12.0 + 3 gives "15", and session clips
	 * are capped at 170 seconds. With isSubmit false, the map carries vrId to address the existing
	 * record. With true, it carries hosId, the current time as date, recordName and zSection
	 * instead.
	 */
	private Map<String, String> makeParams(boolean isSubmit) {

		List<VoiceUpload> voiceFileList = new ArrayList<VoiceUpload>();

		for (VoiceCaseModel model : voiceCaseTextList) {
			VoiceUpload voiceUpload = new VoiceUpload();
			voiceUpload.setFileName(model.getVoiceFile());
			voiceUpload.setFileStr(model.getVoiceBase64());
			voiceFileList.add(voiceUpload);

			if (Double.valueOf(model.getVoieTime()) > 170) {
				model.setVoieTime("170");
			}
		}
		//当前系统时间，作为保存或提交时间
		long saveTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> dataMap = new HashMap<>();
		Date date = new Date(saveTime);
		if (!isSubmit) {
			caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
			caseVoiceInfo.setContent(content.getText().toString());
			caseVoiceInfo.setVrName(caseTextName.getText().toString());

			dataMap.put("vrId", String.valueOf(caseVoiceInfo.getId()));
			dataMap.put("length", caseVoiceInfo.getLength());
			dataMap.put("content", caseVoiceInfo.getContent());
			dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
			dataMap.put("vrType", caseVoiceInfo.getVrType());
			dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
			dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
			dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
			dataMap.put("signDoc", caseVoiceInfo.getSignDoc());
			dataMap.put("signDocId", caseVoiceInfo.getSignDocId());
			dataMap.put("vrName", caseVoiceInfo.getVrName());
			// fileNames holds every clip name, old and new, joined with ":".
			dataMap.put("fileNames", voiceFileNames.toString());
		} else {
			caseVoiceInfo.setHosId(patientInfo.getHosId());
			caseVoiceInfo.setDate(format.format(date));
			caseVoiceInfo.setLength(String.valueOf((int) Math.ceil(voiceSumTime)));
			caseVoiceInfo.setContent(content.getText().toString());
			caseVoiceInfo.setVrName(caseTextName.getText().toString());
			caseVoiceInfo.setRecordName(application.getUserInfo().getUserName());
			caseVoiceInfo.setzSection(application.getUserInfo().getDptCode());


			dataMap.put("hosId", caseVoiceInfo.getHosId());
			dataMap.put("date", caseVoiceInfo.getDate());
			dataMap.put("modifyDate", caseVoiceInfo.getModifyDate());
			dataMap.put("length", caseVoiceInfo.getLength());
			dataMap.put("content", caseVoiceInfo.getContent());
			dataMap.put("recordName", caseVoiceInfo.getRecordName());
			dataMap.put("zSection", caseVoiceInfo.getzSection());
			dataMap.put("vrType", caseVoiceInfo.getVrType());
			dataMap.put("courseTypeCode", caseVoiceInfo.getCourseTypeCode());
			dataMap.put("superDoctorId", caseVoiceInfo.getSuperDoctorId());
			dataMap.put("superDoctorName", caseVoiceInfo.getSuperDoctorName());
			dataMap.put("signDoc", caseVoiceInfo.getSignDoc());
			dataMap.put("signDocId", caseVoiceInfo.getSignDocId());
			dataMap.put("vrName", caseVoiceInfo.getVrName());
			dataMap.put("fileNames", voiceFileNames.toString());
		}

		return dataMap;
	}

	/**
	 * 保存语音
	 */
	private void saveVoice(int checkFlag) {
		// Does nothing for submitted records or flag -1 (blank content on back). Flags 1, 2, 4 and
		// 5 show their message. Flags 0 and 3 send the draft as request 1002, so a draft may be
		// saved without a signer.
		if (!isSubmit && -1 != checkFlag) {
			if (1 == checkFlag) {
				Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
			} else if (2 == checkFlag) {
				Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
			} else if (4 == checkFlag) {
				Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
			} else if (5 == checkFlag) {
				Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
			} else {
				String list = CommUtil.changeJson(makeParams(isSubmit));
				VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
				String serviceMethodName = application.getUserInfo().getUserId() + "/editvoicerecord5";
				volleyTool.sendJsonRequest(1002, false,
						new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
						1, serviceMethodName);
			}
		}
	}

	/**
	 * 保存并提交语音
	 */
	private void submitVoice(int checkFlag) {
		// Unlike saveVoice, this also rejects flag 3 (missing signer). A valid record is sent as
		// request 1004.
		if (!isSubmit) {
			if (1 == checkFlag) {
				Toast.makeText(getApplicationContext(), "病历类别不能为空", Toast.LENGTH_SHORT).show();
			} else if (2 == checkFlag) {
				Toast.makeText(getApplicationContext(), "上级医生不能为空", Toast.LENGTH_SHORT).show();
			} else if (3 == checkFlag) {
				Toast.makeText(getApplicationContext(), "医生签名不能为空", Toast.LENGTH_SHORT).show();
			} else if (4 == checkFlag) {
				Toast.makeText(getApplicationContext(), "病历字数超出字数限制，请修改后提交", Toast.LENGTH_SHORT).show();
			} else if (5 == checkFlag) {
				Toast.makeText(getApplicationContext(), "请输入病历内容", Toast.LENGTH_SHORT).show();
			} else {
				String list = CommUtil.changeJson(makeParams(isSubmit));
				VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
				String serviceMethodName = application.getUserInfo().getUserId() + "/editandsubmitvcr5";
				volleyTool.sendJsonRequest(1004, true,
						new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)),
						1, serviceMethodName);
			}
		}
	}

	/**
	 * Queues each session clip under caseId in UploadFileDao, then starts UploadFileService to
	 * send them.
	 */
	private void saveFileInfo(String caseId) {
		for (VoiceCaseModel model : voiceCaseTextList) {
			UploadFileInfo info = new UploadFileInfo();
			info.setFileName(model.getVoiceFile());
			info.setFileBase64(model.getVoiceBase64());
			info.setFileId(caseId);
			uploadFileDao.saveOrUpdateUploadFileInfo(info);
		}
		startService(new Intent(this, UploadFileService.class));
	}

	private void setCaseTypeData(String typeText) {
		// Blank values are ignored, so a type is never cleared. The same value fills all three
		// type labels.
		if (!StringUtils.isBlank(typeText)) {
			type.setText(typeText);
			caseTypeBesideName.setText(typeText);
			caseTypeBesideQuote.setText(typeText);
		}
	}

	private void setChiefDoctorNameData(String nameText) {
		// Besides the doctor labels, this also writes the doctor's name into the case name field,
		// replacing a typed name; "无" clears that field instead.
		if (!StringUtils.isBlank(nameText)) {
			doctor.setText(nameText);
			doctor.setTextColor(getResources().getColor(R.color.comm_gray));
			if (StringUtils.isEquals(nameText, "无")) {
				caseTextName.setText("");
				caseTextName.setSelection(0);
			} else {
				caseTextName.setText(nameText);
				caseTextName.setSelection(nameText.length());
				chiefDoctorNameQuote.setText(nameText);
			}

			chiefDoctorName.setText(nameText);
		}
	}

	private void setSignDoctorNameData(String nameText) {
		if (!StringUtils.isBlank(nameText)) {
			signDoctor.setText(nameText);
			signDoctorName.setText(nameText);
		}
	}

	/**
	 * Returns the first failing check: 1 blank type, 2 blank superior doctor, 3 blank signer, 4
	 * more than 4000 characters, 5 blank content (-1 when backCheck), and 0 when all pass. The
	 * prompt "请选择医生" is not blank, so it passes check 2.
	 */
	public int checkCaseWithSignDoc(boolean backCheck) {
		if (type != null && StringUtils.isBlank(type.getText().toString().trim())) {
			return 1;
		} else if (doctor != null && StringUtils.isBlank(doctor.getText().toString().trim
				())) {
			return 2;
		} else if (signDoctor != null && StringUtils.isBlank(signDoctor.getText().toString().trim())) {
			return 3;
		} else if (content != null && content.getText().length() > 4000) {
			return 4;
		} else if (content != null && StringUtils.isBlank(content.getText().toString())) {

			return backCheck ? -1 : 5;
		} else {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are applied; super is called in every case.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case 1001:
					if (data != null && data.hasExtra("DOC_NAME")) {
						String doc_name = data.getStringExtra("DOC_NAME");
						String doc_name_id = data.getStringExtra("DOC_NAME_ID");

						setChiefDoctorNameData(doc_name);
						// Choosing "无" stores an empty superior name and id.
						if (StringUtils.isEquals(doc_name, "无")) {
							caseVoiceInfo.setSuperDoctorName("");
							caseVoiceInfo.setSuperDoctorId("");
						} else {
							caseVoiceInfo.setSuperDoctorName(doc_name);
							caseVoiceInfo.setSuperDoctorId(doc_name_id);
						}

					}
					break;
				case 1002:
					if (data != null && data.hasExtra("DOC_NAME")) {
						String doc_name = data.getStringExtra("DOC_NAME");
						String doc_name_id = data.getStringExtra("DOC_NAME_ID");
						setSignDoctorNameData(doc_name);
						caseVoiceInfo.setSignDoc(doc_name);
						caseVoiceInfo.setSignDocId(doc_name_id);

					}
					break;


				case BIG_BANG_EDIT_CODE:
					if (data != null && data.hasExtra("result_text")) {
						String result = data.getStringExtra("result_text");
						// Without result_select, the cursor goes to the end of the returned text.
						int count = data.getIntExtra("result_select", result.length());
						content.setText(result);
						content.setSelection(count);
						setVoiceLayoutInvisible();
					}

					break;
				case 8197:
					if (data != null && data.hasExtra("QUOTE_CONTENT")) {
						String result = data.getStringExtra("QUOTE_CONTENT");
						// insertText places the quote at the cursor and moves the cursor past it.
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
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A non-zero init code means the recognizer failed to start, and only a toast reports
			// it.
			if (code != 0) {
				BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败",
						1000);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");//语音速录开始
			isSpeechEnding = false;
			BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",
					1000);
			// A fresh buffer per utterance, so saveVoiceItems gets only this recording's text.
			voiceCaseText = new StringBuffer();

		}

		@Override
		public void onError(SpeechError error) {

			// 录音出错且没有录音权限时，提示用户检查录音权限
			if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);//上传检查权限提示
				BaseToast.showToastNotRepeat(EditCaseActivity.this,
						"请检查录音权限",
						2000);
			} else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);//上传语音出错信息
				BaseToast.showToastNotRepeat(EditCaseActivity.this,
						error.getPlainDescription(false),
						2000);
			}

			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();

		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音停止，此时sdk不再处理语音，等待云端结果，可以停止说话。
			isSpeechEnding = true;
			BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",
					1000);
			iatSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
			// The last result stops the recognizer only if onEndOfSpeech has not already done so.
			if (isLast && !isSpeechEnding) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);//上传语音成功日志
				iatSpeechUtil.stopSpeech();
				iVoiceLinearLayout.resetLayout();
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			//波形
			iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// 会话id事件
			if(20001 == eventType) {
				// Hands the session id to VoiceLogUtil.
				String sid=obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
			}
		}
	};


	/**
	 * 保存或提交逻辑
	 */
	private class PhotoLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			iatSpeechUtil.stopSpeech();
			switch (v.getId()) {
				case R.id.save_draft:
					caseSavePopupWindow.dismiss();
					saveVoice(checkCaseWithSignDoc(false));
					break;
				case R.id.submit_layout:

					// The signer is checked before dismissing, so the popup stays open when the
					// signer is missing.
					if (StringUtils.isBlank(signDoctor.getText().toString().trim())) {
						BaseToast.showToastNotRepeat(EditCaseActivity.this, "医生签名不能为空",
								2000);
					} else {

						caseSavePopupWindow.dismiss();
						submitVoice(checkCaseWithSignDoc(false));
					}
					break;

				case R.id.save_moulde:
					if (content.getText().length() <= 0) {
						BaseToast.showToastNotRepeat(EditCaseActivity.this, "内容为空,无法保存模板",
								2000);
					} else {
						iVoiceLinearLayout.resetLayout();
						iatSpeechUtil.stopSpeech();
						Intent intent = new Intent();
						intent.putExtra("caseContent", content.getText().toString());
						// The template name is the case name followed by the type label text.
						intent.putExtra("caseName", caseTextName.getText().toString() + caseTypeBesideName.getText
								().toString());
						// Boolean.parseBoolean gives true only for "true" in any case, so null or
						// any other value picks EditCaseMouldActivity.
						if(Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
							intent.setClass(EditCaseActivity.this, ScyllaEditCaseMouldActivity.class);
						}else {
							intent.setClass(EditCaseActivity.this, EditCaseMouldActivity.class);
						}
						startActivity(intent);

						caseSavePopupWindow.dismiss();
					}
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Runs after each clip is saved. In the background it finds the list entry with the same file
	 * name and stores the clip's path under external storage ZHYL/voice/ in that entry's
	 * voiceBase64 field. It returns 1 on a match and 0 when there is no match or an exception
	 * occurs; 0 shows a toast.
	 */
	class ChargeFileTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private VoiceCaseModel mVoiceCaseModel;

		ChargeFileTask(Context context, VoiceCaseModel voiceCaseModel) {
			this.context = context;
			mVoiceCaseModel = voiceCaseModel;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {

			String path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";

			String voicePath = path + mVoiceCaseModel.getVoiceFile();
			try {
				for (int i = 0; i < voiceCaseTextList.size(); i++) {
					if (voiceCaseTextList.get(i).getVoiceFile().equals(mVoiceCaseModel.getVoiceFile())) {
						voiceCaseTextList.get(i).setVoiceBase64(voicePath);
						return 1;
					}
				}
			} catch (Exception e) {
				return 0;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer integer) {

			if (integer == 0) {
				BaseToast.showToastNotRepeat(context, "语音文件压缩失败",
						2000);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the mic widget and stops recognition when the screen is destroyed.
		iVoiceLinearLayout.resetLayout();
		if (iatSpeechUtil != null) {
			iatSpeechUtil.stopSpeech();
		}
	}

	@Override
	public void onBackPressed() {
		// A blank editable record is logged and closed without saving. Otherwise the draft is
		// saved, and the screen closes right away for flags 0 and 3; other flags keep the screen
		// open behind their toast. Because content is non-blank here, flag -1 cannot occur.
		if (!isSubmit) {
			if (StringUtils.isBlank(content.getText().toString())) {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
				finish();
			} else {
				int checkFlag = checkCaseWithSignDoc(true);
				saveVoice(checkFlag);
				if (checkFlag == 0 || checkFlag == 3) {
					finish();
				}
			}

		} else {
			super.onBackPressed();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Media play starts dictation and media pause stops it; the key still goes on to super
        // either way.
        switch (keyCode){
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                //开始语音识别
                if(iatSpeechUtil != null) {
                    iatSpeechUtil.startSpeech();
                    iVoiceLinearLayout.start();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                //结束语音识别
                if(iatSpeechUtil != null) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceLinearLayout.resetLayout();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always stops dictation, so no recording continues in the background.
        if(iatSpeechUtil != null){
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }
}
