/*
 * Keeps log records in numbered text files, with one directory per log type in the app's files
 * directory, and reads them back as JSON arrays. getCacheFilePath picks the highest-numbered file
 * for writing. Once the span of numbers reaches GlobalConfig.maxFileCount, it also deletes the
 * lowest-numbered file. writeToNextCacheFile rolls over to the next number. loadCacheArray reads a
 * file through readFileText and deletes it if its text does not parse as JSON. A SharedPreferences
 * helper tied to one fixed preferences file sits alongside.
 */
package com.iflytek.collector.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.collector.common.config.GlobalConfig;
import com.iflytek.collector.common.device.DeviceUtils2;
import com.iflytek.collector.common.device.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;

public class CacheFileUtils {

    /**
     * Every caller gets the same private preferences file, so keys written by saveLongToPrefs are
     * read back here.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("iflytek_collect_state",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns filesDir/logType/N. N is the highest numeric file name found, or 1 when the
     * directory was just created or holds no numeric files. Example with files 3, 4 and 9 and
     * maxFileCount 5: maximumIndex is 9 and the oldest is 3; since 9 - 3 = 6 >= 5, file 3 is
     * deleted and the path ending in /9 is returned.
     */
    public static String getCacheFilePath(Context context, String logType) {
        String path = context.getFilesDir() + "/" + logType;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            return path + "/1";
        }
        File[] files = file.listFiles();
        int oldestfileIndex = Integer.MAX_VALUE;
        int maximumIndex = 1;
        File oldestFile = null;
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    try {
                        // Names that are not integers throw NumberFormatException, which is
                        // caught, so those files are skipped.
                        int index = Integer.valueOf(f.getName());
                        if (index > maximumIndex) {
                            maximumIndex = index;
                        }
                        if (oldestfileIndex > index) {
                            oldestfileIndex = index;
                            oldestFile = f;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no numeric files, oldestfileIndex stays Integer.MAX_VALUE, so 1 - MAX_VALUE is far
        // negative and nothing is deleted.
        if (isCacheFull(oldestfileIndex, maximumIndex)) {
            if (oldestFile != null && oldestFile.exists()) {
                Logger2.info("Collector", "available size is too small, delete oldest cache file");
                oldestFile.delete();
            }
        }
        return path + "/" + maximumIndex;
    }

    /**
     * Measures the span between the lowest and highest file numbers, not how many files are
     * present.
     */
    private static boolean isCacheFull(int oldestfileIndex, int maximumIndex) {
        return maximumIndex - oldestfileIndex >= GlobalConfig.maxFileCount;
    }

    /**
     * Synchronized on the class, so calls to this method run one at a time. Returns null for a
     * missing, unreadable or empty file, for text of one character, for an empty array and after
     * any error.
     */
    public static synchronized JSONArray loadCacheArray(String filePath) {
        JSONArray jsonArray = null;
        try {
            String strjsonArray = readFileText(filePath);
            if (!TextUtils.isEmpty(strjsonArray) && strjsonArray.length() > 1) {
                // 缓存内容以分隔符开头，去掉首字符后拼成 JSON 数组
                strjsonArray = "[" + strjsonArray.substring(1) + "]";
                jsonArray = new JSONArray(strjsonArray);
                if (jsonArray.length() == 0) {
                    jsonArray = null;
                }
            }
        } catch (JSONException e) {
            // A file that fails to parse can never be loaded, so it is removed rather than read
            // again on the next scan.
            deleteFile(filePath);
            Logger2.error("Collector", "parse json string error, delete cache", e);
        } catch (Throwable e) {
        }
        return jsonArray;
    }

    public static boolean isValidCachePath(String filePath) {
        return isValidCacheFile(new File(filePath));
    }

    /**
     * True only for an existing regular file at least GlobalConfig.maxCacheSize bytes long.
     */
    public static boolean isValidCacheFile(File file) {
        return file.exists() && file.isFile()
                && file.length() >= GlobalConfig.maxCacheSize;
    }

    public static String readFileText(String filePath) {
        return readFileText(new File(filePath));
    }

    /**
     * Reads the whole file in 1024-char chunks using the platform default charset. Returns null
     * when the file is missing, is a directory or fails to read, and an empty string for an empty
     * file.
     */
    public static String readFileText(File file) {
        String content = null;
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            StringWriter sw = null;
            InputStreamReader isr = null;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                char[] buf = new char[1024];
                sw = new StringWriter();
                while (true) {
                    int i = isr.read(buf);
                    if (-1 == i) {
                        break;
                    }
                    sw.write(buf, 0, i);
                }
                content = sw.toString();
            } catch (FileNotFoundException e) {
                Logger2.debug("Collector", "no cache file");
            } catch (Throwable e) {
                Logger2
                        .error("Collector",
                                "read from local file error. ", e);
            } finally {
                // All three are closed in finally, so a read error still releases the file handle.
                DeviceUtils2.closeQuietly(fis);
                DeviceUtils2.closeQuietly(isr);
                DeviceUtils2.closeQuietly(sw);
            }
        }
        return content;
    }

    /**
     * Null or empty paths are ignored, and whether the delete succeeded is not reported.
     */
    public static void deleteFile(String destination) {
        if (!TextUtils.isEmpty(destination)) {
            File file = new File(destination);
            file.delete();
        }
    }

    /**
     * putLong unboxes value, so a null Long throws NullPointerException; apply saves in the
     * background without returning a result.
     */
    public static void saveLongToPrefs(Context context, String key, Long value) {
        SharedPreferences saveStatePrefs = getPreferences(context);
        SharedPreferences.Editor editor = saveStatePrefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Parses the last path segment as the file number and writes content to that number plus one,
     * replacing any file already there. For example, ".../salog/7" writes and returns
     * ".../salog/8". A non-numeric last segment throws NumberFormatException.
     */
    public static String writeToNextCacheFile(String cachePath, String content) {
        String[] arr = cachePath.split("/");
        String lastNodeStr = arr[arr.length - 1];
        int cachaIndex = Integer.valueOf(lastNodeStr);
        String cacheFilePath = cachePath.substring(0, cachePath.lastIndexOf("/") + 1) + (cachaIndex + 1);
        CacheFileUtils.writeFile(cacheFilePath, content, false);
        return cacheFilePath;
    }

    /**
     * Creates missing parent directories first. An IOException is only printed, so callers cannot
     * tell that the write failed.
     */
    public static void writeFile(String destination, String content,
                                 boolean append) {
        File file = new File(destination);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, append);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DeviceUtils2.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns null when root is missing or not a directory; listFiles may also return null on an
     * I/O error, so callers must check.
     */
    public static File[] listCacheFiles(File root) {
        if (root.exists() && root.isDirectory()) {
            return root.listFiles();
        }
        return null;
    }
}
