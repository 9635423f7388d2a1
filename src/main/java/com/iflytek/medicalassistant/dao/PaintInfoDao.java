/*
 * Reads and writes patient records in the Medical_Paint_Info table through the DbHelper held by
 * the application object. A list of patients is saved in one transaction. Lookups by patient ID,
 * bed number or name return a single record, and updatePatientInfo reads a record, sets its
 * attention state and writes it back. In this class the table is checked or created only inside
 * saveOrUpdatePaintInfoList; deletePaint and countNum run raw SQL on the same database handle.
 */
package com.iflytek.medicalassistant.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.PatientInfo;

import java.util.List;

/**
 * 描述：病人信息的Dao类
 */
public class PaintInfoDao {
    /**
     * Shared helper from MedicalApplication; every method here goes through it or through the
     * SQLiteDatabase it returns.
     */
    DbHelper db;
    private MedicalApplication ap;

    /**
     * Throws ClassCastException if the application context is not a MedicalApplication.
     */
    public PaintInfoDao(Context context){
        ap = (MedicalApplication) context.getApplicationContext();
        db = ap.getDbHelper();
    }

    /**
     * 保存病人信息列表
     */
    public boolean saveOrUpdatePaintInfoList(List<PatientInfo> list){
        // Null or empty input returns false before any database work.
        if(list == null || list.size() <= 0){
            return  false;
        }
        db.checkOrCreateTable(PatientInfo.class);
        boolean flag = false;
        SQLiteDatabase mdb = db.getDb();
        SQLiteStatement stat = null;
        try{
            StringBuilder sql = new StringBuilder();
            sql.append("insert into Medical_Paint_Info");
            sql.append("(patientId,hospitalNo,hospitalTimes,name,sex,birthday,insuranceKind," +
                    "address,contacts,contactAddress,contactPhone,patientBedNo,admissionDivision," +
                    "admissionDate,admissionState,nursingGrade,admissionCondition,clinicDiagnosis," +
                    "clinicDoctor,residentDoctor,admissionDiagnosis,fee,laboratoryFee,inspectionFee," +
                    "badFee,consultationFee,materialFee,other,antibioticPercent,completionRate," +
                    "dateOfAdmission,allFee,age,attention)");
            sql.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // The statement is compiled once, before the transaction, and reused for each list
            // element.
            stat=mdb.compileStatement(sql.toString());

            mdb.beginTransaction();//开始事务
            for(PatientInfo paintInfo : list){
                // A negative row id returns early, and the finally block then ends the transaction
                // without the success flag, so all rows inserted earlier in this call are rolled
                // back. For example, if the second of three inserts fails, the first row is undone
                // and false is returned.
                long resultId = stat.executeInsert();
                if(resultId < 0){
                    return flag;
                }
            }
            // Reached only when every insert succeeded; flag is set to true only after this point.
            mdb.setTransactionSuccessful();//设置和的事务的成功标志
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(stat != null){
                stat.close();
            }
            try{
                if(db != null){
                    mdb.endTransaction();//结束事务
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获取病人列表信息
     */
    public List<PatientInfo> getPaintList(){
        // The always-true condition returns all rows, sorted by patientId ascending.
        List<PatientInfo> itemRecords = db.queryList(PatientInfo.class,"1 = 1 order by patientId asc");
        return itemRecords;
    }

    /**
     * 按病人ID获取病人信息
     */
    public PatientInfo getPaintInfoById(String patientId){
        PatientInfo patientInfo = db.queryFrist(PatientInfo.class,":patientId = ?",patientId);
        return patientInfo;
    }

    /**
     * 按床次号获取病人信息
     */
    public PatientInfo getPatientInfoByBed(String bedNum){
        // When several patients share a bed number, the ascending order puts the lowest patientId
        // first.
        PatientInfo patientInfo = db.queryFrist(PatientInfo.class,":patientBedNo = ? order by patientId asc",bedNum);
        return patientInfo;
    }

    /**
     * 按病人姓名获取病人信息
     */
    public PatientInfo getPatientInfoByName(String name){
        PatientInfo patientInfo = db.queryFrist(PatientInfo.class,":name = ? order by patientId asc",name);
        return patientInfo;
    }

    /**
     * 删除所有的病人信息
     */
    public boolean deletePaint(){
        // Returns true when the delete runs without throwing, even if the table was already empty;
        // any exception gives false.
        Boolean flag = false;
        try{
            SQLiteDatabase db1;
            db1 = db.getDb();
            db1.execSQL("delete from Medical_Paint_Info ");
            flag = true;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }

    /**
     * 获取病人的记录数
     */
    public int countNum(){
        SQLiteDatabase db1 = db.getDb();
        Cursor cursor = db1.rawQuery("select count(*) from Medical_Paint_Info ",null);
        Integer num = 0;
        // count(*) yields one row, so the total is read from column 0; num stays 0 only if no row
        // is read.
        if(cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

    /**
     * 按病人ID查出病人信息，设置关注状态后写回数据库
     */
    public boolean updatePatientInfo(String patientId,String attention){
        PatientInfo patientInfo = this.db.queryFrist(PatientInfo.class,":patientId = ?",patientId);
        boolean flag = false;
        // Returns false when no record matches. Otherwise it sets the attention value, writes the
        // record back and returns true without checking what update did.
        if(patientInfo != null){
            patientInfo.setBeAttented(attention);
            this.db.update(patientInfo);
            flag = true;
        }else{
            flag = false;
        }
        return flag;
    }

}
