package com.iflytek.medicalassistant.widget.aiui.handler;

import android.text.TextUtils;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

/**
 * 未理解的说法（rc 4 或无法解析的结果）：显示回答，没有回答时提示换个说法
 */
public class HintHandler extends IntentHandler {
    private static final String HINT = "我没听懂，换个说法吧";

    public HintHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        return TextUtils.isEmpty(result.answer) ? HINT : result.answer;
    }
}
