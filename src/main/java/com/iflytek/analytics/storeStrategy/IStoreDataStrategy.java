/*
 * Contract for a log store: accept log text, count stored entries, read them back (all, limited,
 * or up to a time), and remove them singly, as a list, by time or entirely.
 */
package com.iflytek.analytics.storeStrategy;

import com.iflytek.analytics.model.Logger;

import java.util.List;

public interface IStoreDataStrategy {

	// 保存数据的方法
	public void process(String log);

	// 获得DB中log数据的条数
	public long getLogCount();

	// 获得所有的log数据
	public List getAllLog();
	// 获得所有的log数据
	public List getAllLog(int limit);

	// 获得某个时间之前的log数据
	public List getLogBeforeTime(long time, int limit) throws Exception;

	// 清除特定时间以内的数据
	public void removeLogBeforeTime(long time);

	// 清除所有的LOg
	public void clearLog();

	// 移除掉特定的log日志
	public void removeLog(List<Logger> log);

	// 移除特定的log
	public long removeLog(Logger log);

}
