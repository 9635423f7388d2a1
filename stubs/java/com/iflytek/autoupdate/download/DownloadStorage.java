package com.iflytek.autoupdate.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iFlytek update library's task store (com.iflytek.autoupdate.download.DownloadStorage):
 * one SQLite row per task, keyed by id, with its address and the task as JSON.
 */
public class DownloadStorage extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";
    private static final Gson GSON = new Gson();

    DownloadStorage(Context context) {
        super(context, "iflytek_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, task TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a new task; its id, or -1 on failure. */
    public synchronized long insert(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("task", GSON.toJson(info));
        long id = getWritableDatabase().insert(TABLE, null, values);
        if (id >= 0) {
            info.setId(id);
            update(info);
        }
        return id;
    }

    public synchronized void update(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("task", GSON.toJson(info));
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(info.getId())});
    }

    public synchronized void delete(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized DownloadInfo query(long id) {
        List<DownloadInfo> found = select("id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized DownloadInfo queryByUrl(String url) {
        List<DownloadInfo> found = select("url = ?", url);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public synchronized List<DownloadInfo> queryAll() {
        return select(null);
    }

    private List<DownloadInfo> select(String where, String... args) {
        List<DownloadInfo> tasks = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"task"}, where, args.length == 0 ? null : args, null, null, "id")) {
            while (cursor.moveToNext()) {
                tasks.add(GSON.fromJson(cursor.getString(0), DownloadInfo.class));
            }
        }
        return tasks;
    }
}
