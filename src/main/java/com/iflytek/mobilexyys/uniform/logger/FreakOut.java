/*
 * Writes a throwable's full stack trace to UnicLog at error level under the CROODS_CRASH tag.
 */
package com.iflytek.mobilexyys.uniform.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序异常捕获类
 */
public class FreakOut implements IFreakOut {
    private static final String TAG = "CROODS_CRASH";

    @Override
    public boolean handle(Throwable throwable) {
        // Returns false for null so the caller knows nothing was logged.
        if (throwable == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        // Closing flushes the printed trace into the StringWriter before its text is read.
        printWriter.close();

        // 运行异常时，输出到日志中
        UnicLog.e(TAG, sb.append(writer.toString()).toString());
        return true;
    }
}
