package com.iflytek.medicalassistant.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.guide.Screens;
import com.iflytek.medicalassistant.search.activitiy.MedicalSearchActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical search: a typed query answered by the AI and search services, and a spoken question
 * about a medicine, its detail and a correction sent from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MedicalSearchTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void typedQueryBestAnswerAndList() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.MedicalSearchActivityPath);
        Activity search = Robolectric.buildActivity(MedicalSearchActivity.class, start).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("高血压");
        search.findViewById(R.id.layout_search).performClick();
        TextView best = search.findViewById(R.id.best_search_title);
        LoggedIn.waitFor(() -> best.getText().length() > 0);
        assertEquals("高血压", best.getText().toString());
        // The best answer is a disease, so the disease tab lists what the search service found.
        RecyclerView diseases = ((FragmentActivity) search).getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> diseases.getAdapter().getItemCount() == 1);
    }

    @Test
    public void spokenQuestionMedicineDetailAndCorrection() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.SpeechActivityPath);
        Activity speech = Robolectric.buildActivity(SpeechActivity.class, start).setup().get();
        SpeechUnderstander.setNextResult("{\"rc\":0,\"text\":\"阿司匹林的用法用量\",\"service\":\"medicalyys\",\"operation\":\"check\","
                + "\"semantic\":{\"slots\":{\"page_name\":\"用法用量\",\"medicine\":\"阿司匹林|药品\"}}}");
        speech.findViewById(R.id.layout_voice_mic).performClick();
        TextView answer = speech.findViewById(R.id.tv_result_text);
        LoggedIn.waitFor(() -> answer.getText().toString().contains("口服，一次100mg"));

        speech.findViewById(R.id.tv_result_look_detail).performClick();
        Activity medicine = Screens.open(shadowOf(speech).getNextStartedActivity());
        RecyclerView sections = medicine.findViewById(R.id.speech_search_detail_recyclerview);
        LoggedIn.waitFor(() -> sections.getAdapter().getItemCount() == 4);

        LoggedIn.row(sections, 3).findViewById(R.id.speech_search_detail_fankui).performClick();
        Activity correction = Screens.open(shadowOf(medicine).getNextStartedActivity());
        ((CheckBox) correction.findViewById(R.id.c_wrong_data)).setChecked(true);
        correction.findViewById(R.id.button_submit).performClick();
        LoggedIn.waitFor(correction::isFinishing);
        assertEquals("谢谢您的反馈，我们将继续努力！", ShadowToast.getTextOfLatestToast());
        JsonArray feedbacks = server.store().seed("search.json").getAsJsonArray("feedbacks");
        assertEquals("内容有误", feedbacks.get(0).getAsJsonObject().get("staticFeedback").getAsString());
        assertTrue(feedbacks.size() == 1);
    }

    @Test
    public void spokenChatWithoutSemanticIsNotSupported() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.SpeechActivityPath);
        Activity speech = Robolectric.buildActivity(SpeechActivity.class, start).setup().get();
        SpeechUnderstander.setNextResult("{\"rc\":0,\"text\":\"你好\",\"service\":\"chat\",\"operation\":\"ANSWER\"}");
        speech.findViewById(R.id.layout_voice_mic).performClick();
        LoggedIn.waitFor(() -> "暂不支持您的说法".equals(ShadowToast.getTextOfLatestToast()));
    }
}
