package com.iflytek.medicalassistant.note;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;
import com.iflytek.medicalassistant.note.activity.BacklogEditActivity;
import com.iflytek.medicalassistant.note.activity.SpeechBacklogActivity;
import com.iflytek.medicalassistant.rounds.Doctor;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReminderTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * From the notes list a doctor writes a note by text; by voice he asks to be reminded tomorrow;
     * the reminder service sets the alarm and, when it is due, the reminder is shown.
     */
    /** The reminder service, as the system binds it to the screens that bind it. */
    static AlarmManagerService reminderService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, AlarmManagerService.class);
        AlarmManagerService service = Robolectric.buildService(AlarmManagerService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AlarmManagerService.class), service.onBind(bind));
        return service;
    }

    @Test
    public void writeByTextAndVoiceAndTheDueReminderRings() throws Exception {
        StubServer server = Doctor.signIn();
        Application app = RuntimeEnvironment.getApplication();
        reminderService();

        BacklogAlarmActivity list = Robolectric.buildActivity(BacklogAlarmActivity.class, new Intent()).setup().get();
        RecyclerView notes = list.findViewById(R.id.rvScheduleList);
        Doctor.waitFor(() -> notes.getAdapter().getItemCount() == 1);

        Doctor.tap(list.findViewById(R.id.title_right_menu));
        BacklogEditActivity edit = Doctor.next(list, BacklogEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_backlog_edit_content)).setText("整理出院小结");
        Doctor.tap(edit.findViewById(R.id.title_filter));
        Doctor.waitFor(() -> notes.getAdapter().getItemCount() == 2);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        SpeechUnderstander.setNextResult("{\"rc\":0,\"text\":\"明天早上八点提醒我查房\",\"service\":\"schedule\",\"operation\":\"CREATE\","
                + "\"semantic\":{\"slots\":{\"content\":\"查房\",\"datetime\":{\"date\":\"" + day + "\",\"time\":\"08:00:00\"}}}}");
        SpeechBacklogActivity speech = Robolectric.buildActivity(SpeechBacklogActivity.class, new Intent()).setup().get();
        Doctor.tap(speech.findViewById(R.id.layout_voice_mic));
        JsonArray reminds = server.store().seed("notes.json").getAsJsonArray("reminds");
        Doctor.waitFor(() -> reminds.toString().contains(day + " 08:00:00"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Doctor.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), alarm.triggerAtTime);

        alarm.operation.send();
        Doctor.waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        Notification rung = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("08:00  查房", shadowOf(rung).getContentTitle().toString());
    }

    /** A dictated note whose answer carries no semantic part is kept as a plain note of what was said. */
    @Test
    public void aDictatedNoteWithoutSemanticPartIsKeptAsText() throws Exception {
        StubServer server = Doctor.signIn();
        reminderService();
        SpeechUnderstander.setNextResult("{\"rc\":0,\"text\":\"复查心电图\",\"service\":\"schedule\",\"operation\":\"CREATE\"}");
        SpeechBacklogActivity speech = Robolectric.buildActivity(SpeechBacklogActivity.class, new Intent()).setup().get();
        Doctor.tap(speech.findViewById(R.id.layout_voice_mic));
        JsonArray reminds = server.store().seed("notes.json").getAsJsonArray("reminds");
        Doctor.waitFor(() -> reminds.toString().contains("复查心电图"));
    }

    /** A reminder said on the notes screen, understood as complete, is kept with its time. */
    @Test
    public void aReminderSaidOnTheNotesScreenKeepsItsTime() throws Exception {
        StubServer server = Doctor.signIn();
        reminderService();
        BacklogAlarmActivity list = Robolectric.buildActivity(BacklogAlarmActivity.class, new Intent()).setup().get();
        RecyclerView notes = list.findViewById(R.id.rvScheduleList);
        Doctor.waitFor(() -> notes.getAdapter().getItemCount() == 1);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        AIUIAgent.setNextSpeech("明天早上八点提醒我查房");
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"text\":\"明天早上八点提醒我查房\",\"service\":\"scheduleX\",\"shouldEndSession\":\"true\","
                + "\"semantic\":[{\"intent\":\"CREATE\",\"slots\":[{\"name\":\"datetime\",\"value\":\"明天早上八点\","
                + "\"normValue\":\"{\\\"datetime\\\":\\\"" + day + "T08:00:00\\\",\\\"suggestDatetime\\\":\\\"" + day + "T08:00:00\\\"}\"},"
                + "{\"name\":\"content\",\"value\":\"查房\"}]}]}");
        Doctor.tap(list.findViewById(R.id.alarm_layout_voice).findViewById(R.id.layout_voice_mic));
        JsonArray reminds = server.store().seed("notes.json").getAsJsonArray("reminds");
        Doctor.waitFor(() -> reminds.toString().contains(day + " 08:00:00"));
    }
}
