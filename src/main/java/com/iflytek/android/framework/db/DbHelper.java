package com.iflytek.android.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.android.framework.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据库操作帮助类：@Entity类的表，每个@Column字段一列，另有自增主键列id
 */
public class DbHelper {

    private static final String ID = "id";
    private final Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        this.context = context;
    }

    /**
     * Opens the database, creating it or moving it to the version. An upgrade keeps the tables and
     * their rows; checkOrCreateTable adds the columns a newer class has.
     */
    public void init(String dbName, int version, final DBHelpListener listener) {
        db = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                listener.onCreate();
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                listener.onUpGradeBefore();
                listener.onUpGradeOver();
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Creates the class's table if it is missing, else adds the columns it lacks.
     */
    public void checkOrCreateTable(Class<?> clazz) {
        String table = tableName(clazz);
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(clazz)) {
                if (!ID.equals(field.getName())) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field));
                }
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        for (Field field : columns(clazz)) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field));
            }
        }
    }

    /**
     * Rows of the class's table matching where, in which ":field" stands for that field's column
     * and each "?" takes the next arg. A blank where gives every row.
     */
    public <T> List<T> queryList(Class<T> clazz, String where, String... args) {
        return query(clazz, where, "", args);
    }

    /**
     * The first row queryList would give, or null.
     */
    public <T> T queryFrist(Class<T> clazz, String where, String... args) {
        List<T> list = query(clazz, where, " LIMIT 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Writes the object's columns into the row with its id.
     */
    public void update(Object entity) {
        ContentValues values = new ContentValues();
        Object id = null;
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (ID.equals(field.getName())) {
                    id = value;
                } else if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id column");
        }
        db.update(tableName(entity.getClass()), values, ID + " = ?", new String[]{id.toString()});
    }

    private <T> List<T> query(Class<T> clazz, String where, String limit, String[] args) {
        List<Field> columns = columns(clazz);
        String sql = "SELECT * FROM " + tableName(clazz);
        if (StringUtils.isBlank(where)) {
            args = null;
        } else {
            sql += " WHERE " + columnNames(where, columns);
        }
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql + limit, args);
        try {
            while (cursor.moveToNext()) {
                T item = clazz.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-argument constructor", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String columnNames(String where, List<Field> columns) {
        Set<String> names = new HashSet<String>();
        for (Field field : columns) {
            names.add(field.getName());
        }
        Matcher m = Pattern.compile(":(\\w+)").matcher(where);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, names.contains(m.group(1)) ? m.group(1) : Matcher.quoteReplacement(m.group()));
        }
        return m.appendTail(sb).toString();
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getString(index);
    }

    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String tableName(Class<?> clazz) {
        Entity entity = clazz.getAnnotation(Entity.class);
        return entity != null ? entity.table() : clazz.getSimpleName();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
