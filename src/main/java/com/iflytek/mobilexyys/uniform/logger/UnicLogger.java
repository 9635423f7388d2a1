package com.iflytek.mobilexyys.uniform.logger;

/**
 * Every method is native and package-private. The native library that implements them must be
 * loaded before any call, or the call throws UnsatisfiedLinkError.
 */
public class UnicLogger {

    /**
     * 设置日志级别
     *
     * @param logLevel
     */
    static native void setLogLevel(int logLevel);

    /**
     * 设置日志输出类型
     * @param type  WriteType取值
     */
    static native void setLogWriteType(int type);

    /**
     * 设置日志输出路径
     *
     * @param logDest
     */
    static native void setLogDestPath(String logDest);

    /**
     * 错误级别日志
     *
     * @param msg
     */
    static native void e(String tag, String msg);

    /**
     * 警告级别日志
     *
     * @param msg
     */
    static native void w(String tag, String msg);

    /**
     * 信息级别日志
     *
     * @param msg
     */
    static native void i(String tag, String msg);

    /**
     * debug级别日志
     *
     * @param msg
     */
    static native void d(String tag, String msg);

    /**
     * verbose级别
     *
     * @param msg
     */
    static native void v(String tag, String msg);

}
