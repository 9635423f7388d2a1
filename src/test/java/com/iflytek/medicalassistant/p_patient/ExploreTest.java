package com.iflytek.medicalassistant.p_patient;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.fragment.HomePatientFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        LoginSteps.login("zhangwei", "Zw123456");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePatientFragment tab = HomePatientFragment.newInstance("患者");
        tab.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        RecyclerView list = activity.findViewById(R.id.recycler_view_patient_list);
        System.out.println("LIST " + list + " " + (list == null ? "" : list.getAdapter().getItemCount()));
        for (int id : new int[]{R.id.tv_tab_patient_first, R.id.tv_tab_patient_second, R.id.tv_tab_patient_third}) System.out.println("TAB " + ((android.widget.TextView) activity.findViewById(id)).getText());
        if (list != null && list.getAdapter().getItemCount() > 0) System.out.println("ROW " + ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_patient_name)).getText());
    }
}
