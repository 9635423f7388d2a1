/*
 * Reports the update library's own version as a fixed string.
 */
package com.iflytek.autoupdate;

/**
 * 升级库版本信息
 *
 */
public class Version {
	/**
	 * 获取升级库版本号
	 */
	public static String getVersion() {
		return "2.0.3";
	}
}
