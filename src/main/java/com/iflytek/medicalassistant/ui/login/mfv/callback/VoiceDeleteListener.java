/*
 * Receives the delete outcome; the registration page ignores it and continues.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 声纹删除监听接口
 */
public interface VoiceDeleteListener {
	public void onResult(boolean isSuccess);
}
