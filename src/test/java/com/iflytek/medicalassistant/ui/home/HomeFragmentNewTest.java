package com.iflytek.medicalassistant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.CaseWaitRecordedActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.activity.PatientFlowActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    /**
     * The home screen's first tab after login shows the department's figures, records to
     * write, modules and reading and opens their screens; the module grid opens a web module, whose page
     * WebIntentActivity shows.
     */
    @Test
    public void homeTabShowsTheDepartmentAndOpensItsScreens() throws Exception {
        HomeActivity home = HomeSteps.home();
        assertEquals("心血管内科", ((TextView) home.findViewById(R.id.tv_home_department)).getText().toString());
        // 0101 has three patients in hospital now (one discharged yesterday).
        TextView current = home.findViewById(R.id.tv_flow_patient_current);
        waitFor(() -> "3".equals(current.getText().toString()));
        TextView records = home.findViewById(R.id.tv_home_case_record_count);
        waitFor(() -> "4".equals(records.getText().toString()));
        // The records card hands its answer on: each kind counts its records (operations by count).
        home.findViewById(R.id.ll_home_case_record).performClick();
        Activity toWrite = start(startedNext());
        assertEquals(CaseWaitRecordedActivity.class, toWrite.getClass());
        assertEquals("首次病程录入(1)", ((TextView) toWrite.findViewById(R.id.tv_first_course_record)).getText().toString());
        assertEquals("手术记录(2)", ((TextView) toWrite.findViewById(R.id.tv_operative_record)).getText().toString());
        assertEquals("出院记录(1)", ((TextView) toWrite.findViewById(R.id.tv_discharge_record)).getText().toString());
        RecyclerView reading = home.findViewById(R.id.recycler_view_home_reading);
        waitFor(() -> reading.getAdapter().getItemCount() == 3);

        home.findViewById(R.id.ll_home_patient_flow).performClick();
        Intent flow = startedNext();
        assertEquals(PatientFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("3", new JSONObject(flow.getStringExtra("FLOW_DATA_THIS_MONTH")).getString("todayHosIn"));

        // The user's two modules and the application centre, which opens the module grid.
        ViewPager options = home.findViewById(R.id.vp_home_option);
        RecyclerView page = (RecyclerView) options.getChildAt(0);
        assertEquals(3, page.getAdapter().getItemCount());
        page.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity grid = start(startedNext());
        assertEquals(AllOptionsActivity.class, grid.getClass());
        LinearLayout sections = grid.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        int dept = 0;
        while (!shows(daily.getChildAt(dept), "科室主页")) {
            dept++;
        }
        daily.performItemClick(null, dept, dept);
        Activity web = start(startedNext());
        assertEquals(WebIntentActivity.class, web.getClass());
        assertEquals("科室主页", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view_intent)).getLastLoadedUrl()
                .endsWith("/webshop/dept.html?docId=1001&deptId=0101"));
    }


    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
