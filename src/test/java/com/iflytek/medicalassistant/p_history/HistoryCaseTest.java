package com.iflytek.medicalassistant.p_history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.p_patient.PatientSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryCaseTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    @Test
    public void earlierAdmissionsFromThePatientAndFromTheSearch() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        View history = home.findViewById(R.id.tv_home_case_history);
        LoginSteps.waitFor(() -> history.getVisibility() == View.VISIBLE);
        history.performClick();
        Dialog earlier = ShadowDialog.getLatestDialog();
        row(earlier.getWindow().getDecorView(), "不稳定型心绞痛");
        rowOf(row(earlier.getWindow().getDecorView(), "B000123")).performClick();
        PatientHomeActivity stay = (PatientHomeActivity) LoginSteps.start(shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals("8床  赵建国 历史病历", ((TextView) stay.findViewById(R.id.title_text)).getText().toString());

        Activity search = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.HistoryCaseSearchActivityPath));
        find(search, "没有的人");
        row(search.getWindow().getDecorView(), "没有搜索到结果");
        Thread.sleep(1000); // the screen takes one search a second (CommUtil.isFastDoubleClick)
        find(search, "钱");
        rowOf(row(search.getWindow().getDecorView(), "B000456")).performClick();
        stay = (PatientHomeActivity) LoginSteps.start(LoginSteps.startedNext());
        assertEquals("21床  钱秀英 历史病历", ((TextView) stay.findViewById(R.id.title_text)).getText().toString());
    }

    private static void find(Activity search, String text) {
        ((TextView) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_cancel_or_search).performClick();
    }

    /** The case row (its long-press frame, which takes the tap) holding this view. */
    private static View rowOf(View inRow) {
        View view = inRow;
        while (view.getId() != R.id.layout_patient_list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
