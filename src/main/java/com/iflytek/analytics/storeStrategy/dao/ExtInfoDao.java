/*
 * ExtInfo DAO; passing true makes the base class ensure the table exists at construction.
 */
package com.iflytek.analytics.storeStrategy.dao;

import com.iflytek.analytics.model.ExtInfo;
import com.iflytek.mobilexyys.orm.DbHelper;

public class ExtInfoDao extends IDao {
	public ExtInfoDao(DbHelper dbHelper) {
		super(dbHelper,true);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public Class getMetaClass() {
		return ExtInfo.class;
	}
}
