package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuoteMouldTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void aSentenceOfATemplateIsQuotedIntoTheRecord() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        record.findViewById(R.id.case_save_as_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        QuoteMouldActivityNew quote = Robolectric.buildActivity(QuoteMouldActivityNew.class, asked.intent).setup().get();
        RecyclerView list = quote.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screen.layout(list);
        // Opening the department's first template fetches it, one row per sentence.
        Screen.tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 5);
        Screen.layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        quote.findViewById(R.id.tv_quote_all_confirm).performClick();

        EditText content = record.findViewById(R.id.et_content);
        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(quote).getResultIntent());
        assertEquals("查体：双肺呼吸音清。", content.getText().toString());
    }

    @Test
    public void aSentenceWithAHashIsQuotedWhole() throws Exception {
        StubServer server = EmrLogin.login();
        server.store().seed("emr.json").getAsJsonArray("templates").get(0).getAsJsonObject()
                .addProperty("caseContent", "患者诉胸痛缓解。查体：右侧第#2肋间压痛。继续抗血小板治疗。");
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        record.findViewById(R.id.case_save_as_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        QuoteMouldActivityNew quote = Robolectric.buildActivity(QuoteMouldActivityNew.class, asked.intent).setup().get();
        RecyclerView list = quote.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screen.layout(list);
        Screen.tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 5);
        Screen.layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        quote.findViewById(R.id.tv_quote_all_confirm).performClick();

        EditText content = record.findViewById(R.id.et_content);
        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(quote).getResultIntent());
        assertEquals("查体：右侧第#2肋间压痛。", content.getText().toString());
    }

    @Test
    public void twoTemplatesOpenedAtOnceEachGetTheirOwnSentences() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        record.findViewById(R.id.case_save_as_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        QuoteMouldActivityNew quote = Robolectric.buildActivity(QuoteMouldActivityNew.class, asked.intent).setup().get();
        RecyclerView list = quote.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screen.layout(list);
        // Both templates are opened before either one's sentences have come back.
        touch(list, list.findViewHolderForAdapterPosition(0).itemView);
        touch(list, list.findViewHolderForAdapterPosition(1).itemView);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 7);
        Screen.layout(list);
        // The first template's second sentence, under the first template.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        quote.findViewById(R.id.tv_quote_all_confirm).performClick();

        EditText content = record.findViewById(R.id.et_content);
        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(quote).getResultIntent());
        assertEquals("查体：双肺呼吸音清。", content.getText().toString());
    }

    /** A finger's tap on a row, without letting the replies in yet. */
    private static void touch(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void anOpenedTemplateStaysOpenWhenTheTemplateAboveItIsDeleted() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        record.findViewById(R.id.case_save_as_linear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        QuoteMouldActivityNew quote = Robolectric.buildActivity(QuoteMouldActivityNew.class, asked.intent).setup().get();
        RecyclerView list = quote.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screen.layout(list);
        // The second template opens on its two sentences; then the first one is deleted.
        Screen.tap(list, list.findViewHolderForAdapterPosition(1).itemView);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() == 4);
        Screen.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_first_layout).performClick();
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() != 4);

        assertEquals(3, list.getAdapter().getItemCount());
    }
}
