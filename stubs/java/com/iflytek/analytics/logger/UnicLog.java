/* Stand-in for com.iflytek.analytics.logger.UnicLog of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.logger;

/**
 * The analytics library's log: the same log as the gateway library's
 * (com.iflytek.mobilexyys.uniform.logger.UnicLog), whose members it takes over.
 */
public class UnicLog extends com.iflytek.mobilexyys.uniform.logger.UnicLog {
}
