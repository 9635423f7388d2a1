/*
 * Runs a combined voiceprint and face verification session for one auth id, using an
 * IdentityVerifier obtained from CacheUtil. startMFVVerify configures the mix session and starts
 * it with mVerifyListener. startRecorder then captures PCM audio, and each buffer goes to the
 * "ivp" stream while mWriteAudio is true. stopRecorder closes the audio stream, writes the camera
 * image to the "ifr" stream and shows a progress dialog. The session result then arrives in
 * mVerifyListener, which closes the dialog and reports a boolean to the MixVierifyListener, so
 * startMFVVerify must run before any result can be delivered.
 */
package com.iflytek.medicalassistant.util.mfv.util;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.CameraHelper;
import com.iflytek.medicalassistant.util.mfv.callback.MixVierifyListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声纹与人脸混合验证的统一调用类，
 * 先录入数字密码语音，再写入人脸图片，最后返回混合验证结果。
 * 
 */
public class MixVerifyUtil {

    /**
     * Tag under which the raw result string of each verification is logged.
     */
    private String TAG = MixVerifyUtil.class.getSimpleName();
	private Context			mContext;
	private Application application;
	/**
	 * Sent as auth_id, so the session is checked against the models enrolled under this id.
	 */
	private String			mAuthid;
	/**
	 * The session object shared by all the steps: configured in startMFVVerify, fed audio and
	 * image, then stopped per stream.
	 */
	private IdentityVerifier mIdVerifier;

	/**
	 * Sent as pwdt with every audio chunk, together with the password text in mNumPwd.
	 */
	private static final String PWD_TYPE_NUM = "3";

	/**
	 * Password text set by startRecorder and sent as ptxt with each audio chunk.
	 */
	private String mNumPwd;

	/**
	 * A new recorder is created on every startRecorder call; stopRecorder stops whichever one is
	 * current.
	 */
	private PcmRecorder	mPcmRecorder;

	// 与sdk交互参数设置
	private final int	SAMPLE_RATE	= 16000;
	/**
	 * Sent as vad_eos with every audio chunk.
	 */
	private static final String VAD_EOS = "2000";
	/**
	 * Created lazily by the first showProgressDialog call and reused afterwards.
	 */
	private LoadingDialog lyProgressDialog;
	/**
	 * 标记是否把录音数据写入服务器
	 */
	private boolean mWriteAudio					= false;

	/**
	 * Set by startMFVVerify; every result and error path of mVerifyListener calls it.
	 */
	private MixVierifyListener mMixVierifyListener;
    /**
     * Source of the face image written in startFaceVerify.
     */
    private CameraHelper mCameraHelper;

	/**
	 * Only stores state and prepares the verifier and camera helper; no session starts until
	 * startMFVVerify.
	 */
	public MixVerifyUtil(Context context, String authId) {
		mContext = context;
		mAuthid = authId;
		application = (Application) context.getApplicationContext();
		mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();

        mCameraHelper = CameraHelper.createHelper(mContext);
	}

	/**
     * 开始人脸验证
     **/
    private void startFaceVerify() {
        // Takes whatever image the camera helper holds at this moment, so the face sample matches
        // the time the voice recording ends.
        byte[] body = mCameraHelper.getImageData();
        // 写入人脸图片并结束写入
		StringBuffer params = new StringBuffer();
        // The whole image goes in one write, from offset 0, with an empty parameter string.
        mIdVerifier.writeData("ifr", params.toString(), body, 0, body.length) ;
        // Closes the face stream, the last data written in the session, after stopRecorder has
        // already closed the voice stream.
        mIdVerifier.stopWrite("ifr") ;
	}
    
