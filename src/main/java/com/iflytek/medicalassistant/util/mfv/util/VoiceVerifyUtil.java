/*
 * Drives voiceprint model commands for one auth id over an IdentityVerifier from CacheUtil:
 * password download, enrollment, query and delete. Enrollment depends on call order. downloadPwd
 * must succeed first, because it fills mNumPwd and mNumPwdSegs, which voiceRegist displays and the
 * recording listener sends as ptxt. pressDown and pressUP then bracket each spoken repetition, and
 * the audio is written to the "ivp" stream. Query and delete share executeModelCommand and
 * mModelListener, where mModelCmd, set just before execution, decides which caller listener
 * receives the result. Download, enrollment, query and delete each cancel a running session before
 * starting.
 */
package com.iflytek.medicalassistant.util.mfv.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDownloadPwdListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceRegisterListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声纹模型命令的统一调用类，包括声纹密码下载、声纹注册、声纹查询、声纹删除四个模型命令。
 * 
 */
public class VoiceVerifyUtil {
	private String TAG = VoiceVerifyUtil.class.getSimpleName();
	/**
	 * Password type sent as pwdt in the download, query and delete requests and with each
	 * enrollment chunk.
	 */
	private int mPwdType = PWD_TYPE_NUM;
	private static final int PWD_TYPE_NUM = 3;

	private String mNumPwd = "";
	private String mAuthid;
	private Context mContext;
	private IdentityVerifier mIdVerifier;

	private TextView pwdTextView;
	private TextView msgTextView;
	/**
	 * Password split on "-", where index k holds the text for repetition k+1.
	 */
	private String[] mNumPwdSegs;
	private PcmRecorder mPcmRecorder;

	/**
	 * Set by query or delete just before executing, and read by mModelListener to route the shared
	 * callback.
	 */
	private int mModelCmd;
	private static final int MODEL_QUE = 0;
	private static final int MODEL_DEL = 1;

	// 与sdk交互参数设置
	private final int SAMPLE_RATE = 16000;
	private VoiceDownloadPwdListener mVoiceDownloadPwdListener;
	private VoiceRegisterListener mVoiceRegistListener;
	private VoiceQueryListener mVoiceQueryListener;
	private VoiceDeleteListener mVoiceDeleteListener;

	/**
	 * Only stores state; no command runs until one of the public methods is called.
	 */
	public VoiceVerifyUtil(Context context, String authid) {
		mContext = context;
		mAuthid = authid;
		mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
	}

	/**
	 * 声纹下载监听
	 */
	private IdentityListener mDownloadPwdListener = new IdentityListener() {

		// The result is parsed only for the numeric password type; for any other type no callback
		// is made.
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			LogUtil.d(TAG, result.getResultString());
			if (mPwdType == PWD_TYPE_NUM) {
				StringBuffer numRrs = new StringBuffer();
				try {
					JSONObject joResult = new JSONObject(result.getResultString());
					// A missing num_pwd field clears the password and reports failure, so
					// voiceRegist must not be called afterwards.
					if (!joResult.has("num_pwd")) {
						mNumPwd = null;
						mVoiceDownloadPwdListener.onResult(false);
						return;
					}
					// 解析json串
					JSONArray numArray = joResult.optJSONArray("num_pwd");
					// Elements are joined with "-": ["12345678","87654321"] gives
					// "12345678-87654321" and two segments. An empty array makes get(0) throw
					// JSONException, which is reported as failure.
					numRrs.append(numArray.get(0));
					for (int i = 1; i < numArray.length(); i++) {
						numRrs.append("-" + numArray.get(i));
					}
					mNumPwd = numRrs.toString();
					mNumPwdSegs = mNumPwd.split("-");
					mVoiceDownloadPwdListener.onResult(true);
				} catch (JSONException e) {
					e.printStackTrace();
					mVoiceDownloadPwdListener.onResult(false);
				}
			}
		}

		@Override
		public void onError(SpeechError arg0) {
			mVoiceDownloadPwdListener.onResult(false);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
	};

