package com.iflytek.medicalassistant.widget.aiui.handler.personality;

import android.text.TextUtils;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.handler.IntentHandler;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

/**
 * 自定义点菜技能（FOOBAR.DishSkill，智能点单）：显示技能回答，没有回答时复述点的菜
 */
public class DishSkillHandler extends IntentHandler {

    public DishSkillHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        String dish = getSlotValue("dish");
        if (!TextUtils.isEmpty(result.answer) || TextUtils.isEmpty(dish)) {
            return result.answer;
        }
        return "好的，为您点了" + dish;
    }
}
