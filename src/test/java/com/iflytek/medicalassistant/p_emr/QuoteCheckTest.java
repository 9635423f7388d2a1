package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.component.bigbang.view.BigBangLayout;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuoteCheckTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void splitWordsOfACheckAreQuotedIntoTheRecord() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        record.findViewById(R.id.case_import_check).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();

        QuoteCheckActivityNew quote = Robolectric.buildActivity(QuoteCheckActivityNew.class, asked.intent).setup().get();
        RecyclerView list = quote.findViewById(R.id.recycler_view);
        EmrLogin.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Screen.layout(list);
        Screen.tap(list, list.findViewHolderForAdapterPosition(0).itemView); // open the first check
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.quote_check_content_look).performClick();
        quote.findViewById(R.id.ll_bigbang).performClick();

        // The check's finding split by the word service; two words chosen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BigBangLayout words = popup.getContentView().findViewById(R.id.split_bigbang_layout);
        EmrLogin.waitFor(() -> words.getChildCount() > 0);
        assertEquals("双肺", ((android.widget.TextView) words.getChildAt(0)).getText().toString());
        words.getChildAt(0).performClick();
        words.getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.split_button_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(quote).getResultCode());
        Intent quoted = shadowOf(quote).getResultIntent();
        EditText content = record.findViewById(R.id.et_content);
        content.setText("查体：");
        content.setSelection(content.length());
        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, quoted);
        assertEquals("查体：双肺纹理", content.getText().toString());
    }
}
