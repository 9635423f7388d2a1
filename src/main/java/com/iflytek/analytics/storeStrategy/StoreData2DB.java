/*
 * Database-backed log store. process parses the JSON into a Logger, inserts it through LogDao,
 * then stores each extradata pair as a Base64-encoded ExtInfo row whose foreignkey is the new log
 * id. getLogBeforeTime reverses this, loading logs oldest first and rebuilding each one's
 * extradata map from its ExtInfo rows. The other read and remove methods all route through
 * getLogBeforeTime and removeLog(List), where a time of 0 or less means no time filter and a limit
 * of -1 means no limit.
 */
package com.iflytek.analytics.storeStrategy;

import com.iflytek.analytics.Base64Util;
import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.model.ExtInfo;
import com.iflytek.analytics.model.Logger;
import com.iflytek.analytics.storeStrategy.dao.ExtInfoDao;
import com.iflytek.analytics.storeStrategy.dao.LogDao;
import com.iflytek.analytics.utils.JsonUtil;
import com.iflytek.mobilexyys.orm.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreData2DB implements IStoreDataStrategy {

	private static final String TAG = StoreData2DB.class.getSimpleName();

	private LogDao mLogDao;
	private ExtInfoDao mExtInfoDao = null;

	public StoreData2DB(DbHelper dbHelper){
		mLogDao = new LogDao(dbHelper);
		mExtInfoDao = new ExtInfoDao(dbHelper);
	}

	@Override
	public void process(String log) {
		Logger logger = JsonUtil.fromJson(log, Logger.class);
		// The row id returned by the insert becomes every extra row's foreignkey, linking them for
		// reads and deletes.
		long id = mLogDao.save(logger);
		Map<String, String> extradata = logger.getExtradata();
		if (extradata != null) {
			Set<Map.Entry<String,String>> extInfoMap = extradata.entrySet();
			List<ExtInfo> extInfos = new ArrayList();
			for (Map.Entry<String, String> map : extInfoMap) {
				ExtInfo extInfo = new ExtInfo();
				extInfo.foreignkey = id;
				//如果有意外字符会导致异常
				try {
					// A pair whose encoding throws is skipped; the remaining pairs are still
					// stored.
					extInfo.key = Base64Util.getBase64(map.getKey());
					extInfo.value = Base64Util.getBase64(map.getValue());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				extInfos.add(extInfo);
			}
			// Saved in a single transaction; an empty list starts no transaction and stores
			// nothing.
			mExtInfoDao.batchSave(extInfos);
		}

		UnicLog.i(TAG, "存储到数据库 ： " + log);
	}

	@Override
	public long getLogCount() {
		return mLogDao.size();
	}

	@Override
	public List getLogBeforeTime(long min, int limit)  {
		List<Logger> loggers;
		// Zero or a negative time disables the filter; "date asc" returns the oldest entries
		// first, and limit -1 adds no limit clause.
		if (min <= 0) {
			loggers = mLogDao.query(null, null, "date asc", limit);
		} else {
			// Inclusive bound: a log whose date equals min is returned.
			loggers = mLogDao.query("date<=?", new String[] {min+""}, "date asc", limit);
		}

		if(loggers==null){
			return null;
		}

		for (Logger logger : loggers) {
			// One extra query per log, unsorted and unlimited (limit -1).
			List<ExtInfo> extInfos = mExtInfoDao.query("foreignkey=?", new String[] {logger.getId()+""}, null, -1);
			if(extInfos!=null) {
				Map<String, String> extradata = new HashMap<String, String>();
				for (ExtInfo extInfo : extInfos) {
					try {
						// A pair that fails to decode is dropped; the others still reach the map.
						extradata.put(Base64Util.getFromBase64(extInfo.key),Base64Util.getFromBase64( extInfo.value));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				logger.setExtradata(extradata);
			}
		}
		return loggers;
	}

	@Override
	public void removeLogBeforeTime(long max) {
		// With max of 0 or less this loads every log, so clearLog deletes all rows.
		List logs = getLogBeforeTime(max, -1);
		if(logs!=null) {
			removeLog(logs);
		}
	}

	@Override
	public List getAllLog() {
		return getLogBeforeTime(0, -1);
	}
	@Override
	public List getAllLog(int limit) {
		return getLogBeforeTime(0, limit);
	}

	@Override
	public void clearLog() {
		removeLogBeforeTime(0);
	}

	@Override
	public void removeLog(List<Logger> logs) {
		if ( logs == null || logs.isEmpty()) {
			return;
		}
		String deleteSql = "";
		String extInfoDeleteSql = "";
		// Index of the last log. It is appended without a trailing comma; for ids 3 and 7 this
		// gives "id in ('3','7')".
		int count = logs.size() - 1;
		long id;
		for (int i = 0; i < count; i++) {
			id = logs.get(i).getId();
			deleteSql += "'" + id + "',";
			extInfoDeleteSql += "'" + id + "',";
		}

		id = logs.get(count).getId();
		// For ids 3 and 7 the final clauses are "id in ('3','7')" and "foreignkey in ('3','7')";
		// the ids are inlined, with no bound parameters.
		deleteSql = "id in (" + deleteSql + "'" + id + "')";
		extInfoDeleteSql = "foreignkey in (" + extInfoDeleteSql + "'" + id + "')";

		// Log rows are deleted before their extra rows, using the same id list.
		mLogDao.delete(deleteSql, null);
		mExtInfoDao.delete(extInfoDeleteSql,null);
	}

	@Override
	public long removeLog(Logger log) {
		// A null log returns -1; otherwise the log's id is returned whether or not a row matched.
		if(log==null) return -1;

		String where = log.getId()+"";
		mLogDao.delete("id=?", new String[] {where});
		mExtInfoDao.delete("foreignkey=?", new String[] {where});
		return log.getId();
	}

}
