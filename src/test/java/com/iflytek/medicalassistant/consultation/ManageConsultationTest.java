package com.iflytek.medicalassistant.consultation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsulWriteDetailActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.iflytek.medicalassistant.consultation.LoggedIn.answer;
import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.result;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static com.iflytek.medicalassistant.consultation.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consultations I sent and those I am invited to: the sender sees the one waiting; the invited
 * doctor confirms it, writes and sends the opinion, and both the list and the server show it done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ManageConsultationTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void sentListThenConfirmAndAnswerAnInvitation() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        ConsultationManagerActivity sender = manager(1);
        assertEquals("待确认", text(row(sender.findViewById(R.id.recycler_view_consul_invite)), R.id.tv_status));

        StubServer server = LoggedIn.as("lina", "123456");
        ConsultationManagerActivity invited = manager(0);
        click(row(invited.findViewById(R.id.recycler_view_consul_beinvited)).findViewById(R.id.consul_press_framelayout));
        Intent open = openedFrom(invited);
        BeInvitedConsultationActivity consultation = detail(open, "确认");
        click(consultation.findViewById(R.id.title_right_menu));
        LoggedIn.waitFor(consultation::isFinishing);

        consultation = detail(open, "完成");
        click(consultation.findViewById(R.id.ll_new_consul_write_idea));
        ShadowActivity.IntentForResult write = result(consultation);
        ConsulWriteDetailActivity writer = start(ConsulWriteDetailActivity.class, write.intent);
        ((android.widget.TextView) writer.findViewById(R.id.et_content)).setText("建议加用莫西沙星");
        click(writer.findViewById(R.id.title_right_menu));
        answer(consultation, write, writer);
        click(consultation.findViewById(R.id.title_right_menu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_layout));
        LoggedIn.waitFor(consultation::isFinishing);

        JsonObject kept = server.store().seed("consultation.json").getAsJsonArray("consultations").get(0).getAsJsonObject();
        assertEquals("05", kept.get("bcState").getAsString());
        assertEquals("建议加用莫西沙星", kept.get("suggestion").getAsString());
        assertEquals("已完成", text(row(manager(0).findViewById(R.id.recycler_view_consul_beinvited)), R.id.tv_status));
    }

    @Test
    public void theOpinionIsOfferedOnceTheInvitationIsConfirmed() throws Exception {
        LoggedIn.as("lina", "123456");
        ConsultationManagerActivity invited = manager(0);
        click(row(invited.findViewById(R.id.recycler_view_consul_beinvited)).findViewById(R.id.consul_press_framelayout));
        Intent open = openedFrom(invited);
        BeInvitedConsultationActivity consultation = detail(open, "确认");
        assertFalse(consultation.findViewById(R.id.ll_new_consul_write_idea).isShown());
        click(consultation.findViewById(R.id.title_right_menu));
        LoggedIn.waitFor(consultation::isFinishing);

        consultation = detail(open, "完成");
        assertTrue(consultation.findViewById(R.id.ll_new_consul_write_idea).isShown());
    }

    /** The consultation manager as the home screen opens it, on the given page. */
    private static ConsultationManagerActivity manager(int page) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsultationManagerActivityPath)
                .putExtra("CONSUL_SEARCH_INDEX", page);
        return Robolectric.buildActivity(ConsultationManagerActivity.class, intent).setup().get();
    }

    /** The first consultation row of a list, once the list has loaded. */
    private static View row(RecyclerView list) throws InterruptedException {
        LoggedIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(1);
    }

    private static Intent openedFrom(Activity activity) throws InterruptedException {
        Intent[] opened = new Intent[1];
        LoggedIn.waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return opened[0];
    }

    /** The invitation's screen once its detail has loaded, offering the given action. */
    private static BeInvitedConsultationActivity detail(Intent open, String action) throws InterruptedException {
        BeInvitedConsultationActivity consultation = start(BeInvitedConsultationActivity.class, open);
        LoggedIn.waitFor(() -> !text(consultation, R.id.title_right_menu_text).isEmpty());
        assertEquals(action, text(consultation, R.id.title_right_menu_text));
        return consultation;
    }
}
