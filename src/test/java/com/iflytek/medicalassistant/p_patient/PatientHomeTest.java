package com.iflytek.medicalassistant.p_patient;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatientHomeTest {

    @After
    public void out() throws Exception {
        com.iflytek.medicalassistant.testsupport.LoginSteps.freshApp();
    }

    @Test
    public void opensWithTheHeaderAndEveryTabOfTheHospitalsBar() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");

        assertEquals("12床  赵建国", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        ViewGroup strip = home.findViewById(R.id.patient_home_table_layout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        // The hospital's bar also has 汇总; the record screen leaves it out (initModuleInfoWithPower).
        assertEquals(Arrays.asList("医嘱", "病历", "患者信息", "检查", "检验", "心电", "病理", "体征"), tabs);
        for (String tab : tabs) {
            Fragment shown = PatientSteps.tab(home, tab);
            assertTrue(tab, ((MyLazyFragment) shown).content.getChildCount() > 0);
        }
    }
}
