/* Stand-in for com.iflytek.mobilexyys.orm.EntityInfo of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table: the table is {@link Entity#table()} (or the class name), the
 * columns are the fields with {@link Column} (name or field name) and the plain instance fields
 * not marked {@link NoColumn}; the key is the column with pk set.
 */
public class EntityInfo {

    private static final Map<Class<?>, EntityInfo> CACHE = new ConcurrentHashMap<>();

    private final String mTable;
    private final Map<String, String> mColumns = new LinkedHashMap<>();
    private final Map<String, Field> mFields = new LinkedHashMap<>();
    private String mPk;
    private boolean mAutoPk;

    private EntityInfo(Class<?> clazz) {
        Entity entity = clazz.getAnnotation(Entity.class);
        mTable = entity != null && !entity.table().isEmpty() ? entity.table() : clazz.getSimpleName();
        for (Field field : clazz.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || field.isAnnotationPresent(NoColumn.class) || field.isSynthetic()
                    || (column == null && Modifier.isTransient(modifiers))) {
                continue;
            }
            String name = column != null && !column.name().isEmpty() ? column.name() : field.getName();
            field.setAccessible(true);
            mColumns.put(field.getName(), name);
            mFields.put(name, field);
            if (column != null && column.pk()) {
                mPk = name;
                mAutoPk = column.auto();
            }
        }
    }

    public static EntityInfo build(Class<?> clazz) {
        EntityInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new EntityInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    public String getTable() {
        return mTable;
    }

    /** Field name to column name, in declaration order. */
    public Map<String, String> getColumns() {
        return mColumns;
    }

    public String getPk() {
        return mPk;
    }

    Map<String, Field> fieldsByColumn() {
        return mFields;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mTable).append("\" (");
        String separator = "";
        for (Map.Entry<String, Field> column : mFields.entrySet()) {
            String type = sqlType(column.getValue().getType());
            sql.append(separator).append('"').append(column.getKey()).append("\" ").append(type);
            if (column.getKey().equals(mPk)) {
                sql.append(" PRIMARY KEY");
                if (mAutoPk && "INTEGER".equals(type)) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            separator = ", ";
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
