/*
 * Reads and writes doctor user rows in the Doctor_User_Info table, which maps to UserInfo, through
 * the application's DbHelper. The constructor makes sure the table exists, and saving checks again
 * before inserting. Saving compiles one explicit insert of 21 columns and runs it in a transaction
 * that is marked successful only when the insert returns a row id. Lookups go through DbHelper's
 * queryFrist and queryList with a where clause and one argument. Deletes and the count use raw SQL
 * on the same connection.
 */
package com.iflytek.medicalassistant.data.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.UserInfo;

import java.util.List;

public class UserInfoDao {
    /**
     * The helper is shared through MedicalApplication, so every instance of this class uses the
     * same database.
     */
    DbHelper db;
    private MedicalApplication ap;

    public UserInfoDao(Context context) {
        // The given context's application context must be MedicalApplication, or the cast throws
        // ClassCastException.
        ap = (MedicalApplication) context.getApplicationContext();
        db = ap.getDbHelper();
        // 创建用户信息表结构
        db.checkOrCreateTable(UserInfo.class);
    }

    /**
     * 用户信息入库
     *
     * @param userInfo
     * @return
     */
    public boolean saveOrUpdateUserInfo(UserInfo userInfo) {
        // A null userInfo returns false without opening the database.
        if (userInfo != null) {
            // 新建表结构
            db.checkOrCreateTable(UserInfo.class);
            // 获得数据库连接
            SQLiteDatabase mSQLiteDatabase = db.getDb();
            SQLiteStatement stat = null;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("insert into Doctor_User_Info");
                // The order of this column list sets the bind indexes 1 to 21; a new column needs
                // a placeholder and a bindString call at the same position.
                sql.append("(areaCode,areaName,dptCode,dptName,hosCode,hosName,sex,userId,userMail,userName,userPhone," +
                        "userPwd,userState,userTitle,userType,uuid,wfId,wfPsw,wfEmail,organId,appAccount)");
                sql.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // 编译sql语句
                stat = mSQLiteDatabase.compileStatement(sql
                        .toString());
                // 开始事务
                mSQLiteDatabase.beginTransaction();
                // 绑定数据
                stat.bindString(1, StringUtils.nullStrToEmpty(userInfo.getAreaCode()));
                // Every value goes through nullStrToEmpty because SQLiteStatement.bindString
                // rejects null, so missing fields are stored as empty strings.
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

                //执行之后会返回一个rowId
                if (stat.executeInsert() < 0) {
                    // executeInsert returns -1 on failure; returning here skips
                    // setTransactionSuccessful, so endTransaction in finally rolls the insert
                    // back.
                    return false;
                } else {
                    //执行与rollback呼应，在rollback之前把事务标记成successful。
                    mSQLiteDatabase.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in compiling, binding or inserting returns false; the finally block
                // still closes the statement and ends the transaction.
                return false;
            } finally {
                if (stat != null) {
                    // The statement is closed before the transaction ends, in both the success and
                    // failure paths.
                    stat.close();
                }
                try {
                    // endTransaction has its own try, so an error while committing or rolling back
                    // is printed and the result already chosen is kept.
                    if (db != null) {
                        // endTransaction执行之后,事务中所有的数据库操作就会被提交。
                        // 如果事务被标记成successful, 数据库中的数据被修改,否则不做任何改变。
                        mSQLiteDatabase.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only after the insert returned a row id and the transaction was marked
            // successful.
            return true;
        }
        return false;
    }


    /**
     * 取医生信息表数据
     *
     * @return 医生信息表首条数据
     */
    public UserInfo getUserInfoDic() {
        // Passes an empty selection and empty arguments to queryFrist, so no filter is applied.
        UserInfo df = db.queryFrist(UserInfo.class,
                "", "");
        return df;
    }

    /**
     * 取医生信息表数据
     *
     * @return 医生信息表数据列表
     *         @see UserInfo
     */
    public List<UserInfo> getUserInfoList() {
        // Same empty selection as above, returning the rows as a list.
        List<UserInfo> users = db.queryList(UserInfo.class,
                "", "");
        return users;
    }
    /**
     * 按手机号取医生信息
     *
     * @return 医生信息
     *         @see UserInfo
     */
    public UserInfo getUserInfoByPhone(String phone) {
        // The phone is bound to the placeholder and not concatenated into the SQL.
        UserInfo user = db.queryFrist(UserInfo.class,
                "userPhone = ?", phone);
        return user;
    }
    /**
     * 按账号取医生信息
     * @param account
     * @return 医生信息
     *         @see UserInfo
     */
    public UserInfo getUserInfoByAccount(String account) {
        // Matches appAccount, the column that saveOrUpdateUserInfo fills from getAppAccount.
        UserInfo user = db.queryFrist(UserInfo.class,
                "appAccount = ?", account);
        return user;
    }
    /**
     * 删除用户信息
     *
     * @return
     */
    public boolean deleteUser(String userPhone) {
        boolean flag = false;
        try {
            // The phone is bound through the argument array; the flag becomes true only if execSQL
            // returns, and any exception yields false.
            db.getDb().execSQL("delete from Doctor_User_Info where userPhone = ?", new Object[]{userPhone});
            flag = true;
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }
    /**
     * 删除所有用户信息
     *
     * @return
     */
    public boolean deleteUsers() {
        boolean flag = false;
        try {
            // Removes every row but keeps the table, so later inserts need no table re-creation.
            db.getDb().execSQL("delete from Doctor_User_Info ");
            flag = true;
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }

    /**
     * 获得用户信息记录数量
     *
     * @return 记录数量，0代表没有相关数据
     */
    public int countNum() {
        String countSql = "select count(*) from Doctor_User_Info ";
        // count(*) returns exactly one row on an existing table, so an empty table gives 0; a
        // rawQuery failure propagates to the caller.
        Cursor cursor = db.getDb().rawQuery(countSql, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
}
