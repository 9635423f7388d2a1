/*
 * Caches usage-code dictionary entries in UseDict_Info. A list is written in one transaction, read
 * back whole or as names only, and cleared with a single delete.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.UseDictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：病人用量编码字典信息的Dao类
 */
public class UseDictInfoDao {
    DbHelper db;
    private MedicalApplication ap;

    public UseDictInfoDao(Context context){
        ap = (MedicalApplication) context.getApplicationContext();
        // The table is checked or created here and again before each save.
        db = ap.getDbHelper();
        db.checkOrCreateTable(UseDictInfo.class);
    }

    /**
     * 保存病人用量编码字典信息
     */
    public boolean saveOrUpdateUseDictInfoList(List<UseDictInfo> list){
        // Null or empty input returns false before any database work.
        if(list == null || list.size() <= 0){
            return  false;
        }
        db.checkOrCreateTable(UseDictInfo.class);
        boolean flag = false;
        SQLiteDatabase mdb = db.getDb();
        SQLiteStatement stat = null;
        try{
            StringBuilder sql = new StringBuilder();
            sql.append("insert into UseDict_Info");
            sql.append("(useCode,useName,useAB,useWB,recordState,sortSeq)");
            sql.append("values(?,?,?,?,?,?)");
            stat=mdb.compileStatement(sql.toString());

            mdb.beginTransaction();//开始事务
            for(UseDictInfo useDictInfo : list){
                // Each entry binds six text values, with nulls turned into empty strings.
                stat.bindString(1, StringUtils.nullStrToEmpty(useDictInfo.getUseCode()));
                stat.bindString(2, StringUtils.nullStrToEmpty(useDictInfo.getUseName()));
                stat.bindString(3, StringUtils.nullStrToEmpty(useDictInfo.getUseAB()));
                stat.bindString(4, StringUtils.nullStrToEmpty(useDictInfo.getUseWB()));
                stat.bindString(5, StringUtils.nullStrToEmpty(useDictInfo.getRecordState()));
                // String.valueOf turns the sort sequence into text, so 3 is stored as "3".
                stat.bindString(6, StringUtils.nullStrToEmpty(String.valueOf(useDictInfo.getSortSeq())));
                long resultId = stat.executeInsert();
                // A failed insert returns false; the transaction then ends without the success
                // flag, discarding every entry inserted so far in this call.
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
            // endTransaction is printed, not thrown.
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
     * 获取病人用量编码字典信息
     */
    public List<UseDictInfo> getUseDictInfoList(){
        List<UseDictInfo> useDictInfoList = db.queryList(UseDictInfo.class,"1 = 1");
        return useDictInfoList;
    }


    /**
     * 获取用量名称List
     */
    public List<String> getUseNameList(){
        // Reads every row again and keeps one name per row in query order, with duplicate and null
        // names kept as they are.
        List<UseDictInfo> useDictInfoList = db.queryList(UseDictInfo.class,"1 = 1");
        List<String> useNameList = new ArrayList<>();
        for(UseDictInfo useDictInfo : useDictInfoList){
            useNameList.add(useDictInfo.getUseName());
        }
        return useNameList;
    }

    /**
     * 删除所有的病人用量编码信息
     */
    public boolean deleteUseDictInfo(){
        // True when the delete ran without throwing, also for an empty table; any exception gives
        // false.
        Boolean flag = false;
        try{
            SQLiteDatabase db1;
            db1 = db.getDb();
            db1.execSQL("delete from UseDict_Info ");
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

}
