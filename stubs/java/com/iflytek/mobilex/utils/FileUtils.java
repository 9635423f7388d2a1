package com.iflytek.mobilex.utils;

import java.io.File;

/**
 * Stand-in for the iFlytek mobilex library's file helpers (com.iflytek.mobilex.utils.FileUtils):
 * whether a path names no file or a file without content.
 */
public class FileUtils {

    public static boolean isEmptyFile(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }
        File file = new File(path);
        return !file.isFile() || file.length() == 0;
    }
}
