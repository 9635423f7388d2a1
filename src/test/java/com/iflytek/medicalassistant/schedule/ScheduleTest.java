package com.iflytek.medicalassistant.schedule;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.rounds.Doctor;
import com.iflytek.medicalassistant.schedule.activity.AddSchedulingArrangementActivity;
import com.iflytek.medicalassistant.schedule.activity.AddSchedulingMemberActivity;
import com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScheduleTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * The department's week under the calendar; in edit mode a new shift class is added, a
     * colleague is put on the schedule and given that class, and the week is saved on the server.
     */
    @Test
    public void addAClassAndAMemberAndSaveTheWeek() throws Exception {
        StubServer server = Doctor.signIn();
        NursingScheduleActivity schedule = Robolectric.buildActivity(NursingScheduleActivity.class, new Intent()).setup().get();
        RecyclerView week = schedule.mScheduleLayout.getSchedulerRecyclerView();
        RecyclerView classes = schedule.findViewById(R.id.recycler_classes_view);
        Doctor.waitFor(() -> week.getAdapter().getItemCount() == 2 && classes.getAdapter().getItemCount() == 3);

        Doctor.tap(schedule.findViewById(R.id.title_right_menu));
        Doctor.tap(schedule.findViewById(R.id.ll_schedule_edit_classes));
        AddSchedulingArrangementActivity edit = Doctor.next(schedule, AddSchedulingArrangementActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        Doctor.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        Doctor.tap(Doctor.row(rows, 3).findViewById(R.id.iv_add_scheduling));
        ((EditText) Doctor.row(rows, 3).findViewById(R.id.et_scheduling_name)).setText("中班");
        Doctor.tap(edit.findViewById(R.id.scheduling_confirm));
        Doctor.waitFor(() -> classes.getAdapter().getItemCount() == 4);

        Doctor.tap(Doctor.row(week, 2).findViewById(R.id.ll_schedule_foot_people));
        AddSchedulingMemberActivity people = Doctor.next(schedule, AddSchedulingMemberActivity.class);
        RecyclerView staff = people.findViewById(R.id.recycler_view);
        Doctor.waitFor(() -> staff.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            if ("张伟".equals(((TextView) Doctor.row(staff, i).findViewById(R.id.tv_scheduling_member)).getText().toString())) {
                Doctor.tap(Doctor.row(staff, i).findViewById(R.id.ll_scheduling));
            }
        }
        Doctor.tap(people.findViewById(R.id.scheduling_confirm));
        shadowOf(schedule).receiveResult(shadowOf(schedule).getNextStartedActivityForResult().intent,
                shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        Doctor.waitFor(() -> week.getAdapter().getItemCount() == 4);

        Doctor.tap(Doctor.row(week, 0).findViewById(R.id.item_week_1));
        Doctor.tap(Doctor.row(classes, 3).findViewById(R.id.item_text_classes));
        Doctor.tap(schedule.findViewById(R.id.title_right_menu));
        JsonArray arrangements = server.store().seed("schedule.json").getAsJsonArray("arrangements");
        Doctor.waitFor(() -> arrangements.toString().contains("\"classNames\":\"中班\""));
        assertTrue(arrangements.toString().contains("\"docId\":\"1001\""));
        TextView mode = schedule.findViewById(R.id.title_right_menu_text);
        Doctor.waitFor(() -> "编辑".equals(mode.getText().toString()));
    }

    /**
     * A colleague whose id is part of the id of someone already on the week (200 in 2002) is
     * ticked in the picker and gets a row of his own.
     */
    @Test
    public void aColleagueWhoseIdIsPartOfAnothersIsPutOnTheWeek() throws Exception {
        StubServer server = Doctor.signIn();
        JsonObject seed = server.store().seed("schedule.json");
        JsonObject nurse = new JsonObject();
        nurse.addProperty("userId", "200");
        nurse.addProperty("userName", "李娜");
        nurse.addProperty("userTitle", "护士");
        nurse.addProperty("userPhone", "13900000104");
        nurse.addProperty("dptCode", "0101");
        seed.getAsJsonArray("staff").add(nurse);
        seed.getAsJsonObject("shouPin").addProperty("200", "L");
        NursingScheduleActivity schedule = Robolectric.buildActivity(NursingScheduleActivity.class, new Intent()).setup().get();
        RecyclerView week = schedule.mScheduleLayout.getSchedulerRecyclerView();
        Doctor.waitFor(() -> week.getAdapter().getItemCount() == 2);

        Doctor.tap(schedule.findViewById(R.id.title_right_menu));
        Doctor.tap(Doctor.row(week, 2).findViewById(R.id.ll_schedule_foot_people));
        AddSchedulingMemberActivity people = Doctor.next(schedule, AddSchedulingMemberActivity.class);
        RecyclerView staff = people.findViewById(R.id.recycler_view);
        Doctor.waitFor(() -> staff.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            if ("李娜".equals(((TextView) Doctor.row(staff, i).findViewById(R.id.tv_scheduling_member)).getText().toString())) {
                Doctor.tap(Doctor.row(staff, i).findViewById(R.id.ll_scheduling));
            }
        }
        Doctor.tap(people.findViewById(R.id.scheduling_confirm));
        shadowOf(schedule).receiveResult(shadowOf(schedule).getNextStartedActivityForResult().intent,
                shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        Doctor.waitFor(() -> week.getAdapter().getItemCount() == 4);
    }

    /**
     * While the week is edited with a shift class, a colleague deletes that class; the server
     * refuses the save and the week's rows stay on the screen.
     */
    @Test
    public void aRefusedSaveKeepsTheWeek() throws Exception {
        StubServer server = Doctor.signIn();
        NursingScheduleActivity schedule = Robolectric.buildActivity(NursingScheduleActivity.class, new Intent()).setup().get();
        RecyclerView week = schedule.mScheduleLayout.getSchedulerRecyclerView();
        RecyclerView classes = schedule.findViewById(R.id.recycler_classes_view);
        Doctor.waitFor(() -> week.getAdapter().getItemCount() == 2 && classes.getAdapter().getItemCount() == 3);

        Doctor.tap(schedule.findViewById(R.id.title_right_menu));
        Doctor.tap(Doctor.row(week, 0).findViewById(R.id.item_week_2));
        Doctor.tap(Doctor.row(classes, 1).findViewById(R.id.item_text_classes));
        JsonArray kept = server.store().seed("schedule.json").getAsJsonArray("classes");
        kept.remove(1);
        String arrangements = server.store().seed("schedule.json").getAsJsonArray("arrangements").toString();
        int rows = week.getAdapter().getItemCount();
        Doctor.tap(schedule.findViewById(R.id.title_right_menu));
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(arrangements, server.store().seed("schedule.json").getAsJsonArray("arrangements").toString());
        assertEquals(rows, week.getAdapter().getItemCount());
    }

    /** A shift class without a name is refused on the screen and nothing is sent. */
    @Test
    public void aClassWithoutANameIsNotSaved() throws Exception {
        StubServer server = Doctor.signIn();
        AddSchedulingArrangementActivity edit = Robolectric.buildActivity(AddSchedulingArrangementActivity.class, new Intent()).setup().get();
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        Doctor.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        Doctor.tap(Doctor.row(rows, 3).findViewById(R.id.iv_add_scheduling));
        Doctor.tap(edit.findViewById(R.id.scheduling_confirm));
        assertEquals("班次名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store().seed("schedule.json").getAsJsonArray("classes").size());
        assertFalse(edit.isFinishing());
    }
}
