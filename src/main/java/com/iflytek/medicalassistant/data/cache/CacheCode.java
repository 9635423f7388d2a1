/*
 * Holds the string constants used as names in local caching: one nested interface names two
 * storage tables, the other names the keys for single cached values. Interface fields are
 * implicitly public, static and final, so callers read them as CacheCode.APP_CACHE_DATA.X without
 * creating an instance.
 */
package com.iflytek.medicalassistant.data.cache;

/**
 * 本地缓存
 */
public class CacheCode {
    /**
     * 本地缓存中的表名
     */
    public interface TABLE_NAME {
        /**
         * 本地常量表
         */
        String LOCAL_INFO_TABLE = "class_LocalConfigInfo";

        /**
         * 缓存表
         */
        String CACHE_INFO_TABLE = "class_CacheInfo";
    }


    /**
     * Key names for single cached values. Each string here is distinct, and most values equal
     * their field names, so changing a value, rather than a field name, changes the key that is
     * written and later read back.
     */
    public interface APP_CACHE_DATA {


        //住院，病历细分档案时间选中状态
        String CONTENT_FILTER_STATES = "SURGERY_FILTER_STATES";
        /**
         * 缓存的sessionID key值
         */
        String SESSION_ID = "WF_SESSION";
        /**
         * set-cookie key
         */
        String SET_COOKIE = "Set-Cookie";


        String MEDICINE_VERSION = "MEDICINE_VERSION";
        String MEDICINE_PRICE_VERSION = "MEDICINE_PRICE_VERSION";
        String ORDER_STATE_VERSION = "ORDER_STATE_VERSION";
        String ORDER_STATE = "ORDER_STATE";
        //主页导航值（会诊，申请单）
        String HOME_NAVIGATION_ICON = "HOME_NAVIGATION_ICON";
        String NOTICE_PAGE = "NOTICE_PAGE";
        String HOME_PATIENT_POSITION = "HOME_PATIENT_POSITION";

        /**
         * 住院 主页 选中位置
         */
        String HOME_PAGE = "HOME_PAGE";

        /**
         * 定位的住院背景图
         */
        String PAT_HOS_DATEOUT = "PAT_HOS_DATEOUT";

        /**
         * 住院的更新背景图
         */
        String APP_SYSTEM_BACKGROUND = "APP_SYSTEM_BACKGROUND";
        /**
         * 住院患者的会诊缓存的院区号
         */
        String HOME_PUSH_HOS_CODE = "HOME_PUSH_HOS_CODE";
        /**
         * 未完成缓存的事项数字
         */
        String CASE_COUNT = "CASE_COUNT";
        /**
         * 指标缓存的数字
         */
        String GUIDE_COUNT = "GUIDE_COUNT";
        /**
         * pictureCount  图片缓存的图片数量
         */
        String PICTURE_COUNT = "PICTURE_COUNT";
        /**
         * 缓存病历详情的id
         */
        String CASE_DETAIL = "CASE_DETAIL";
        String COLLECT_HISTORY_SEARCH = "COLLECT_HISTORY_SEARCH";
        /**
         * The CONSULTAITON spelling is part of the value itself, so correcting it would change the
         * key string.
         */
        String CONSULTAITON_FILTER_LIST = "CONSULTAITON_FILTER_LIST";

        /**
         * DIC_VERSION, CASE_DIC_VERSION and CASE_DIC_DATA are separate keys, and nothing here ties
         * a version key to its data key, so callers must keep them paired.
         */
        String DIC_VERSION = "DIC_VERSION";
        String CASE_DIC_VERSION = "CASE_DIC_VERSION";
        String CASE_DIC_DATA = "CASE_DIC_DATA";
        String CASE_MODULE_STYLE = "CASE_MODULE_STYLE";
        String IS_CASE_DETAIL = "IS_CASE_DETAIL";
        String CACHE_INFO_LIST = "CACHE_INFO_LIST";
        String LOCAL_INFO_LIST = "LOCAL_INFO_LIST";
        String SUMMARY_PATIENT_LIST = "SUMMARY_PATIENT_LIST";
        /**
         * SERVER_LATEST_TIME and LOCAL_LATEST_TIME are separate keys, so the two times sit under
         * different names and can be read and compared independently.
         */
        String SERVER_LATEST_TIME = "SERVER_LATEST_TIME";
        String LOCAL_LATEST_TIME = "LOCAL_LATEST_TIME";
        String ALARM_ID = "ALARM_ID";

        /**
         * 登录密码信息
         */
        String IS_LOGIN_SETTING = "IS_LOGIN_SETTING";

        /********************语音调用相关***************************/
        String AI_AUX_SESSSION_ID = "AI_AUX_SESSSION_ID";
        /**
         * The SESSSION spelling in this key and the one above is part of the stored string, so
         * correcting it would change the key value.
         */
        String SPEECH_SESSSION_ID = "SPEECH_SESSSION_ID";
        String SPEECH_RESULT = "SPEECH_RESULT";
        String IS_AI_VOICE_ON = "IS_AI_VOICE_ON";
        /************************************************/

        String COLLECT_PICS_DATE = "COLLECT_PICS_DATE";

        String OA_ID = "OA_ID";

        String PATIENT_HOME_INFO_CACHE = "PATIENT_HOME_INFO_CACHE";


        String CASE_SEARCH_HISTORY = "CASE_SEARCH_HISTORY";
        String TIME_FILTER_STATES = "TIME_FILTER_STATES";


        String IS_FIRST_WRITE_CONSUL_CASE = "IS_FIRST_WRITE_CONSUL_CASE";


        //  是否加载了新的patch
        String IS_LOAD_PATCH_SUCCESS = "IS_LOAD_PATCH_SUCCESS";
        String PATIENT_HISTORY_SEARCH = "PATIENT_HISTORY_SEARCH";

        //  patch版本
        String PATCH_VERSION = "PATCH_VERSION_";


        String ADVICE_UNID = "ADVICE_UNID";
        String STRUCTURAL_CASE_INFO = "STRUCTURAL_CASE_INFO";

        String CHECK_IMAGE_DATA = "CHECK_IMAGE_DATA";
        String REALM_TAG = "REALM_TAG";

        String PATIENT_BRIDGE_INFO = "PATIENT_BRIDGE_INFO";
        String CA_DEVICE_ID = "CA_DEVICE_ID";

        String FILTER_CONDITION_TITLE = "FILTER_CONDITION_TITLE";
        String IS_WIFI_TIPS_OPEN = "IS_WIFI_TIPS_OPEN";


        String PRO_CONSUL_DPT_INFO = "PRO_CONSUL_DPT_INFO";

        String BUTTON_LIMIT_INFO = "BUTTON_LIMIT_INFO";

        /**
         * Unlike the surrounding keys, this value is in lower camel case and does not match its
         * field name, so code must use the constant rather than a string built from the field
         * name.
         */
        String EXTRA_CONTENT = "extraContent";

        String WELCOME_VERSION = "WELCOME_VERSION";

        String PRO_CONSUL_HISTORY = "PRO_CONSUL_HISTORY";

        String SEARCH_HISTORY = "SEARCH_HISTORY";

        /**
         * A new key added after this one needs a string not already used above, so that it stays
         * distinct from every other key.
         */
        String CONTACT_DATA = "CONTACT_DATA";


    }


}
