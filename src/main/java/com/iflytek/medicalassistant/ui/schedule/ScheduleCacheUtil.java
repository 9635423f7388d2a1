/*
 * A lazily created singleton over CacheUtil that reads and writes two string flags under fixed
 * keys. One flag is for the first visit to the schedule page and one for the schedule detail page.
 */
package com.iflytek.medicalassistant.ui.schedule;

import com.iflytek.medicalassistant.data.cache.CacheUtil;

public class ScheduleCacheUtil extends CacheUtil {
	private static ScheduleCacheUtil instance;

	private ScheduleCacheUtil() {
	}

	public static ScheduleCacheUtil getInstance() {
		if (instance == null) {
			instance = new ScheduleCacheUtil();
		}
		return instance;
	}

	/**
	 * These are the keys passed to getAcacheStr and setAcacheStr; renaming one makes later reads
	 * look under the new key.
	 */
	String IS_FIRST_LOADING_SCHEDULE_ONE="IS_FIRST_LOADING_SCHEDULE_ONE"  ;// 首次进入排班页面的标志
	String IS_FIRST_LOADING_SCHEDULE_TWO="IS_FIRST_LOADING_SCHEDULE_TWO"  ;// 首次进入排班详情页面的标志

    //1,第一次进入排班页面的标志
	public String getIsFirstLoadingScheduleOne() {
		return getAcacheStr(IS_FIRST_LOADING_SCHEDULE_ONE);
	}

	//1,第一次进入排班页面
	public void setIsFirstLoadingScheduleOne(String isFirstLoadingScheduleOne) {
		setAcacheStr(IS_FIRST_LOADING_SCHEDULE_ONE, isFirstLoadingScheduleOne);
	}

	//1,第一次进入排班详情的标志
	public String getIsFirstLoadingScheduleTwo() {
		return getAcacheStr(IS_FIRST_LOADING_SCHEDULE_TWO);
	}

	//1,第一次进入排班详情
	public void setIsFirstLoadingScheduleTwo(String isFirstLoadingScheduleTwo) {
		setAcacheStr(IS_FIRST_LOADING_SCHEDULE_TWO, isFirstLoadingScheduleTwo);
	}


}
