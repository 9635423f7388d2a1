/*
 * Groups string keys for intent extras into nested interfaces by feature; interface fields are
 * implicitly public static final, and a value only arrives when the sender and the receiver use
 * the same key.
 */
package com.iflytek.medicalassistant.config;

/**
 * Keys for values passed between activities through intents.
 */
public class IntentCode {
    /**
     * purpose:用户信息
     */
    public interface USER_INFO{
        String LOGIN_PWD = "LOGIN_PWD";
        String LOGIN_PHONE = "LOGIN_PHONE";
        String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
        String IS_TOKEN_INVALID = "IS_TOKEN_INVALID";
    }
    /**  purpose:定义跳转时，Activiy传参的字段  */
    public interface Code{
        /** 定义Intent跳转，传值字段*/
        String FIGNER_FROM_FLAG = "FIGNER_FROM_FLAG";
        /** 定义Intent跳转，传值字段*/
        String BE_INVITED_FLAG = "BE_INVITED_FLAG";
    }

    /**
     * 咨询单相关的常量
     */
    public interface CONSUL_INFO{
        /** 选择成员，传递的数据*/
        String CONSUL_MEMBER_DPT = "CONSUL_MEMBER_DPT";
        String CONSUL_MEMBER_INFOLIST = "CONSUL_MEMBER_INFOLIST";
        String CONSUL_PATIENT_INFO = "CONSUL_PATIENT_INFO";

        /** 填写咨询单，传递的数据*/
        String CONSUL_DATA_DPT_LIST = "CONSUL_DATA_DPT_LIST";
        String CONSUL_SELECTED_DPT = "CONSUL_SELECTED_DPT";
        String CONSUL_WRITE_CONTENT = "CONSUL_WRITE_CONTENT";
        String CONSUL_WRITE_TITLE = "CONSUL_WRITE_TITLE";
        /**  purpose:定义跳转时，Activiy传参的字段  */
        String CONSUL_IS_FROM_UNSUBMIT = "CONSUL_IS_FROM_UNSUBMIT";
        String CONSUL_IS_FROM_CONSUL = "CONSUL_IS_FROM_CONSUL";
    }
    /**
     * purpose:旧版指南传递数据
     */
    public interface OLD_GUIDE_INFO{
        /**
         * In this group the key text differs from the constant name: "POSITION", "GUIDE_INFO",
         * "IS_COLLECT" and a lower-case "title". The string itself is the key, so any literal
         * typed by hand elsewhere has to match it exactly.
         */
        String POSITION_OF_GUIDE_LIST = "POSITION";
        String OLD_GUIDE_INFO = "GUIDE_INFO";
        String OLD_GUIDE_IS_COLLECT = "IS_COLLECT";
        String OLD_GUIDE_TITLE = "title";
    }
    /**
     * purpose:收藏传递数据
     */
    public interface COLLECT_INFO{
        String FROM_CASE_COLLECT = "FROM_CASE_COLLECT";
    }


}
