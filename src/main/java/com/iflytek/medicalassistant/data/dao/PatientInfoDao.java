/*
 * Keeps at most one PatientInfo, the current patient: setPaintInfo clears the table before
 * storing, and getPatientInfo reads back a single row.
 */
package com.iflytek.medicalassistant.data.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.PatientInfo;

public class PatientInfoDao {
    RealmHelper db = RealmHelper.getInstance();

    public boolean setPaintInfo(PatientInfo paintInfo){
        //先清空已有病人信息，只保留当前病人
        db.deleteAll(PatientInfo.class);
        // Passing null still wipes the table and returns false, leaving no current patient.
        if(paintInfo != null){
            db.insertOrUpdate(paintInfo);
            return true;
        }

        return false;
    }

    public PatientInfo getPatientInfo(){
        return db.queryOne(PatientInfo.class);
    }
}
