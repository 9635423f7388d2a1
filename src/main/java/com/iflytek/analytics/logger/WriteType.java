package com.iflytek.analytics.logger;

/**
 * 日志写入策略
 */
public interface WriteType {
	
	/** 写入内存 */
	int MEMORY = 1;

	/** 直接写入文件 */
	int FILES = 2;

	/** 既写内存也写文件 */
	int BOTH = 3;

}
