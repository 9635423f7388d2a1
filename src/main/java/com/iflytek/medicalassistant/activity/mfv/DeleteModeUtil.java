/*
 * Deletes a user's face model and then the voice model on the identity service, one request after
 * the other, and reports one combined outcome. deleteMode stores the listener and issues the face
 * delete. The shared mModelListener reads mModelCmd to tell which request answered. It starts the
 * voice delete only when the face step returned ret 0 or error 10116, and otherwise reports false;
 * the voice step's answer decides the final result.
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
import com.iflytek.medicalassistant.app.MedicalApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteModeUtil {
	private IdentityVerifier mIdVerifier;
	private String mAuthid;
	/**
	 * Which delete is in flight; each delete method sets it before execute so the shared listener
	 * can route the answer.
	 */
	private int mModelCmd;
	private DeleteModeListener deleteModeListener;
	private Context mContext;
	/**
	 * Sent as the pwdt value of the voice delete, giving the params string "pwdt=3,".
	 */
	private int mPwdType = 3;
	MedicalApplication application;
	
	private static final int FACE_MODEL_DEL = 0;
	private static final int VOICE_MODEL_DEL = 1;
	private String TAG = DeleteModeUtil.class.getSimpleName();
	
	/**
	 * 删除模型构造方法
	 * @param context 上下文
	 * @param authid 鉴权值
	 */
	public DeleteModeUtil(Context context, String authid) {
		// 获取上下文对象
		mContext = context;
		// 获取鉴权值
		mAuthid = authid;
		application = (MedicalApplication) context.getApplicationContext();
		// 初始化身份校验识别对象
		mIdVerifier = application.initIdentityVerifier();
	}
	
	/**
	 * 删除人脸模型和声纹模型
	 * @param deleteModeListener DeleteModeListener
	 */
	public void deleteMode(DeleteModeListener deleteModeListener){
		// Only one listener is kept, so a second deleteMode call before the first finishes
		// replaces it and later answers go to the new one.
		this.deleteModeListener=deleteModeListener;
		//删除人脸模型
		deleteFaceMode();
	}
	
	//删除人脸模型
	private void deleteFaceMode(){
		mModelCmd = FACE_MODEL_DEL;
		// Clears params left by an earlier request on this verifier before the scene and auth id
		// are set.
		mIdVerifier.setParameter("params", null);
		// 人脸场景
		mIdVerifier.setParameter("scenes", "ifr");
		mIdVerifier.setParameter("auth_id", mAuthid);
		StringBuffer params = new StringBuffer();
		mIdVerifier.execute("ifr", "delete", params.toString(),
				mModelListener);
	}
	
	//删除声纹模型
	private void deleteVoiceMode() {
		mModelCmd = VOICE_MODEL_DEL;
		mIdVerifier.setParameter("params", null);
		// 声纹场景
		mIdVerifier.setParameter("scenes", "ivp");
		mIdVerifier.setParameter("auth_id", mAuthid);
		StringBuffer params = new StringBuffer();
		// 设置密码类型
		params.append("pwdt=" + mPwdType + ",");
		mIdVerifier.execute("ivp", "delete", params.toString(),
				mModelListener);
	}
	
	
	
	private IdentityListener mModelListener = new IdentityListener() {

		@Override
		public void onResult(IdentityResult result, boolean islast) {
			Log.d(TAG, result.getResultString());
			// A result string that fails to parse sets ret to -1, so it counts as failure.
			int ret = 0;
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				ret = obj.getInt("ret");
			} catch (JSONException e) {
				ret = -1;
				e.printStackTrace();
			}

			// Example: the face delete returns ret 0, so the voice delete starts; if that returns
			// ret 5, the listener gets false once.
			switch (mModelCmd) {
			case FACE_MODEL_DEL:
				if (ret == 0) {
					//删除声纹模型
					deleteVoiceMode();
				} else {
					deleteModeListener.onResult(false);
				}
				
				break;
			case VOICE_MODEL_DEL:
				if (ret == 0) {
					deleteModeListener.onResult(true);
				} else {
					deleteModeListener.onResult(false);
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
			switch (mModelCmd) {
			// On the face step, 10116 moves on to the voice step instead of failing, so a user
			// with only a voice model still has it deleted.
			case FACE_MODEL_DEL:
				// 10116: 模型不存在，视为已删除
				if (error.getErrorCode() == 10116) {
					//删除声纹模型
					deleteVoiceMode();
				}else{
					//提示错误信息
					showTip(error.getPlainDescription(false));
					//调用结果失败接口
					deleteModeListener.onResult(false);
				}
		
				break;
			case VOICE_MODEL_DEL:
				if (error.getErrorCode() == 10116) {
					deleteModeListener.onResult(true);	
				}else{
					//提示错误信息
					showTip(error.getPlainDescription(false));
					deleteModeListener.onResult(false);
				}
				break;
			default:
				break;
			}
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
