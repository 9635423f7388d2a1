/*
 * Sends delete commands for the face (ifr) and voiceprint (ivp) models of one auth id, through an
 * IdentityVerifier supplied by the caller. getInstance stores the context, verifier and id in
 * static fields and returns one holder-created instance, so each call replaces the values that
 * later deletes use. Both deletes clear the parameters, set the scene and auth_id, and execute
 * with mModelListener, which logs the result and reads its boolean "result" field.
 */
package com.iflytek.medicalassistant.util.mfv.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸模型ifr与声纹模型ivp的删除命令的统一调用类。
 * 
 */
public class ModeVerifyUtil {

	/**
	 * Sent as pwdt when the voice model is deleted.
	 */
	private int mPwdType = 3;
	private static Context mContext;
	private static String mAuthid;
	private static IdentityVerifier mIdentityVerifier;
	private static final int MODEL_DEL = 1;

	private int mModelCmd;

	/**
	 * Every call overwrites the shared static fields, so the verifier and auth id passed last
	 * apply to all holders of the instance.
	 */
	public static ModeVerifyUtil getInstance(Context context, IdentityVerifier ver, String authid) {
		mIdentityVerifier = ver;
		mContext = context;
		mAuthid = authid;

		return ModeVerifyHolders.mInstance;

	}

	/**
	 * The instance is created when the holder class is first used, which happens on the first
	 * getInstance call.
	 */
	static class ModeVerifyHolders {
		static ModeVerifyUtil mInstance = new ModeVerifyUtil();
	}

	public void deleteFaceMode() {
		mModelCmd = MODEL_DEL;
		// 清空参数
		mIdentityVerifier.setParameter("params", null);
		// 识别引擎分类
		mIdentityVerifier.setParameter("scenes", "ifr");
		mIdentityVerifier.setParameter("auth_id", mAuthid);
		StringBuffer params = new StringBuffer();
		// The face delete is sent with an empty parameter string.
		mIdentityVerifier.execute("ifr", "delete", params.toString(), mModelListener);
	}

	public void deleteVoiceMode() {
		// 清空参数
		mIdentityVerifier.setParameter("params", null);
		// 识别引擎分类
		mIdentityVerifier.setParameter("scenes", "ivp");
		// 设置底片id
		mIdentityVerifier.setParameter("auth_id", mAuthid);
		StringBuffer params = new StringBuffer();

		// Produces "pwdt=3," with the default type.
		params.append("pwdt=" + mPwdType + ",");
		mIdentityVerifier.execute("ivp", "delete", params.toString(), mModelListener);
	}

	private IdentityListener mModelListener = new IdentityListener() {

		@Override
		public void onResult(IdentityResult result, boolean islast) {
			LogUtil.d("IdentityListener", result.getResultString());
			JSONObject obj = null;
			boolean success = false;
			try {
				obj = new JSONObject(result.getResultString());
				// getBoolean throws when "result" is absent; the exception is caught and success
				// stays false.
				success = obj.getBoolean("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (mModelCmd) {
			case MODEL_DEL:
				break;
			default:
				break;
			}
		}
		@Override
		public void onError(SpeechError arg0) {

		}
		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}
	};

}
