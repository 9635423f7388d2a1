package com.iflytek.medicalassistant.widget.aiui.handler;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语义处理基类：按技能把语义结果整理成要显示（并播报）的文字。
 * 子类须有 (AIUIPlayerUtil, SemanticResult) 的公有构造方法，ChatMessageHandler 按技能名反射创建。
 */
public abstract class IntentHandler {
    protected final AIUIPlayerUtil mPlayer;
    protected final SemanticResult result;

    public IntentHandler(AIUIPlayerUtil player, SemanticResult result) {
        this.mPlayer = player;
        this.result = result;
    }

    /**
     * 显示给用户的回答
     */
    public abstract String getFormatContent();

    /**
     * 技能数据中的结果列表（data.result），没有时为空数组
     */
    protected JSONArray getResultList() {
        JSONArray list = result.data == null ? null : result.data.optJSONArray("result");
        return list == null ? new JSONArray() : list;
    }

    /**
     * 语义中名为 name 的槽位的值，没有时为 ""
     */
    protected String getSlotValue(String name) {
        JSONArray slots = result.semantic == null ? null : result.semantic.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            if (slot != null && name.equals(slot.optString("name"))) {
                return slot.optString("value");
            }
        }
        return "";
    }
}
