/*
 * Receives one boolean: whether both face and voice model deletions succeeded.
 */
package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 删除模型监听接口
 */
public interface DeleteModeListener {
	public void onResult(boolean isSuccess);
}
