package com.iflytek.crashcollect.util;

import com.iflytek.crashcollect.baseinfocollect.ThreadInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash collector's thread helpers (iFlytek's library, not served): the stacks of
 * all live threads, and the tail of the system log as far as the app may read it ("" when it can't).
 */
public class ThreadUtils {

    public static List<ThreadInfo> getCurrentThreadsInfo() {
        List<ThreadInfo> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            threads.add(ThreadInfo.of(entry.getKey(), entry.getValue()));
        }
        return threads;
    }

    /** The last maxLength characters of the system log. */
    public static String getSystemLogCat(int maxLength) {
        try {
            java.lang.Process process = new ProcessBuilder("logcat", "-d", "-v", "time").redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            process.waitFor();
            String log = out.toString("UTF-8");
            return log.length() > maxLength ? log.substring(log.length() - maxLength) : log;
        } catch (Exception e) {
            return "";
        }
    }
}
