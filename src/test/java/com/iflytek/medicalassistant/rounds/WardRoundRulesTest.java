package com.iflytek.medicalassistant.rounds;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.rounds.activity.InvitationCodeActivity;
import com.iflytek.medicalassistant.rounds.activity.VoiceWardRoundListActivity;
import com.iflytek.medicalassistant.rounds.activity.WardRoundChatActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WardRoundRulesTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * A colleague joins a going-on round by its code (a wrong code is refused and cleared), the
     * chat closes once the creator has ended the round, and from the list only ended rounds can be
     * deleted, from the colleague's list alone.
     */
    @Test
    public void joinByCodeEndedRoundClosesTheChatAndOnlyEndedRoundsAreDeleted() throws Exception {
        StubServer server = Doctor.signIn("lina", "123456");
        JsonArray rounds = server.store().seed("wardrounds.json").getAsJsonArray("rounds");
        JsonObject open = new JsonParser().parse("{'chatId':'2','chatCode':'5307','roomName':'午间查房','roomStatus':'1','createrId':'1001',"
                + "'createrName':'张伟','creatTime':'2026-12-01 12:00:00','comment':'','members':[{'chatId':'2','docId':'1001','docName':'张伟'}],"
                + "'messages':[],'hiddenFor':[]}").getAsJsonObject();
        rounds.add(open);

        InvitationCodeActivity join = Robolectric.buildActivity(InvitationCodeActivity.class, new Intent()).setup().get();
        GridView keys = join.findViewById(R.id.gridview_input_keyboard);
        type(keys, "1234");
        Doctor.waitFor(() -> "邀请码错误或查房已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(join).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        type(keys, "5307");
        Doctor.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(2, open.getAsJsonArray("members").size());
        WardRoundChatActivity chat = Doctor.next(join, WardRoundChatActivity.class);

        open.addProperty("roomStatus", "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Doctor.waitFor(() -> "查房已结束".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(chat.isFinishing());

        open.addProperty("roomStatus", "1");
        VoiceWardRoundListActivity list = Robolectric.buildActivity(VoiceWardRoundListActivity.class, new Intent()).setup().get();
        RecyclerView shown = list.findViewById(R.id.recycler_view_voice_wardround_list);
        Doctor.waitFor(() -> shown.getAdapter().getItemCount() == 2);
        // Newest first: the going-on round, then the ended one; each row's long press offers delete.
        Doctor.tap(Doctor.row(shown, 0).findViewById(R.id.button_second_layout));
        assertEquals("查房未结束,无法删除", ShadowToast.getTextOfLatestToast());
        Doctor.tap(Doctor.row(shown, 1).findViewById(R.id.button_second_layout));
        Doctor.waitFor(() -> shown.getAdapter().getItemCount() == 1);
        assertEquals("[\"1002\"]", rounds.get(0).getAsJsonObject().getAsJsonArray("hiddenFor").toString());
    }

    /** Taps the code on the number keys (positions 0-8 are 1-9, 10 is 0). */
    private static void type(GridView keys, String code) {
        for (char digit : code.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }
}
