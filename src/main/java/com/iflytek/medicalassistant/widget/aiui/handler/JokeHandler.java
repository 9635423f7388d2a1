package com.iflytek.medicalassistant.widget.aiui.handler;

import android.text.TextUtils;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import org.json.JSONObject;

/**
 * 笑话：显示第一个笑话的标题和内容；有音频的笑话在回答播报完后播放
 */
public class JokeHandler extends IntentHandler {

    public JokeHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        JSONObject joke = getResultList().optJSONObject(0);
        if (joke == null) {
            return result.answer;
        }
        if (!TextUtils.isEmpty(joke.optString("mp3Url"))) {
            mPlayer.setPreSongList(getResultList(), "mp3Url");
        }
        String text = TextUtils.isEmpty(joke.optString("content")) ? result.answer : joke.optString("content");
        return TextUtils.isEmpty(joke.optString("title")) ? text : joke.optString("title") + "\n" + text;
    }
}
