package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.text;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilterAndSearchTest {

    /**
     * Job 2: the department's list filtered in the filter sheet (new admissions only) and searched
     * in the search screen, by name and for someone the department does not have.
     */
    @Test
    public void filterTheListAndSearchIt() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2);

        home.findViewById(R.id.ll_patient_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView states = sheet.findViewById(R.id.patient_filter_grid);
        View newIn = waitFor(() -> states.getChildCount() == 8 ? states.getChildAt(3) : null);
        assertEquals("新入院", text(newIn, R.id.filter_typestate_item));
        newIn.findViewById(R.id.filter_typestate_item).performClick();
        sheet.findViewById(R.id.btn_fragment_patient_filter).performClick();
        assertEquals("钱秀英", names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 1));
        waitFor(() -> text(screen, R.id.tv_patient_right).equals("已筛选") && PatientTab.tabs(screen).contains("全科(1)"));

        home.findViewById(R.id.rl_search).performClick();
        Activity search = LoginSteps.start(LoginSteps.startedNext());
        View searchScreen = search.findViewById(android.R.id.content);
        ((TextView) search.findViewById(R.id.et_search)).setText("秀英");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        assertEquals("钱秀英", names(searchScreen, R.id.recycler_view_collect_result, R.id.tv_patient_name, 1));

        Thread.sleep(1000);
        ((TextView) search.findViewById(R.id.et_search)).setText("孙志强");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        waitFor(() -> {
            View hint = searchScreen.findViewById(R.id.tv_empty_hint);
            return hint != null && hint.isShown() && ((TextView) hint).getText().toString().equals("没有搜索到结果");
        });
    }
}
