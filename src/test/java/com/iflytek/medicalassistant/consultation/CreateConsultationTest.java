package com.iflytek.medicalassistant.consultation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsulWriteDetailActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDptDetailActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity;
import com.iflytek.medicalassistant.consultation.adapter.ConsulPatientAdapter;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.iflytek.medicalassistant.consultation.LoggedIn.answer;
import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.row;
import static com.iflytek.medicalassistant.consultation.LoggedIn.result;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static com.iflytek.medicalassistant.consultation.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a consultation from the consultation manager: the patient, a department's member, the
 * reason, then sending it; the server keeps it waiting for the member's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateConsultationTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void choosePatientAndMemberWriteAndSend() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        Intent manager = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsultationManagerActivityPath);
        Activity managerScreen = Robolectric.buildActivity(ConsultationManagerActivity.class, manager).setup().get();
        click(managerScreen.findViewById(R.id.float_button));
        CreateConsulActivity create = start(CreateConsulActivity.class, shadowOf(managerScreen).getNextStartedActivity());

        click(create.findViewById(R.id.ll_new_consul_chosePat));
        ShadowActivity.IntentForResult choosePatient = result(create);
        ConsulPatientListActivity patients = start(ConsulPatientListActivity.class, choosePatient.intent);
        RecyclerView patientList = patients.findViewById(R.id.lv_choose_patient);
        LoggedIn.waitFor(() -> patientList.getAdapter().getItemCount() == 2);
        click(row(patientList, 0).findViewById(R.id.layout_patient_list));
        answer(create, choosePatient, patients);
        assertEquals("12床  赵建国", text(create, R.id.tv_new_consul_name));

        click(create.findViewById(R.id.ll_new_consul_choseDpt));
        ShadowActivity.IntentForResult chooseMembers = result(create);
        ConsultationDepMemberActivity members = start(ConsultationDepMemberActivity.class, chooseMembers.intent);
        ListView departments = members.findViewById(R.id.lv_consultation_department);
        ListView staff = members.findViewById(R.id.lv_consultation_user);
        LoggedIn.waitFor(() -> departments.getAdapter().getCount() == 3);
        shadowOf(departments).performItemClick(2);
        click(staff.getAdapter().getView(0, null, staff).findViewById(R.id.ll_consultation));
        click(members.findViewById(R.id.consultation_confirm));
        answer(create, chooseMembers, members);

        RecyclerView chosen = create.findViewById(R.id.rv_new_consul_dpt);
        click(row(chosen, 0).findViewById(R.id.item_new_consul_dpt_name));
        ConsultationDptDetailActivity detail = start(ConsultationDptDetailActivity.class, shadowOf(create).getNextStartedActivity());
        ListView chosenStaff = detail.findViewById(R.id.lv_consul_detail);
        assertEquals("普通外科", text(detail, R.id.tv_title));
        assertEquals(1, chosenStaff.getAdapter().getCount());

        click(create.findViewById(R.id.ll_new_consul_write_reason));
        ShadowActivity.IntentForResult write = result(create);
        ConsulWriteDetailActivity writer = start(ConsulWriteDetailActivity.class, write.intent);
        ((TextView) writer.findViewById(R.id.et_content)).setText("胸痛待查，请协助评估");
        click(writer.findViewById(R.id.title_right_menu));
        answer(create, write, writer);

        click(create.findViewById(R.id.title_right_menu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_layout));
        LoggedIn.waitFor(create::isFinishing);

        JsonArray kept = server.store().seed("consultation.json").getAsJsonArray("consultations");
        JsonObject sent = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals("03", sent.get("bcState").getAsString());
        assertEquals("Z0001", sent.get("hosId").getAsString());
        assertEquals("1004", sent.get("docIds").getAsString());
        assertEquals("胸痛待查，请协助评估", sent.get("consultationReasion").getAsString());
        assertEquals("陈明", sent.getAsJsonArray("consus").get(0).getAsJsonObject().get("docName").getAsString());
    }

    /** Following two patients before the first reply comes follows both of them. */
    @Test
    public void followTwoRowsBeforeTheFirstReply() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        List<PatientInfo> list = new Gson().fromJson("[{patId:P0002,patName:钱秀英},{patId:P0003,patName:孙志强}]",
                new TypeToken<List<PatientInfo>>() {}.getType());
        Activity screen = start(Activity.class, new Intent());
        ConsulPatientAdapter adapter = new ConsulPatientAdapter(screen, list);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
            adapter.onBindViewHolder(row, i);
            row.itemView.findViewById(R.id.ll_patient_attention).performClick();
        }
        LoggedIn.waitFor(() -> "1".equals(list.get(0).getBeAttented()) && "1".equals(list.get(1).getBeAttented()));
    }
}
