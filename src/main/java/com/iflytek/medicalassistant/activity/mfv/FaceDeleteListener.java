package com.iflytek.medicalassistant.activity.mfv;

/**
 * Receives the face model deletion outcome; error 10116 also arrives here as false.
 */
public interface FaceDeleteListener {

	/**
	 * 人脸删除成功回调
	 * @param isSuc 删除成功/失败
	 */
	void onResult(boolean isSuc);

}
