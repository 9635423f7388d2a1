package com.iflytek.medicalassistant.conversation;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.aiui.ChatMessage;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice assistant: typed and spoken questions answered by the AIUI stand-in with the
 * semantic results given here, shown through the app's skill handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VoiceAssistantTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void weatherTypedJokeSpokenAndAnUnknownQuestionSentToSearch() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ChatMessage> messages = chat.mChatMessages;

        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"weather\",\"text\":\"合肥天气怎么样\",\"answer\":{\"text\":\"合肥今天晴\"},"
                + "\"data\":{\"result\":[{\"city\":\"合肥\",\"date\":\"2019-06-03\",\"weather\":\"晴\",\"tempRange\":\"15℃~25℃\",\"wind\":\"东风3级\"}]},"
                + "\"semantic\":[{\"intent\":\"QUERY\",\"slots\":[{\"name\":\"location.city\",\"value\":\"合肥\"}]}]}");
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("合肥天气怎么样");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 3);
        assertEquals("合肥天气怎么样", messages.get(1).getDisplayText());
        assertEquals("合肥今天晴\n2019-06-03 晴 15℃~25℃ 东风3级", messages.get(2).getDisplayText());

        AIUIAgent.setNextSpeech("讲个笑话");
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"joke\",\"text\":\"讲个笑话\",\"answer\":{\"text\":\"好的\"},"
                + "\"data\":{\"result\":[{\"title\":\"体检\",\"content\":\"医生：你得多运动。病人：我每天都在看球赛。\"}]}}");
        View speak = chat.findViewById(R.id.tv_ivoice_text_speak);
        touch(speak, MotionEvent.ACTION_DOWN);
        LoggedIn.waitFor(() -> messages.size() == 5);
        touch(speak, MotionEvent.ACTION_UP);
        assertEquals("讲个笑话", messages.get(3).getDisplayText());
        assertEquals("体检\n医生：你得多运动。病人：我每天都在看球赛。", messages.get(4).getDisplayText());

        // Nothing queued: the assistant did not understand and offers the medical search.
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("量子纠缠是什么");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 7);
        assertEquals("我没听懂，换个说法吧\n检索功能中可能有你想要的答案", messages.get(6).getDisplayText());
        RecyclerView list = chat.findViewById(R.id.recycler_view_conversation);
        LoggedIn.row(list, 0);
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_chat_message_detail).performClick();
        Intent search = shadowOf(chat).getNextStartedActivity();
        assertEquals(ClassPathConstant.MedicalSearchActivityPath, search.getComponent().getClassName());
        assertEquals("量子纠缠是什么", search.getStringExtra("CHAT_MEDICAL_SEARCH_INFO"));
    }

    @Test
    public void silenceAndANetworkFailure() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ChatMessage> messages = chat.mChatMessages;
        // Pressed and let go without a word: the empty voice bubble goes again.
        View speak = chat.findViewById(R.id.tv_ivoice_text_speak);
        touch(speak, MotionEvent.ACTION_DOWN);
        assertEquals(2, messages.size());
        touch(speak, MotionEvent.ACTION_UP);
        assertEquals(1, messages.size());
        assertEquals("您好像并没有开始说话", ShadowToast.getTextOfLatestToast());

        AIUIAgent.setNextError(10120);
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("明天会下雨吗");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 3);
        assertEquals("网络有点问题,请检查您的网络", messages.get(2).getDisplayText());
    }

    /** Asked for the case of a bed where no patient lies: the assistant says no patient was found. */
    @Test
    public void aBedWithoutAPatientIsAnsweredSo() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ChatMessage> messages = chat.mChatMessages;
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"IFLYTEKYYS.test\",\"text\":\"查看99床的病历\","
                + "\"semantic\":[{\"intent\":\"check\",\"slots\":[{\"name\":\"bed\",\"value\":\"99床\",\"normValue\":\"99\"},"
                + "{\"name\":\"case\",\"value\":\"病历\",\"normValue\":\"病历\"}]}]}");
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("查看99床的病历");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 3);
        assertEquals("未查询到患者数据", messages.get(2).getDisplayText());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** AIUIPlayerSingleton: a story found for the question plays once its answer is spoken. */
    @Test
    public void aStoryPlaysAfterItsAnswerIsSpoken() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String story = "http://127.0.0.1:8080/story/1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"story\",\"text\":\"讲个故事\",\"answer\":{\"text\":\"为您找到以下故事\"},"
                + "\"data\":{\"result\":[{\"name\":\"小红帽\",\"playUrl\":\"" + story + "\"}]}}");
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("讲个故事");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> chat.mChatMessages.size() == 3);
        LoggedIn.waitFor(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(story), players.get(0).getDataSource());
    }

    /** A medicine the search knows nothing of: the assistant says nothing was found. */
    @Test
    public void aMedicineWithoutSearchHitsIsAnsweredSo() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ChatMessage> messages = chat.mChatMessages;
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"IFLYTEKYYS.test\",\"text\":\"布洛芬\","
                + "\"semantic\":[{\"intent\":\"medicine\",\"slots\":[]}]}");
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("布洛芬");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 3);
        assertEquals("未查询到相关信息", messages.get(2).getDisplayText());
    }

    /** Today's operations asked for: the list is told of every row the answer adds. */
    @Test
    public void everyOperationOfTheDayReachesTheList() throws Exception {
        VoiceConversationActivity chat = openAssistant();
        List<ChatMessage> messages = chat.mChatMessages;
        RecyclerView list = chat.findViewById(R.id.recycler_view_conversation);
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        AIUIAgent.setNextNlpResult("{\"rc\":0,\"service\":\"IFLYTEKYYS.test\",\"text\":\"今天有几台手术\","
                + "\"semantic\":[{\"intent\":\"statistics\",\"slots\":[{\"name\":\"qa_entity\",\"value\":\"手术\",\"normValue\":\"手术\"}]}]}");
        ((EditText) chat.findViewById(R.id.et_ivoice_text_input)).setText("今天有几台手术");
        chat.findViewById(R.id.tv_ivoice_editor_send).performClick();
        LoggedIn.waitFor(() -> messages.size() == 5);
        assertEquals("为您找到2条手术信息", messages.get(2).getDisplayText());
        assertEquals(list.getAdapter().getItemCount(), told[0]);
    }

    private static VoiceConversationActivity openAssistant() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        // What MedicalApplication does at start.
        Application app = RuntimeEnvironment.getApplication();
        AIUIPlayerSingleton.getInstance().initPlayer(app);
        AIUIUtilSingleton.getInstance().initAIUI(app);
        Intent start = new Intent().setClassName(app, ClassPathConstant.VoiceConversationActivityPath);
        return Robolectric.buildActivity(VoiceConversationActivity.class, start).setup().get();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }
}
