package com.iflytek.crashcollect.crashdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the crash collector's database (iFlytek's library, not served): the table of stored
 * crashes (t_crash_entity, the columns of CrashEntity) and the count of each crash seen
 * (t_optimize_upload), in the app's databases or in a given directory (ending with a separator).
 */
public class CrashDatabase extends SQLiteOpenHelper {

    private static final String NAME = "crashcollect.db";

    public CrashDatabase(Context context) {
        this(context, null);
    }

    public CrashDatabase(Context context, String dirPath) {
        super(context, dirPath == null ? NAME : dirPath + NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_crash_entity (id INTEGER PRIMARY KEY AUTOINCREMENT, crashinfo TEXT,"
                + " state INTEGER, hashcode INTEGER, count INTEGER, createtime INTEGER)");
        db.execSQL("CREATE TABLE t_optimize_upload (hashcode INTEGER PRIMARY KEY, count INTEGER, updatetime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
