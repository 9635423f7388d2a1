/*
 * Reports whether the password download succeeded; false blocks registration touches.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 声纹密码下载监听接口
 */
public interface VoiceDownloadPwdListener {
	public void onResult(boolean isDownloaded);
}
