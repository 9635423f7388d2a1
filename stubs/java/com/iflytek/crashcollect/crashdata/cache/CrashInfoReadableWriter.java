package com.iflytek.crashcollect.crashdata.cache;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the crash collector's debug crash log (iFlytek's library, not served): in debug
 * mode each crash is also appended, readable, to crash_readable.txt in the work directory.
 */
public class CrashInfoReadableWriter {

    private final File file;

    public CrashInfoReadableWriter(String workPath) {
        file = new File(workPath, "crash_readable.txt");
    }

    public synchronized void addCrashInfo(CrashInfo crash) {
        String text = "id = " + crash.id + "\ntime = " + crash.crashTime + "\nthread = " + crash.crashThreadName
                + "\n" + crash.exname + ": " + crash.crashMsg + "\n"
                + String.valueOf(crash.crashStack).replace("!@#", "\n") + "\n\n";
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a debug aid only: the crash itself is kept in the cache file
        }
    }
}
