/*
 * Stores the department search history as one string in the inherited cache under a fixed key,
 * reached through a single instance that is created on first use.
 */
package com.iflytek.medicalassistant.department.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class DepartmentCacheUtil extends CacheUtil {

    public static final String DEPARTMENT_SEARCH_HISTORY = "departmentSearchHistory";
    private static DepartmentCacheUtil instance = null;

    public static DepartmentCacheUtil getInstance() {
        if (instance == null) {
            instance = new DepartmentCacheUtil();
        }
        return instance;
    }

    public String getDepartmentSearchHistory() {
        return getAcacheStr(DEPARTMENT_SEARCH_HISTORY);
    }

    /**
     * Writing replaces any earlier value stored under the same key.
     */
    public void setDepartmentSearchHistory(String departmentSearchHistory) {
        setAcacheStr(DEPARTMENT_SEARCH_HISTORY, departmentSearchHistory);
    }
}
