/*
 * Converts a throwable's stack trace into text and writes it to the error log under a fixed tag,
 * returning whether anything was handled.
 */
package com.iflytek.analytics.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 默认的应用程序异常处理器，记录异常堆栈<br>
 */
public class FreakOut implements IFreakOut {

	/** 日志TAG */
	private static final String TAG = "CROODS_CRASH";

	@Override
	public boolean handle(Throwable e) {
		// A null throwable is reported as not handled.
		if (e == null) {
			return false;
		}

		// 获取堆栈内容
		StringBuffer sb = new StringBuffer();
		final Writer info = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(info);
		// 打印异常堆栈
		e.printStackTrace(printWriter);

		printWriter.close();
		// 获取异常堆栈文本
		String errorTrace = info.toString();
		UnicLog.e(TAG, sb.append(errorTrace).toString());

		return true;
	}
}
