/*
 * Stores user profiles in Doctor_User_Info and looks them up by phone number or app account.
 * saveOrUpdateUserInfo binds 21 fields into one insert inside a transaction, and the password is
 * replaced by the output of SHA256Util.shaEncrypt before it is written. The other methods query,
 * delete or count rows of the same table through the shared DbHelper.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.SHA256Util;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.UserInfo;

import java.util.List;

/**
 * 描述：用户个人信息保存
 */
public class UserInfoDao {
    DbHelper db;
    private MedicalApplication ap;

    public UserInfoDao(Context context){
        ap = (MedicalApplication) context.getApplicationContext();
        db = ap.getDbHelper();
        // Checks or creates Doctor_User_Info before any method of this instance runs.
        db.checkOrCreateTable(UserInfo.class);
    }

    /**
     * 保存登录用户个人信息
     */
    public boolean saveOrUpdateUserInfo(UserInfo userInfo){
        // A null user returns false before any database work.
        if(userInfo == null){
            return false;
        }
        db.checkOrCreateTable(UserInfo.class);
        boolean flag = false;
        SQLiteDatabase mdb = db.getDb();
        SQLiteStatement stat = null;
        try{
            StringBuilder sql = new StringBuilder();
            // This is a plain insert, so saving the same user twice adds a second row unless a
            // table constraint rejects it. In that case the exception is printed and false is
            // returned.
            sql.append("insert into Doctor_User_Info");
            sql.append("(areaCode,areaName,dptCode,dptName,hosCode,hosName,sex,userId," +
                    "userMail,userName,userPhone,userPwd,userState,userTitle,userType,uuid," +
                    "wfId,wfPsw,wfEmail,organId,appAccount)");
            sql.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stat=mdb.compileStatement(sql.toString());

            mdb.beginTransaction();//开始事务

            // Every field except the password passes through nullStrToEmpty, so null values are
            // stored as empty strings.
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
            // A null or empty password is stored as an empty string. Any other value is stored
            // only as the shaEncrypt output, so a stored value matches only input processed the
            // same way.
            stat.bindString(12, StringUtils.isEmpty(userInfo.getUserPwd()) ? "" : SHA256Util.shaEncrypt(userInfo.getUserPwd()));
            stat.bindString(13, StringUtils.nullStrToEmpty(userInfo.getUserState()));
            stat.bindString(14, StringUtils.nullStrToEmpty(userInfo.getUserTitle()));
            stat.bindString(15, StringUtils.nullStrToEmpty(userInfo.getUserType()));
            stat.bindString(16, StringUtils.nullStrToEmpty(userInfo.getUuid()));
            stat.bindString(17, StringUtils.nullStrToEmpty(userInfo.getWfId()));
            stat.bindString(18, StringUtils.nullStrToEmpty(userInfo.getWfPsw()));
            stat.bindString(19, StringUtils.nullStrToEmpty(userInfo.getWfEmail()));
            stat.bindString(20, StringUtils.nullStrToEmpty(userInfo.getOrganId()));
            stat.bindString(21, StringUtils.nullStrToEmpty(userInfo.getAppAccount()));

            // A negative row id returns false, and the finally block ends the transaction without
            // the success flag, so the row is not committed.
            if(stat.executeInsert() < 0){
                return flag;
            }
            mdb.setTransactionSuccessful();//设置和的事务的成功标志
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The transaction is ended before the statement is closed; an exception from
            // endTransaction is printed and the flag is still returned.
            try{
                if(db != null){
                    mdb.endTransaction();//结束事务
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(stat != null){
                stat.close();
            }
        }
        return  flag;
    }


    /**
     * 查询用户信息第一条
     */
    public UserInfo getUserInfoDic(){
        UserInfo userInfo = db.queryFrist(UserInfo.class,"","");
        return userInfo;
    }

    /**
     * 获取Doctor_User_Info表所有记录
     */
    public List<UserInfo> getUserInfoList(){
        List<UserInfo> userInfos = db.queryList(UserInfo.class,"","");
        return userInfos;
    }

    /**
     * 根据用户电话号获取对应用户
     */
    public UserInfo getUserInfoByPhone(String userPhone){
        // Matches userPhone exactly; when several rows share the number, only the one queryFrist
        // returns is used.
        UserInfo userInfo = db.queryFrist(UserInfo.class,"userPhone = ?",userPhone);
        return userInfo;
    }

    /**
     * 根据用户APP账号查询用户
     */
    public UserInfo getUserInfoByAccount(String account){
        UserInfo userInfo = db.queryFrist(UserInfo.class,"appAccount = ?",account);
        return userInfo;
    }

    /***
     * 根据电话号删除用户
     */
    public boolean deleteUser(String userPhone){
        Boolean flag = false;
        try{
            SQLiteDatabase db1;
            db1 = db.getDb();
            // Deletes every row with that phone number, passed as a bind argument. True means the
            // statement ran, even if no row matched.
            db1.execSQL("delete from Doctor_User_Info where userPhone = ?", new Object[]{userPhone});
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /***
     * 删除所有用户信息
     */
    public boolean deleteUsers(){
        Boolean flag = false;
        try{
            SQLiteDatabase db1;
            db1 = db.getDb();
            // Clears the whole table; any exception gives false, otherwise true.
            db1.execSQL("delete from Doctor_User_Info ");
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /**
     * 查询数据库user表记录条数
     */
    public int countNum(){
        SQLiteDatabase db1;
        db1 = db.getDb();
        Cursor cursor = db1.rawQuery("select count(*) from Doctor_User_Info ",null);
        Integer num = 0;
        // count(*) yields a single row; num stays 0 only if no row is read.
        if (cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

}
