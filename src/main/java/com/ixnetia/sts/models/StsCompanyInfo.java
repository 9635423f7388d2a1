package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：单位信息
 * 描述：单位信息
 */
public class StsCompanyInfo implements Serializable {
    //经办人姓名
    public String userName;
    //经办人证件号
    public String cardNum;
    //经办人邮箱
    public String userEmail;
    //经办人电话
    public String phoneNum;
    //单位名称
    public String companyName;
    //单位编号
    public String companyNo;
    //证书扩展位2
    public String certExt2;
    //证书扩展位3
    public String certExt3;
    //证书扩展位4
    public String certExt4;
}
