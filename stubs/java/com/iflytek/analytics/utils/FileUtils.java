/* Stand-in for com.iflytek.analytics.utils.FileUtils of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Makes the folder and its parents; true if it exists afterwards. */
    public static boolean makeDirs(String folderPath) {
        File folder = new File(folderPath);
        return folder.isDirectory() || folder.mkdirs();
    }
}
