package com.iflytek.medicalassistant.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写与 Base64 编码
 */
public class FileUtil {

    /**
     * 文件内容转为 Base64 字符串
     */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < buffer.length) {
                int read = in.read(buffer, offset, buffer.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    public static InputStream getFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static OutputStream getFileOutputStream(String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }
}
