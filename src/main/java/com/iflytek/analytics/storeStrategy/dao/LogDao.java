/*
 * Logger DAO whose save wakes the upload in IFlyAnalyticsManager after each insert that succeeds.
 */
package com.iflytek.analytics.storeStrategy.dao;

import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.model.Logger;
import com.iflytek.mobilexyys.orm.DbHelper;

public class LogDao extends IDao {
	public LogDao(DbHelper dbHelper) {
		super(dbHelper,true);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public Class getMetaClass() {
		return Logger.class;
	}
	@Override
	public long save(Object o) {
		long result = super.save(o);
		// insert returns -1 on failure, so only a positive row id triggers the wake-up.
		if(result>0){
			IFlyAnalyticsManager.getInstance().wakeUpload();
		}
		return result;
	}

}
