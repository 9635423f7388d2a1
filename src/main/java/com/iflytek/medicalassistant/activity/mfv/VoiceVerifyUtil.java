/*
 * Wraps the speech SDK's IdentityVerifier for the "ivp" voiceprint scene. It covers downloading a
 * numeric password, enrolling the user by recording spoken digits, and querying or deleting the
 * stored model for one auth id. Each operation is asynchronous: results arrive on an
 * IdentityListener field, which turns them into a boolean callback to the listener the caller
 * passed in. downloadPwd must succeed before voiceRegist, because only it fills mNumPwdSegs. Each
 * spoken pass is then bracketed by pressDown and pressUP, and recorder buffers are written into
 * the verifier. mModelCmd is shared state that tells the single model listener whether to report
 * to the query or the delete callback.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.util.CommUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *声纹密码模型管理工具类
 */
public class VoiceVerifyUtil {
    private String TAG = VoiceVerifyUtil.class.getSimpleName();
    // 密码类型，3为数字密码
    private int mPwdType = PWD_TYPE_NUM;
    // 用户获取到的数字密码，用于注册。
    private String mNumPwd="";
    // 数字密码按“-”拆分后的各段。
    private String mNumPwdSegs[];

    private Context mContext;
    // 声纹认证工具类
    private IdentityVerifier mIdVerifier;
    // 认证内部标识
    private String mAuthid;
    // 录音工具类
    private PcmRecorder mPcmRecorder;
    /**
     * Sample rate in Hz given to every PcmRecorder created in pressDown.
     */
    private final int SAMPLE_RATE = 16000;
    // 两个模型操作指令:删模型和查询模型
    private static final int MODEL_QUE = 0;
    /**
     * mModelCmd is set just before each execute and read only when the callback arrives, so it
     * always reflects the most recently issued model command.
     */
    private static final int MODEL_DEL = 1;
    // 当前的模型操作指令
    private int mModelCmd;
    MedicalApplication application;

    // 密码框
    private TextView pwdTextView;
    // 信息告示框
    private TextView msgTextView;

    /**
     * Value sent as "pwdt" in every request; the download listener's switch handles only this
     * type, so any other value would produce no callback.
     */
    private static final int PWD_TYPE_NUM = 3;

    /**
     * The verifier comes from the application rather than being created here; the auth id is sent
     * as "auth_id" for enrollment, query and delete.
     */
    public VoiceVerifyUtil(Context icontext,String iauthid){
    	this.mContext = icontext;
    	mAuthid = iauthid;
    	application = (MedicalApplication)mContext.getApplicationContext();
    	mIdVerifier = application.initIdentityVerifier();
    }
    
    /**
     * 删除声纹模型
     */
    public void delete(VoiceDeleteListener voiceDeleteListener) {
        // The listener is stored before the request is sent so that mModelListener can reach it
        // when the result arrives.
        mVoiceDeleteListener = voiceDeleteListener;
        mModelCmd = MODEL_DEL;
    	executeModelCommand("delete");
    }
    
    private VoiceDeleteListener mVoiceDeleteListener;
    
    /**
     * 查询声纹模型
     */
    public void query(VoiceQueryListener voiceQueryListener) {
        mVoiceQueryListener = voiceQueryListener;
        mModelCmd = MODEL_QUE;
    	executeModelCommand("query");
    }
    
    private VoiceQueryListener mVoiceQueryListener;
    
    /**
     * 注册声纹密码
     */
    public void voiceRegist(TextView pwdText,TextView msgText,VoiceRegisterListener voiceRegisterListener) {
        // Requires an earlier successful downloadPwd, since mNumPwdSegs is only assigned there;
        // every segment must hold at least 8 characters for the substring calls.
        mVoiceRegistListener = voiceRegisterListener;
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        
        pwdTextView = pwdText;
        msgTextView = msgText;
        
        // Shows segment 0 as two groups of four, e.g. "12345678" becomes "1234  5678".
        pwdTextView.setText(mNumPwdSegs[0].substring(0, 4) + "  " + mNumPwdSegs[0].substring(4, 8));
        // Starts at pass 1 of 5, matching the "rgn=5" sent with each audio buffer.
        msgTextView.setText("训练 第1遍，剩余4遍\n");

        // 设置参数
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        // "sst" set to "enroll" puts this session into enrollment mode; no audio flows until
        // pressDown starts the recorder.
        mIdVerifier.setParameter("sst", "enroll");
        // 设置auth_id
        mIdVerifier.setParameter("auth_id", mAuthid);
        // Results for every pass come back on mEnrollListener; audio is supplied separately
        // through writeData in the record listener.
        mIdVerifier.startWorking(mEnrollListener);
    }
    
