package com.iflytek.medicalassistant.p_sign;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_emr.Page;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TemperatureChartTest {

    /** The vital signs tab's chart page gets the patient's readings of a week of his stay. */
    @Test
    public void chartPageGetsTheWeeksReadings() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        StubServer server = RecordSteps.server();
        TemperatureChartFragment tab = (TemperatureChartFragment) PatientSteps.tab(home, "体征");
        WebView page = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.fl_hydra)).getChildAt(0);

        LocalDate admitted = LocalDate.parse(server.store().seed("patients.json").getAsJsonArray("patients").get(0)
                .getAsJsonObject().get("patHosDateIn").getAsString().substring(0, 10));
        long week = ChronoUnit.DAYS.between(admitted, LocalDate.now()) / 7 + 1;
        JSONObject answer = Page.call(page, "TemperatureSinglePlugin", "getPatientTemperatureChart",
                new JSONObject().put("params", new JSONObject().put("week", String.valueOf(week))));
        assertEquals(10000, answer.getInt("code"));
        JSONArray days = new JSONArray(new JSONObject(answer.getString("msg")).getString("content"));
        assertEquals(7, days.length());
        JSONArray today = days.getJSONObject((int) (ChronoUnit.DAYS.between(admitted, LocalDate.now()) % 7)).getJSONArray("val");
        assertEquals(2, today.length());
        assertEquals("36.8", today.getJSONObject(0).getString("temperature"));
        assertEquals("125", today.getJSONObject(1).getString("pressure1"));
    }
}
