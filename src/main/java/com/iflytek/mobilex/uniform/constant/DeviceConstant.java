/*
 * Carrier codes stored as strings; "0" means any other carrier.
 */
package com.iflytek.mobilex.uniform.constant;

public interface DeviceConstant {

    String CHINA_MOBILE = "1";
    String CHINA_UNICOM = "2";
    String CHINA_TELECOM = "3";

    String OTHER_CARRIERS = "0";
}
