package com.iflytek.medicalassistant.conversation;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.widget.aiui.ChatMessageHandler;
import com.iflytek.medicalassistant.widget.aiui.RawMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * How the assistant turns AIUI's semantic results into answers: the result code, the skill's
 * handler and what each skill shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SkillAnswersTest {

    private static ChatMessageHandler answer(String result) {
        return new ChatMessageHandler(new RawMessage(RawMessage.FromType.AIUI, RawMessage.MsgType.TEXT,
                result.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void resultCodesAndSkills() {
        ChatMessageHandler unknown = answer("{\"rc\":4,\"text\":\"量子纠缠\",\"answer\":{\"text\":\"换个说法吧\"}}");
        assertEquals("换个说法吧", unknown.getFormatMessage());
        assertEquals(4, (int) unknown.getMessageRc());
        assertEquals("量子纠缠", unknown.getErrorMessage());
        assertEquals("语义错误", answer("{\"rc\":1,\"service\":\"weather\"}").getFormatMessage());
        assertEquals("我没听懂，换个说法吧", answer("not json").getFormatMessage());
        // Skills without a handler show the answer, without its bracketed tags.
        assertEquals("好的，算好了", answer("{\"rc\":0,\"service\":\"calc\",\"answer\":{\"text\":\"好的[k3]，算好了\"}}").getFormatMessage());
        // An operation's slots object becomes name/value slots; the dish is named when there is no answer.
        assertEquals("好的，为您点了宫保鸡丁", answer("{\"rc\":0,\"service\":\"FOOBAR.DishSkill\",\"operation\":\"ORDER\",\"answer\":{\"text\":\"\"},"
                + "\"semantic\":{\"slots\":{\"dish\":\"宫保鸡丁\"}}}").getFormatMessage());
        assertEquals("为您找到以下故事\n《小红帽》", answer("{\"rc\":0,\"service\":\"story\",\"answer\":{\"text\":\"为您找到以下故事\"},"
                + "\"data\":{\"result\":[{\"name\":\"小红帽\",\"playUrl\":\"http://127.0.0.1/story/1.mp3\"}]}}").getFormatMessage());
        assertEquals("找到以下患者\n王芳、李强", answer("{\"rc\":0,\"service\":\"dynamic\",\"answer\":{\"text\":\"找到以下患者\"},"
                + "\"semantic\":[{\"intent\":\"FIND\",\"slots\":[{\"name\":\"patient\",\"value\":\"王芳\"},{\"name\":\"patient\",\"value\":\"李强\"}]}]}").getFormatMessage());
    }
}
