/*
 * Keeps the flags for two first-use hints, one for quote selection and one for the drag-select
 * tip, as strings stored under fixed keys through the inherited getAcacheStr and setAcacheStr.
 * Callers reach the single instance through getInstance, which creates it lazily on the first
 * call.
 */
package com.component.bigbang.util;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class BigBangCacheUtil extends CacheUtil {
    private static BigBangCacheUtil instance;
    String IS_FIRST_LOADINT_QUOTE_BIGBANG = "IS_FIRST_LOADINT_QUOTE_BIGBANG";
    String IS_FIRST_LOADING_DRAG_SELECT = "IS_FIRST_LOADING_DRAG_SELECT";
    /**
     *  获取单例
     * */
    public static BigBangCacheUtil getInstance(){
        if(instance == null){
            instance = new BigBangCacheUtil();
        }
        return instance;
    }

    /** 是否 首次加载了 引号bigbang*/
    public String getIsFirstLoadintQuoteBigbang(){
        return getAcacheStr(IS_FIRST_LOADINT_QUOTE_BIGBANG);
    }
    public void setIsFirstLoadintQuoteBigbang(String value){
        setAcacheStr(IS_FIRST_LOADINT_QUOTE_BIGBANG,value);
    }

    /** 是否 首次加载拖动提示*/
    public String getIsFirstLoadingDragSelect() {
        return getAcacheStr(IS_FIRST_LOADING_DRAG_SELECT);
    }

    public void setIsFirstLoadingDragSelect(String value) {
        setAcacheStr(IS_FIRST_LOADING_DRAG_SELECT,value);
    }
}
