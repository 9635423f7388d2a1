package com.iflytek.medicalassistant.search.activitiy;

/**
 * 从对话中的医学知识卡片打开的医学检索：以卡片的问题（"CHAT_MEDICAL_SEARCH_INFO"）直接检索
 */
public class MedicalSearchHydraActivity extends MedicalSearchActivity {
}
