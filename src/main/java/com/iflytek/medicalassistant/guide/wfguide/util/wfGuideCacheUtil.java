/*
 * Provides one shared cache helper that keeps the search history as a single string under the
 * SEARCH_HISTORY key, through the string accessors inherited from CacheUtil.
 */
package com.iflytek.medicalassistant.guide.wfguide.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

/**
 * 万方指南缓存工具类
 */
public class wfGuideCacheUtil extends CacheUtil {

	public static final String SEARCH_HISTORY = "searchHistory";
	private static wfGuideCacheUtil instance;

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static wfGuideCacheUtil getInstance() {
		if (instance == null) {
			instance = new wfGuideCacheUtil();
		}
		return instance;
	}

	@Override
	public String getSearchHistory() {
		return getAcacheStr(SEARCH_HISTORY);
	}

	@Override
	public void setSearchHistory(String str) {
		setAcacheStr(SEARCH_HISTORY, str);
	}
}
