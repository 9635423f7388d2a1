/*
 * Serializable description of a parsed certificate. Top-level string fields hold the version,
 * algorithm, serial number, validity dates, public key and key usage, and three nested beans hold
 * the issuer, subject and extension values. All values are strings, so the dates must be parsed
 * before any arithmetic is done on them. Because they are fixed-width yyyyMMdd text,
 * String.compareTo orders them chronologically. The nested classes are static, so they can be
 * built without an outer instance, and they are Serializable, so the whole object serializes.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：证书信息类
 * 描述：获取证书的信息
 */
public class StsCertInfo implements Serializable {
    //证书版本号version("V1"、"V2"、"V3"、"V7"、"V8"，其中"V7"表示SM2三书，"V8"表示SM2双证)
    public String version;
    //证书算法certAlgorithm("RSA"、"SM2")
    public String certAlgorithm;
    //证书序列号
    public String certSN;
    //证书有效期起始时间notBefore、格式为yyyyMMdd
    public String notBefore;
    //证书有效期终止时间notAfter、格式为yyyyMMdd
    public String notAfter;
    //公钥
    public String publicKey;
    //密钥用途
    public String keyUsage;
    //颁发者信息
    public IssuerDNBean issuerDN;
    //主体信息
    public SubjectDNBean subjectDN;
    //主体扩展字段信息
    public SubjectEXTBean subjectEXT;


    /**
     * Plain string fields for the issuer name; any field not filled in stays null.
     */
    public static class IssuerDNBean implements Serializable{
        //颁发者所属国家、地区
        public String C;
        //颁发者的证书通用名（如果是国密双证书，读取签名证书的颁发者的通用名）
        public String CN;
        //颁发者的所在城市
        public String L;
        //颁发者的公司或组织名
        public String O;
        //颁发者的单位名
        public String OU;
        //颁发者的所在省份
        public String ST;
    }

    /**
     * Same shape as the issuer bean, with two extra fields, GIVENNAME and E.
     */
    public static class SubjectDNBean implements Serializable {
//        主体所属国家、地区
        public String C;
//       主体证书通用名
        public String CN;
//       主体所在城市
        public String L;
//      主体的公司或组织名
        public String O;
//        主体单位名
        public String OU;
//        主体所在省份
        public String ST;
//        昵称
        public String GIVENNAME;
//        主体邮箱
        public String E;
    }

    /**
     * The extension codes are kept as strings, so a value such as user=1 must be compared as "1",
     * not as an int. The same field means different things for each certificate type, as the
     * comments below list.
     */
    public static class SubjectEXTBean implements Serializable {
        /*
        1、用户证书：证书扩展位2（user=1，company=2）
        2、单位证书：证书扩展位2（user=1，company=2）
        3、虚拟单位证书：证书扩展位2（user=1，company=2）
        4、服务器证书：证书扩展位2（SSL=3，server=4）
         */
        public String certExt2;
        /*
        1、用户证书：证书扩展位3（单密钥=1，双密钥=2，三书=3，预制证书=4，双证=5）
        2、单位证书：证书扩展位3（签名=1，加密=2）
        3、虚拟单位证书：证书扩展位3（签名=1，加密=2）
        4、服务器证书：证书扩展位3（有效期单位月=1，扩展位2存手机号，有效期单位天=2，扩展位2存openId）
         */
        public String certExt3;
        /*
        1、用户证书：证书扩展位4（用户姓名）
        2、单位证书：证书扩展位4(数字证书申请表编号)
        3、虚拟单位证书：无
        4、服务器证书：无
         */
        public String certExt4;
        /*
        1、用户证书：证书扩展位9（身份证=1，护照=2，营业执照=3，机构代码证=4，驾校执照=5，税务登记证号=6，事业单位法人证书=7，社团法人证书=8）
        2、单位证书：无
        3、虚拟单位证书：无
        4、服务器证书：无
         */
        public String certExt9;
    }
}
