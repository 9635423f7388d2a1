package com.iflytek.crashcollect.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * All output is gated on debugable. The Log-backed methods also require their level to be at least
 * logLevel, and they prefix every tag with APP_PREFIX.
 */
public class Logging {

	/**
	 * true:打印log false:不打印log
	 */
	private static boolean debugable = false;
	/**
	 * This is a minimum level. With the default DEBUG, v calls return 0 while d, i, w and e print.
	 * Raising it to WARN also silences d and i.
	 */
	private static int logLevel = Log.DEBUG;//默认debug等级

	public static final String APP_PREFIX = "crashcollect_";

	public static boolean isDebugable() {
		return debugable;
	}

	public static void setDebugable(boolean debugable) {
		Logging.debugable = debugable;
	}

	public static void setLoglevel(int level) {
		Logging.logLevel = level;
	}

	private static String getCallerMethodName(){
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Index 4 assumes a fixed call depth: this method must be called directly from d_ or e_ so
		// the element is their caller. Adding a wrapper or calling it from elsewhere names the
		// wrong method.
		return stackTraceElements[4].getMethodName();
	}

	/**
	 * 打印v级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @return 打印日志的长度
	 */
	public static int v(String tag, String msg) {

		// A suppressed call writes nothing and returns 0.
		if (debugable && logLevel <= Log.VERBOSE) {
			return Log.v(APP_PREFIX + tag, msg);
		} else
			return 0;
	}

	/**
	 * 打印v级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int v(String tag, String msg, Throwable tr) {
		if (debugable && logLevel <= Log.VERBOSE)
			return Log.v(APP_PREFIX + tag, msg, tr);
		else
			return 0;
	}

	/**
	 * 打印d级别的日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志内容
	 * @return 打印日志的长度
	 */
	public static int d(String tag, String msg) {
		if (debugable && logLevel <= Log.DEBUG)
			return Log.d(APP_PREFIX + tag, msg);
		else
			return 0;
	}

	/**
	 * 打印d级别的日志
	 *
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志内容
	 * @return 打印日志的长度
	 */
	public static int d_(String tag, String msg) {
		if (debugable && logLevel <= Log.DEBUG) {
			// A null or empty msg logs just the caller's method name, without the " | " separator.
			if(TextUtils.isEmpty(msg))
				return Log.d(APP_PREFIX + tag, getCallerMethodName());
			else
				return Log.d(APP_PREFIX + tag, getCallerMethodName() + " | " + msg);
		}
		return 0;
	}

	/**
	 * 打印d级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (debugable && logLevel <= Log.DEBUG)
			return Log.d(APP_PREFIX + tag, msg, tr);
		else
			return 0;
	}

	/**
	 * 打印i级别的日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志内容
	 * @return 打印日志的长度
	 */
	public static int i(String tag, String msg) {
		if (debugable && logLevel <= Log.INFO)
			return Log.i(APP_PREFIX + tag, msg);
		else
			return 0;
	}

	/**
	 * 打印i级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int i(String tag, String msg, Throwable tr) {
		if (debugable && logLevel <= Log.INFO)
			return Log.i(APP_PREFIX + tag, msg, tr);
		else
			return 0;
	}

	/**
	 * 打印w级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @return 打印日志的长度
	 */
	public static int w(String tag, String msg) {
		if (debugable && logLevel <= Log.WARN)
			return Log.w(APP_PREFIX + tag, msg);
		else
			return 0;
	}

	/**
	 * 打印w级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int w(String tag, String msg, Throwable tr) {
		if (debugable && logLevel <= Log.WARN)
			return Log.w(APP_PREFIX + tag, msg, tr);
		else
			return 0;
	}

	/**
	 * 打印w级别的日志
	 * 
	 * @param tag 标签
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int w(String tag, Throwable tr) {
		if (debugable && logLevel <= Log.WARN)
			return Log.w(APP_PREFIX + tag, tr);
		else
			return 0;
	}

	/**
	 * 打印e级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @return 打印日志的长度
	 */
	public static int e(String tag, String msg) {
		if (debugable && logLevel <= Log.ERROR)
			return Log.e(APP_PREFIX + tag, msg);
		else
			return 0;
	}
	/**
	 * 打印e级别的日志,msg自带方法名称
	 *
	 * @param tag 标签
	 * @param msg 日志内容
	 * @return 打印日志的长度
	 */
	public static int e_(String tag, String msg) {
		// Unlike d_, there is no empty check here, so a null msg prints as "name | null".
		if (debugable && logLevel <= Log.ERROR)
			return Log.e(APP_PREFIX + tag, getCallerMethodName() + " | " + msg);
		else
			return 0;
	}

	/**
	 * 打印e级别的日志
	 * 
	 * @param tag 标签
	 * @param msg 日志内容
	 * @param tr 异常错误
	 * @return 打印日志的长度
	 */
	public static int e(String tag, String msg, Throwable tr) {
		if (debugable && logLevel <= Log.ERROR)
			return Log.e(APP_PREFIX + tag, msg, tr);
		else
			return 0;
	}

	/** 
	 * 保存自定义日志（写入sdcard中） 
	 * @param tag 标签
	 * @param content 内容
	 */  
	public static void saveCustomLog(String tag, String content) {
		// Only debugable is checked here; logLevel does not affect file output.
		if (debugable) {
			final String logpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath(); // 获取根目录
			// With no external storage path, nothing is written.
			if (TextUtils.isEmpty(logpath)) {
				return;
			}

			final File path = new File(logpath);
			// The tag is used as the file name directly under the storage root, so each tag gets
			// its own file.
			final File logfile = new File(logpath + File.separator + tag); // 根目录下以tag命名的日志文件

			try {
				path.mkdirs(); // 确保根目录存在

				// The true flag opens the file in append mode, so every call adds one line.
				FileOutputStream stream = new FileOutputStream(logfile, true);
				try {
					stream.write(content.getBytes());
					stream.write('\n');
				} finally {
					stream.close();
				}
			} catch (IOException e) {
				// The failure is reported with an empty tag, and only if debugable and logLevel
				// allow ERROR.
				Logging.e("", "", e);
			}
		}
	}
}
