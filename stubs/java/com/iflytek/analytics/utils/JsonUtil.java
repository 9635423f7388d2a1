/* Stand-in for com.iflytek.analytics.utils.JsonUtil of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

/**
 * JSON of the analytics library: the gateway library's JsonUtil, whose members it takes over.
 */
public class JsonUtil extends com.iflytek.mobilexyys.uniform.utils.JsonUtil {
}
