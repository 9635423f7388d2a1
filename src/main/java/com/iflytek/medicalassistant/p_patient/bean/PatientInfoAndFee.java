package com.iflytek.medicalassistant.p_patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fee categories of a stay (getPatientFeeList), in the order the charts show them.
 */
public class PatientInfoAndFee {
    private List<FeeInfo> patientFeeList = new ArrayList<>();

    public List<FeeInfo> getPatientFeeList() {
        return patientFeeList;
    }
}
