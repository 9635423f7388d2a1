package com.iflytek.medicalassistant.p_patient.bean;

import java.util.List;

/**
 * A patient's fees by category, in the fixed order the fee charts read (six categories).
 */
public class PatientInfoAndFee {
    private List<FeeInfo> patientFeeList;

    public List<FeeInfo> getPatientFeeList() {
        return patientFeeList;
    }
}
