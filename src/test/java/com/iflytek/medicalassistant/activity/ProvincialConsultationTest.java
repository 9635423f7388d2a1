package com.iflytek.medicalassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity;
import com.iflytek.medicalassistant.fragment.ConsulAcceptListFragment;
import com.iflytek.medicalassistant.fragment.ConsulSendListFragment;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.consultation.LoggedIn.answer;
import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.row;
import static com.iflytek.medicalassistant.consultation.LoggedIn.result;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static com.iflytek.medicalassistant.consultation.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultations asked of the provincial hospital: a doctor of a provincial-consultation hospital
 * (liuyang, H0002) asking for one (patient, department, doctor, reason), finding it by search, and
 * the asked doctor opening it and giving the opinion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProvincialConsultationTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void askChooseDepartmentAndDoctorSearchAndAnswer() throws Exception {
        StubServer server = LoggedIn.as("liuyang", "Ly123456");
        ConsulListActivity list = start(ConsulListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsulListActivityPath));
        click(list.findViewById(R.id.float_button));
        ShadowActivity.IntentForResult ask = result(list);
        ConsulCreateActivity create = start(ConsulCreateActivity.class, ask.intent);

        click(create.findViewById(R.id.ll_consul_pro_chosePat));
        ShadowActivity.IntentForResult patient = result(create);
        ConsulPatientListActivity patients = start(ConsulPatientListActivity.class, patient.intent);
        RecyclerView patientList = patients.findViewById(R.id.lv_choose_patient);
        LoggedIn.waitFor(() -> patientList.getAdapter().getItemCount() == 2);
        click(row(patientList, 1).findViewById(R.id.layout_patient_list));
        answer(create, patient, patients);

        click(create.findViewById(R.id.ll_consul_pro_choseDpt));
        ShadowActivity.IntentForResult department = result(create);
        ProConsulDeptSelectActivity departments = start(ProConsulDeptSelectActivity.class, department.intent);
        RecyclerView departmentList = departments.findViewById(R.id.recycler_dept_consul_pro);
        LoggedIn.waitFor(() -> departmentList.getAdapter().getItemCount() == 2);
        ((TextView) departments.findViewById(R.id.et_search)).setText("hxk");
        assertEquals(1, departmentList.getAdapter().getItemCount());
        click(row(departmentList, 0).findViewById(R.id.ll_dept_select_pro_name));
        answer(create, department, departments);
        assertEquals("呼吸科", text(create, R.id.tv_consul_pro_dept));

        click(create.findViewById(R.id.ll_consul_pro_choseDoc));
        ShadowActivity.IntentForResult doctor = result(create);
        ProConsulDocSelectActivity doctors = start(ProConsulDocSelectActivity.class, doctor.intent);
        RecyclerView doctorList = doctors.findViewById(R.id.recycler_dept_consul_pro);
        LoggedIn.waitFor(() -> doctorList.getAdapter().getItemCount() == 1);
        click(row(doctorList, 0).findViewById(R.id.ll_doc_select_pro_layout));
        answer(create, doctor, doctors);

        click(create.findViewById(R.id.tv_consul_pro_reason));
        write(create, "反复咳嗽两周，请协助诊治");
        click(create.findViewById(R.id.btn_consul_pro_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure));
        LoggedIn.waitFor(create::isFinishing);
        JsonArray kept = server.store().seed("provincial.json").getAsJsonArray("consultations");
        JsonObject asked = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals("Z0302", asked.get("hosId").getAsString());
        assertEquals("S0102", asked.get("dptId").getAsString());
        assertEquals("1002", asked.get("requestConDocid").getAsString());
        assertEquals("01", asked.get("bcState").getAsString());

        click(list.findViewById(R.id.ll_consul_pro_list_search));
        ProConsulSearchActivity search = start(ProConsulSearchActivity.class, shadowOf(list).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.et_search)).setText("吴海涛");
        click(search.findViewById(R.id.tv_cancel_or_search));
        ConsulListActivity found = start(ConsulListActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals(1, consultations(days(found, ConsulSendListFragment.class)));

        LoggedIn.as("lina", "123456");
        ConsulListActivity askedOfMe = start(ConsulListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsulListActivityPath));
        RecyclerView days = days(askedOfMe, ConsulAcceptListFragment.class);
        consultations(days);
        click(days.getChildAt(1).findViewById(R.id.ll_consul_child));
        ShadowActivity.IntentForResult open = result(askedOfMe);
        ConsulEditActivity detail = start(ConsulEditActivity.class, open.intent);
        assertEquals("未执行", text(detail, R.id.tv_status));
        click(detail.findViewById(R.id.tv_consul_pro_conclusion_content));
        write(detail, "考虑支气管炎，建议雾化治疗");
        click(detail.findViewById(R.id.ll_consul_pro_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure));
        LoggedIn.waitFor(detail::isFinishing);
        answer(askedOfMe, open, detail);
        LoggedIn.waitFor(() -> "已执行".equals(text(row(days, 1), R.id.tv_status)));
    }

    @Test
    public void searchOpensForTheTabBeingViewed() throws Exception {
        LoggedIn.as("liuyang", "Ly123456");
        ConsulListActivity list = start(ConsulListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsulListActivityPath));
        ((ViewPager) list.findViewById(R.id.consul_list_pro_viewPager)).setCurrentItem(1);
        click(list.findViewById(R.id.ll_consul_pro_list_search));
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("PAGE_SEARCH_INDEX", -1));
    }

    @Test
    public void changingTheDoctorGradeClearsTheChosenDoctor() throws Exception {
        LoggedIn.as("liuyang", "Ly123456");
        ConsulListActivity list = start(ConsulListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsulListActivityPath));
        click(list.findViewById(R.id.float_button));
        ConsulCreateActivity create = start(ConsulCreateActivity.class, result(list).intent);
        click(create.findViewById(R.id.ll_consul_pro_choseDpt));
        ShadowActivity.IntentForResult department = result(create);
        ProConsulDeptSelectActivity departments = start(ProConsulDeptSelectActivity.class, department.intent);
        RecyclerView departmentList = departments.findViewById(R.id.recycler_dept_consul_pro);
        LoggedIn.waitFor(() -> departmentList.getAdapter().getItemCount() == 2);
        ((TextView) departments.findViewById(R.id.et_search)).setText("hxk");
        click(row(departmentList, 0).findViewById(R.id.ll_dept_select_pro_name));
        answer(create, department, departments);
        click(create.findViewById(R.id.ll_consul_pro_choseDoc));
        ShadowActivity.IntentForResult doctor = result(create);
        ProConsulDocSelectActivity doctors = start(ProConsulDocSelectActivity.class, doctor.intent);
        RecyclerView doctorList = doctors.findViewById(R.id.recycler_dept_consul_pro);
        LoggedIn.waitFor(() -> doctorList.getAdapter().getItemCount() == 1);
        click(row(doctorList, 0).findViewById(R.id.ll_doc_select_pro_layout));
        answer(create, doctor, doctors);
        assertNotEquals("", text(create, R.id.tv_consul_pro_doctor));

        click(create.findViewById(R.id.rb_consul_pro_doctor_type_director));
        assertEquals("", text(create, R.id.tv_consul_pro_doctor));
    }

    /** Writes the text in the write screen the caller opened and hands it back. */
    private static void write(Activity caller, String content) {
        ShadowActivity.IntentForResult writing = result(caller);
        ConsulWriteActivity writer = start(ConsulWriteActivity.class, writing.intent);
        ((TextView) writer.findViewById(R.id.et_content)).setText(content);
        click(writer.findViewById(R.id.title_right_menu));
        answer(caller, writing, writer);
    }

    /** The list by date of one tab (what I received, what I asked) of the consultation list. */
    private static RecyclerView days(ConsulListActivity list, Class<? extends Fragment> tab) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view_date);
            }
        }
        throw new AssertionError(tab);
    }

    /** The consultations a list shows, once loaded (rows besides the date headings). */
    private static int consultations(RecyclerView days) throws InterruptedException {
        LoggedIn.waitFor(() -> days.getAdapter().getItemCount() > 1);
        days.measure(0, 0);
        days.layout(0, 0, 480, 1600);
        int rows = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            rows += days.getChildAt(i).findViewById(R.id.ll_consul_child) != null ? 1 : 0;
        }
        return rows;
    }
}
