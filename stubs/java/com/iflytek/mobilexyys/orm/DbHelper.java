/* Stand-in for com.iflytek.mobilexyys.orm.DbHelper of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reads and creates entity tables (see {@link EntityInfo}) in the database set with setDb.
 * A where clause may carry its own "order by"/"limit"; its ? marks take the params in order.
 */
public class DbHelper {

    private SQLiteDatabase mDb;

    public DbHelper(Context context) {
    }

    public void setDb(SQLiteDatabase db) {
        mDb = db;
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    public void checkOrCreateTable(Class<?> clazz) {
        mDb.execSQL(EntityInfo.build(clazz).createTableSql());
    }

    public <T> List<T> queryList(Class<T> clazz, String where, Object... params) {
        EntityInfo info = EntityInfo.build(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = mDb.rawQuery("SELECT * FROM \"" + info.getTable() + "\"" + whereClause(where), args(params))) {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Map.Entry<String, Field> column : info.fieldsByColumn().entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setField(entity, column.getValue(), cursor, index);
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("entity " + clazz.getName() + " needs a public no-arg constructor", e);
        }
        return list;
    }

    public long queryCount(Class<?> clazz, String where, Object... params) {
        String table = EntityInfo.build(clazz).getTable();
        try (Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM \"" + table + "\"" + whereClause(where), args(params))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private static String whereClause(String where) {
        return where == null || where.trim().isEmpty() ? "" : " WHERE " + where;
    }

    private static String[] args(Object[] params) {
        if (params == null) {
            return null;
        }
        String[] args = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = String.valueOf(params[i]);
        }
        return args;
    }

    private static void setField(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == char.class || type == Character.class) {
            String value = cursor.getString(index);
            if (!value.isEmpty()) {
                field.set(entity, value.charAt(0));
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        }
    }
}
