/*
 * Keeps the frequency dictionary in the FreqDict_Info table via the application's shared DbHelper.
 * A list is bulk-inserted in one transaction. All rows, or just their names, can be read back, and
 * the execute count for one frequency name can be looked up. deleteFreqDictInfo clears the whole
 * table.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.FreqDictInfo;

import java.util.ArrayList;
import java.util.List;

public class FreqDictInfoDao {
	private MedicalApplication ap;
	DbHelper db;

	/**
	 * Requires the application object to be a MedicalApplication. The table is created here if
	 * missing.
	 */
	public FreqDictInfoDao(Context context) {
		super();
		this.ap = (MedicalApplication) context.getApplicationContext();
		this.db = ap.getDbHelper();
		db.checkOrCreateTable(FreqDictInfo.class);
	}
	
	/**
	 * Inserts each element as a new row with one reused compiled statement inside a single
	 * transaction; existing rows are not updated. Returns false for a null or empty list, on any
	 * exception, or on a failed insert.
	 */
	public boolean saveOrUpdateUseDictInfoList(List<FreqDictInfo> list)
	{
		boolean flag = false;
		if(list!=null&&list.size()>0)
		{
			db.checkOrCreateTable(FreqDictInfo.class);
			SQLiteDatabase _db = db.getDb();
			SQLiteStatement stat = null;
			try {
				StringBuilder requset = new StringBuilder();
				requset.append("insert into FreqDict_Info");
				requset.append("(freqCode,freqName,executeTimes,executeTime,recordState,tcmwmFlag," +
						"longOrderTg,displayName,sortSeq)");
				requset.append("values(?,?,?,?,?,?,?,?,?)");
				stat = _db.compileStatement(requset.toString());
				_db.beginTransaction();
				for(FreqDictInfo info : list){
					stat.bindString(1, StringUtils.nullStrToEmpty(info.getFreqCode()));
					stat.bindString(2, StringUtils.nullStrToEmpty(info.getFreqName()));
					// executeTimes and sortSeq are bound as text through String.valueOf, so for
					// example 3 is stored as "3".
					stat.bindString(3,  StringUtils.nullStrToEmpty(String.valueOf(info.getExecuteTimes())));
					stat.bindString(4,  StringUtils.nullStrToEmpty(info.getExecuteTime()));
					stat.bindString(5, StringUtils.nullStrToEmpty(info.getRecordState()));
					stat.bindString(6, StringUtils.nullStrToEmpty(info.getTcmwmFlag()));
					stat.bindString(7, StringUtils.nullStrToEmpty(info.getLongOrderTg()));
					stat.bindString(8, StringUtils.nullStrToEmpty(info.getDisplayName()));
					stat.bindString(9, StringUtils.nullStrToEmpty(String.valueOf(info.getSortSeq())));
					long executeInsert = stat.executeInsert();
					// A negative row id means the insert failed. Returning before
					// setTransactionSuccessful makes endTransaction roll back the whole batch.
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
	
	//获取字典数据
	public List<FreqDictInfo> getUseDictInfoList() {
		// "1 = 1" is an always-true filter, so every row is returned, in no specified order.
		List<FreqDictInfo> list = db.queryList(FreqDictInfo.class, "1 = 1");
		return list;
	}
	//获取用频
	public List<String> getFreqList() {
		// The names come back in the same order as the rows returned by the query.
		List<FreqDictInfo> list = db.queryList(FreqDictInfo.class, "1 = 1");
		List<String> freqList = new ArrayList<String>();
		for(FreqDictInfo dic : list){
			freqList.add(dic.getFreqName());
		}
		return freqList;
	}
	
	public int getExecuteTimes(String freq) {
		// Several rows may share a frequency name; only the first match is used. If nothing
		// matches, or the result is null, 0 is returned.
		List<FreqDictInfo> list = db.queryList(FreqDictInfo.class, "freqName = ?",
				freq);
		int freqList = 0;
		if(list != null && list.size()>0){
			FreqDictInfo freqDictInfo = list.get(0);
			freqList = freqDictInfo.getExecuteTimes();
		}
		return freqList;
	}
	
	/**
	 * Deletes every row. Returns true unless execSQL throws.
	 */
	public boolean deleteFreqDictInfo(){
		Boolean flag = false;
		try {
			db.getDb().execSQL("delete from FreqDict_Info ");
			flag = true;
		} catch (Exception e) {
			return flag;
		}
		return flag;
	}
	

}
