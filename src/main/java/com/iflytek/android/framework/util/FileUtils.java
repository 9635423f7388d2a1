package com.iflytek.android.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public static boolean isFolderExist(String directoryPath) {
        if (StringUtils.isBlank(directoryPath)) {
            return false;
        }
        File dire = new File(directoryPath);
        return dire.exists() && dire.isDirectory();
    }

    /**
     * Makes the folders above the file path; true if they exist afterwards.
     */
    public static boolean makeDirs(String filePath) {
        File folder = new File(filePath).getParentFile();
        if (folder == null) {
            return false;
        }
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left at the path,
     * also when there was nothing to begin with.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isBlank(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File f : children) {
                    deleteFile(f.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }

    /**
     * Writes text to the file, after what it holds when append is true; makes the folders first.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        makeDirs(filePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            close(out);
        }
    }

    /**
     * Copies the stream into the file, replacing it, and closes the stream.
     */
    public static boolean writeFile(String filePath, InputStream stream) {
        makeDirs(filePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            byte[] data = new byte[1024];
            int length;
            while ((length = stream.read(data)) != -1) {
                out.write(data, 0, length);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            close(out);
            close(stream);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
