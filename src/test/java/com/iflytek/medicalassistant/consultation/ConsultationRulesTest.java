package com.iflytek.medicalassistant.consultation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity;
import com.iflytek.medicalassistant.consultation.activity.EditConsulActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.row;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static com.iflytek.medicalassistant.consultation.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a consultation's writing and answering rest on: a new one needs a patient and a department,
 * a saved one stays editable until it is sent and is locked afterwards, and one the sender revoked
 * leaves the invitee's list and cannot be answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConsultationRulesTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void aNewOneNeedsAPatientFirst() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        CreateConsulActivity create = start(CreateConsulActivity.class, new Intent());
        click(create.findViewById(R.id.ll_new_consul_write_reason));
        assertEquals("请先添加会诊患者", ShadowToast.getTextOfLatestToast());
        click(create.findViewById(R.id.title_right_menu));
        assertEquals("请添加会诊患者", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aSavedOneIsEditableUntilSentThenLocked() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        EditConsulActivity draft = edit("2");
        assertEquals("新建", text(draft, R.id.tv_new_consul_state));
        assertTrue(draft.findViewById(R.id.title_right_menu).isEnabled());
        click(draft.findViewById(R.id.title_right_menu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_layout));
        LoggedIn.waitFor(draft::isFinishing);
        JsonObject sent = server.store().seed("consultation.json").getAsJsonArray("consultations").get(1).getAsJsonObject();
        assertEquals("03", sent.get("bcState").getAsString());
        assertEquals("急", sent.get("consultationType").getAsString());

        EditConsulActivity again = edit("2");
        assertEquals("待确认", text(again, R.id.tv_new_consul_state));
        assertEquals("", text(again, R.id.title_right_menu_text));
        assertFalse(again.findViewById(R.id.title_right_menu).isEnabled());
    }

    @Test
    public void aRevokedOneLeavesTheInviteesListAndIsLocked() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent sent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsultationManagerActivityPath)
                .putExtra("CONSUL_SEARCH_INDEX", 1);
        RecyclerView mine = start(ConsultationManagerActivity.class, sent).findViewById(R.id.recycler_view_consul_invite);
        LoggedIn.waitFor(() -> mine.getAdapter().getItemCount() > 1);
        View frame = row(mine, 1).findViewById(R.id.consul_press_framelayout);
        frame.performLongClick();
        click(frame.findViewById(R.id.button_first_layout));
        LoggedIn.waitFor(() -> "会诊删除成功".equals(ShadowToast.getTextOfLatestToast()));

        LoggedIn.switchTo("lina", "123456");
        View invited = start(ConsultationManagerActivity.class, sent.putExtra("CONSUL_SEARCH_INDEX", 0))
                .findViewById(R.id.xrefreshview_consul_beinvited);
        // Nothing to show: the list's place is taken by the empty view.
        LoggedIn.waitFor(() -> invited.findViewById(R.id.recycler_view_consul_beinvited) == null);
        BeInvitedConsultationActivity revoked = start(BeInvitedConsultationActivity.class,
                new Intent().putExtra("IS_FROM_NOTICE", "true").putExtra("BE_INVITED_BCID", "1"));
        LoggedIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(revoked, R.id.title_right_menu_text));
        assertFalse(revoked.findViewById(R.id.title_right_menu).isEnabled());
    }

    @Test
    public void deletingTheOnlyOneOfADayTakesTheDayOffTheList() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent sent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.ConsultationManagerActivityPath)
                .putExtra("CONSUL_SEARCH_INDEX", 1);
        RecyclerView mine = start(ConsultationManagerActivity.class, sent).findViewById(R.id.recycler_view_consul_invite);
        // Two days with one consultation each: the new one of 2026-12-10 is the second day's row.
        LoggedIn.waitFor(() -> mine.getAdapter().getItemCount() == 4);
        View frame = row(mine, 3).findViewById(R.id.consul_press_framelayout);
        assertEquals("新建", text(row(mine, 3), R.id.tv_status));
        frame.performLongClick();
        click(frame.findViewById(R.id.button_first_layout));
        LoggedIn.waitFor(() -> "会诊删除成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("待确认", text(row(mine, 1), R.id.tv_status));
        assertEquals(2, mine.getAdapter().getItemCount());
    }

    /** The sender's consultation as the sent list opens it once its detail has loaded. */
    private static EditConsulActivity edit(String bcId) throws InterruptedException {
        EditConsulActivity edit = start(EditConsulActivity.class, new Intent().putExtra("BE_INVITED_BCID", bcId));
        LoggedIn.waitFor(() -> !text(edit, R.id.tv_new_consul_name).isEmpty());
        return edit;
    }
}
