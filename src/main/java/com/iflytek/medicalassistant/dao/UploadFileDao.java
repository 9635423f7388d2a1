/*
 * Keeps file upload records (ID, name, length and Base64 content) in UPLOADFILE_INFO. Each save
 * inserts one record inside its own transaction. Records can be removed by row id or by fileId,
 * listed, fetched by id, and counted in total or per fileId. someoneNum lets a caller see how many
 * rows already exist for one fileId.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.UploadFileInfo;

import java.util.List;

/**
 * 描述：上传文件的Dao类
 */
public class UploadFileDao {
    /**
     * Obtained from MedicalApplication; the constructor also checks or creates the upload table
     * through it.
     */
    private DbHelper dbHelper;
    private MedicalApplication ap;

    public UploadFileDao(Context context){
        ap = (MedicalApplication) context.getApplicationContext();
        dbHelper = ap.getDbHelper();
        dbHelper.checkOrCreateTable(UploadFileInfo.class);
    }

    /**
     * 保存文件上传信息
     */
    public boolean saveOrUpdateUploadFileInfo(UploadFileInfo uploadFileInfo){
        // A null record returns false without opening a transaction.
        if(uploadFileInfo == null){
            return  false;
        }
        dbHelper.checkOrCreateTable(UploadFileInfo.class);
        boolean flag = false;
        SQLiteDatabase mdb = dbHelper.getDb();
        SQLiteStatement stat = null;
        try{
            StringBuilder sql = new StringBuilder();
            sql.append("insert into UPLOADFILE_INFO");
            sql.append("(fileId,fileName,fileLength,fileBase64)");
            sql.append("values(?,?,?,?)");
            stat=mdb.compileStatement(sql.toString());

            mdb.beginTransaction();//开始事务
            // Null fields become empty strings, and every value, including fileLength, is bound as
            // text.
            stat.bindString(1, StringUtils.nullStrToEmpty(uploadFileInfo.getFileId()));
            stat.bindString(2, StringUtils.nullStrToEmpty(uploadFileInfo.getFileName()));
            stat.bindString(3, StringUtils.nullStrToEmpty(uploadFileInfo.getFileLength()));
            stat.bindString(4, StringUtils.nullStrToEmpty(uploadFileInfo.getFileBase64()));
            // A negative row id returns false, and finally then ends the transaction without the
            // success flag, so nothing is committed.
            if(stat.executeInsert() < 0){
                return flag;
            }
            mdb.setTransactionSuccessful();//设置和的事务的成功标志
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(stat != null){
                stat.close();
            }
            try{
                // An exception from endTransaction is printed rather than thrown, so the flag
                // computed above is still returned.
                if(dbHelper != null){
                    mdb.endTransaction();//结束事务
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 根据id删除上传信息
     */
    public boolean deleteUploadFileInfo(int _id){
        Boolean flag = false;
        try{
            SQLiteDatabase db = dbHelper.getDb();
            // The id is put in quotes inside the SQL text, so 7 becomes where id = '7'. True means
            // the statement ran, not that a row was removed.
            db.execSQL("delete from UPLOADFILE_INFO where id = "+"'"+_id+"'");
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /**
     * 根据fileId删除上传的信息
     */
    public boolean deleteUploadFileInfoByFileId(String fileId){
        Boolean flag = false;
        try{
            SQLiteDatabase db = dbHelper.getDb();
            // fileId is passed as a bind argument, and every row with that fileId is deleted.
            db.execSQL("delete from UPLOADFILE_INFO where fileId = ?", new Object[]{fileId});
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /**
     * 获取上传文件列表信息
     */
    public List<UploadFileInfo> getUploadFileInfoList(){
        List<UploadFileInfo> itemRecords = dbHelper.queryList(UploadFileInfo.class,"1=1");
        return itemRecords;
    }

    /**
     * 根据id获取上传文件信息
     */
    public UploadFileInfo getUploadFileInfoById(int _id){
        // Here the id is concatenated without quotes, so 7 becomes id = 7.
        UploadFileInfo uploadFileInfo = dbHelper.queryFrist(UploadFileInfo.class,"id = "+_id);
        return uploadFileInfo;
    }

    /**
     * 获取UPLOADFILE_INFO的记录数
     */
    public int countNum(){
        SQLiteDatabase db = dbHelper.getDb();
        Cursor cursor = db.rawQuery("select count(*) from UPLOADFILE_INFO ",null);
        Integer num = 0;
        if(cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

    /**
     * 根据fileId获取UPLOADFILE_INFO的记录数
     */
    public int someoneNum(String fileId){
        SQLiteDatabase db = dbHelper.getDb();
        // Counts only rows whose fileId equals the argument; 0 means none is stored.
        Cursor cursor = db.rawQuery("select count(*) from UPLOADFILE_INFO where fileId = ?",new String[]{fileId});
        Integer num = 0;
        if(cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

}
