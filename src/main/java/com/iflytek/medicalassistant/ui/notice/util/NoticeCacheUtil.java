/*
 * Keeps one lazily created cache object that stores and reads a single string under the "did" key
 * through the inherited CacheUtil string accessors.
 */
package com.iflytek.medicalassistant.ui.notice.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

/*
 * 简介：接收的通知的缓存信息
 */
public class NoticeCacheUtil extends CacheUtil {

	public static final String DID = "did";

	private static NoticeCacheUtil instance;

	public static NoticeCacheUtil getInstance() {
		if (instance == null) {
			instance = new NoticeCacheUtil();
		}
		return instance;
	}

	public String getDid() {
		return getAcacheStr(DID);
	}

	public void setDid(String did) {
		setAcacheStr(DID, did);
	}
}
