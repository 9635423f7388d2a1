/*
 * Serializable group of public string user fields with no validation. Unset fields stay null, and
 * the card type is stored as text.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：用户信息
 * 描述：用户信息
 */
public class StsUserInfo implements Serializable {
    public String userName;
    //证件号
    public String cardNum;
    //手机号
    public String phoneNum;
    //工号
    public String jobNum;
    //证件类型
    public String cardType;
    public String openId;
    public String certExt2;
    public String certExt3;
    public String certExt4;
}
