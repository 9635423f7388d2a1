/*
 * Lazily created singleton that stores and reads the mould search history as one string under a
 * fixed key, through the string cache methods inherited from CacheUtil.
 */
package com.iflytek.medicalassistant.modules.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class ModulesCacheUtil extends CacheUtil {
    private static ModulesCacheUtil instance;

    public static ModulesCacheUtil getInstance() {
        if (instance == null) {
            instance = new ModulesCacheUtil();
        }
        return instance;
    }

    //模板搜索历史记录
    private static final String MOULD_SEARCH_HISTORY = "mouldSearchHistory";

    /**
     * Returns the string last saved by setMouldSearchHistory; its format is left to callers.
     */
    public String getMouldSearchHistory() {
        return getAcacheStr(MOULD_SEARCH_HISTORY);
    }

    public void setMouldSearchHistory(String str) {
        setAcacheStr(MOULD_SEARCH_HISTORY, str);
    }
}
