package com.iflytek.medicalassistant.p_emr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.modules.activity.MouldManageActivity;
import com.iflytek.medicalassistant.modules.activity.MouldManageListActivity;
import com.iflytek.medicalassistant.modules.activity.MouldSearchingActivity;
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
public class MouldTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void templatesAreListedWrittenAndSearched() throws Exception {
        StubServer server = EmrLogin.login();
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.MouldManageListActivityPath);
        MouldManageListActivity list = Robolectric.buildActivity(MouldManageListActivity.class, open).setup().get();
        RecyclerView templates = list.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> templates.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.title_right_add).performClick();
        MouldManageActivity write = Robolectric.buildActivity(MouldManageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.case_text_type)).setText("术后查房模板");
        ((TextView) write.findViewById(R.id.et_content)).setText("伤口愈合良好。");
        write.findViewById(R.id.title_right_menu).performClick();
        JsonArray saved = server.store().seed("emr.json").getAsJsonArray("templates");
        EmrLogin.waitFor(() -> saved.size() == 3);
        JsonObject template = saved.get(2).getAsJsonObject();
        assertEquals("伤口愈合良好。", template.get("caseContent").getAsString());
        assertEquals("S", template.get("shouPin").getAsString());

        MouldSearchingActivity search = Robolectric.buildActivity(MouldSearchingActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("术后");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        RecyclerView found = search.findViewById(R.id.recycler_view_collect_result);
        EmrLogin.waitFor(() -> found.getAdapter().getItemCount() == 1);
    }
}
