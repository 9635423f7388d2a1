/*
 * Shared constants: certificate-type and status codes, keyboard result flags, and the preference
 * keys and file-type names that StsCacheUtil uses to build its storage keys and file names.
 */
package com.ixnetia.sts.util;

/**
 * 常量表
 *
 */
public class StsConTable {

    /**
     * A fixed device-type text value.
     */
    public static final String equipment_type = "android";
    public static final int cert_type_user = 10010;             // 证书类型 --- 个人
    public static final int cert_type_company = 10011;          // 证书类型 --- 单位
    public static final int cert_type_vh = 10012;               // 证书类型 --- 虚拟证书
    public static final int cert_type_untie_phone = 10013;      // 证书类型 --- 解绑手机

    //***************************************************************** 公共变量

    public static final String sdk_version = String.valueOf(14);

    /**
     * Result codes from the keyboard; only the meaning of 1 is stated here.
     */
    public static final int keyboard_flag_cancel = 1;   // 点击取消按钮
    public static final int keyboard_flag_ok = 2;
    public static final int keyboard_flag_failed = 3;

    /**
     * The values stored by StsCacheUtil.setResetApplyStatus. 1 is also the default returned when
     * no value is stored.
     */
    public static final int reset_pin_status_not_apply = 1;     // 初始化状态，未申请重置密码
    public static final int reset_pin_status_reviewing = 2;     // 申请重置密码
    public static final int reset_pin_status_valid_code = 3;    // 重置申请审核通过，待验证
    public static final int reset_pin_status_reviewed = 4;      // 重置申请审核不通过，可重新申请

    //***************************************************************** 私有变量

    static final String baseUrl = "BaseUrl";                    // 跟网络请求基准地址相关

    /**
     * Package-private keys read and written only through StsCacheUtil's face-license getters and
     * setters.
     */
    static final String faceLicenseFileName = "FaceLicenseFileName";                    // 人脸识别 license 文件名称
    static final String faceLicenseID = "FaceLicenseID";                    // 人脸识别 license ID

    /**
     * Fingerprint and ResetApplyStatus are suffixes appended to the user identity, so each user
     * gets a separate preference entry.
     */
    static final String fingerprint = "Fingerprint";            // 账号，指纹标识
    static final String resetApplyStatus = "ResetApplyStatus";  // 账号，重置密码申请状态
    static final String themeColor = "ThemeColor";              // 主题色

    //******************************* 文件内容，运行库写入文件地址：data/user/0/{应用的包名}/files/xxx {应用的运行文件}
    static final String uniqueId = "UniqueId";                 // 唯一标识 --- 序列号
    /**
     * The last part of each file name built by StsCacheUtil.getFileName. Renaming a value makes
     * files already written under the old name unreachable.
     */
    static final String pin = "PIN";                           // PIN 码
    static final String encCert = "EncCert";                   // 加密证书
    static final String encCertInfo = "EncCertInfo";           // 加密证书信息
    static final String encPrivateKey = "EncPrivateKey";       // 加密私钥
    static final String signCert = "SignCert";                 // 签名证书
    static final String signCertInfo = "SignCertInfo";         // 签名证书信息
    static final String signPrivateKey = "SignPrivateKey";     // 签名私钥
    /**
     * UniqueReset and PIN are files too, but isCertExist does not check them.
     */
    static final String uniqueReset = "UniqueReset";           // 重置密码唯一标识
}
