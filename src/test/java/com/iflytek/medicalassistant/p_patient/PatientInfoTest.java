package com.iflytek.medicalassistant.p_patient;

import android.view.View;
import android.widget.ListView;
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

import static com.iflytek.medicalassistant.p_patient.PatientSteps.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatientInfoTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    @Test
    public void informationTabsAndFeeDetailFromTheServer() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "patInfo");
        View info = home.getFilterFragment("patInfo").getView();

        assertEquals("B000789", text(info, R.id.tv_patient_number));
        assertEquals("138****1111", text(info, R.id.tv_telephone));
        assertEquals("138****2222", text(info, R.id.tv_base_info_call));
        row(info, "诊断").performClick();
        row(info, "高血压病");
        row(info, "手术").performClick();
        assertEquals("张伟、王芳", ((TextView) ((View) row(info, "冠状动脉造影术").getParent().getParent()).findViewById(R.id.surgery_operator)).getText().toString());
        row(info, "费用明细").performClick();
        // Both requests (categories, detail) write the sum; the total and the category labels tell they are in.
        LoginSteps.waitFor(() -> text(info, R.id.tv_fee_total).startsWith("合计") && !text(info, R.id.tv_patient_fee_one).isEmpty());
        assertEquals("¥12000.00", text(info, R.id.tv_fee_payment));
        assertEquals("¥2000.00", text(info, R.id.tv_fee_left));
        assertEquals("床位费 12%", text(info, R.id.tv_patient_fee_one));
        assertEquals("(未结算)", text(info, R.id.tv_fee_is_balance));

        FeeDetailActivity fees = Robolectric.buildActivity(FeeDetailActivity.class).setup().get();
        LoginSteps.waitFor(() -> ((ListView) fees.findViewById(R.id.lv_fee_detail)).getCount() == 6);
        assertEquals("￥10000.00", text(fees.getWindow().getDecorView(), R.id.tv_fee_sum));
        assertEquals("￥12000.00", text(fees.getWindow().getDecorView(), R.id.tv_pre_pay));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
