/*
 * Receives the face enrollment outcome, true only when ret is 0.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 人脸注册监听接口
 */
public interface FaceRegistListener {
	public void onResult(boolean isSuccess);
}
