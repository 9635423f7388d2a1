/*
 * Single-method callback that carries one boolean success flag.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 声纹查询监听接口
 */
public interface VoiceQueryListener {
	public void onResult(boolean isSuccess);
}
