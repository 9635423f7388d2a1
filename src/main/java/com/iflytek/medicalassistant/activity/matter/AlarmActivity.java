/*
 * Records a spoken reminder, turns the speech-understanding result into either an alarm with a
 * remind time or a plain record, and lists the reminders saved on the server. A recognition result
 * goes through transResult, which fills the shared remindInfo field and starts ChargeFileTask.
 * That task Base64-encodes the recorded file and calls saveAlarmOrRecordToWeb. The save reply
 * (request 1002) may register an alarm through the bound AlarmManagerService and then reloads the
 * list. The list is paged through XRefreshView: pageIndex and loadMorePending tie refresh,
 * load-more and the rollback in onErrorRequest together.
 */
package com.iflytek.medicalassistant.activity.matter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.RemindAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.note.bean.ScheduleInfo;
import com.iflytek.medicalassistant.domain.VoiceUpload;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.note.AlarmManagerService;

/**
 *语音闹钟 
 */
public class AlarmActivity extends MyBaseActivity{
	private static final String TAG=AlarmActivity.class.getName();
	@ViewInject(
            id = R.id.glwv_speech, listenerName = "onClick", methodName = "onClick")
    private ImageView glWaveformView;

    @ViewInject(
            id = R.id.speech, listenerName = "onClick", methodName = "onClick")
    private ImageView startSpeech;

    @ViewInject(id = R.id.alarm_layout_voice)
    private IVoiceLinearLayout iVoiceLinearLayout;

    @ViewInject(id = R.id.rl_title)
    private RelativeLayout title;

    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;

    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;

    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface miniWaveSurface;

	@ViewInject(
			id=R.id.remind_load_more_small_image_list_view)
	private ListView mListView;

	private RemindAdapter remindAdapter;


	// 返回按钮
	@ViewInject(
			id = R.id.speech_btnBack, listenerName = "onClick", methodName = "onClick")
	private LinearLayout speechBack;
	
	/**
	 * Backing list shared with remindAdapter. It is cleared on refresh and each fetched page is
	 * appended to it.
	 */
	private List<RemindInfo> remindList;
	
	private MedicalApplication application;
	
	private Calendar clendar;
	
	/**
	 * Set to true in onServiceConnected. setAlarm(RemindInfo) checks it before touching mService.
	 */
	private boolean isServiceConnect;

	/**
	 * Null until onServiceConnected runs, which happens after onCreate has already built the
	 * adapter.
	 */
	private AlarmManagerService mService;
	
	private AlarmManagerService.MyBinder mBinder;
	
	private ServiceConnection sc;
	
	/**
	 * Reminder being assembled by transResult. ChargeFileTask.onPostExecute reads it later, when
	 * it sends it to the server.
	 */
	private RemindInfo remindInfo;
	
	private VolleyTool volleyTool;
	
	private ScheduleInfo scheduleInfo;

	private  XRefreshView xRefreshView;

	// 日期时间格式
	SimpleDateFormat dateFormat;

	int ret = 0;

	/**
	 * Name of the last recording, supplied by the SpeechOverListener. It is used for the file path
	 * in ChargeFileTask and for the file name sent to the server.
	 */
	private String voiceFile;

	/**
	 * One-based page number sent as pageNum. refreshListViewOfAlarm resets it to 1 and onLoadMore
	 * raises it.
	 */
	private int pageIndex = 1;

	private int pageSize = 10;

	/**
	 * True only while a load-more request is outstanding. This lets onErrorRequest tell a failed
	 * load-more from a failed refresh.
	 */
	private boolean loadMorePending = false;

	private String remindContent;

	private boolean isLongClick = false;
	public static final String PREFER_NAME = "com.iflytek.setting";

	private int topVoiceTime = 0;

