package com.iflytek.medicalassistant.rounds2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Joins the raw PCM pieces of a ward round recording, in order, into one PCM file.
 */
public class WavMergeUtil {

    /**
     * Pieces that are missing are left out. Returns whether the joined file was written.
     */
    public static boolean combineAllPcm(List<String> pcmFiles, String outPath) {
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(outPath)) {
            for (String path : pcmFiles) {
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
