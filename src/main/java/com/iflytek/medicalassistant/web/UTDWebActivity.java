package com.iflytek.medicalassistant.web;

/**
 * UTD 网页：与 WebIntentActivity 相同，"URL" 为地址，"WEBURL_TITLE" 为标题；
 * 返回键（title_back）与标题（title_text）即 UTDWebActivity_ViewBinding 绑定的 back、titleText
 */
public class UTDWebActivity extends WebIntentActivity {
}
