package com.iflytek.medicalassistant.p_patient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.FeeDetailActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatientHomeRulesTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    /**
     * A patient whose role configuration names some modules shows only those tabs; the patient
     * information tab offers the collection, which the server keeps until it is taken back; a stay
     * without fee entries has no fee detail.
     */
    @Test
    public void roleLimitedTabsCollectionAndNoFeeDetail() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0002", "patInfo");

        ViewGroup strip = home.findViewById(R.id.patient_home_table_layout);
        assertEquals(2, strip.getChildCount());
        assertEquals("医嘱", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("患者信息", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_right_collect).getVisibility());
        View collect = home.findViewById(R.id.collect_right_icon);
        LoginSteps.waitFor(() -> collect.hasOnClickListeners());
        collect.performClick();
        LoginSteps.toast("收藏成功");
        collect.performClick();
        LoginSteps.toast("已取消收藏");

        Robolectric.buildActivity(FeeDetailActivity.class).setup();
        LoginSteps.toast("无患者费用明细");
    }
}
