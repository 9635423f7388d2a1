/*
 * Extracts a zip archive into a directory from an app asset, a file path or any open InputStream.
 * The asset and path variants open the stream, hand it to unzip(InputStream, String) and close it
 * in a finally block. The stream variant wraps it in a ZipInputStream, walks the entries in order
 * and closes that wrapper itself. Directory entries become directories, and file entries are
 * copied out in BUFFER_SIZE chunks.
 */
package com.iflytek.analytics.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip压缩与解压文件工具类
 */
public class ZipUtil {

    /**
     * Chunk size for copying each entry's bytes from the archive to its output file.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * 解压Assets中的zip包
     * @param context     上下文对象
     * @param assetName   压缩包名字
     * @param outputDirectory 输出目录
     * @throws IOException
     */
    public static void unzipAssets(Context context, String assetName, String outputDirectory)
        throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            unzip(inputStream, outputDirectory);
        } finally {
            closeStream(inputStream);
        }
    }
    
    public static void unzip(String zipFile, String targetDir) throws IOException{
    	InputStream inputStream = null;
    	try {
            inputStream = new FileInputStream(zipFile);
            unzip(inputStream, targetDir);
        } finally {
        	closeStream(inputStream);
        }
    }

    /**
     * 解压zip到指定的路径
     *
     * @param inputStream 待解压的文件
     * @param outputDirectory 解压后的存储目录
     * @throws IOException
     */
    public static void unzip(InputStream inputStream, String outputDirectory) throws IOException {
    	ZipInputStream zipInput = new ZipInputStream(inputStream);
        //生成目标目录
        FileUtils.makeDirs(outputDirectory);
        try {
            //zip中的每个文件
            ZipEntry zipEntry = null;
            //每次解压缩的大小
            int count = -1;
            while ((zipEntry = zipInput.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    FileUtils.makeDirs(outputDirectory + File.separator + fileName);
                } else {
                    FileOutputStream fileOut = null;
                    try {
                        File tmpFile = new File(outputDirectory
                            + File.separator + fileName);
                        // 防止压缩包内的路径跳出目标目录
                        if (!tmpFile.getCanonicalPath().startsWith(
                                new File(outputDirectory).getCanonicalPath() + File.separator)) {
                            throw new IOException("Illegal entry: " + fileName);
                        }
                        // Creates parent folders for files whose directory entry came later or is
                        // absent from the archive.
                        tmpFile.getParentFile().mkdirs();
                        fileOut = new FileOutputStream(tmpFile);
                        byte[] buffer = new byte[BUFFER_SIZE];
                        // Read on a ZipInputStream returns -1 at the end of the current entry, not
                        // the whole archive, so this copies exactly one entry.
                        while ((count = zipInput.read(buffer)) != -1) {
                            fileOut.write(buffer, 0, count);
                        }
                        fileOut.flush();
                    } finally {
                    	closeStream(fileOut);
                    }
                }
            }
        } catch (IOException e) {
        	// Every IOException, including the illegal entry one, is rethrown as a new one whose
        	// message is "Unzip Failed:" plus the original's toString.
        	throw new IOException("Unzip Failed:" + e.toString());
        }finally {
        	closeStream(zipInput);
        }
    }
    
    /**
     * 关闭流
     * @param closeable 可关闭的对象
     * @deprecated 该功能移动到{@link StreamUtils}
     * @see StreamUtils#close(Closeable)
     */
    @Deprecated
    public static void closeStream(Closeable closeable) {
    	StreamUtils.close(closeable);
    }
}
