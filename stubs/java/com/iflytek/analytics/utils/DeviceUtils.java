/* Stand-in for com.iflytek.analytics.utils.DeviceUtils of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

/**
 * App version of the analytics library: the gateway library's DeviceUtils, whose members it takes
 * over.
 */
public class DeviceUtils extends com.iflytek.mobilexyys.uniform.utils.DeviceUtils {
}
