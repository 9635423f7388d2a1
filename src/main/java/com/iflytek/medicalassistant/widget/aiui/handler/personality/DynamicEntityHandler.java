package com.iflytek.medicalassistant.widget.aiui.handler.personality;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.handler.IntentHandler;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态实体技能（dynamic）：回答后列出命中的个性化实体值
 */
public class DynamicEntityHandler extends IntentHandler {

    public DynamicEntityHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        StringBuilder content = new StringBuilder(result.answer);
        JSONArray slots = result.semantic == null ? null : result.semantic.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            content.append(i == 0 ? "\n" : "、").append(slot.optString("value"));
        }
        return content.toString();
    }
}
