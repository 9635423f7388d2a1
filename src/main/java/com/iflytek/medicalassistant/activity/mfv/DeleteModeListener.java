package com.iflytek.medicalassistant.activity.mfv;

/**
 * Receives the combined outcome of deleting the face model and then the voiceprint model.
 */
public interface DeleteModeListener {
	/**
	 * 删除模型回调
	 * @param isSuc 删除成功/失败
	 */
	void onResult(boolean isSuc);
}
