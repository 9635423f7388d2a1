/*
 * Keeps one first-run flag in the string cache inherited from CacheUtil, through a lazily created
 * shared instance. The activity below shows its drag-select guide only while the stored value is
 * not "1", then writes "1".
 */
package com.iflytek.medicalassistant.ui.patient.bigbang;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class BigBangCacheUtil extends CacheUtil {
    private static BigBangCacheUtil instance;

    private BigBangCacheUtil() {
    }

    public static BigBangCacheUtil getInstance() {
        if (instance == null)
            instance = new BigBangCacheUtil();
        return instance;
    }

    String IS_FIRST_LOADING_DRAG_SELECT = "IS_FIRST_LOADING_DRAG_SELECT";

    public String getIsFirstLoadingDragSelect() {
        return getAcacheStr(IS_FIRST_LOADING_DRAG_SELECT);
    }

    public void setIsFirstLoadingDragSelect(String flag) {
        setAcacheStr(IS_FIRST_LOADING_DRAG_SELECT, flag);
    }
}
