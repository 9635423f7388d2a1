package com.iflytek.medicalassistant.note;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.medicalassistant.R;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReminderRulesTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /** One alarm per reminder id (a new time replaces it), cancelling by id removes it, and only the reminder action rings. */
    @Test
    public void alarmsByIdAndOnlyTheReminderActionRings() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManagerService service = ReminderTest.reminderService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        service.setAlarmOnStart(now + 60000, "查房", 7, false);
        service.setAlarmOnStart(now + 120000, "交班", 7, false);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 120000, alarms.peekNextScheduledAlarm().triggerAtTime);
        service.cancelAlarmById(7);
        assertNull(alarms.peekNextScheduledAlarm());

        new MyBroadcastReceiver().onReceive(app, new Intent("com.iflytek.medicalassistant.other").putExtra("CONTENT", "查房"));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A spoken reminder for a time already past is answered so and not saved. */
    @Test
    public void aSpokenReminderInThePastIsNotSaved() throws Exception {
        StubServer server = Doctor.signIn();
        ReminderTest.reminderService();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        SpeechUnderstander.setNextResult("{\"rc\":0,\"text\":\"昨天八点提醒我查房\",\"service\":\"schedule\",\"operation\":\"CREATE\","
                + "\"semantic\":{\"slots\":{\"content\":\"查房\",\"datetime\":{\"date\":\"" + day + "\",\"time\":\"08:00:00\"}}}}");
        SpeechBacklogActivity speech = Robolectric.buildActivity(SpeechBacklogActivity.class, new Intent()).setup().get();
        Doctor.tap(speech.findViewById(R.id.layout_voice_mic));
        TextView answer = speech.findViewById(R.id.tv_ai_speech_backlog_answer);
        Doctor.waitFor(() -> "提醒时间需大于当前时间".equals(answer.getText().toString()));
        assertEquals(3, server.store().seed("notes.json").getAsJsonArray("reminds").size());
    }
}
