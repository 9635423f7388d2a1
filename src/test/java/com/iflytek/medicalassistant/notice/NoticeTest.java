package com.iflytek.medicalassistant.notice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeDetailActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeHomeActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeSettingActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static StubServer server;

    private static void login() throws Exception {
        server = AppBackend.start();
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText("zhangwei");
        ((TextView) login.findViewById(R.id.login_password)).setText("Zw123456");
        login.findViewById(R.id.login_btn).performClick();
        startedNext();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The message centre (module grid) lists every notice, newest first; one opens and is then read. */
    @Test
    public void messageCentreListsNoticesAndOpeningOneReadsIt() throws Exception {
        login();
        AllOptionsActivity grid = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        LinearLayout sections = grid.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, 1, 1);
        Activity centre = start(startedNext());
        assertEquals(NoticeActivity.class, centre.getClass());
        RecyclerView notices = list(centre.getWindow().getDecorView(), R.id.fragment_read_message_recycler_view);
        assertEquals(3, notices.getAdapter().getItemCount());
        View second = row(notices, 1);
        assertEquals("本周五下午科室业务学习", ((TextView) second.findViewById(R.id.tv_notice_message)).getText().toString());
        second.findViewById(R.id.device_press_framelayout).performClick();
        Activity detail = start(startedNext());
        assertEquals(NoticeDetailActivity.class, detail.getClass());
        assertEquals("科室通知", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());

        // Of the three only the danger value is still unread.
        NoticeHomeActivity home = Robolectric.buildActivity(NoticeHomeActivity.class).setup().get();
        RecyclerView unread = list(home.findViewById(R.id.notice_home_viewPager), R.id.fragment_read_message_recycler_view);
        waitFor(() -> unread.getAdapter().getItemCount() == 1);
    }

    /** Notice settings: a push kind switched off stays off. */
    @Test
    public void pushKindSwitchedOffStaysOff() throws Exception {
        login();
        NoticeSettingActivity settings = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        RecyclerView kinds = list(settings.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(6, kinds.getAdapter().getItemCount());
        Switch check = row(kinds, 0).findViewById(R.id.notice_setting_switchButton);
        check.setChecked(false);
        settings.onBackPressed();
        // The settings go out without waiting for the answer.
        waitFor(() -> server.store().seed("home.json").getAsJsonObject("closedPushTypes").getAsJsonArray("1001").size() == 1);

        NoticeSettingActivity again = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        RecyclerView kindsAgain = list(again.getWindow().getDecorView(), R.id.recycler_view);
        waitFor(() -> !((Switch) row(kindsAgain, 0).findViewById(R.id.notice_setting_switchButton)).isChecked());
        assertEquals("检查报告", ((TextView) row(kindsAgain, 0).findViewById(R.id.notice_setting_textView)).getText().toString());
    }

    /** A push through the push SDK's receiver path is the notice the detail screen shows. */
    @Test
    public void pushedNoticeIsShown() throws Exception {
        login();
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "科室通知", "明早八点交班",
                "{\"pushType\":\"notice_info\",\"tempId\":\"T2\"}");
        waitFor(() -> !CacheUtil.getInstance().getDetailExtralContent().isEmpty());
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent()).setup().get();
        assertEquals("科室通知", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("\t\t\t\t明早八点交班", ((TextView) detail.findViewById(R.id.tv_notice_detail)).getText().toString());
        assertFalse(detail.isFinishing());
    }

    /** A notice without content (a plain notice) is deleted from the message centre. */
    @Test
    public void noticeWithoutContentIsDeleted() throws Exception {
        login();
        JsonArray stored = server.store().seed("home.json").getAsJsonArray("notices");
        for (JsonElement notice : stored) {
            if ("T2".equals(notice.getAsJsonObject().get("tempId").getAsString())) {
                notice.getAsJsonObject().remove("anContent");
                // A read notice: deleting an unread one also starts a list reload that races the delete.
                notice.getAsJsonObject().addProperty("readState", "1");
            }
        }
        AllOptionsActivity grid = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        LinearLayout sections = grid.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, 1, 1);
        Activity centre = start(startedNext());
        RecyclerView notices = list(centre.getWindow().getDecorView(), R.id.fragment_read_message_recycler_view);
        assertEquals(3, notices.getAdapter().getItemCount());
        View second = row(notices, 1);
        assertEquals("本周五下午科室业务学习", ((TextView) second.findViewById(R.id.tv_notice_message)).getText().toString());
        second.performLongClick();
        second.findViewById(R.id.button_first_layout).performClick();
        waitFor(() -> notices.getAdapter().getItemCount() == 2);
        assertEquals(2, stored.size());
    }

    /** A notification pushed without extras is taken and tapped; it names nothing to open. */
    @Test
    public void pushedNotificationWithoutExtrasIsTakenAndTapped() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        int id = JPushInterface.deliverNotification(app, "科室通知", "明早八点交班", null);
        JPushInterface.openNotification(app, id, "科室通知", "明早八点交班", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
