package com.iflytek.autoupdate.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the iFlytek update library's package check (com.iflytek.autoupdate.util.FileMd5Checker):
 * the file's MD5 must equal the expected one (any case); no expected MD5 passes.
 */
public final class FileMd5Checker {

    private FileMd5Checker() {
    }

    public static boolean checkMd5(String md5, String filePath) {
        if (md5 == null || md5.isEmpty()) {
            return true;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
