package com.iflytek.crashcollect.bug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashdata.db.CrashDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the crash collector's repeat counter (iFlytek's library, not served): how often each
 * crash (by its stack) has been seen, counted in memory and written to the database on flush.
 */
public class OptimizeUploadDao {

    private static final String TABLE = "t_optimize_upload";
    private final CrashDatabase database;
    private Map<Integer, long[]> counts;
    private final Set<Integer> changed = new HashSet<>();

    public OptimizeUploadDao(Context context, CrashDatabase database) {
        this.database = database;
    }

    /** Counts one more sighting of the crash and returns how often it has been seen. */
    public synchronized int increaseCount(CrashInfo crash) {
        int hashcode = String.valueOf(crash.crashStack).hashCode();
        long[] entry = load().get(hashcode);
        if (entry == null) {
            entry = new long[2];
            counts.put(hashcode, entry);
        }
        entry[0]++;
        entry[1] = System.currentTimeMillis();
        changed.add(hashcode);
        return (int) entry[0];
    }

    public synchronized void deleteBefore(long time) {
        flush();
        database.getWritableDatabase().delete(TABLE, "updatetime < ?", new String[]{String.valueOf(time)});
        counts = null;
    }

    public synchronized void flush() {
        if (counts == null || changed.isEmpty()) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Integer hashcode : changed) {
                ContentValues values = new ContentValues();
                values.put("hashcode", hashcode);
                values.put("count", counts.get(hashcode)[0]);
                values.put("updatetime", counts.get(hashcode)[1]);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            changed.clear();
        } finally {
            db.endTransaction();
        }
    }

    private Map<Integer, long[]> load() {
        if (counts == null) {
            counts = new HashMap<>();
            try (Cursor cursor = database.getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    counts.put(cursor.getInt(0), new long[]{cursor.getLong(1), cursor.getLong(2)});
                }
            }
        }
        return counts;
    }
}