	private Handler mHandler = new Handler();
	/**
	 * Adds one second per run, shows it as mm:ss and reposts itself every 1000 ms until the
	 * callbacks are removed. For example, 75 seconds gives 75/60 = 1 and 75%60 = 15, shown as
	 * "01:15".
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			topVoiceTime++;
			int min = topVoiceTime / 60;
			int second = topVoiceTime % 60;
			topVoiceTimeTextView.setText(
					String.format("%02d", min)
							+ ":"
							+ String.format("%02d", second));
			mHandler.postDelayed(mRunnable, 1000);
		}
	};

	private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place when the base class's
		// onCreate runs.
		setPageUNIDRequireFlag();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_test);
		application=(MedicalApplication) getApplicationContext();
		initSpeechView();
		clendar=Calendar.getInstance();

		String format = "yyyy-MM-dd HH:mm:ss";
		dateFormat = new SimpleDateFormat(format);
		// Starts and binds the alarm service. Binding completes asynchronously, so mService is not
		// yet available in the rest of onCreate.
		setAlarm();
		// initVolley must run before initListView, because the refresh listener and startRefresh
		// send their requests through volleyTool.
		initVolley();
		initListView();
	}

	private void setPageUNIDRequireFlag(){
		super.setPageUNIDRequire(true);
	}
	private void initSpeechView() {
		mUnderstanderSpeechUtil=new UnderstanderSpeechUtil(this);
		mUnderstanderSpeechUtil.init(mSpeechUdrInitListener);
		// Tapping the mic toggles recognition. A long press only starts it, and releasing the
		// press always stops it, which gives a press-and-hold mode.
		iVoiceLinearLayout.setiVoiceClickListener(
				new IVoiceLinearLayout.IVoiceClickListener() {

					@Override
					public void onMicClick(View v, boolean isVoiceOn) {
						if (isVoiceOn) {
							mUnderstanderSpeechUtil.stopSpeech();
						} else {
							mUnderstanderSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onMicLongClick(View v, boolean isVoiceOn) {
						if (!isVoiceOn) {
							mUnderstanderSpeechUtil.startSpeech();
						}
					}

					@Override
					public void onActionUP(View v) {
						mUnderstanderSpeechUtil.stopSpeech();
					}
				});
		mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
		// Keeps the recording's file name so transResult can attach it to the reminder.
		mUnderstanderSpeechUtil.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {
			@Override
			public void onVoiceInfo(String fileName, long voiceLen) {
				voiceFile=fileName;
			}
		});
	}


    //显示顶部语音识别Layout
    private void showTopSpeechLayout() {
		title.setVisibility(View.GONE);
        topVoice.setVisibility(View.VISIBLE);
    }

    //隐藏顶部语音识别Layout
    private void hideTopSpeechLayout() {
		title.setVisibility(View.VISIBLE);
        topVoice.setVisibility(View.GONE);
    }


	private void setAlarm() {
		sc = new MyServiceConnection();
		Intent intent = new Intent(AlarmActivity.this,
				AlarmManagerService.class);
		// The service is started as well as bound, so it keeps running after onDestroy unbinds it.
		startService(intent);
		// 绑定服务
		bindService(intent, sc, BIND_AUTO_CREATE);
	}

	private void initVolley(){
		// Handles server replies by request code. 1001 is a reminder-list page and 1002 is the
		// reply to saving a reminder.
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				Log.d(TAG,result.getData());
				switch (msgWhat) {
				case 1001:  //语音提醒列表查询
					// Clears the pending flag so that a successful load-more is never rolled back.
					loadMorePending = false;
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					List<RemindInfo> tempRemindList= new Gson().fromJson(
							result.getData(), new TypeToken<List<RemindInfo>>() {
							}
							.getType());
					// Appends the page, because a refresh has already emptied remindList before
					// sending page 1.
					remindList.addAll(tempRemindList);
					remindAdapter.update(remindList);
					break;
				case 1002: //存储语音闹钟或者备忘录
					RemindInfo remindInfo2=new Gson().fromJson(result.getData(), RemindInfo.class);
					if (StringUtils.isEquals(remindInfo2.getType(),"alarm")){
						//类型为alarm时设置闹钟
						//传过来的时间和当前时间进行比较，如果比当前时间小那么提示重新选择提醒时间
						// 使用正则 去除 -: 的影响
						long temp1=new Long(dateFormat.format(new Date()).replaceAll("[^\\d]+",""));
						long temp2=new Long(remindInfo2.getRemindTime().replaceAll("[^\\d]+",""));
						if (temp1>temp2) {
							BaseToast.showToastNotRepeat(AlarmActivity.this,"提醒时间必须大于当前时间",2000);
						}else {
							setAlarm(remindInfo2);
						}
					}
					// The list reloads after every save, whether an alarm or a record, and also
					// when the alarm time was rejected.
					refreshListViewOfAlarm();
					break;
				default:
					break;
				}
			}
			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception
			{
				// When a load-more failed, this rolls back the increment made in onLoadMore, so the
				// next load-more asks for the same page again.
				if (loadMorePending) {
					pageIndex--;
					loadMorePending = false;
				}
				// When no items are loaded, the empty view is enabled and the adapter is told the
				// list is empty.
				if (remindList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					remindAdapter.update(remindList);
				}
				// The error name is toasted for every error code except "00034".
				if (!StringUtils.isEquals(result.getErrorCode(), "00034")) {
					BaseToast.showToastNotRepeat(AlarmActivity.this,
							result.getErrorName(), 2000);
				}
			}
		};
	}

	private void initListView() {
		remindList = new ArrayList<RemindInfo>();
		xRefreshView=(XRefreshView) findViewById(R.id.xrefreshview);
		//设置适配器
		remindAdapter = new RemindAdapter(this, remindList,mService);
		mListView.setAdapter(remindAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		//支持横滑
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh(boolean isPullDown) {
						refreshListViewOfAlarm();
					}

					@Override
					public void onLoadMore(boolean isSilence) {
						// The page is advanced before the request. If it fails, onErrorRequest
						// steps back, for example from 3 to 2, so the next load-more asks for page
						// 3 again.
						pageIndex++;
						loadMorePending = true;
						getRemindList(pageIndex, pageSize); //查询语音提醒列表
					}
				});
		xRefreshView.startRefresh();
	}

	/**
	 * 刷新ListView
	 */
	@OnEvent(
			name = "REFRESH_LISTVIEW", onBefore = true, ui = true)
	public void refreshListViewOfAlarm() {
		// Resets paging and empties both the list and the adapter before asking for page 1, so the
		// results appended in the 1001 handler start from a clean list.
		pageIndex = 1;
		loadMorePending = false;
		remindList.clear();
		remindAdapter.update(remindList);
		getRemindList(pageIndex, pageSize);
	}

