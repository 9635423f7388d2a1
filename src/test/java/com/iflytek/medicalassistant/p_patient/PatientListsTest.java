package com.iflytek.medicalassistant.p_patient;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.rows;
import static com.iflytek.medicalassistant.p_patient.PatientTab.tabs;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatientListsTest {

    /**
     * The patient tab lists the department's patients and the doctor's own (followed or in
     * his managed beds) as the server holds them; following a patient from the department's list
     * puts him among the doctor's own.
     */
    @Test
    public void departmentAndOwnPatientsFromThePatientTab() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        assertEquals("赵建国,钱秀英", names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2));
        waitFor(() -> tabs(screen).equals("我的(1) 全科(2) 收藏(1)"));

        View qian = rows(screen, R.id.recycler_view_patient_list, 2).getChildAt(1);
        qian.performLongClick();
        qian.findViewById(R.id.button_text).performClick();
        waitFor(() -> tabs(screen).startsWith("我的(2)"));

        home.findViewById(R.id.tv_tab_patient_first).performClick();
        assertEquals("赵建国,钱秀英", names(screen, R.id.recycler_view_tube_patient, R.id.tv_patient_name, 2));
        assertEquals("已关注", PatientTab.text(rows(screen, R.id.recycler_view_tube_patient, 2).getChildAt(1), R.id.item_patient_attention));
    }

    /**
     * 应用中心's 患者列表 (PatientListActivity) lists the department's patients as the server holds
     * them, and a row opens that patient's record.
     */
    @Test
    public void patientListOfTheApplicationCentreOpensAPatient() throws Exception {
        LoginSteps.start(LoginSteps.login("zhangwei", "Zw123456"));
        AllOptionsActivity centre = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        GridView daily = ((LinearLayout) centre.findViewById(R.id.option_scrollview_ll)).getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, LoginSteps.moduleAt(daily, "patientList"), 0);
        RecyclerView list = LoginSteps.start(LoginSteps.startedNext()).findViewById(R.id.recycler_view_patient_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("赵建国", PatientTab.text(list.getChildAt(0), R.id.tv_patient_name).trim());
        list.scrollToPosition(1);
        View second = waitFor(() -> list.findViewHolderForAdapterPosition(1) == null ? null : list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("钱秀英", PatientTab.text(second, R.id.tv_patient_name).trim());

        second.findViewById(R.id.layout_patient_list).performClick();
        Intent record = LoginSteps.startedNext();
        assertEquals(PatientHomeActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("钱秀英", CacheUtil.getInstance().getPatientInfo().getPatName());
    }
}
