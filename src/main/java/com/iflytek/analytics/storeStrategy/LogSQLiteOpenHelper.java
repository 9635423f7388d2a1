/*
 * SQLiteOpenHelper whose create and upgrade callbacks only log a message. They create and migrate
 * no tables, so raising the version number leaves the existing schema unchanged; tables are made
 * elsewhere on demand.
 */
package com.iflytek.analytics.storeStrategy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.analytics.logger.UnicLog;

public class LogSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = LogSQLiteOpenHelper.class.getSimpleName();

    /**
     * 子类提供一个构造方法，其中一个能被调用的就可以了。
     *
     * @param context            上下文
     * @param dbName             DB名称
     * @param newDatabaseVersion 版本号：int从1开始
     */
    public LogSQLiteOpenHelper(Context context, String dbName, int newDatabaseVersion) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, dbName, null, newDatabaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UnicLog.i(TAG, "Sqlite onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UnicLog.i(TAG, "Sqlite onUpgrade, oldVersion:" + oldVersion + ", newVersion:" + newVersion);
    }
}
