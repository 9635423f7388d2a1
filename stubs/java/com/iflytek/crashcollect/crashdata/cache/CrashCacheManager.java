package com.iflytek.crashcollect.crashdata.cache;

import android.content.Context;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the crash collector's crash file cache (iFlytek's library, not served): each crash
 * is written at once, as JSON, to its own file in the app's files/crashcollect_cache, so that it
 * survives the dying process until the next start reads it into the database.
 */
public class CrashCacheManager {

    private static File dir(Context context) {
        return new File(context.getFilesDir(), "crashcollect_cache");
    }

    /** The path of the written file, null when it couldn't be written. */
    public static synchronized String saveCache(Context context, CrashInfo crash) {
        File dir = dir(context);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".crash");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(crash.toJson().getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /** The cached crashes, oldest first. */
    public static File[] getCacheFiles(Context context) {
        File[] files = dir(context).listFiles();
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }

    public static void deleteCacheFile(String path) {
        new File(path).delete();
    }
}
