/*
 * Stores one PatientInfo through RealmHelper: a write clears existing PatientInfo records first,
 * and a read returns one record via queryOne.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.dao;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.domain.PatientInfo;

public class PatientInfoDao {
    RealmHelper db = RealmHelper.getInstance();

    public boolean setPaintInfo(PatientInfo patientInfo) {
        // Runs before the null check, so a null argument still clears the records and then returns
        // false.
        db.deleteAll(PatientInfo.class);
        boolean retcode;
        if (patientInfo == null) {
            retcode = false;
        } else {
            db.insertOrUpdate(patientInfo);
            retcode = true;
        }
        return retcode;
    }

    public PatientInfo getPatientInfo() {
        return db.queryOne(PatientInfo.class);
    }

}