    private VoiceRegisterListener mVoiceRegistListener;
    
    /**
     * 注册声纹密码事件反馈
     * ret为0表示成功，非0为失败
     */
    private IdentityListener mEnrollListener = new IdentityListener() {
		
        @Override
        public void onResult(IdentityResult result, boolean islast) {
            try {
            	// 注册
                JSONObject object = new JSONObject(result.getResultString());
                int ret = object.getInt("ret");
                if (ret == 0) {
                	int suc = Integer.parseInt(object.optString("suc"));
                	int rgn = Integer.parseInt(object.optString("rgn"));
                	// Enrollment is complete once accepted passes equal required passes; only then
                	// is the caller told true.
                	if(suc == rgn){
                		msgTextView.setText("注册成功");
                		mVoiceRegistListener.onResult(true);
                		// 停止录音机
                		mPcmRecorder.stopRecord(true);
                	}else{
                		// Example: suc=2 gives nowTimes=3 and leftTimes=2, so segment index 2 is
                		// shown with "训练 第3遍，剩余2遍". The 5 is fixed to match rgn=5.
                		int nowTimes = suc + 1;
                		int leftTimes = 5 - nowTimes;
                		pwdTextView.setText(mNumPwdSegs[nowTimes - 1].substring(0, 4) + "  " + mNumPwdSegs[nowTimes - 1].substring(4, 8));
                    	msgTextView.setText("训练 第" + nowTimes + "遍，剩余" + leftTimes + "遍");
                	}
                } else {
                    // A nonzero ret only shows a toast; the caller's listener is not called, so
                    // the user can retry the pass.
                    showTip(new SpeechError(ret).getPlainDescription(false));
                }
            } catch (JSONException e) {
            	e.printStackTrace();
            	// Unparseable result JSON is reported to the caller as an enrollment failure.
            	mVoiceRegistListener.onResult(false);
            }
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
			Log.e(TAG, error.getErrorDescription());
			// The permission hint is shown only when code 10118 occurs and
			// CommUtil.getPermission() returns false; otherwise the SDK's own description is
			// shown.
			if(error.getErrorCode() == 10118 && !CommUtil.getPermission()){
				showTip("请检查录音权限");
			}else{
				showTip(error.getPlainDescription(false));
			}
			// Every enrollment error ends with onResult(false), whichever tip was shown.
			mVoiceRegistListener.onResult(false);
        }
    };

    /**
     * 下载密码
     */
    public void downloadPwd(VoiceDownloadPwdListener voiceDownloadPwdListener) {
        mVoiceDownloadPwdListener = voiceDownloadPwdListener;
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        // Cleared before the request and set again only when the result contains "num_pwd".
        mNumPwd = null;

        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        StringBuffer params = new StringBuffer();
        // Produces "pwdt=3," with the trailing comma the parameter list uses elsewhere.
        params.append("pwdt=" + mPwdType + ",");
        // 执行下载密码
        mIdVerifier.execute("ivp", "download", params.toString(), mDownloadPwdListener);
    }
    
    private VoiceDownloadPwdListener mVoiceDownloadPwdListener;
    
