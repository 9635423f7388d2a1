/*
 * Receives true when FaceVerifyUtil's face model delete returns ret 0.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 删除人脸监听接口
 */
public interface FaceDeleteListener {
	public void onResult(boolean isSuccess);
}
