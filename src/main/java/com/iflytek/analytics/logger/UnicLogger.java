/*
 * Declares native methods that set the log destination, write type and level, and that write
 * tagged messages; their bodies come from a native library.
 */
package com.iflytek.analytics.logger;

/**
 * Log本地方法<br>
 */
public class UnicLogger {

	static native void setLogDestPath(String dest);

	static native void setLogWriteType(int type);

	static native void setLogLevel(int level);

	static native void i(String tag, String msg);

	static native void d(String tag, String msg);

	static native void w(String tag, String msg);

	static native void e(String tag, String msg);

	static native void v(String tag, String msg);
}
