/*
 * Keeps module dictionary rows in the Module_Dic_Info table through the application's shared
 * DbHelper. Saving a list first clears the table, so the list replaces the previous contents. Rows
 * can be read by hospital code together with either a parent code or a module name. The whole
 * table can also be deleted or counted.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;

import java.util.ArrayList;
import java.util.List;

public class ModuleDicInfoDao {
	private MedicalApplication application;
	DbHelper db;

	/**
	 * The application object must be a MedicalApplication or the cast throws. The constructor
	 * creates the table if it is missing.
	 */
	public ModuleDicInfoDao(Context context) {
		super();
		this.application = (MedicalApplication) context.getApplicationContext();
		this.db = application.getDbHelper();
		db.checkOrCreateTable(ModuleDictInfo.class);
	}
	
	/**
	 * Returns false for a null or empty list, in which case the table is left untouched. Otherwise
	 * it clears the table and inserts every element through one compiled statement.
	 */
	public boolean saveOrUpdateModuleDicInfoList(List<ModuleDictInfo> list)
	{
		boolean flag = false;
		if(list!=null&&list.size()>0)
		{
			db.checkOrCreateTable(ModuleDictInfo.class);
			SQLiteDatabase _db = db.getDb();
			SQLiteStatement stat = null;
			try {
				StringBuilder requset = new StringBuilder();
				requset.append("insert into Module_Dic_Info");
				requset.append("(mdId,moduleCode,parentCode,moduleName,moduleStyle,hosCode,moduleState," +
						"url,androidAppUrl)");
				requset.append("values(?,?,?,?,?,?,?,?,?)");
				stat = _db.compileStatement(requset.toString());
				_db.beginTransaction();
				// Runs after beginTransaction, so the delete and the inserts that follow use the
				// transaction opened above.
				deleteModuleDicInfo();
				for(ModuleDictInfo info : list){
					stat.bindString(1, StringUtils.nullStrToEmpty(info.getMdId()));
					stat.bindString(2, StringUtils.nullStrToEmpty(info.getModuleCode()));
					stat.bindString(3, StringUtils.nullStrToEmpty(info.getParentCode()));
					stat.bindString(4,  StringUtils.nullStrToEmpty(info.getModuleName()));
					stat.bindString(5,  StringUtils.nullStrToEmpty(info.getModuleStyle()));
					stat.bindString(6, StringUtils.nullStrToEmpty(info.getHosCode()));
					stat.bindString(7, StringUtils.nullStrToEmpty(info.getModuleState()));
					stat.bindString(8, StringUtils.nullStrToEmpty(info.getUrl()));
					stat.bindString(9, StringUtils.nullStrToEmpty(info.getAndroidAppUrl()));
					long executeInsert = stat.executeInsert();
					// A negative row id marks a failed insert. Returning before
					// setTransactionSuccessful lets endTransaction roll back the batch.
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
	public List<String> getModuleDicGroupList(String parentCode) {
		List<String> groupList = new ArrayList<String>();
		SQLiteDatabase _db = db.getDb();
		// A null column list selects every column, so DISTINCT here compares whole rows rather
		// than a single field.
		Cursor cursor = _db.query(true, "Module_Dic_Info",
				null,"parentCode = ?", new String[]{parentCode}, null, null,null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			groupList.add(cursor.getString(cursor.getColumnIndex("itemName")));
			cursor.moveToNext();
		}
		cursor.close();
		
		return groupList;
	}
	public List<ModuleDictInfo> getModuleDicInfoList(String hoscode,String parentCode) {
		// Only rows matching both the hospital code and the parent code are returned, with no
		// ORDER BY clause.
		List<ModuleDictInfo> list = db.queryList(ModuleDictInfo.class, ":hosCode = ?" +
				" and :parentCode = ?",hoscode,parentCode);
		return list;
	}
	public List<ModuleDictInfo> getInfoListByModuleAndHos(String hoscode,String moduleName) {
		// Same as the parent-code lookup, but it filters on moduleName. Several rows may match.
		List<ModuleDictInfo> list = db.queryList(ModuleDictInfo.class, ":hosCode = ?" +
				" and :moduleName = ?",hoscode,moduleName);
		return list;
	}

	
	/**
	 * Also called from saveOrUpdateModuleDicInfoList before inserting. Returns true unless execSQL
	 * throws.
	 */
	public boolean deleteModuleDicInfo(){
		Boolean flag = false;
		try {
			db.getDb().execSQL("delete from Module_Dic_Info");
			flag = true;
		} catch (Exception e) {
			return flag;
		}
		return flag;
	}
	
	public int countNum() {
		SQLiteDatabase _db = db.getDb();
		int count = 0;
		String selectSql = "select count(*) from Module_Dic_Info ";
		Cursor c = _db.rawQuery(selectSql, null);
		// count(*) gives one row, so this loop reads it once; an empty table returns 0.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
		
	}
	

}
