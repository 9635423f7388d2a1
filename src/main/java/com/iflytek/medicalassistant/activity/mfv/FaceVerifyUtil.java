/*
 * Wraps the identity verifier for face models: regist enrolls one JPEG image under the auth id,
 * and deleteMode removes the stored face model. Each operation stores its listener in a field and
 * configures the verifier. The answer comes through one of two IdentityListener objects:
 * mEnrollListener for enrollment, and mModelListener, routed by mModelCmd, for model commands.
 * Results report true only when the service's ret is 0.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.application.MedicalApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸工具类
 * 
 */

public class FaceVerifyUtil {

	private IdentityVerifier mIdVerifier;
	private String mAuthid;
	private FaceRegistListener mFaceRegistListener;
	/**
	 * Set to MODEL_DEL by deleteMode; mModelListener acts only on that value and ignores any
	 * other.
	 */
	private int mModelCmd;
	private FaceDeleteListener faceDeleteListener;
	private Context mContext;
	private MedicalApplication application;

	// 删除人脸模型
	private static final int MODEL_DEL = 1;
	// 查询模型
	private static final int MODEL_QUE = 2;
	private String TAG = FaceVerifyUtil.class.getSimpleName();

	/**
	 * @param context
	 *            上下文
	 * @param authid
	 *            鉴权值
	 */
	public FaceVerifyUtil(Context context, String authid) {
		mContext = context;
		mAuthid = authid;

		application = (MedicalApplication) mContext.getApplicationContext();
		// 初始化身份校验识别对象
		mIdVerifier = application.initIdentityVerifier();
	}

	// 人脸注册时的身份识别器监听对象，在结果回调中，对注册结果进行处理。
	private IdentityListener mEnrollListener = new IdentityListener() {

		@Override
		public void onResult(IdentityResult result, boolean islast) {
			Log.d(TAG, result.getResultString());
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				// ret 0 means enrolled; any other code becomes a SpeechError so its readable text
				// can be shown.
				int ret = obj.getInt("ret");
				if (ret == 0) {
					showTip("人脸注册成功");
					mFaceRegistListener.onResult(true);
				} else {
					showTip(new SpeechError(ret).getPlainDescription(false));
					mFaceRegistListener.onResult(false);
				}
			} catch (JSONException e) {
				// A result that can't be parsed counts as failure, with no toast.
				mFaceRegistListener.onResult(false);
				e.printStackTrace();
			}
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(false));
			mFaceRegistListener.onResult(false);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	/**
	 * 人脸注册
	 * 
	 * @param mImageData
	 *            图片数据
	 * @param faceRegistListener
	 *            FaceRegistListener
	 */
	public void regist(byte[] mImageData, FaceRegistListener faceRegistListener) {
		mFaceRegistListener = faceRegistListener;

		// 设置人脸注册参数
		mIdVerifier.setParameter("params", null);
		mIdVerifier.setParameter("scenes", "ifr");

		// sst enroll makes this session an enrollment for the ifr scene.
		mIdVerifier.setParameter("sst", "enroll");
		mIdVerifier.setParameter("auth_id", mAuthid);

		// The session starts before any data is written; the whole image goes in one writeData
		// call, so mImageData must not be null.
		mIdVerifier.startWorking(mEnrollListener);

		StringBuffer params = new StringBuffer();
		// 发送图片数据，开始人脸注册
		mIdVerifier.writeData("ifr", params.toString(), mImageData, 0, mImageData.length);

		// Ends input so the enroll answer can arrive in mEnrollListener.
		mIdVerifier.stopWrite("ifr");
	}

	/**
	 * 删除人脸模型
	 * 
	 * @param faceDeleteListener
	 *            FaceDeleteListener
	 */
	public void deleteMode(FaceDeleteListener faceDeleteListener) {
		this.faceDeleteListener = faceDeleteListener;
		mModelCmd = MODEL_DEL;
		executeModelCommand("delete");

	}

	// 执行人脸模型操作
	private void executeModelCommand(String cmd) {

		mIdVerifier.setParameter("params", null);
		mIdVerifier.setParameter("scenes", "ifr");
		mIdVerifier.setParameter("auth_id", mAuthid);

		StringBuffer params = new StringBuffer();

		// Empty extra params; the answer reaches mModelListener, which relies on mModelCmd being
		// set before this call.
		mIdVerifier.execute("ifr", cmd, params.toString(), mModelListener);
	}

	private IdentityListener mModelListener = new IdentityListener() {

		@Override
		public void onResult(IdentityResult result, boolean islast) {
			Log.d(TAG, result.getResultString());
			int ret = 0;
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				ret = obj.getInt("ret");
			} catch (JSONException e) {
				ret = -1;
				e.printStackTrace();
			}

			switch (mModelCmd) {
			case MODEL_DEL:
				if (ret == 0) {
					faceDeleteListener.onResult(true);
				} else {
					showTip("人脸删除失败");
					faceDeleteListener.onResult(false);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onError(SpeechError error) {
			// 10116: 模型不存在，不提示
			if (error.getErrorCode() != 10116) {
				showTip(error.getPlainDescription(false));
			}
			// 10116 only suppresses the toast; the listener still gets false, unlike
			// DeleteModeUtil, which treats 10116 as already deleted.
			faceDeleteListener.onResult(false);
		}
	};

	/**
	 * 提示
	 * 
	 * @param msg
	 */
	private void showTip(String msg) {
		BaseToast.showToastNotRepeat(mContext, msg, 2000);
	}
}
