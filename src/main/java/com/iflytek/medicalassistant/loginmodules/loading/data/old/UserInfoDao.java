/*
 * Stores and reads user login records in the Doctor_User_Info table through the DbHelper held by
 * OldUserInfoHelper. The constructor and the save path both make sure the table exists first.
 * Saving writes one row inside a transaction with a prepared statement. The other methods query,
 * delete or count rows through the same helper.
 */
package com.iflytek.medicalassistant.loginmodules.loading.data.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.loginmodules.loading.OldUserInfoHelper;

import java.util.List;

public class UserInfoDao {
	/**
	 * Taken from the OldUserInfoHelper singleton, so every instance of this DAO works on the same
	 * helper and database.
	 */
	DbHelper db;

	/**
	 * The ctx argument is not read; the database comes from OldUserInfoHelper instead.
	 */
	public UserInfoDao(Context ctx) {
		this.db = OldUserInfoHelper.getInstance().getDbHelper();
		this.db.checkOrCreateTable(UserInfo.class);
	}

	/** 新增用户登录信息*/
	public boolean saveOrUpdateUserInfo(UserInfo userInfo) {
		if (userInfo == null)
			return false;
		this.db.checkOrCreateTable(UserInfo.class);
		SQLiteDatabase dbSql = db.getDb();
		SQLiteStatement stat = null;
		try {
			// The 21 column names and the 21 placeholders must stay in the same order as the
			// bindString indexes below, from 1 = areaCode to 21 = appAccount. There is no update
			// branch: saving the same user again inserts another row unless the table itself
			// rejects it.
			stat = dbSql.compileStatement("insert into Doctor_User_Info"
					+ "(areaCode,areaName,dptCode,dptName,hosCode,hosName,sex,userId,userMail,userName,userPhone,userPwd,userState,userTitle,userType,uuid,wfId,wfPsw,wfEmail,organId,appAccount)"
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			dbSql.beginTransaction();
			// Each getter result goes through nullStrToEmpty because SQLiteStatement.bindString
			// rejects a null value.
			stat.bindString(1, StringUtils.nullStrToEmpty(userInfo.getAreaCode()));
			stat.bindString(2, StringUtils.nullStrToEmpty(userInfo.getAreaName()));
			stat.bindString(3, StringUtils.nullStrToEmpty(userInfo.getDptCode()));
			stat.bindString(4, StringUtils.nullStrToEmpty(userInfo.getDptName()));
			stat.bindString(5, StringUtils.nullStrToEmpty(userInfo.getHosCode()));
			stat.bindString(6, StringUtils.nullStrToEmpty(userInfo.getHosName()));
			stat.bindString(7, StringUtils.nullStrToEmpty(userInfo.getSex()));
			stat.bindString(8, StringUtils.nullStrToEmpty(userInfo.getUserId()));
			stat.bindString(9, StringUtils.nullStrToEmpty(userInfo.getUserMail()));
			stat.bindString(10, StringUtils.nullStrToEmpty(userInfo.getUserName()));
			stat.bindString(11, StringUtils.nullStrToEmpty(userInfo.getUserPhone()));
			stat.bindString(12, StringUtils.nullStrToEmpty(userInfo.getUserPwd()));
			stat.bindString(13, StringUtils.nullStrToEmpty(userInfo.getUserState()));
			stat.bindString(14, StringUtils.nullStrToEmpty(userInfo.getUserTitle()));
			stat.bindString(15, StringUtils.nullStrToEmpty(userInfo.getUserType()));
			stat.bindString(16, StringUtils.nullStrToEmpty(userInfo.getUuid()));
			stat.bindString(17, StringUtils.nullStrToEmpty(userInfo.getWfId()));
			stat.bindString(18, StringUtils.nullStrToEmpty(userInfo.getWfPsw()));
			stat.bindString(19, StringUtils.nullStrToEmpty(userInfo.getWfEmail()));
			stat.bindString(20, StringUtils.nullStrToEmpty(userInfo.getOrganId()));
			stat.bindString(21, StringUtils.nullStrToEmpty(userInfo.getAppAccount()));
			// executeInsert returns the new row id, or -1 on failure. Only a non-negative id marks
			// the transaction successful; on -1 the method returns false and the finally block
			// ends the transaction without committing.
			if (stat.executeInsert() >= 0)
				dbSql.setTransactionSuccessful();
			else
				return false;

		} catch (Exception e) {
			// Any exception during compile, bind or insert is printed and reported to the caller
			// as false.
			e.printStackTrace();
			return false;
		} finally {
			// endTransaction commits only when setTransactionSuccessful was reached; otherwise the
			// insert is rolled back. The statement is closed after that on every path out of the
			// try.
			try {
				if (db != null) {
					dbSql.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (stat != null) {
				stat.close();
			}

		}

		return true;
	}

	/**
	 * 获取第一条用户信息
	 */
	public UserInfo getUserInfoDic() {
		// Delegates to DbHelper.queryFrist with empty selection and argument strings; which row
		// counts as first is decided by that helper.
		return db.queryFrist(UserInfo.class, "", "");
	}

	/**
	 * 获取User表数据返回集合
	 */
	public List<UserInfo> getUserInfoList() {
		return db.queryList(UserInfo.class, "", "");
	}

	/**
	 * 获取指定手机号用户信息
	 */
	public UserInfo getUserInfoByPhone(String account) {
		// The phone value is passed as a bound argument to the userPhone = ? selection.
		return db.queryFrist(UserInfo.class, "userPhone = ?", account);
	}


	public UserInfo getUserInfoByAccount(String account) {
		return db.queryFrist(UserInfo.class, "appAccount = ?", account);
	}

	/**
	 * 删除指定手机号的用户信息
	 */
	public boolean deleteUser(String userPhone) {
		try {
			// A SQL error returns false. A phone with no matching row still returns true.
			db.getDb().execSQL("delete from Doctor_User_Info where userPhone = ?", new Object[]{userPhone});
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 删除全部用户信息
	 */
	public boolean deleteUsers() {
		try {
			// Removes every row but keeps the table.
			db.getDb().execSQL("delete from Doctor_User_Info ");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	 public int countNum(){ 	      
	        String sql = "select count(*) from Doctor_User_Info ";  
	        Cursor cursor = db.getDb().rawQuery(sql, null);  
	        // count(*) yields a single row. The moveToNext guard still returns 0 if the cursor
	        // comes back empty, and the cursor is closed before returning.
	        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;  
	        cursor.close();  
	        return count;  
	    }  
}
