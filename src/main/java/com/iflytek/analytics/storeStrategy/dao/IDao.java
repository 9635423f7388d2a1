/*
 * Generic base DAO over DbHelper: each subclass names its entity class through getMetaClass, and
 * the base uses it to create tables, insert by reflection, query, count and delete. save builds
 * ContentValues with Proxy from the EntityInfo column map and leaves out the primary key so SQLite
 * assigns it. query folds where, sort and limit into one clause string for DbHelper. After destroy
 * clears mDBHelper, the methods return -1, null, 0 or false, or do nothing.
 */
package com.iflytek.analytics.storeStrategy.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.mobilexyys.orm.DbHelper;
import com.iflytek.mobilexyys.orm.EntityInfo;
import com.iflytek.mobilexyys.orm.SqlProxy;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class IDao<T> {

	protected DbHelper mDBHelper = null;

	public IDao(DbHelper dbHelper, boolean create) {
		mDBHelper = dbHelper;
		if (create) {
			checkOrCreateTable();
		}
	}

	public void destroy() {
		onDestroy();
		// Clearing the helper turns every later call into a no-op.
		mDBHelper = null;
	}

	public abstract void onDestroy();

	public abstract Class<T> getMetaClass();

	public void checkOrCreateTable() {
		if (mDBHelper != null) {
			mDBHelper.checkOrCreateTable(getMetaClass());
		}
	}

	public long save(T t) {
		if (mDBHelper == null||t==null) {
			return -1;
		}


		SQLiteDatabase db = mDBHelper.getDb();

		// Checked on every save, so the table exists even when the DAO was built with create
		// false.
		checkOrCreateTable();

		Proxy p = Proxy.insert(t);

		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return db.insert(p.table, null, p.values);
	}

	public List queryAll() {
		if (mDBHelper != null) {
			return mDBHelper.queryList(getMetaClass(), null);
		}
		return null;
	}

	public List query(String where, Object[] params, String sort, int limit) {
		if (mDBHelper == null ) {
			return null;
		}
		where = buildWhere(where, sort, limit);

		return mDBHelper.queryList(getMetaClass(), where, params);
	}

	public long size() {
		if (mDBHelper != null) {
			return mDBHelper.queryCount(getMetaClass(), null);
		}
		return 0;
	}

	/**
	 * The first failed save stops the loop and skips setTransactionSuccessful, so endTransaction
	 * rolls back every insert in the batch. A SQLException returns false, and the finally block
	 * still ends the transaction. A null or empty list returns true without starting one. Each
	 * save dispatches to any subclass override.
	 */
	public boolean batchSave(List<T> items) {
		if (mDBHelper == null) {
			return false;
		}
		checkOrCreateTable();
		SQLiteDatabase db =mDBHelper.getDb();
		boolean result = true;
		try {
			if (items != null && !items.isEmpty()) {
				db.beginTransaction();
				for (T t : items) {
					if(-1==save(t)){
						result=false;
						break;
					}
				}
				if(result)
				db.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			return false;
		} finally {
			// Checked because no transaction was begun for a null or empty list.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
		return result;
	}

	public void delete(String where, Object[] params) {
		if (mDBHelper != null) {
			SQLiteDatabase db = mDBHelper.getDb();
			SqlProxy p = SqlProxy.delete(getMetaClass(), where, params);
			// execSQL reports no affected-row count, so callers cannot tell whether anything
			// matched.
			db.execSQL(p.getSql(), p.paramsArgs());
		}
	}

	private String buildWhere(String where, String sort, int limit) {
		// TextUtils.isEmpty is also true for null; "1=1" gives the order and limit suffixes a
		// clause to follow.
		if (TextUtils.isEmpty(where)) {
			where = " 1=1 ";
		}

		// The checks run on the caller's clause before any suffix is added, look for the text
		// anywhere in it, and ignore case.
		String lowerWhere = where.toLowerCase();
		if (!TextUtils.isEmpty(sort) && lowerWhere.indexOf("order by") < 0) {
			where = where + " order by " + sort;
		}

		// A limit of 0 or less adds nothing; "limit 0,N" means offset 0 and N rows.
		if (limit > 0 && lowerWhere.indexOf("limit") < 0) {
			where = where + " limit 0," + limit;
		}
		return where;
	}


	/**
	 * Carries the table name and column values for one insert.
	 */
	static class Proxy {
		String table;
		ContentValues values;

		public static Proxy insert(Object m) {
			Proxy p = new Proxy();
			EntityInfo ei = EntityInfo.build(m.getClass());
			p.table = ei.getTable();
			p.values = new ContentValues();
			Map<String, String> maps = ei.getColumns();
			String pkName = ei.getPk();
			for (Map.Entry<String, String> field : maps.entrySet()) {
				String columnName = field.getValue();
				// The primary-key column and null column names are skipped.
				if (columnName != null && !columnName.equals(pkName)) {
					putContentValue(p.values, m, field.getKey(), columnName);
				}
			}
			return p;
		}

		public static void putContentValue(ContentValues values, Object t, String fieldName, String columnName) {
			try {
				// getDeclaredField searches only the runtime class; a missing field is printed and
				// its column is left out.
				Field f = t.getClass().getDeclaredField(fieldName);
				f.setAccessible(true);
				//获得字段数据类型
				Class<?> classType = f.getType();

				// isAssignableFrom with a primitive class is true only for that same primitive
				// type.
				if (classType.isAssignableFrom(int.class) || classType.equals(Integer.class)) {
					values.put(columnName, (Integer) f.get(t));
				} else if (classType.isAssignableFrom(String.class)) {
					// A null String is omitted, so the column keeps its default.
					if (f.get(t) != null) {
						values.put(columnName, (String) f.get(t));
					}
				} else if (classType.isAssignableFrom(double.class) || classType.equals(Double.class)) {
					values.put(columnName, (Double) f.get(t));
				} else if (classType.isAssignableFrom(long.class) || classType.equals(Long.class)) {
					values.put(columnName, (Long) f.get(t));
				} else if (classType.isAssignableFrom(boolean.class) || classType.equals(Boolean.class)) {
					values.put(columnName, (Boolean) f.get(t));
				} else if (classType.isAssignableFrom(char.class) || classType.equals(Character.class)) {
					// A char is stored as a one-character string.
					values.put(columnName, f.get(t) == null ? null : f.get(t).toString());
				} else if (classType.isAssignableFrom(float.class) || classType.equals(Float.class)) {
					values.put(columnName, (Float) f.get(t));
				} else if (classType.equals(Date.class)) {
					if (f.get(t) != null) {
						// A Date is stored as epoch milliseconds; fields of any type not listed
						// store nothing.
						values.put(columnName, ((Date) f.get(t)).getTime());
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
