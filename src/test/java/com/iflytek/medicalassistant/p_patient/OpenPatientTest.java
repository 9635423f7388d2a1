package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OpenPatientTest {

    /**
     * A section of the overview opens the patient's record (PatientHomeActivity) on that
     * section, with the list, page and filters the overview came with.
     */
    @Test
    public void overviewSectionOpensThePatientsRecord() throws Exception {
        Activity overview = PatientTab.overview(PatientTab.open("zhangwei", "Zw123456"), 1);
        overview.findViewById(R.id.rl_head_advice_summary).performClick();
        Intent record = LoginSteps.startedNext();
        assertEquals("com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity", record.getComponent().getClassName());
        assertEquals("order", record.getStringExtra("ORDER_FLAG"));
        assertEquals(1, record.getIntExtra("index", -1));
        assertEquals(1, record.getIntExtra("pageIndex", -1));
        assertEquals(10, record.getIntExtra("pageSize", -1));
        assertFalse(record.getBooleanExtra("isFromAttention", true));
        assertEquals("patient", record.getStringExtra("isNotLoadingMore"));
        assertEquals("[]", record.getStringExtra("filterList"));
        List<PatientInfo> patients = Hawk.get("patientList");
        assertEquals("钱秀英", patients.get(record.getIntExtra("index", -1)).getPatName());
    }
}
