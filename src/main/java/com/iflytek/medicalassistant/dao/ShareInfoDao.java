/*
 * Stores shared-message records in Medical_Share_Info and supports read-all, delete-all and count.
 * A list is saved in one transaction. The table is checked or created in the constructor and again
 * before each bulk save.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.ShareInfo;

import java.util.List;

/**
 * 描述：保存分享信息
 */
public class ShareInfoDao {
    DbHelper db;
    private MedicalApplication ap;

    public ShareInfoDao(Context context){
        ap = (MedicalApplication) context.getApplicationContext();
        db = ap.getDbHelper();
        db.checkOrCreateTable(ShareInfo.class);
    }

    /**
     * 保存分享的消息列表
     */
    public boolean saveOrUpdateShareInfoList(List<ShareInfo> list){
        // Null or empty input returns false before any database work.
        if (list == null || list.size() <= 0) {
            return false;
        }
        db.checkOrCreateTable(ShareInfo.class);
        boolean flag = false;
        SQLiteDatabase mdb = db.getDb();
        SQLiteStatement stat = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("insert into Medical_Share_Info");
            sql.append("(attentionPeople,patientInfo,description,shareTime)");
            sql.append("values(?,?,?,?)");
            stat=mdb.compileStatement(sql.toString());

            mdb.beginTransaction();//开始事务
            for(ShareInfo shareInfo : list){
                // Null fields are bound as empty strings, so this method never writes SQL NULL.
                // Each element's bindings overwrite the previous element's before its insert.
                stat.bindString(1, StringUtils.nullStrToEmpty(shareInfo.getAttentionPeople()));
                stat.bindString(2, StringUtils.nullStrToEmpty(shareInfo.getPatientInfo()));
                stat.bindString(3, StringUtils.nullStrToEmpty(shareInfo.getDescription()));
                stat.bindString(4, StringUtils.nullStrToEmpty(shareInfo.getShareTime()));
                long resultId = stat.executeInsert();
                // A negative row id returns false early. Because setTransactionSuccessful is
                // skipped, ending the transaction in finally discards the rows already inserted in
                // this call.
                if(resultId < 0){
                    return flag;
                }
            }
            mdb.setTransactionSuccessful();//设置和的事务的成功标志
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The transaction is ended before the statement is closed; an exception from
            // endTransaction is only printed, so the computed flag is still returned.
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
        return flag;
    }

    /**
     * 获取分享消息列表信息
     */
    public List<ShareInfo> getShareInfoList(){
        // The always-true condition returns every row, with no ordering specified.
        List<ShareInfo> itemRecords = db.queryList(ShareInfo.class,"1 = 1");
        return itemRecords;
    }

    /**
     * 删除所有的分享信息
     */
    public boolean deleteShareInfo(){
        // Any exception gives false; otherwise true, even if no rows were deleted.
        Boolean flag = false;
        try{
            SQLiteDatabase db1;
            db1 = db.getDb();
            db1.execSQL("delete from Medical_Share_Info ");
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /**
     * 获取分享信息的记录数
     */
    public int countNum(){
        SQLiteDatabase db1 = db.getDb();
        Cursor cursor = db1.rawQuery("select count(*) from Medical_Share_Info ",null);
        Integer num = 0;
        // count(*) returns a single row, so the total is read from column 0.
        if(cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }
}
