/*
 * Manages item order rows in the Item_Order_info table through the application's shared DbHelper.
 * Rows can be added as a list or one at a time, each inside its own transaction. They can be read
 * back sorted by itemOrderName, either all of them or filtered by a substring of the name.
 * deleteItemOrder and countNum clear or count the whole table.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ItemOrder;

import java.util.List;

public class ItemOrderDao {
	private MedicalApplication ap;
	DbHelper db;

	/**
	 * The cast requires the application object to be a MedicalApplication. The constructor ensures
	 * the table exists before any query runs.
	 */
	public ItemOrderDao(Context context) {
		super();
		this.ap = (MedicalApplication) context.getApplicationContext();
		this.db = ap.getDbHelper();
		db.checkOrCreateTable(ItemOrder.class);
	}
	
	/**
	 * Appends all list elements with plain inserts through one compiled statement in a single
	 * transaction; nothing is updated or deduplicated. Returns false for a null or empty list, on
	 * any exception, or when an insert fails. Returns true only after every element is inserted.
	 */
	public boolean saveOrUpdateItemOrderList(List<ItemOrder> list)
	{
		boolean flag = false;
		if(list!=null&&list.size()>0)
		{
			db.checkOrCreateTable(ItemOrder.class);
			SQLiteDatabase _db = db.getDb();
			SQLiteStatement stat = null;
			try {
				StringBuilder requset = new StringBuilder();
				requset.append("insert into Item_Order_info");
				requset.append("(itemOrderName, specification, measure, measureUnit, drugSupWay, detail)");
				requset.append("values(?,?,?,?,?,?)");
				stat = _db.compileStatement(requset.toString());
				_db.beginTransaction();
				for(ItemOrder info : list){
					stat.bindString(1, StringUtils.nullStrToEmpty(info.getItemOrderName()));
					stat.bindString(2, StringUtils.nullStrToEmpty(info.getSpecification()));
					stat.bindString(3, StringUtils.nullStrToEmpty(info.getMeasure()));
					stat.bindString(4, StringUtils.nullStrToEmpty(info.getMeasureUnit()));
					stat.bindString(5, StringUtils.nullStrToEmpty(info.getDrugSupWay()));
					stat.bindString(6, StringUtils.nullStrToEmpty(info.getDetail()));
					long executeInsert = stat.executeInsert();
					// A negative row id marks a failed insert. Returning here skips
					// setTransactionSuccessful, so endTransaction rolls back all rows inserted so
					// far.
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
				// The statement is closed before the transaction ends. Both steps run on every
				// path, including the early return.
				if (stat != null) {
					stat.close();
				}
				try {
					if (db != null) {
						_db.endTransaction();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	/**
	 * Inserts one row with the same SQL and binding as the list version, wrapped in its own
	 * transaction. A null argument returns false without touching the database.
	 */
	public boolean addItemOrder(ItemOrder itemOrder) {
		boolean flag = false;
		if(itemOrder != null){
			db.checkOrCreateTable(ItemOrder.class);
			SQLiteDatabase _db = db.getDb();
			SQLiteStatement stat = null;
			try {
				StringBuilder requset = new StringBuilder();
				requset.append("insert into Item_Order_info");
				requset.append("(itemOrderName, specification, measure, measureUnit, drugSupWay, detail)");
				requset.append("values(?,?,?,?,?,?)");
				stat = _db.compileStatement(requset.toString());
				_db.beginTransaction();
				ItemOrder info = itemOrder;
				stat.bindString(1, StringUtils.nullStrToEmpty(info.getItemOrderName()));
				stat.bindString(2, StringUtils.nullStrToEmpty(info.getSpecification()));
				stat.bindString(3, StringUtils.nullStrToEmpty(info.getMeasure()));
				stat.bindString(4, StringUtils.nullStrToEmpty(info.getMeasureUnit()));
				stat.bindString(5, StringUtils.nullStrToEmpty(info.getDrugSupWay()));
				stat.bindString(6, StringUtils.nullStrToEmpty(info.getDetail()));
				long executeInsert = stat.executeInsert();
				// On a negative row id the transaction is never marked successful, so the finally
				// block rolls the single insert back.
				if (executeInsert < 0) {
					flag = false;
					return flag;
				}
				_db.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (stat != null) {
					stat.close();
				}
				try {
					if (db != null) {
						_db.endTransaction();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		return flag;
	}
	
	public List<ItemOrder> getItemOrderList() {
		// The always-true "1 = 1" lets the ORDER BY clause be passed where a filter is expected,
		// returning all rows sorted by itemOrderName.
		List<ItemOrder> list = db.queryList(ItemOrder.class, "1 = 1 order by itemOrderName asc");
		return list;
	}
	
	/**
	 * Empties the table. Returns true unless execSQL throws.
	 */
	public boolean deleteItemOrder(){
		Boolean flag = false;
		try {
			db.getDb().execSQL("delete from Item_Order_info ");
			flag = true;
		} catch (Exception e) {
			return flag;
		}
		return flag;
	}
	
	public int countNum() {
		SQLiteDatabase _db = db.getDb();
		int count = 0;
		String selectSql = "select count(*) from Item_Order_info ";
		Cursor c = _db.rawQuery(selectSql, null);
		// count(*) yields exactly one row, so this loop reads it once and gives 0 for an empty
		// table.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
		
	}

	public List<ItemOrder> getItemOrderListByName(String itemOrderName) {
		// The argument is wrapped in % wildcards for a substring match; for example "amox" matches
		// "Amoxicillin", since SQLite LIKE ignores ASCII case. Any % or _ inside the argument also
		// acts as a wildcard. A null argument becomes the literal pattern "%null%".
		List<ItemOrder> list = db.queryList(ItemOrder.class, ":itemOrderName like ?" +
				" order by itemOrderName asc", "%" + itemOrderName + "%");
		return list;
	}
}
