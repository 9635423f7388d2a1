/*
 * Stores and reads dictionary rows in the Dic_Info table through the application's shared
 * DbHelper. The constructor ensures the table exists. saveOrUpdateDicInfoList bulk-inserts a list
 * inside one transaction. getDicGroupList returns the distinct item names under a parent code, and
 * getDicInfoList returns one group's entries sorted by dictCode. deleteDicInfo empties the table
 * and countNum counts its rows.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

public class DicInfoDao {
	private MedicalApplication ap;
	DbHelper db;

	/**
	 * The context's application object must be a MedicalApplication, or the cast throws. The table
	 * is created here if missing, so later queries can rely on it existing.
	 */
	public DicInfoDao(Context context) {
		super();
		this.ap = (MedicalApplication) context.getApplicationContext();
		this.db = ap.getDbHelper();
		db.checkOrCreateTable(DicInfo.class);
	}
	
	/**
	 * Appends every element as a new row with a plain insert, reusing one compiled statement;
	 * nothing is updated or deduplicated. Returns false for a null or empty list, on any
	 * exception, or when an insert reports failure. Returns true only once the whole list is
	 * inserted.
	 */
	public boolean saveOrUpdateDicInfoList(List<DicInfo> list)
	{
		boolean flag = false;
		if(list!=null&&list.size()>0)
		{
			db.checkOrCreateTable(DicInfo.class);
			SQLiteDatabase _db = db.getDb();
			SQLiteStatement stat = null;
			try {
				StringBuilder requset = new StringBuilder();
				requset.append("insert into Dic_Info");
				requset.append("(dictId,hosCode,parentCode,itemCode,itemName,dictName,dictVal,fitType," +
						"dictCode,dictDesc)");
				requset.append("values(?,?,?,?,?,?,?,?,?,?)");
				stat = _db.compileStatement(requset.toString());
				_db.beginTransaction();
				// SQLiteStatement.bindString rejects null, which is why each getter value is
				// wrapped in nullStrToEmpty. The ten bind indexes follow the column order in the
				// SQL above.
				for(DicInfo info : list){
					stat.bindString(1, StringUtils.nullStrToEmpty(info.getDictId()));
					stat.bindString(2, StringUtils.nullStrToEmpty(info.getHosCode()));
					stat.bindString(3, StringUtils.nullStrToEmpty(info.getParentCode()));
					stat.bindString(4,  StringUtils.nullStrToEmpty(info.getItemCode()));
					stat.bindString(5,  StringUtils.nullStrToEmpty(info.getItemName()));
					stat.bindString(6, StringUtils.nullStrToEmpty(info.getDictName()));
					stat.bindString(7, StringUtils.nullStrToEmpty(info.getDictVal()));
					stat.bindString(8, StringUtils.nullStrToEmpty(info.getFitType()));
					stat.bindString(9, StringUtils.nullStrToEmpty(info.getDictCode()));
					stat.bindString(10, StringUtils.nullStrToEmpty(info.getDictDesc()));
					long executeInsert = stat.executeInsert();
					// A negative row id marks a failed insert. Returning here skips
					// setTransactionSuccessful, so endTransaction in the finally block rolls back
					// every row of this batch.
					if (executeInsert < 0) {
						flag = false;
						return flag;
					}
				}
				_db.setTransactionSuccessful();
					flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if (db != null) {
						_db.endTransaction();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (stat != null) {
					stat.close();
				}
			}
		}
		return flag;
	}
	//获取组列表数据
	public List<String> getDicGroupList(String parentCode) {
		List<String> groupList = new ArrayList<String>();
		SQLiteDatabase _db = db.getDb();
		// Passing true as the first argument makes the query DISTINCT, so a name shared by several
		// rows under this parent appears only once.
		Cursor cursor = _db.query(true, "Dic_Info",
				new String[] { "itemName" },"parentCode = ?", new String[]{parentCode}, null, null, null, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			groupList.add(cursor.getString(cursor.getColumnIndex("itemName")));
			cursor.moveToNext();
		}
		cursor.close();
		
		return groupList;
	}
	//获取字典数据
	public List<DicInfo> getDicInfoList(String parentCode,String itemName) {
		// Only rows matching both parentCode and itemName are returned, ordered by dictCode
		// ascending.
		List<DicInfo> list = db.queryList(DicInfo.class, ":parentCode = ? and :itemName = ? ORDER BY dictCode ASC",
				parentCode,itemName);
		return list;
	}
	
	/**
	 * Removes all rows. Returns true unless execSQL throws, and false on any exception.
	 */
	public boolean deleteDicInfo(){
		Boolean flag = false;
		try {
			db.getDb().execSQL("delete from Dic_Info ");
			flag = true;
		} catch (Exception e) {
			return flag;
		}
		return flag;
	}
	
	public int countNum() {
		SQLiteDatabase _db = db.getDb();
		int count = 0;
		String selectSql = "select count(*) from Dic_Info ";
		Cursor c = _db.rawQuery(selectSql, null);
		// count(*) always yields exactly one row, so this loop reads it once; an empty table gives
		// 0.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
		
	}
	

}
