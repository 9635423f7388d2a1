/*
 * Shared string constants for crash collection: broadcast action suffixes that begin with a dot,
 * intent extra keys, and a few text markers.
 */
package com.iflytek.crashcollect.constant;

/**
 * @ClassName: CrashCollectConstants
 * @Description: 崩溃收集中的一些常量信息
 */
public class CrashCollectConstants {

    public static final String LINE_BREAK = "!@#";

    public static final String SPACE = "";

    public static final String TAB_AT_SPACE = "\tat ";

    public static final String UNKNOWN_THREADNAME = "unknown_thread";

    public static final String ACTION_TRIGGER_UPLOAD_CHANGE = ".action_trigger_upload_change";

    /**
     * Action values begin with a dot so that a package name can be put in front;
     * CrashDataManagerImpl builds its crash action the same way, from the package name plus the
     * literal ".action_crash".
     */
    public static final String ACTION_NEW_CRASH = ".action_new_crash";

    // 请求所有的crashlist
    public static final String ACTION_GET_CRASH_LIST = ".action_get_crash_list";
    // 返回所有的crashlist
    public static final String ACTION_CRASH_LIST = ".action_crash_list";
    public static final String EXTRA_CRASH_LIST = "extra_crash_list";

    // 通知有新的crash
    public static final String ACTION_CRASH = ".action_crash";
    /**
     * This is the same key that CrashDataManagerImpl uses when it puts the crash into the
     * broadcast bundle.
     */
    public static final String EXTRA_CRASH_INFO = "extra_crash_info";

    public static final String ACTION_FLUSH_CRASHLOG = ".action_flush_crashlog";

    public static final String CRASH_INFO = "crash_info";

    // 通知uid改变的消息
    public static final String ACTION_UID_CHANGE = ".action_uid_change";
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_PID = "extra_pid";
}
