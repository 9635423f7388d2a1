package com.iflytek.medicalassistant.p_emr;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the record writing screen checks before it saves, and the draft saved on leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateCaseRulesTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void contentIsCheckedAndLeavingSavesADraft() throws Exception {
        StubServer server = EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        TextView type = record.findViewById(R.id.case_text_type);
        EmrLogin.waitFor(() -> type.length() > 0);
        EditText content = record.findViewById(R.id.et_content);

        record.findViewById(R.id.title_right_menu).performClick();
        assertEquals("请输入病历内容", ShadowToast.getTextOfLatestToast());
        char[] tooLong = new char[4001];
        Arrays.fill(tooLong, '字');
        content.setText(new String(tooLong));
        shadowOf(Looper.getMainLooper()).idle();
        record.findViewById(R.id.title_right_menu).performClick();
        assertEquals("病历字数超出字数限制，请修改后提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        content.setText("夜间睡眠可。");
        record.onBackPressed();
        assertTrue(record.isFinishing());
        JsonArray saved = server.store().seed("emr.json").getAsJsonArray("voiceRecords");
        EmrLogin.waitFor(() -> saved.size() == 1);
        assertEquals("夜间睡眠可。", saved.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("0", saved.get(0).getAsJsonObject().get("vrState").getAsString());
    }

    @Test
    public void leavingARecordThatCannotBeSavedKeepsItOpen() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        TextView type = record.findViewById(R.id.case_text_type);
        EmrLogin.waitFor(() -> type.length() > 0);
        char[] tooLong = new char[4001];
        Arrays.fill(tooLong, '字');
        ((EditText) record.findViewById(R.id.et_content)).setText(new String(tooLong));

        record.onBackPressed();
        assertEquals("病历字数超出字数限制，请修改后提交", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
    }
}
