package com.iflytek.medicalassistant.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包
 */
public class ZipUtil {

    /**
     * 把 zipFileString 解压到 outPathString 目录下（保留包内目录结构）
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        File outDir = new File(outPathString);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                String basePath = outDir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
