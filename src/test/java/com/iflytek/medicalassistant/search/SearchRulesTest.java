package com.iflytek.medicalassistant.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.consultation.LoggedIn;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The rules the search screens keep: the correction form, the recent searches, questions the
 * assistant does not support.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchRulesTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void correctionNeedsAChoiceOrTextAndJoinsTheChoices() throws Exception {
        StubServer server = LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.FeedbackErorrCorrectionActivityPath);
        Activity correction = Robolectric.buildActivity(FeedbackErorrCorrectionActivity.class, start).setup().get();
        LoggedIn.click(correction.findViewById(R.id.button_submit));
        assertEquals("请选择或输入反馈信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(correction.isFinishing());

        ((CheckBox) correction.findViewById(R.id.c_wrong_data)).setChecked(true);
        ((CheckBox) correction.findViewById(R.id.c_out_date)).setChecked(true);
        ((EditText) correction.findViewById(R.id.feedback_content)).setText("剂量写错了");
        LoggedIn.click(correction.findViewById(R.id.button_submit));
        LoggedIn.waitFor(correction::isFinishing);
        JsonArray feedbacks = server.store().seed("search.json").getAsJsonArray("feedbacks");
        assertEquals("内容有误，内容已过时", feedbacks.get(0).getAsJsonObject().get("staticFeedback").getAsString());
        assertEquals("剂量写错了", feedbacks.get(0).getAsJsonObject().get("feedBack").getAsString());
    }

    @Test
    public void recentSearchesKeepFiveNewestFirst() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Activity search = Robolectric.buildActivity(MedicalSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        for (String word : new String[]{"发热", "咳嗽", "头痛", "胸痛", "腹泻", "咳嗽", "乏力"}) {
            box.setText(word);
            LoggedIn.click(search.findViewById(R.id.layout_search));
                    }
        String[] kept = new Gson().fromJson(CacheUtil.getInstance().getSearchHistory(), String[].class);
        assertArrayEquals(new String[]{"乏力", "咳嗽", "腹泻", "胸痛", "头痛"}, kept);
    }

    @Test
    public void unsupportedQuestionIsDeclined() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Activity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        TextUnderstander.setNextResult("{\"rc\":0,\"text\":\"打开空调\",\"service\":\"smartHome\",\"operation\":\"OPEN\",\"semantic\":{\"slots\":{}}}");
        ((EditText) speech.findViewById(R.id.et_ivoice_text_input)).setText("打开空调");
        LoggedIn.click(speech.findViewById(R.id.tv_ivoice_editor_send));
        LoggedIn.waitFor(() -> "暂不支持您的说法".equals(ShadowToast.getTextOfLatestToast()));
    }
}
