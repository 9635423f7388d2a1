package com.iflytek.medicalassistant.activity.mfv;

/**
 * Receives the enrollment outcome; a result that fails to parse arrives as false.
 */
public interface FaceRegistListener {
	/**
	 * 人脸注册成功回调
	 * @param isSuc 注册成功/失败
	 */
	void onResult(boolean isSuc);
}
