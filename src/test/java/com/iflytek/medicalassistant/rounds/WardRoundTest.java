package com.iflytek.medicalassistant.rounds;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.rounds.activity.CreateWardRoundActivity;
import com.iflytek.medicalassistant.rounds.activity.VoiceWardRoundListActivity;
import com.iflytek.medicalassistant.rounds.activity.WardDepMemberSelectorActivity;
import com.iflytek.medicalassistant.rounds.activity.WardRoundChatActivity;
import com.iflytek.medicalassistant.rounds.activity.WardRoundDocumentActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WardRoundTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * A doctor starts a voice round from the list with a colleague invited, dictates into its chat,
     * ends it and finds what was said in the round's document, where a long press on the line offers
     * 删除, which takes it off the document; the server keeps all of it.
     */
    @Test
    public void createChatEndReadTheDocumentAndDeleteALine() throws Exception {
        StubServer server = Doctor.signIn();
        VoiceWardRoundListActivity list = Robolectric_build(VoiceWardRoundListActivity.class);
        RecyclerView rounds = list.findViewById(R.id.recycler_view_voice_wardround_list);
        Doctor.waitFor(() -> rounds.getAdapter().getItemCount() == 1);

        Doctor.tap(list.findViewById(R.id.iv_new_add));
        CreateWardRoundActivity create = Doctor.next(list, CreateWardRoundActivity.class);
        TextView code = create.findViewById(R.id.tv_ward_round_code);
        Doctor.waitFor(() -> code.getText().toString().matches("邀请码: \\d{4}"));
        ((EditText) create.findViewById(R.id.et_new_ward_round_title)).setText("心内科晨间查房");

        Doctor.tap(create.findViewById(R.id.ll_new_ward_round_invite_btn));
        WardDepMemberSelectorActivity members = Doctor.next(create, WardDepMemberSelectorActivity.class);
        ListView people = members.findViewById(R.id.lv_consultation_user);
        Doctor.waitFor(() -> people.getAdapter().getCount() == 2);
        Doctor.tap(people.getAdapter().getView(0, null, people).findViewById(R.id.ll_consultation));
        Doctor.tap(members.findViewById(R.id.consultation_confirm));
        Intent invited = shadowOf(members).getResultIntent();
        assertEquals(100, shadowOf(members).getResultCode());
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, 100, invited);

        Doctor.tap(create.findViewById(R.id.title_right_confirm));
        Doctor.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        WardRoundChatActivity chat = Doctor.next(create, WardRoundChatActivity.class);
        RecyclerView heads = chat.findViewById(R.id.recycler_view_people_head);
        Doctor.waitFor(() -> heads.getAdapter().getItemCount() >= 2);

        SpeechRecognizer.setNextResult("三床患者血压平稳");
        Doctor.tap(chat.findViewById(R.id.layout_voice_mic));
        JsonObject round = rounds(server).get(rounds(server).size() - 1).getAsJsonObject();
        Doctor.waitFor(() -> round.getAsJsonArray("messages").toString().contains("三床患者血压平稳"));
        RecyclerView said = chat.findViewById(R.id.recycler_view_ward_round_chat);
        Doctor.waitFor(() -> said.getAdapter().getItemCount() >= 4);

        Doctor.tap(chat.findViewById(R.id.title_right_quit));
        Doctor.tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_cancel));
        Doctor.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("0", round.get("roomStatus").getAsString());
        assertEquals(2, round.getAsJsonArray("members").size());

        WardRoundDocumentActivity document = Doctor.next(chat, WardRoundDocumentActivity.class);
        RecyclerView records = document.findViewById(R.id.recycler_view);
        Doctor.waitFor(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("心内科晨间查房", ((TextView) document.findViewById(R.id.ward_round_document_name)).getText().toString());
        assertTrue(round.getAsJsonArray("messages").toString().contains("wardround_"));

        View line = Doctor.row(records, 1);
        line.findViewById(R.id.ward_round_document_item_framelayout).performLongClick();
        TextView delete = line.findViewById(R.id.button_third_text);
        assertEquals("删除", delete.getText().toString());
        assertTrue(delete.isShown());
        Doctor.tap(delete);
        Doctor.waitFor(() -> records.getAdapter().getItemCount() == 0);
        assertFalse(round.getAsJsonArray("messages").toString().contains("三床患者血压平稳"));
    }

    /**
     * The department's list names the doctor twice in a row (her account and her roster entry);
     * inviting colleagues to a new round shows each of them once and not her.
     */
    @Test
    public void inviteWhenTheListNamesTheDoctorTwice() throws Exception {
        StubServer server = Doctor.signIn();
        server.store().seed("accounts.json").getAsJsonArray("unactivated").remove(new JsonPrimitive("wangfang"));
        AppBackend.signIn(RuntimeEnvironment.getApplication(), "wangfang", "Wf123456");
        JsonArray staff = server.store().seed("schedule.json").getAsJsonArray("staff");
        JsonObject first = staff.get(0).getAsJsonObject();
        staff.set(0, person("1003", "王芳", "医师", "13900000105"));
        staff.add(first);
        staff.add(person("2004", "孙丽", "护士", "13900000106"));
        VoiceWardRoundListActivity list = Robolectric_build(VoiceWardRoundListActivity.class);
        Doctor.tap(list.findViewById(R.id.iv_new_add));
        CreateWardRoundActivity create = Doctor.next(list, CreateWardRoundActivity.class);

        Doctor.tap(create.findViewById(R.id.ll_new_ward_round_invite_btn));
        WardDepMemberSelectorActivity members = Doctor.next(create, WardDepMemberSelectorActivity.class);
        ListView people = members.findViewById(R.id.lv_consultation_user);
        Doctor.waitFor(() -> people.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            TextView name = people.getAdapter().getView(i, null, people).findViewById(R.id.tv_consultation_member_name);
            assertFalse("王芳".equals(name.getText().toString()));
        }
    }

    /**
     * The chat screen is made anew (as after a turn of the phone) while the member picker it opened
     * is shown; the colleague picked there still joins the round.
     */
    @Test
    public void inviteFromAChatMadeAnewWhileThePickerWasOpen() throws Exception {
        StubServer server = Doctor.signIn();
        JsonObject open = new JsonParser().parse("{'chatId':'2','chatCode':'5307','roomName':'午间查房','roomStatus':'1','createrId':'1001',"
                + "'createrName':'张伟','creatTime':'2026-12-01 12:00:00','comment':'','members':[{'chatId':'2','docId':'1001','docName':'张伟'},"
                + "{'chatId':'2','docId':'1002','docName':'李娜'}],'messages':[],'hiddenFor':[]}").getAsJsonObject();
        rounds(server).add(open);
        ActivityController<WardRoundChatActivity> chat = Robolectric.buildActivity(WardRoundChatActivity.class,
                new Intent().putExtra("WARD_ROUND_INFO", open.toString())).setup();

        Doctor.tap(chat.get().findViewById(R.id.tv_add_inviter));
        Intent asked = shadowOf(chat.get()).peekNextStartedActivityForResult().intent;
        WardDepMemberSelectorActivity members = Doctor.next(chat.get(), WardDepMemberSelectorActivity.class);
        ListView people = members.findViewById(R.id.lv_consultation_user);
        Doctor.waitFor(() -> people.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = people.getAdapter().getView(i, null, people);
            if ("赵敏".equals(((TextView) row.findViewById(R.id.tv_consultation_member_name)).getText().toString())) {
                Doctor.tap(row.findViewById(R.id.ll_consultation));
            }
        }
        Doctor.tap(members.findViewById(R.id.consultation_confirm));
        assertEquals(100, shadowOf(members).getResultCode());

        chat.recreate();
        shadowOf(chat.get()).receiveResult(asked, 100, shadowOf(members).getResultIntent());
        Doctor.waitFor(() -> open.getAsJsonArray("members").size() == 3);
        assertEquals("2002", open.getAsJsonArray("members").get(2).getAsJsonObject().get("docId").getAsString());
    }

    private static JsonObject person(String id, String name, String title, String phone) {
        JsonObject person = new JsonObject();
        person.addProperty("userId", id);
        person.addProperty("userName", name);
        person.addProperty("userTitle", title);
        person.addProperty("userPhone", phone);
        person.addProperty("dptCode", "0101");
        return person;
    }

    private static JsonArray rounds(StubServer server) {
        return server.store().seed("wardrounds.json").getAsJsonArray("rounds");
    }

    private static <T extends android.app.Activity> T Robolectric_build(Class<T> type) {
        return org.robolectric.Robolectric.buildActivity(type, new Intent()).setup().get();
    }
}
