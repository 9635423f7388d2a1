/*
 * Logging helpers in which only logE produces output: it writes to logcat under TAG and appends
 * the message to a per-day text file in the app's external cache directory. logD, logW and logI
 * have empty bodies.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class StsLogUtil {

    private static String TAG = "AHCASTS";

    public static void logD(String string) {
    }

    public static void logE(Context context, String string) {
        if (string != null) {
            Log.e(TAG, string);

            try {
                // The time is taken in the fixed GMT+8 zone, not the device zone. MONTH is
                // zero-based, hence the +1, and each part is padded to two digits, so month 3
                // becomes "03".
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String month = String.valueOf((calendar.get(Calendar.MONTH) + 1));
                if (month.length() == 1) {
                    month = "0" + month;
                }
                String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                if (date.length() == 1) {
                    date = "0" + date;
                }
                String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                String minute = String.valueOf(calendar.get(Calendar.MINUTE));
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                String second = String.valueOf(calendar.get(Calendar.SECOND));
                if (second.length() == 1) {
                    second = "0" + second;
                }

                // This is null when external storage is unavailable; only logcat gets the message
                // then.
                File path = context.getExternalCacheDir();
                if (path != null) {
                    // One file per day, named year + month + day and opened in append mode, so
                    // entries from the same day build up in one file.
                    File logFile = new File(path, year + month + date + ".txt");
                    FileWriter writer = new FileWriter(logFile, true);
                    try {
                        writer.write("时间：" + year + month + date + hour + minute + second + ";" + "\n记录：" + string + ";\n");
                        writer.flush();
                    } finally {
                        // Closed in finally so that a failed write does not leave the file open.
                        // The IOException is still caught below and only printed.
                        writer.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logW(String string) {
    }

    public static void logI(String string) {
    }

}
