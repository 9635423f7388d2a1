package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        Intent home = LoginSteps.login("zhangwei", "Zw123456");
        Activity activity = LoginSteps.start(home);
        activity.findViewById(R.id.ll_bottom_notice_layout).performClick();
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        android.view.View list = activity.findViewById(R.id.recycler_view_patient_list);
        System.out.println("LIST " + list + " " + (list == null ? "" : ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount()));
    }
}
