/*
 * Provides one shared instance that reads and writes five string-valued flags in the cache through
 * CacheUtil's getAcacheStr and setAcacheStr. Each getter and setter pair works on one fixed key
 * constant, so a value written by a setter is what the matching getter returns later. Values are
 * kept as strings, not booleans, so callers must agree on the text that marks each state.
 */
package com.iflytek.medicalassistant.p_emr.widget;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class EMRCacheUtil extends CacheUtil {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static EMRCacheUtil instance;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private EMRCacheUtil() {
		super();
	}

	public static EMRCacheUtil getInstance() {
		if (instance == null) {
			instance = new EMRCacheUtil();
		}
		return instance;
	}

	/**
	 * The key strings are the storage identity; renaming one makes values saved under the old key
	 * unreachable.
	 */
	private static final String IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG = "IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG";
	private static final String IS_FIRST_LOADING_QUOTE_CASE_BIGBANG = "IS_FIRST_LOADING_QUOTE_CASE_BIGBANG";
    private static final String IS_FIRST_LOADING_DELETE = "IS_FIRST_LOADING_DELETE";
    private static final String IS_FIRST_LOADING_BIGBANG = "IS_FIRST_LOADING_BIGBANG";
    private static final String IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG = "IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG";

	/**
	 * Returns what CacheUtil stores for this key.
	 */
	public String getIsFirstLoadingQuoteCheckBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG);
	}

	public void setIsFirstLoadingQuoteCheckBigbang(String fisrtcheckBigbang) {
		setAcacheStr(IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG, fisrtcheckBigbang);
	}
	
	public String getIsFirstLoadingQuoteCaseBigbang() {
		return getAcacheStr(IS_FIRST_LOADING_QUOTE_CASE_BIGBANG);
	}
	
	public void setIsFirstLoadingQuoteCaseBigbang(String fisrtcheckBigbang) {
		setAcacheStr(IS_FIRST_LOADING_QUOTE_CASE_BIGBANG, fisrtcheckBigbang);
	}

    public String getIsFirstLoadingDelete() {
        return getAcacheStr(IS_FIRST_LOADING_DELETE);
    }

    /**
     * b is stored as given under IS_FIRST_LOADING_DELETE and replaces any earlier value.
     */
    public void setIsFirstLoadingDelete(String b) {
        setAcacheStr(IS_FIRST_LOADING_DELETE, b);
    }

    public String getIsFirstLoadingBigbang() {
        return getAcacheStr(IS_FIRST_LOADING_BIGBANG);
    }

    public void setIsFirstLoadingBigbang(String b) {
        setAcacheStr(IS_FIRST_LOADING_BIGBANG, b);
    }

    public String getIsFirstLoadingQuoteMouldBigbang() {
        return getAcacheStr(IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG);
    }

    public void setIsFirstLoadingQuoteMouldBigbang(String b) {
        setAcacheStr(IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG, b);
    }
}
