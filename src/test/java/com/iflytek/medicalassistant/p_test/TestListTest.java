package com.iflytek.medicalassistant.p_test;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_test.activity.TestChartActivity;
import com.iflytek.medicalassistant.testsupport.RecordSteps;
import com.iflytek.medicalassistant.ui.summary.PatientTestWrapperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestListTest {

    /** The record's test tab lists the tests, newest first; a test opens with its items, an item's trend in the chart. */
    @Test
    public void testTabListsTheTestsAndOpensOne() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "检验"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2024-03-01 11:00", ((TextView) RecordSteps.row(list, 0).findViewById(R.id.tv_test_date)).getText().toString());

        RecordSteps.row(list, 0).findViewById(R.id.ll_date_type).performClick();
        PatientTestWrapperFragment sheet = waitFor(() -> (PatientTestWrapperFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PatientTestWrapperFragment.class.getSimpleName()));
        Fragment detail = waitFor(() -> sheet.getChildFragmentManager().getFragments().isEmpty() ? null : sheet.getChildFragmentManager().getFragments().get(0));
        RecyclerView items = waitFor(() -> detail.getView()).findViewById(R.id.recycler_view_test_detail);
        // The specimen, then the test's items.
        assertEquals(3, items.getAdapter().getItemCount());
        RecordSteps.row(RecordSteps.layout(items), 1).findViewById(R.id.iv_test_tend_layout).performClick();
        Intent chart = startedNext();
        assertEquals(TestChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("WBC", chart.getStringExtra("REPORT_CHKRPTCODE"));
        assertEquals("血液", chart.getStringExtra("REPORT_SPECIMEN"));
    }
}
