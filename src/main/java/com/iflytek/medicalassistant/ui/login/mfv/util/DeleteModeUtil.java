/*
 * Deletes a user's face model and then the voice model through one IdentityVerifier, reporting a
 * single outcome to a DeleteModeListener. deleteMode stores the listener and starts the face step.
 * The shared mModelListener reads mModelCmd to tell which step a callback belongs to: after a face
 * success it moves on to the voice step, and in every other case it reports. A not-found error at
 * either step counts as deleted. mModelCmd and the listener field are overwritten by each call, so
 * one instance tracks one deletion at a time.
 */
package com.iflytek.medicalassistant.ui.login.mfv.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.login.mfv.callback.DeleteModeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除模型业务操作类：先删除人脸模型，再删除声纹模型
 */
public class DeleteModeUtil {
	//日志
	private String TAG = DeleteModeUtil.class.getSimpleName();
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 繁星控件
	 */
	private IdentityVerifier mIdVerifier;
	
	//密码类型
	private int mPwdType = 3;
	
	//删除模型操作命令
    private static final int FACE_MODEL_DEL =0;
    private static final int VOICE_MODEL_DEL =1;
	/**
	 * Set just before each execute call; the callbacks branch on it to decide whether to chain the
	 * voice step or report.
	 */
	private int mModelCmd;
	
	/** 声纹ID */
	private String mAuthid;
	
	private DeleteModeListener deleteModeListener;
	
	MedicalApplication application;
	
	/**
	 * 构造函数
	 * 
	 */
	public DeleteModeUtil(Context context,String authid){
		this.mContext = context;
		mAuthid = authid;
		application = (MedicalApplication) context.getApplicationContext();
		
		//初始化繁星控件
		mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
	}
	
	/**
	 * 删除模型
	 */
	public void deleteMode(DeleteModeListener deleteModeListener){
		// Stored before the first command runs, since every completion path calls it.
		this.deleteModeListener = deleteModeListener;
		
		deleteFaceMode();
	}
	
    //删除人脸模型
    private void deleteFaceMode(){
    	mModelCmd = FACE_MODEL_DEL;
    	mIdVerifier.setParameter("params", null);    	
    	mIdVerifier.setParameter("scenes", "ifr");
    	mIdVerifier.setParameter("auth_id", mAuthid);
    	StringBuffer paramBuffer = new StringBuffer();
    	mIdVerifier.execute("ifr", "delete", paramBuffer.toString(), mModelListener);
    }
    //删除声纹模型
    private void deleteVoiceMode(){
    	mModelCmd = VOICE_MODEL_DEL;
    	mIdVerifier.setParameter("params", null);    	
    	mIdVerifier.setParameter("scenes", "ivp");
    	mIdVerifier.setParameter("auth_id", mAuthid);
    	StringBuffer paramBuffer = new StringBuffer();
    	// With mPwdType 3 the voice delete sends the extra parameter string "pwdt=3,", while the
    	// face delete sends an empty one.
    	paramBuffer.append("pwdt=" + mPwdType + ",");//密码类型
    	
    	mIdVerifier.execute("ivp", "delete", paramBuffer.toString(), mModelListener);
    }
    
    /**
     * 删除模型监听函数
     */
	private IdentityListener mModelListener = new IdentityListener() {
		
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			LogUtil.d(TAG, result.getResultString());
			// If the result cannot be parsed, ret is set to -1 and the step is treated as failed.
			int ret = 0;
			try {
				JSONObject object = new JSONObject(result.getResultString());
				ret = object.getInt("ret");
			} catch (JSONException e) {
				ret = -1;
				e.printStackTrace();
			}
			// Example: face delete returns ret 0, so deleteVoiceMode runs; its ret 0 gives
			// onResult(true); a nonzero or unparsed ret at either step gives onResult(false).
			switch (mModelCmd) {
			case FACE_MODEL_DEL:
				if(ret == 0){
					deleteVoiceMode();
				} else {
					deleteModeListener.onResult(false);
				}
				break;
			case VOICE_MODEL_DEL:
				if(ret == 0){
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
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
		}
		
		@Override
		public void onError(SpeechError error) {
			
			switch (mModelCmd) {
			case FACE_MODEL_DEL:
				// 10116：模型不存在，视为已删除
				if(error.getErrorCode() == ErrorCode.MSP_ERROR_NOT_FOUND){
					deleteVoiceMode();
				}else {
					// Other face errors show the SDK's description and stop the chain, so the
					// voice model is not deleted.
					showTip(error.getPlainDescription(false));
					deleteModeListener.onResult(false);
				}
				break;
			case VOICE_MODEL_DEL:
				// As with the face step, a missing voice model counts as already deleted.
				if(error.getErrorCode() == ErrorCode.MSP_ERROR_NOT_FOUND){
					deleteModeListener.onResult(true);
				}else {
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
	 * 显示提示信息
	 * 
	 * @param toast
	 */
	private void showTip(String toast) {
		BaseToast.showToastNotRepeat(mContext, toast, 2000);
	}
}
