package com.iflytek.crashcollect.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the crash collector's file helpers (iFlytek's library, not served): a whole file as
 * UTF-8 text.
 */
public class FileUtils {

    public static String readFile(String path) throws IOException {
        byte[] data = new byte[(int) new File(path).length()];
        try (InputStream in = new FileInputStream(path)) {
            int read = 0;
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }
}
