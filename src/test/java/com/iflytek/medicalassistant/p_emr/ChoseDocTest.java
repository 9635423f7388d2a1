package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChoseDocTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void chosenSuperiorDoctorNamesTheRecord() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        TextView doctor = record.findViewById(R.id.case_text_doctor);
        EmrLogin.waitFor(() -> "请选择医生".equals(doctor.getText().toString()));
        doctor.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        // "无" and the superior doctors of the user's department; the search narrows them by name.
        ChoseDocListActivity chooser = Robolectric.buildActivity(ChoseDocListActivity.class, asked.intent).setup().get();
        RecyclerView doctors = chooser.findViewById(R.id.rv_doc_list);
        assertEquals(3, doctors.getAdapter().getItemCount());
        ((EditText) chooser.findViewById(R.id.et_search)).setText("周");
        assertEquals(1, doctors.getAdapter().getItemCount());
        Screen.layout(doctors);
        doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_date_type).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("周敏", doctor.getText().toString());
        assertEquals("周敏", ((EditText) record.findViewById(R.id.case_text_name)).getText().toString());
    }
}