    /**
     * 下载密码事件反馈
     */
    private IdentityListener mDownloadPwdListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            Log.d(TAG, result.getResultString());
            switch (mPwdType) {
            case PWD_TYPE_NUM:
                StringBuffer numberString = new StringBuffer();
                try {
                    JSONObject object = new JSONObject(result.getResultString());
                    // A result without "num_pwd" counts as failure; the break leaves the switch.
                    if (!object.has("num_pwd")) {
                    	mNumPwd = null;
                    	mVoiceDownloadPwdListener.onResult(false);
                        break;
                    }
                    JSONArray pwdArray = object.optJSONArray("num_pwd");
                    // Joins the array elements with "-", e.g. [11112222, 33334444] becomes
                    // "11112222-33334444".
                    numberString.append(pwdArray.get(0));
                    for (int i = 1; i < pwdArray.length(); i++) {
                        numberString.append("-" + pwdArray.get(i));
                    }

                    mNumPwd = numberString.toString();
                    // The joined string is later sent whole as "ptxt", while the split segments
                    // drive the per-pass display.
                    mNumPwdSegs = mNumPwd.split("-");
                    mVoiceDownloadPwdListener.onResult(true);
                } catch (JSONException e) {
                	e.printStackTrace();
                	mVoiceDownloadPwdListener.onResult(false);
                }
                break;
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Any download error is reported as failure with no further detail.
            mVoiceDownloadPwdListener.onResult(false);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 执行模型操作（删除、查询）
     */
    private void executeModelCommand(String cmd) {
        // A running session is cancelled so the new command does not overlap it.
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        mIdVerifier.setParameter("auth_id", mAuthid);
        StringBuffer params=new StringBuffer();
        params.append("pwdt=" + mPwdType + ",");
        // cmd is "query" or "delete"; both report through mModelListener.
        mIdVerifier.execute("ivp", cmd, params.toString(), mModelListener);
    }

    /**
     * 删模型和查模型事件反馈
     */
    private IdentityListener mModelListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            // ret is pre-set, and a parse failure forces -1 so that malformed JSON counts as
            // failure.
            int ret = 0;
            try {
            	JSONObject object = new JSONObject(result.getResultString());
            	ret = object.getInt("ret");
            } catch (JSONException e) {
	 			ret = -1;
	 			e.printStackTrace();
	 		}
            switch (mModelCmd) {
            case MODEL_QUE:
                // For query, ret 0 maps to true and any other code to false.
                if (ret == 0) {
                	mVoiceQueryListener.onResult(true);
                } else {
                	mVoiceQueryListener.onResult(false);
                }
                break;
            case MODEL_DEL:
                if (ret == 0) {
					// Delete shows a toast for both outcomes before calling back.
					showTip("声纹删除成功");
					mVoiceDeleteListener.onResult(true);
                } else {
					showTip("声纹删除失败");
					mVoiceDeleteListener.onResult(false);
                }
                break;
            }
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            // SDK errors are reported as false to whichever command mModelCmd names.
            switch (mModelCmd) {
            case MODEL_QUE:
                mVoiceQueryListener.onResult(false);
                break;
            case MODEL_DEL:
                mVoiceDeleteListener.onResult(false);
                break;
            }
        }
    };
    
    /**
     * Only onRecordBuffer does work; recorder errors and lifecycle events are ignored.
     */
    private PcmRecorder.PcmRecordListener mPcmRecordListener = new PcmRecorder.PcmRecordListener() {

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onRecordBuffer(byte[] buffer, int offset, int len) {
            // Each buffer carries the full parameter string, e.g.
            // "rgn=5,ptxt=11112222-33334444,pwdt=3,".
            StringBuffer params = new StringBuffer();
            params.append("rgn=5,");
            params.append("ptxt=" + mNumPwd + ",");
            params.append("pwdt=" + mPwdType + ",");
            // Passes len bytes of the buffer to the verifier's "ivp" session.
            mIdVerifier.writeData("ivp", params.toString(), buffer, 0, len);
        }

        @Override
        public void onRecordStarted(boolean success) {
        }

        @Override
        public void onRecordReleased() {
        }
    };

    /**
     * Starts one spoken pass; pressUP must follow to end it.
     */
    public void pressDown(){
		try {
			// Each press creates a new recorder at 16 kHz. Failure to start is reported as an
			// enrollment error.
			mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
			mPcmRecorder.startRecording(mPcmRecordListener);
		} catch (SpeechError e) {
			e.printStackTrace();
			mEnrollListener.onError(e);
		}
	}
    
    /**
     * stopWrite ends the audio written for the current pass before the recorder itself is stopped.
     */
    public void pressUP(){
    	mIdVerifier.stopWrite("ivp");
        // mPcmRecorder stays null until pressDown has run at least once.
        if (mPcmRecorder != null) {
        	mPcmRecorder.stopRecord(true);
        }
	}
	
	private void showTip(String str) {
		// Shows for 2000 ms and does not stack repeated identical toasts.
		BaseToast.showToastNotRepeat(mContext, str, 2000);
	}
	
	/**
	 * 停止录音
	 */
	public void stop() {
		// Stops the recorder without touching the verifier session.
		if (mPcmRecorder != null) {
			mPcmRecorder.stopRecord(true);
		}
	}
	
	/**
	 * 释放讯飞声纹认证工具类
	 */
	public void destroy() { 
		if(null != mIdVerifier) {
			mIdVerifier.destroy();//销毁认证
			// Nulling the field makes a second destroy call a no-op.
			mIdVerifier = null;
		}
	}
}
