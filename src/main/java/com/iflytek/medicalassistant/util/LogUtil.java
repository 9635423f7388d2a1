package com.iflytek.medicalassistant.util;

/**
 * 旧包名下的日志工具，与 log.LogUtil 相同
 */
public class LogUtil extends com.iflytek.medicalassistant.log.LogUtil {
}