	/**
	 * 验证结果监听器
	 */
	private IdentityListener																mVerifyListener				= new IdentityListener() {

                                                                                                            // Outcome is decided in three steps: non-zero ret
                                                                                                            // reports false with no toast; ret 0 with decision
                                                                                                            // "accepted" (any letter case) reports true; any
                                                                                                            // other decision reports false. Example:
                                                                                                            // {"ret":0,"decision":"rejected"} gives false and
                                                                                                            // the failure toast.
                                                                                                            @Override
                                                                                                            public void onResult(IdentityResult result, boolean islast) {
                                                                                                                LogUtil.d(TAG, result.getResultString());
                                                                                                                // The dialog is dismissed before parsing, so it
                                                                                                                // closes on every outcome, including malformed JSON.
                                                                                                                dismissProgressDialog();
                                                                                                                JSONObject obj;
                                                                                                                try {
                                                                                                                    obj = new JSONObject(result.getResultString());
                                                                                                                    // getInt throws JSONException when "ret" is missing,
                                                                                                                    // which sends control to the catch block and reports
                                                                                                                    // false.
                                                                                                                    int ret = obj.getInt("ret");
                                                                                                                    if (ret != 0) {
                                                                                                                        mMixVierifyListener.onResult(false);
                                                                                                                        return;
                                                                                                                    }
                                                                                                                    // getString likewise throws when "decision" is
                                                                                                                    // absent, which is also reported as a failure.
                                                                                                                    String decision = obj.getString("decision");
                                                                                                                    if ("accepted".equalsIgnoreCase(decision)) {
                                                                                                                        mMixVierifyListener.onResult(true);
                                                                                                                        showTip("登录成功");
                                                                                                                    } else {
                                                                                                                        mMixVierifyListener.onResult(false);
                                                                                                                        showTip("登录失败");
                                                                                                                    }
                                                                                                                } catch (JSONException e) {
                                                                                                                    // A result that cannot be parsed counts as a failed
                                                                                                                    // login rather than being dropped.
                                                                                                                    e.printStackTrace();
                                                                                                                    mMixVierifyListener.onResult(false);
                                                                                                                    showTip("登录失败");
                                                                                                                }
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onError(SpeechError error) {
                                                                                                                // SDK errors close the dialog and report false, and
                                                                                                                // the toast shows the SDK's description.
                                                                                                                dismissProgressDialog();
                                                                                                                mMixVierifyListener.onResult(false);
                                                                                                                showTip(error.getPlainDescription(false));
                                                                                                            }
                                                                                                        };

	/**
	 * 声音录入监听
	 */
	private PcmRecorder.PcmRecordListener																mPcmRecordListener			= new PcmRecorder.PcmRecordListener() {

																															@Override
																															public void onRecordBuffer(byte[] data, int offset, int length) {
																																// Buffers are forwarded only while the flag is set,
																																// so chunks arriving after stopRecorder clears it
																																// are not written once the ivp stream has been
																																// stopped.
																																if (mWriteAudio) {
																																	// Parameters are rebuilt for each chunk; for a
																																	// password "12345678" they read
																																	// "ptxt=12345678,pwdt=3,vad_eos=2000".
																																	StringBuffer params = new StringBuffer();
																																	// 写入音频数据，附带密码文本、密码类型和后端点参数
                                                                                                                                    params.append("ptxt=" + mNumPwd + ",");
																																	params.append("pwdt=" + PWD_TYPE_NUM + ",");
																																	params.append("vad_eos=" + VAD_EOS);
																																	mIdVerifier.writeData("ivp", params.toString(), data, 0, length);
																																}
																															}

																															// Recorder errors during capture are not handled
																															// here; only a failure of startRecording reaches the
																															// user.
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
	 * Call after startMFVVerify has started the session, because every captured buffer is written
	 * straight into it.
	 */
	public void startRecorder(String numPwd) {
		mNumPwd = numPwd;
		// The flag is set before recording starts, so the first buffers are already forwarded.
		mWriteAudio = true;
		mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
		try {
			mPcmRecorder.startRecording(mPcmRecordListener);
		} catch (SpeechError e) {
			e.printStackTrace();
			// On a start failure the flag is cleared, so a late buffer is not written, and the
			// error is shown as a toast.
			mWriteAudio = false;
			showTip(e.getPlainDescription(false));
		}
	}

	/**
	 * Ends the voice part and moves on to the face part, leaving the result to the asynchronous
	 * listener.
	 */
	public void stopRecorder() {
		// Clearing the flag first stops buffer writes before the ivp stream is closed below.
		mWriteAudio = false;

		if (null != mPcmRecorder) {
			mPcmRecorder.stopRecord(true);
		}
		// The voice stream is closed even if no recorder was created.
		mIdVerifier.stopWrite("ivp");

        //开始人脸验证
        startFaceVerify();
        
        // 显示识别中提示
        showProgressDialog();
	}

	/**
	 * Each call replaces the listener and resets parameters before starting, so earlier settings
	 * do not carry into the new session.
	 */
	public void startMFVVerify(MixVierifyListener listener) {
	    mMixVierifyListener = listener;
	    
        // 清空参数
        mIdVerifier.setParameter("params", null);
        // 设置会话场景
        mIdVerifier.setParameter("scenes", "ivp|ifr");
        // 设置会话类型
        mIdVerifier.setParameter("sst", "verify");
        // 设置混合验证模式
        mIdVerifier.setParameter("vcm", "mix");
        
        //设置底片id
        mIdVerifier.setParameter("auth_id", mAuthid);
        // Starts the session; audio and image data are written later by startRecorder and
        // stopRecorder.
        mIdVerifier.startWorking(mVerifyListener);
    }
	
	  /**
     * toast提示。可以重复调用，不重复显示
     */
    private void showTip(final String str) {

        BaseToast.showToastNotRepeat(mContext, str, 2000);
    }
    
    /**
     * 显示识别中提示框
     */
    public void showProgressDialog() {
        
        // The dialog is built once, with the text and the 1000 * 30 value, and reused by later
        // calls.
        if (null == lyProgressDialog) {
            lyProgressDialog = new LoadingDialog(mContext, "验证中...", 1000 * 30){
                // The empty override keeps the back key from closing the dialog, so it closes only
                // through dismissProgressDialog.
                @Override
                public void onBackPressed() {
                    // 屏蔽返回键
                }
            };
        }
        lyProgressDialog.show();
    }
    
    /**
     * 隐藏识别中提示框
     */
    public void dismissProgressDialog() {
        
        // Does nothing when no dialog exists or it is already hidden, so the result and error
        // paths can call it unconditionally.
        if (null != lyProgressDialog && lyProgressDialog.isShow()) {
            lyProgressDialog.close();
        }
    }
}
