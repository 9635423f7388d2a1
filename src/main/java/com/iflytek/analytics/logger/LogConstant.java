package com.iflytek.analytics.logger;

import android.os.Environment;

/**
 * Log常量
 */
public interface LogConstant {
	
	/** 日志文件写入根路径 */
	final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek/";

	/** 默认日志文件写入路径 */
	String DEF_LOG_DIR = ROOT + "log/app/";
}
