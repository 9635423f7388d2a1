package com.iflytek.mobilexyys.uniform.constant;

/**
 * <p>设备属性常量</p>
 * <p>请使用class implements方式导入</p>
 */
public interface DeviceConstant {
    /**
     * 运营商
     */
    String CHINA_MOBILE = "1"; // 中国移动
    String CHINA_UNICOM = "2"; // 中国联通
    String CHINA_TELECOM = "3"; // 中国电信
    /**
     * Fallback when the SIM operator is missing, too short or matches none of the codes below.
     */
    String OTHER_CARRIERS = "0"; // 其他
}
