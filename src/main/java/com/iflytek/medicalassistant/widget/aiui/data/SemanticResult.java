package com.iflytek.medicalassistant.widget.aiui.data;

import org.json.JSONObject;

/**
 * 解析后的语义结果：返回码、技能（服务）名、回答文本、语义（意图与槽位）和技能数据
 */
public class SemanticResult {
    public int rc;
    public String service;
    public String answer;
    public JSONObject semantic;
    public JSONObject data;
}
