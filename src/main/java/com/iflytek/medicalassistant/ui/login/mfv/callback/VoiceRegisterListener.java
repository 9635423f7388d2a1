/*
 * Reports each registration attempt; the registration page retries on false.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 声纹注册监听接口
 */
public interface VoiceRegisterListener {
	public void onResult(boolean isSuccess);
}
