/*
 * Keeps the department search history as one string in the local cache under the fixed key
 * departmentSearchHistory, reading and writing it through the getAcacheStr and setAcacheStr
 * methods inherited from CacheUtil.
 */
package com.iflytek.medicalassistant.ui.setting.department.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

/**
 * 单例模式，科室管理存放本地信息
 */
public class DepartmentCacheUtil extends CacheUtil {

    private static DepartmentCacheUtil instance;
    public static final String DEPARTMENT_SEARCH_HISTORY = "departmentSearchHistory";
    public static DepartmentCacheUtil getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new DepartmentCacheUtil();
        }
        return instance;
    }

    public DepartmentCacheUtil() {
    }

    /**
     *
     * 科室搜索记录
     */
    public String getDepartmentSearchHistory() {
        return getAcacheStr(DEPARTMENT_SEARCH_HISTORY);
    }
    public void setDepartmentSearchHistory(String departmentSearchHistory) {
        setAcacheStr(DEPARTMENT_SEARCH_HISTORY, departmentSearchHistory);
    }

}
