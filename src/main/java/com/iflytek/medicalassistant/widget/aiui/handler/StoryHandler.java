package com.iflytek.medicalassistant.widget.aiui.handler;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import org.json.JSONObject;

/**
 * 故事：回答播报完后按顺序播放找到的故事，并显示第一个故事的名字
 */
public class StoryHandler extends IntentHandler {

    public StoryHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        JSONObject story = getResultList().optJSONObject(0);
        if (story == null) {
            return result.answer;
        }
        mPlayer.setPreSongList(getResultList(), "playUrl");
        return result.answer + "\n《" + story.optString("name") + "》";
    }
}
