package com.iflytek.medicalassistant.ui.login.mfv.callback;

/**
 * 混合验证回调接口
 */
public interface MixVierifyListener {
	/**
	 * 验证结果
	 */
	public void onResult(boolean isPass);
}
