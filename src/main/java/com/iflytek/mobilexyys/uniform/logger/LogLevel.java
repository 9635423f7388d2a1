/*
 * Numeric log levels from NONE at 0 up to VERBOSE at 5, each one more than the level before.
 */
package com.iflytek.mobilexyys.uniform.logger;

/**
 * 日志记录,分
 * none级别
 * error级别
 * warn级别
 * info级别
 * debug级别
 * verbose级别
 */
public interface LogLevel {
    public static final int NONE    = 0;
    public static final int ERROR   = 1;
    public static final int WARN    = 2;
    public static final int INFO    = 3;
    public static final int DEBUG   = 4;
    public static final int VERBOSE = 5;
}