	/**
	 * 声纹注册监听
	 */
	private IdentityListener mEnrollListener = new IdentityListener() {
		// Non-zero ret only shows a toast. When suc equals rgn, enrollment succeeds. Otherwise the
		// next segment is shown: suc 1 of rgn 5 becomes 2, which displays mNumPwdSegs[1] as "1234
		// 5678" with "训练 第2遍，剩余3遍".
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				int ret = obj.getInt("ret");
				if (ret != 0) {
					SpeechError error = new SpeechError(ret);
					showTip(error.getPlainDescription(false));
					return;
				}
				int suc = Integer.parseInt(obj.optString("suc"));
				int rgn = Integer.parseInt(obj.optString("rgn"));
				if (suc == rgn) {
					msgTextView.setText("注册成功");
					mVoiceRegistListener.onResult(true);
					// The recorder stops only after the final accepted repetition; earlier ones
					// rely on pressUP.
					mPcmRecorder.stopRecord(true);
				} else {
					suc = suc + 1;
					String text = mNumPwdSegs[suc - 1];
					// Each segment is expected to hold at least 8 characters, shown as two groups
					// of four.
					pwdTextView.setText(text.substring(0, 4) + "  " + text.substring(4, 8));
					msgTextView.setText("训练 第" + suc + "遍，剩余" + (5 - suc) + "遍");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mVoiceRegistListener.onResult(false);
			}
		}

		@Override
		public void onError(SpeechError error) {
			LogUtil.e(TAG, error.getErrorDescription());
			// The permission hint replaces the SDK text only for code 10118 when
			// CommUtil.getPermission() returns false.
			if (10118 == error.getErrorCode() && !CommUtil.getPermission()) {
				showTip("请检查录音权限");
			} else
				showTip(error.getPlainDescription(false));
			// The registration listener receives false on every error path.
			mVoiceRegistListener.onResult(false);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
	};

	/**
	 * 声纹查询、删除监听
	 */
	private IdentityListener mModelListener = new IdentityListener() {

		// Malformed JSON sets ret to -1, so it takes the failure branch of whichever command is
		// pending.
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			int ret = 0;
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				ret = obj.getInt("ret");
			} catch (JSONException e) {
				ret = -1;
				e.printStackTrace();
			}
			switch (mModelCmd) {
			case MODEL_QUE:
				if (ret == 0) {
					mVoiceQueryListener.onResult(true);
				} else {
					mVoiceQueryListener.onResult(false);
				}
				break;
			case MODEL_DEL:
				if (ret == 0) {
					showTip("声纹删除成功");
					mVoiceDeleteListener.onResult(true);
				} else {
					showTip("声纹删除失败");
					mVoiceDeleteListener.onResult(false);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(SpeechError arg0) {
			switch (mModelCmd) {
			case MODEL_QUE:
				mVoiceQueryListener.onResult(false);
				break;
			case MODEL_DEL:
				mVoiceDeleteListener.onResult(false);
				break;
			default:
				break;
			}
		}
		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}
	};

	public void delete(VoiceDeleteListener listener) {
		mVoiceDeleteListener = listener;
		mModelCmd = MODEL_DEL;
		executeModelCommand("delete");
	}

	public void query(VoiceQueryListener listener) {
		mVoiceQueryListener = listener;
		mModelCmd = MODEL_QUE;
		executeModelCommand("query");
	}

	/**
	 * Requires a successful downloadPwd, because the first segment is read from mNumPwdSegs right
	 * away.
	 */
	public void voiceRegist(TextView pwdTextView, TextView msgTextView, VoiceRegisterListener listener) {
		mVoiceRegistListener = listener;
		if (mIdVerifier.isWorking()) {
			mIdVerifier.cancel();
		}
		this.pwdTextView = pwdTextView;
		this.msgTextView = msgTextView;
		this.pwdTextView.setText(mNumPwdSegs[0].substring(0, 4) + "  "
				+ mNumPwdSegs[0].substring(4, 8));
		// Initial text for repetition 1; later repetitions are updated by mEnrollListener.
		this.msgTextView.setText("训练第1遍，剩余4遍\n");

		// 清空参数
		mIdVerifier.setParameter("params", null);
		// 设置声纹使用场景为ivp
		mIdVerifier.setParameter("scenes", "ivp");
		// 设置会话类型为声纹注册
		mIdVerifier.setParameter("sst", "enroll");
		mIdVerifier.setParameter("auth_id", mAuthid);
		// Starts the enroll session; audio arrives only once pressDown starts a recorder.
		mIdVerifier.startWorking(mEnrollListener);
	}

