package com.iflytek.medicalassistant.widget.aiui.handler;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

/**
 * 没有专门处理的技能：直接显示技能的回答
 */
public class DefaultHandler extends IntentHandler {

    public DefaultHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        return result.answer;
    }
}