	/**
	 * 获取语音提醒列表
	 * @param pageIndex
	 * @param pageSize
     */
	public void getRemindList(int pageIndex, int pageSize) {
		// The parameters shadow the fields. The request carries pageNum and pageSize, is wrapped
		// by CommUtil.getRequestParam with "S0004", goes to the user's getremindlist path, and its
		// reply arrives as code 1001.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		String json = CommUtil.changeJson(dataMap);
		String userId=application.getUserInfo().getUserId();
		String requestMethod=userId+"/getremindlist";
		volleyTool.sendJsonRequest(1001,false, new Gson().toJson(
				CommUtil.getRequestParam(application, "S0004",json)),1,requestMethod );
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.speech_btnBack:
			this
					.finish();
			break;
		default:
			break;
		}
	}

	/** 验证日期字符串是否是YYYY-MM-DD格式 */
	public boolean isValidDate(String str) {
		// Stays false when parsing throws, including on null input.
		boolean convertSuccess = false;
		// 指定日期格式为四位年-两位月份-两位日期，注意yyyy-MM-dd区分大小写；
		DateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			// 解析后再格式化，与原字符串一致才认为格式正确
			Date date= format.parse(str);
			// Round trip: a string that parses but reformats differently is rejected, for example
			// a month written without its leading zero.
			convertSuccess = StringUtils.isEquals(str, format.format(date));
 		} catch (Exception e) {
			// 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
		}
		return convertSuccess;

	}

	/**
	 * rc "0" with service "schedule", operation CREATE and a datetime slot becomes an alarm. Other
	 * rc "0" and rc "4" results become a record holding the recognized text, with the current time
	 * as its remind time. Any other rc only shows a toast and saves nothing. Each saving path goes
	 * through ChargeFileTask.
	 */
	public void transResult(String results)
			throws JSONException {
		JSONObject resultJson = new JSONObject(results);

		String text = resultJson.optString("text");
		String rc = resultJson.optString("rc");
		remindInfo=new RemindInfo();
		// Fields shared by alarms and records: the user id, the creation time and the recording
		// file name.
		remindInfo.setDocId(application.getUserInfo().getUserId());
		String currentTime=dateFormat.format(new Date());
		//当前的时间
		remindInfo.setTime(currentTime);
		remindInfo.setFileName(voiceFile);//录音文件名
		if (rc.equals("0")) {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
			String operation = resultJson.optString("operation");
			String service = resultJson.optString("service");
			// 获取语义内容
			JSONObject semanticJson = resultJson.optJSONObject("semantic");
			// Guards against a reply without a semantic object, so slotJson ends up null and the
			// record branch is taken.
			JSONObject slotJson = semanticJson == null ? null : semanticJson.optJSONObject("slots");
			if ("schedule".equals(service)) {
				if (slotJson != null && StringUtils.isEquals(operation,"CREATE")) {
					Gson gson = new Gson();
					//如果在slot中含有datetime字段那么就认为用户要设置闹钟
					scheduleInfo = gson.fromJson(slotJson.toString(),
							ScheduleInfo.class);
					if (scheduleInfo.getDatetime()!=null){
						boolean isVaildFormat=isValidDate(scheduleInfo.getDatetime().getDate());
						// A malformed date only shows a toast, and nothing is saved.
						if (!isVaildFormat){
							BaseToast.showToastNotRepeat(AlarmActivity.this,"日期格式不正确",2000);
						}else {
							remindContent = scheduleInfo.getContent();
							remindInfo.setType("alarm");
							remindInfo.setContent(remindContent);
							// The remind time is the date slot and the time slot joined by a
							// space. setAlarm(RemindInfo) later parses it with dateFormat.
							remindInfo.setRemindTime(scheduleInfo.getDatetime().getDate()+" "+scheduleInfo.getDatetime().getTime());
							new ChargeFileTask(this).execute();
						}
					}else{
						remindInfo.setType("record");
						remindInfo.setContent(text);
						//当前的时间
						remindInfo.setRemindTime(currentTime);
						new ChargeFileTask(this).execute();
					}
				}else{
					remindInfo.setType("record");
					remindInfo.setContent(text);
					remindInfo.setRemindTime(currentTime);
					new ChargeFileTask(this).execute();
				}
			}else{
				remindInfo.setType("record");
				remindInfo.setContent(text);
				remindInfo.setRemindTime(currentTime);
				new ChargeFileTask(this).execute();
			}
		}else if (rc.equals("4")) {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1","",true);
			remindInfo.setType("record");
			remindInfo.setContent(text);
			remindInfo.setRemindTime(currentTime);
			new ChargeFileTask(this).execute();
		} else {
			VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","暂不支持您的说法",true);
			BaseToast.showToastNotRepeat(AlarmActivity.this,
					"暂不支持您的说法", 2000);
		}

	}

	/**
	 * 初始化监听器
	 */
	private InitListener mSpeechUdrInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != 0) {
				BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败,错误码："+code, 2000);
			}
		}
	};

	/**
	 * 语音识别监听器
	 */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onResult(final UnderstanderResult result) {
        	// Recognition is stopped and the mic layout reset before the result is parsed, so the
        	// UI returns to idle even if parsing fails.
        	mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        	remindAdapter.setSpeechListening(false);
            if (null != result) {
                Log.d(TAG, result.getResultString());
                try {
					transResult(result.getResultString());
				} catch (JSONException e) {
					VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
					BaseToast.showToastNotRepeat(AlarmActivity.this, "无法识别,请重新尝试!",2000);
				}

            } else {
				VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0","无法识别,请重新尝试",true);
				BaseToast
                        .showToastNotRepeat(AlarmActivity.this, "无法识别,请重新尝试!",2000);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            //音量大小变化回调，音量除以3
            iVoiceLinearLayout.onVoiceVolumeChange(volume/3);
        }

        @Override
        public void onEndOfSpeech() {
        	remindAdapter.setSpeechListening(false);
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onBeginOfSpeech() {
        	VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),8,"3");
        	remindAdapter.setSpeechListening(true);
        }

        @Override
        public void onError(SpeechError error) {
        	VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0",error.getPlainDescription(false),true);
            remindAdapter.setSpeechListening(false);
			// Error code 20006 shows a recording-permission hint only when
			// CommUtil.getPermission() returns false. Otherwise the error's own description is
			// shown.
			if (error.getErrorCode()==20006&&!CommUtil.getPermission()){
                BaseToast.showToastNotRepeat(AlarmActivity.this, "请检查录音权限", 2000);
            }else {
                BaseToast
						.showToastNotRepeat(AlarmActivity.this,
								error.getPlainDescription(false), 2000);
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于获取与云端的会话id
              if (20001 == eventType) {
                  String sid = obj.getString("session_id");
				  VoiceLogUtil.getInstance().setmSid(sid);
              }
        }
    };

	@Override
	protected void onDestroy() {
		// 解除service
		if (sc != null) {
			// Only unbinds. The service was also started, so it keeps running.
			unbindService(sc);
		}
		super.onDestroy();
		if(mUnderstanderSpeechUtil!=null){
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any ongoing recognition and resets the mic layout.
		if(mUnderstanderSpeechUtil!=null){
			mUnderstanderSpeechUtil.stopSpeech();
			iVoiceLinearLayout.resetLayout();
		}
	}
	/**
	 * Receives the service binder. It stores the service, marks the connection as ready and gives
	 * the service to the adapter, whose mService was null when it was created.
	 */
	private class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) { // 此方法在系统成功绑定远程服务时调用
			mBinder = (AlarmManagerService.MyBinder) binder;
			mService = mBinder.getService();
			/**
			 * 获取AlarmManagerService实例对象， 通过这个mService对象可以调用AlarmManagerService设置闹钟
			 */
			isServiceConnect = true;
			remindAdapter.setManagerService(mService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) { // 此方法在系统断开远程服务时调用
		}
	}

	/**
	 * 存储闹钟内容和录音内容到web
	 */
	private void saveAlarmOrRecordToWeb(RemindInfo remindInfo,String voiceChargeToString) {
		VoiceUpload voiceUpload = new VoiceUpload();
		voiceUpload.setFileName(voiceFile);
		voiceUpload.setFileStr(voiceChargeToString);
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", remindInfo.getType());
		dataMap.put("content",
				remindInfo.getContent());
		dataMap.put("remindTime",
				remindInfo.getRemindTime());
		dataMap.put("docId", remindInfo.getDocId());
		dataMap.put("time", remindInfo.getTime());
		dataMap.put("fileName", remindInfo.getFileName());
		dataMap.put("file", new Gson().toJson(voiceUpload));
		String json = CommUtil.changeJson(dataMap);
		String userId=application.getUserInfo().getUserId();
		String requestMethod=userId+"/storeremind2";
		volleyTool.sendJsonRequest(1002,false, new Gson().toJson(
				CommUtil.getRequestParam(application, "S0023",json)),1,requestMethod );
	}

	/**
	 * 设置闹钟
	 */
	private void setAlarm(RemindInfo remindInfo2) {
		Date date = new Date();
		try {
			date = dateFormat.parse(remindInfo2.getRemindTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		clendar.setTime(date);
		Log.d(TAG, clendar.toString());
		// Without a connected service the alarm is skipped and a toast reports that the reminder
		// service failed to start.
		if (isServiceConnect) {
			mService.setAlarmOnStart(clendar.getTimeInMillis(),
					remindInfo2.getContent(),Integer.parseInt(remindInfo2.getId()),false);
		} else {
			BaseToast.showToastNotRepeat(this,"提醒服务开启失败",2000);
		}
	}
	/**
	 * Reads the recording from external storage off the UI thread. As an inner class, it uses the
	 * activity's voiceFile and remindInfo at the time it runs.
	 */
	class ChargeFileTask extends AsyncTask<Void, Integer, Integer>{
		//上下文
		private Context context;
		//本地文件的Base64字符串
		private String voiceChargeToString;

		ChargeFileTask(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String voicePath=Environment.getExternalStorageDirectory()+ "/ZHYL/voice/" + voiceFile;
			try {
				voiceChargeToString= FileUtil.encodeBase64File(voicePath);
			} catch (Exception e) {
				// Any failure while reading or encoding the file returns 0, which makes
				// onPostExecute show a toast instead of saving.
				return 0;
			}
			return 1;
		}
        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, so the toast and the network request are issued from there.
            if(result==0)
            	BaseToast.showToastNotRepeat(context, "语音文件压缩失败", 2000);
            else
			    saveAlarmOrRecordToWeb(remindInfo, voiceChargeToString);
        }
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

    private void changeVoiceIconOnStart() {
        glWaveformView.setLongClickable(false);
        // Resets the counter so the mRunnable display starts again from 00:00.
        topVoiceTime = 0;
        topVoiceTimeTextView.setText("00:00");
        mHandler.postDelayed(mRunnable, 1000);
        showTopSpeechLayout();
        glWaveformView.setTag(Integer.valueOf(1));
        glWaveformView.setImageResource(
                isLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);

    }

    private void changeVoiceIconOnStop() {
        isLongClick = false;
        glWaveformView.setLongClickable(true);
        glWaveformView.setImageResource(R.mipmap.case_speech_normal);
        glWaveformView.setTag(Integer.valueOf(0));
        miniWaveSurface.stopListening();
        miniWaveSurface.reset();
        // Stops mRunnable from reposting itself, which freezes the elapsed-time display.
        mHandler.removeCallbacks(mRunnable);
        hideTopSpeechLayout();
    }

}
