package com.iflytek.medicalassistant.ui.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.PatientFlowActivity;
import com.iflytek.medicalassistant.ui.home.fragment.HomeFragmentNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    /** Job 1: the home tab after login shows the department's figures, modules and reading. */
    @Test
    public void homeTabShowsTheDepartmentAndOpensItsScreens() throws Exception {
        HomeSteps.login();
        FragmentActivity host = HomeSteps.host(HomeFragmentNew.newInstance(0));
        assertEquals("心血管内科", ((TextView) host.findViewById(R.id.tv_home_department)).getText().toString());
        // 0101 has three patients in hospital now (one discharged yesterday).
        TextView current = host.findViewById(R.id.tv_flow_patient_current);
        waitFor(() -> "3".equals(current.getText().toString()));
        TextView records = host.findViewById(R.id.tv_home_case_record_count);
        waitFor(() -> "4".equals(records.getText().toString()));
        RecyclerView reading = host.findViewById(R.id.recycler_view_home_reading);
        waitFor(() -> reading.getAdapter().getItemCount() == 3);

        host.findViewById(R.id.ll_home_patient_flow).performClick();
        Intent flow = startedNext();
        assertEquals(PatientFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("3", new JSONObject(flow.getStringExtra("FLOW_DATA_THIS_MONTH")).getString("todayHosIn"));

        // The user's two modules and the application centre, which opens the module grid.
        ViewPager options = host.findViewById(R.id.vp_home_option);
        RecyclerView page = (RecyclerView) options.getChildAt(0);
        assertEquals(3, page.getAdapter().getItemCount());
        page.getChildAt(2).performClick();
        assertEquals(AllOptionsActivity.class.getName(), startedNext().getComponent().getClassName());
    }
}
