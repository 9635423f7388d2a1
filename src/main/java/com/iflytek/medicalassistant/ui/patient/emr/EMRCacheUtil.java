/*
 * Stores and reads a set of string flags in the app cache, each under its own fixed key, by
 * calling the inherited getAcacheStr and setAcacheStr of CacheUtil. Each getter and setter pair
 * touches exactly one key, so a value written by a setter is what the matching getter later
 * returns. A single instance is created lazily and shared through getInstance. Values are plain
 * strings, so callers decide what text marks a flag as set.
 */
package com.iflytek.medicalassistant.ui.patient.emr;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class EMRCacheUtil extends CacheUtil {

	/**
	 * Shared instance, created on the first getInstance call and kept for the life of the process.
	 */
	private static EMRCacheUtil instance;


	/**
	 * Cache keys; each key's text is the same as its field name, so distinct fields never collide
	 * in the cache.
	 */
	String IS_FIRST_LOADINT_QUOTE_BIGBANG = "IS_FIRST_LOADINT_QUOTE_BIGBANG";
	String IS_FIRST_LOADING_QUOTE_CASE_BIGBANG = "IS_FIRST_LOADING_QUOTE_CASE_BIGBANG";
	String IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG = "IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG";
	String IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG = "IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG";
	String IS_FIRST_LOADING_DELETE = "IS_FIRST_LOADING_DELETE";
	String IS_FIRST_LOADING_BIGBANG = "IS_FIRST_LOADING_BIGBANG";

	/**
	 * Private so that callers must go through getInstance and share one instance.
	 */
	private EMRCacheUtil() {

	}
	public static EMRCacheUtil getInstance() {
		if (instance == null) {
			instance = new EMRCacheUtil();
		}
		return instance;
	}

	/**
	 * 是否第一次进入病例引用界面
	 */
	public String getIsFirstLoadintQuoteBigbang() {
		// Returns whatever string was last stored under this key through the inherited cache.
		return getAcacheStr(IS_FIRST_LOADINT_QUOTE_BIGBANG);
	}

	/**
	 * 是否第一次进入病例引用界面
	 */
	public void setIsFirstLoadintQuoteBigbang(String flag) {
		setAcacheStr(IS_FIRST_LOADINT_QUOTE_BIGBANG, flag);
	}
	/**
	 * 是否第一次进入检查引用界面
	 */
	public String getIsFirstLoadingQuoteCheckBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG);
	}
	/**
	 * 是否第一次进入检查引用界面
	 */
	public void setIsFirstLoadingQuoteCheckBigbang(String flag) {
		setAcacheStr(IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG, flag);
	}
	/**
	 * 是否第一次进入病历引用界面
	 */
	public String getIsFirstLoadingQuoteCaseBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_QUOTE_CASE_BIGBANG);
	}
	/**
	 * 是否第一次进入病历引用界面
	 */
	public void setIsFirstLoadingQuoteCaseBigbang(String flag) {
		setAcacheStr(IS_FIRST_LOADING_QUOTE_CASE_BIGBANG, flag);
	}
	/**
	 * 是否第一次进入模板引用界面
	 */
	public String getIsFirstLoadingQuoteMouldBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG);
	}
	/**
	 * 是否第一次进入模板引用界面
	 */
	public void setIsFirstLoadingQuoteMouldBigbang(String flag) {
		setAcacheStr(IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG, flag);
	}
	/**
	 * 是否第一次进入删除界面
	 */
	public String getIsFirstLoadingDelete() {
		return getAcacheStr(IS_FIRST_LOADING_DELETE);
	}
	/**
	 * 是否第一次进入删除界面
	 */
	public void setIsFirstLoadingDelete(String flag) {
		setAcacheStr(IS_FIRST_LOADING_DELETE, flag);
	}
	/**
	 * 是否第一次加载Bigbang
	 */
	public String getIsFirstLoadingBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_BIGBANG);
	}
	/**
	 * 是否第一次加载Bigbang
	 */
	public void setIsFirstLoadingBigbang(String flag) {
		setAcacheStr(IS_FIRST_LOADING_BIGBANG, flag);
	}
}
