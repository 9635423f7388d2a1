/*
 * Supplies server addresses and endpoint paths taken from the properties ConfigUtil holds, so
 * ConfigUtil must be initialised before any field is read. getInstance builds a new object on
 * every call, so each field is read afresh and a change saved through ConfigUtil shows on the next
 * call. Endpoint fields join a base IP property with a path property.
 */
package com.iflytek.medicalassistant.util;

/**
 * IP管理类，保存所有IP和接口地址
 */
public class IPConfig
{
    /**
     * 规则
     * 前缀 + 接口名称（无规则，方便使用）
     */
    
    public String CONFIG_SERVER_IP = ConfigUtil.getInstance().getProperties().getProperty("CONFIG_IP");
    public String SERVER_IP = ConfigUtil.getInstance().getProperties().getProperty("SERVER_IP");
    public String KNOWLEDGE_IP = ConfigUtil.getInstance().getProperties().getProperty("KNOWLEDGE_IP");
    
    /******** 接口地址 *********/
    
    public String WEB_SERVER = SERVER_IP+ConfigUtil.getInstance().getProperties().getProperty("WEB_SERVER");
    /**
     * If either property is missing, the concatenation spells out null. For example, an absent
     * SERVER_IP gives a value starting with "null".
     */
    public String FILE_WEB_SERVER = SERVER_IP+ConfigUtil.getInstance().getProperties().getProperty("FILE_WEB_SERVER");
    public String KNOWLEDGE_SERVER = KNOWLEDGE_IP+ConfigUtil.getInstance().getProperties().getProperty("KNOWLEDGE_SERVER");

    // 测试内外网情况切换  true：外网  false：内网
    public String IS_PRIVATECLUDE_TAG = ConfigUtil.getInstance().getProperties().getProperty("PRIVATE_CLUDE_TAG");
    // 测试内外网调用语音 ：内网
    public String PRIVATE_CLUDE_IATURL = ConfigUtil.getInstance().getProperties().getProperty("PRIVATE_CLUDE_IATURL");
    // 测试内外网调用nlu ：内网
    public String PRIVATE_CLUDE_NLPURL = ConfigUtil.getInstance().getProperties().getProperty("PRIVATE_CLUDE_NLPURL");
    
    // 外部专用，wanfang指南
    public String WANFANG_GUIDE_IP = ConfigUtil.getInstance().getProperties().getProperty("WANFANG_GUIDE_IP");
    // 健康巡检地址
    public String MONITOR_IP = ConfigUtil.getInstance().getProperties().getProperty("MONITOR_IP");
    
    /**
     * 系统sso远程登录系统
     */
    public static final String SYSTEM_SSO_IP="https://sso.example:8443/User-Ascription/service";
    
    public static IPConfig getInstance()
    {
        // No instance is cached, so every call rereads all the properties.
        return new IPConfig();
    }
    
}
