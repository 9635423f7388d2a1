/*
 * Enrolls and deletes the face model for the auth id given at construction, using an
 * IdentityVerifier from CacheUtil. regist sets the enrollment parameters, starts a session, writes
 * the image in one call and ends writing. mEnrollListener then parses ret from the result and
 * reports true or false to the FaceRegistListener. deleteMode records MODEL_DEL and runs a delete
 * command, and mModelListener routes that command's callbacks by mModelCmd to the
 * FaceDeleteListener. Each listener field is replaced by the next call, so an instance follows one
 * enrollment and one deletion at a time.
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
import com.iflytek.medicalassistant.ui.login.mfv.callback.FaceDeleteListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.FaceRegistListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸注册业务操作类
 */
public class FaceVerifyUtil {
	//日志
	private String TAG = FaceVerifyUtil.class.getSimpleName();
	
	//人脸注册上下文
	private Context mContext;
	
	//繁星控件
	private IdentityVerifier mIdVerifier;
	
	//模型操作命令
    private static final int MODEL_DEL =1;
    private static final int MODEL_QUE =2;
    /**
     * Set only by deleteMode; mModelListener acts only when it equals MODEL_DEL.
     */
    private int mModelCmd;
	
	private String mAuthid;
	
	private FaceDeleteListener faceDeleteListener;
	
	private MedicalApplication application;
	
	/**
	 * Replaced on each regist call; the enroll listener reports to whichever listener was set
	 * last.
	 */
	private FaceRegistListener mFaceRegistListener;
	
	/**
	 * 构造函数
	 * 
	 */
	public FaceVerifyUtil(Context context,String authid){
		this.mContext = context;
		this.mAuthid = authid;
		application = (MedicalApplication) context.getApplicationContext();
		//初始化繁星控件
		mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
	}
	
	/**
	 * 人脸注册
	 */
	public void regist(byte[] mImageData,FaceRegistListener faceRegistListener){
		mFaceRegistListener = faceRegistListener;
		mIdVerifier.setParameter("params", null);
	    mIdVerifier.setParameter("scenes", "ifr");
	    mIdVerifier.setParameter("sst", "enroll");
	    mIdVerifier.setParameter("auth_id", mAuthid);
	    
	    // The session is started with mEnrollListener before the image is written, so the
	    // enrollment result comes back there.
	    mIdVerifier.startWorking(mEnrollListener);
	    
	    StringBuffer paramBuffer = new StringBuffer();
	    // The whole array goes in one write from offset 0, so mImageData must not be null; its
	    // length is read here.
	    mIdVerifier.writeData("ifr", paramBuffer.toString(), mImageData, 0, mImageData.length);
	    mIdVerifier.stopWrite("ifr");
	}
	
	/**
	 * 注册监听函数
	 */
	private IdentityListener mEnrollListener = new IdentityListener() {
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			LogUtil.d(TAG, result.getResultString());
			try {
				JSONObject object = new JSONObject(result.getResultString());
			     int ret = object.getInt("ret");
			     if(ret == 0){
			    	 showTip("人脸注册成功");
			    	 mFaceRegistListener.onResult(true);
			     } else {
			    	 // A nonzero ret is wrapped in SpeechError only to get a readable description
			    	 // for the toast.
			    	 SpeechError error = new SpeechError(ret);
			    	 showTip(error.getPlainDescription(false));
			    	 mFaceRegistListener.onResult(false);
			     }
			}catch (JSONException e) {
				// A result without a readable ret counts as failure here, as it does in the
				// delete listener.
				mFaceRegistListener.onResult(false);
				e.printStackTrace();
			}
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		
		}
		
		@Override
		public void onError(SpeechError error) {
			// Any SDK error fails the enrollment, with no special case for not-found.
			showTip(error.getPlainDescription(false));
			mFaceRegistListener.onResult(false);
		}
	};
	
	/**
	 * 人脸删除
	 * @param faceDeleteListener 
	 */
	public void deleteMode(FaceDeleteListener faceDeleteListener){
		this.faceDeleteListener = faceDeleteListener;
		// Set before the command runs so the shared listener routes the result to the delete
		// branch.
		mModelCmd = MODEL_DEL;
    	executeModelCommand("delete");
	}
	/**
     * 执行人脸模型操作命令
     * @param cmd 引擎命令
     */
    private void executeModelCommand(String cmd) {
    	mIdVerifier.setParameter("params", null);    	
    	mIdVerifier.setParameter("scenes", "ifr");
    	mIdVerifier.setParameter("auth_id", mAuthid);
    	
    	StringBuffer paramBuffer = new StringBuffer();
    	// The command name comes from the caller, here only "delete", and the extra parameter
    	// string is empty.
    	mIdVerifier.execute("ifr", cmd, paramBuffer.toString(), mModelListener);
    }
    /**
     * 删除模型监听函数
     */
	private IdentityListener mModelListener = new IdentityListener() {
		
		@Override
		public void onResult(IdentityResult result, boolean islast) {
			LogUtil.d(TAG, result.getResultString());
			// If the result cannot be parsed, ret is set to -1 and the delete reports failure.
			int ret = 0;
			try {
				JSONObject object = new JSONObject(result.getResultString());
				ret = object.getInt("ret");
			} catch (JSONException e) {
				ret = -1;
				e.printStackTrace();
			}
			switch (mModelCmd) {
			case MODEL_DEL:
				if(ret == 0){
					faceDeleteListener.onResult(true);
				} else {
					// A nonzero or unparsed ret shows a fixed failure toast instead of the SDK
					// description.
					showTip("人脸删除失败");
					faceDeleteListener.onResult(false);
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
			// 10116：模型不存在，不提示
			if(error.getErrorCode() != ErrorCode.MSP_ERROR_NOT_FOUND){
				showTip(error.getPlainDescription(false));
			}
			faceDeleteListener.onResult(false);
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