	public void downloadPwd(VoiceDownloadPwdListener mListener) {
		mVoiceDownloadPwdListener = mListener;
		if (mIdVerifier.isWorking()) {
			mIdVerifier.cancel();
		}

		// Cleared before the request, so a failed download cannot leave an earlier password in
		// use.
		mNumPwd = null;
		mIdVerifier.setParameter("params", null);
		// 设置声纹使用场景为ivp
		mIdVerifier.setParameter("scenes", "ivp");
		StringBuffer params = new StringBuffer();
		// 设置密码类型
		params.append("pwdt=" + mPwdType + ",");
		mIdVerifier.execute("ivp", "download", params.toString(), mDownloadPwdListener);
	}

	/**
	 * Query and delete send the same request and differ only in the command string passed in.
	 */
	private void executeModelCommand(String command) {

		if (mIdVerifier.isWorking()) {
			mIdVerifier.cancel();
		}

		// 清空参数
		mIdVerifier.setParameter("params", null);
		// 识别引擎分类
		mIdVerifier.setParameter("scenes", "ivp");
		mIdVerifier.setParameter("auth_id", mAuthid);
		StringBuffer params = new StringBuffer();
		params.append("pwdt=" + mPwdType + ",");
		mIdVerifier.execute("ivp", command, params.toString(), mModelListener);
	}

	/**
	 * A new recorder is created for each press. A start failure is passed to
	 * mEnrollListener.onError, so the registration listener receives false.
	 */
	public void pressDown() {
		try {
			mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
			mPcmRecorder.startRecording(mPcmRecordListener);
		} catch (SpeechError e) {
			e.printStackTrace();
			mEnrollListener.onError(e);
		}
	}
	
	public void pressUP() {
		// The ivp write is closed before the recorder stops, ending this repetition's audio.
		mIdVerifier.stopWrite("ivp");
		if (null != mPcmRecorder) {
			mPcmRecorder.stopRecord(true);
		}
	}

	/**
	 * 声纹数据录制监听
	 */
	private PcmRecorder.PcmRecordListener mPcmRecordListener = new PcmRecorder.PcmRecordListener() {
		@Override
		public void onRecordBuffer(byte[] data, int offset, int length) {
			// Each chunk carries a parameter string such as
			// "rgn=5,ptxt=12345678-87654321,pwdt=3,". rgn=5 is the count that mEnrollListener
			// compares suc against.
			StringBuffer params = new StringBuffer();
			// 写入音频数据，附带注册次数、密码文本和密码类型
			params.append("rgn=5,");
			params.append("ptxt=" + mNumPwd + ",");
			params.append("pwdt=" + mPwdType + ",");
			mIdVerifier.writeData("ivp", params.toString(), data, 0, length);
		}

		@Override
		public void onError(SpeechError arg0) {
		}

		@Override
		public void onRecordReleased() {
		}

		@Override
		public void onRecordStarted(boolean arg0) {
		}
	};

	/**
	 * toast提示。可以重复调用，不重复显示
	 */
	private void showTip(final String str) {

		BaseToast.showToastNotRepeat(mContext, str, 2000);
	}

	/**
	 * Stops only the recorder; the verifier session stays active.
	 */
	public void stop() {
		if (null != mPcmRecorder) {
			mPcmRecorder.stopRecord(true);
		}
	}

	public void destroy() {
		// The verifier is released and set to null, so call this last, because every command
		// method dereferences mIdVerifier.
		if (null != mIdVerifier) {
			mIdVerifier.destroy();
			mIdVerifier = null;
		}
	}
}
