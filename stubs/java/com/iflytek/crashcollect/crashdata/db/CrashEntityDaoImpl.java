package com.iflytek.crashcollect.crashdata.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.iflytek.crashcollect.crashdata.CrashEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash collector's crash table access (iFlytek's library, not served), on
 * {@link CrashDatabase}.
 */
public class CrashEntityDaoImpl implements CrashEntityDao {

    private static final String TABLE = "t_crash_entity";
    private final CrashDatabase database;

    public CrashEntityDaoImpl(CrashDatabase database) {
        this.database = database;
    }

    @Override
    public void insert(CrashEntity entity) {
        entity.id = (int) database.getWritableDatabase().insert(TABLE, null, values(entity));
    }

    @Override
    public void update(CrashEntity entity) {
        database.getWritableDatabase().update(TABLE, values(entity), "id = ?", new String[]{String.valueOf(entity.id)});
    }

    @Override
    public void delete(int state) {
        database.getWritableDatabase().delete(TABLE, "state = ?", new String[]{String.valueOf(state)});
    }

    @Override
    public void delete(Integer[] ids) {
        for (Integer id : ids) {
            database.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    @Override
    public void deleteBefore(long time) {
        database.getWritableDatabase().delete(TABLE, "createtime < ?", new String[]{String.valueOf(time)});
    }

    @Override
    public void clear() {
        database.getWritableDatabase().delete(TABLE, null, null);
    }

    @Override
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), TABLE);
    }

    @Override
    public int getUnUploadCount() {
        return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), TABLE, "state = ?",
                new String[]{String.valueOf(CrashEntity.STATE_CREATE)});
    }

    @Override
    public List<CrashEntity> getAll() {
        return query(null, null, null);
    }

    @Override
    public List<CrashEntity> getUnUploaded(int maxCount) {
        return query("state = ?", new String[]{String.valueOf(CrashEntity.STATE_CREATE)}, String.valueOf(maxCount));
    }

    private List<CrashEntity> query(String where, String[] args, String limit) {
        List<CrashEntity> entities = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query(TABLE, null, where, args, null, null, "createtime", limit)) {
            while (cursor.moveToNext()) {
                CrashEntity entity = new CrashEntity();
                entity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                entity.crashinfo = cursor.getString(cursor.getColumnIndexOrThrow("crashinfo"));
                entity.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                entity.hashcode = cursor.getInt(cursor.getColumnIndexOrThrow("hashcode"));
                entity.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                entity.createtime = cursor.getLong(cursor.getColumnIndexOrThrow("createtime"));
                entities.add(entity);
            }
        }
        return entities;
    }

    private static ContentValues values(CrashEntity entity) {
        ContentValues values = new ContentValues();
        values.put("crashinfo", entity.crashinfo);
        values.put("state", entity.state);
        values.put("hashcode", entity.hashcode);
        values.put("count", entity.count);
        values.put("createtime", entity.createtime);
        return values;
    }
}
