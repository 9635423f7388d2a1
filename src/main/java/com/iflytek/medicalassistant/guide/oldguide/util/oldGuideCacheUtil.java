/*
 * Keeps search history as one string in the inherited cache under the key "searchHistory", using a
 * single lazily created instance; setSearchHistory and getSearchHistory share that key, so a
 * stored value is read back as is.
 */
package com.iflytek.medicalassistant.guide.oldguide.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class oldGuideCacheUtil extends CacheUtil {
    public static final String SEARCH_HISTORY = "searchHistory";
    private static oldGuideCacheUtil instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static oldGuideCacheUtil getInstance() {
        if (instance == null) {
            instance = new oldGuideCacheUtil();
        }
        return instance;
    }

    @Override
    public String getSearchHistory() {
        return getAcacheStr(SEARCH_HISTORY);
    }

    @Override
    public void setSearchHistory(String history) {
        setAcacheStr(SEARCH_HISTORY, history);
    }
}
