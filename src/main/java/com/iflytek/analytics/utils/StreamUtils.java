/*
 * Stream helpers: one skips a count of bytes by reading them into a scratch buffer, and the other
 * closes a Closeable while ignoring errors.
 */
package com.iflytek.analytics.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作的工具类
 */
public class StreamUtils {

    /**
     * 跳过输入流的多个字节
     * @param stream 需要跳过字节的输入流
     * @param bytes 需要跳过的字节数
     * @return 实际跳过字节数
     */
    public static long skipBytesFromStream(InputStream stream, long bytes) {
        byte[] skipBuf = new byte[2048];
        if (bytes <= 0) {
            return 0;
        }

        long skipped_bytes = 0;

        long totalBytesRead = 0;

        // Each pass reads at most the remaining count, e.g. 5000 bytes are consumed as 2048, 2048
        // then 904, so no byte past the target is read.
        while (totalBytesRead < bytes) {
            try {
                if ((bytes - totalBytesRead) < skipBuf.length) {
                    skipped_bytes = stream.read(skipBuf, 0, (int) (bytes - totalBytesRead));
                } else {
                    skipped_bytes = stream.read(skipBuf, 0, skipBuf.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }

            // End of stream (-1) or an IOException ends the loop early, so the return value can be
            // less than the requested count.
            if (skipped_bytes < 0) {
                break;
            }

            totalBytesRead += skipped_bytes;
        }

        return totalBytesRead;
    }

    /**
     * 关闭流
     * @param closeable 可关闭的对象
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
