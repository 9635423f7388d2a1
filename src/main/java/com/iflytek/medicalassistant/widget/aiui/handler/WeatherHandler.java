package com.iflytek.medicalassistant.widget.aiui.handler;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气：回答后逐行列出各天的天气、温度和风力
 */
public class WeatherHandler extends IntentHandler {

    public WeatherHandler(AIUIPlayerUtil player, SemanticResult result) {
        super(player, result);
    }

    @Override
    public String getFormatContent() {
        StringBuilder content = new StringBuilder(result.answer);
        JSONArray days = getResultList();
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            content.append("\n").append(day.optString("date")).append(" ").append(day.optString("weather"))
                    .append(" ").append(day.optString("tempRange")).append(" ").append(day.optString("wind"));
        }
        return content.toString();
    }
}
