package com.iflytek.medicalassistant.p_emr;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateCaseTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void typedAndDictatedTextIsSavedAsADraft() throws Exception {
        StubServer server = EmrLogin.login();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity");
        CreateCaseActivity activity = Robolectric.buildActivity(CreateCaseActivity.class, intent).setup().get();
        TextView type = activity.findViewById(R.id.case_text_type);
        TextView signDoctor = activity.findViewById(R.id.case_text_sign_doctor);
        EmrLogin.waitFor(() -> type.length() > 0 && signDoctor.length() > 0);

        EditText content = activity.findViewById(R.id.et_content);
        content.setText("患者胸闷。");
        content.setSelection(content.length());
        SpeechRecognizer.setNextResult("血压平稳");
        activity.findViewById(R.id.layout_voice_mic).performClick();
        EmrLogin.waitFor(() -> content.getText().toString().equals("患者胸闷。血压平稳"));

        activity.findViewById(R.id.title_right_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.save_draft).performClick();
        JsonArray saved = server.store().seed("emr.json").getAsJsonArray("voiceRecords");
        EmrLogin.waitFor(() -> saved.size() == 1);
        JsonObject record = saved.get(0).getAsJsonObject();
        assertEquals("患者胸闷。血压平稳", record.get("content").getAsString());
        assertEquals("首次病程记录", record.get("vrType").getAsString());
        assertEquals("张伟", record.get("signDoc").getAsString());
        assertEquals("0", record.get("vrState").getAsString());
    }
}
