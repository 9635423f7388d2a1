package com.iflytek.medicalassistant.p_patient;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.medicalassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.rows;
import static com.iflytek.medicalassistant.p_patient.PatientTab.tabs;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatientListsTest {

    /**
     * Job 1: the patient tab lists the department's patients and the doctor's own (followed or in
     * his managed beds) as the server holds them; following a patient from the department's list
     * puts him among the doctor's own.
     */
    @Test
    public void departmentAndOwnPatientsFromThePatientTab() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        assertEquals("赵建国,钱秀英", names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2));
        waitFor(() -> tabs(screen).equals("我的(1) 全科(2) 收藏(1)"));

        View qian = rows(screen, R.id.recycler_view_patient_list, 2).getChildAt(1);
        qian.performLongClick();
        qian.findViewById(R.id.button_text).performClick();
        waitFor(() -> tabs(screen).startsWith("我的(2)"));

        home.findViewById(R.id.tv_tab_patient_first).performClick();
        assertEquals("赵建国,钱秀英", names(screen, R.id.recycler_view_tube_patient, R.id.tv_patient_name, 2));
        assertEquals("已关注", PatientTab.text(rows(screen, R.id.recycler_view_tube_patient, 2).getChildAt(1), R.id.item_patient_attention));
    }
}
