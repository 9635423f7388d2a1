package com.iflytek.analytics.logger;

/**
 * Log等级
 */
public interface LogLevel {
	
	/** 无，即不输出任何日志 */
	int NONE = 0;

	/** 错误级别 */
	int ERROR = 1;

	/** 警告级别 */
	int WARN = 2;

	/** 信息级别 */
	int INFO = 3;

	/** 调试级别 */
	int DEBUG = 4;

	/** 最全面的级别 */
	int VERBOSE = 5;
}
