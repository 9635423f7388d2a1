/*
 * Builds the table name and ContentValues for inserting an entity, from the field-to-column map
 * that EntityInfo gives for its class. insert skips entries with a null column name and the
 * primary-key column. putContentValue converts each remaining field by its declared type. Dates
 * become epoch milliseconds and chars become strings. Null Strings and Dates are left out, and
 * fields of unlisted types are ignored.
 */
package com.iflytek.mobilexyys.orm;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

/**
 *   实体类的orm代理工具类
 */
class Proxy {
    /**
     * Filled by insert with the entity's table name and the column values to write.
     */
    String table;
    ContentValues values;

    private static void putContentValue(ContentValues values, Object entity, String fieldName, String column) {
        Field field = null;
        try {
            // getDeclaredField searches only the entity's own class, so an inherited field throws
            // NoSuchFieldException and is skipped after printing the trace.
            field = entity.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            final Class<?> filedType = field.getType();
            // isAssignableFrom(int.class) matches only the primitive, so the boxed type is checked
            // separately; a null Integer is stored as a null value.
            if (filedType.isAssignableFrom(int.class) || filedType.equals(Integer.class)) {
                values.put(column, (Integer) field.get(entity));
            } else if (filedType.isAssignableFrom(String.class)) {
                if (field.get(entity) != null) {
                    values.put(column, (String) field.get(entity));
                }
            } else if (filedType.isAssignableFrom(double.class) || filedType.equals(Double.class)) {
                values.put(column, (Double) field.get(entity));
            } else if (filedType.isAssignableFrom(long.class) || filedType.equals(Long.class)) {
                values.put(column, (Long) field.get(entity));
            } else if (filedType.isAssignableFrom(boolean.class) || filedType.equals(Boolean.class)) {
                values.put(column, (Boolean) field.get(entity));
            } else if (filedType.isAssignableFrom(char.class) || filedType.equals(Character.class)) {
                values.put(column, field.get(entity) == null ? null : field.get(entity).toString());
            } else if (filedType.isAssignableFrom(float.class) || filedType.equals(Float.class)) {
                values.put(column, (Float) field.get(entity));
            } else if (filedType.equals(Date.class)) {
                if (field.get(entity) != null) {
                    values.put(column, ((Date) field.get(entity)).getTime());
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public static Proxy insert(Object entity) {
        Proxy proxy = new Proxy();
        EntityInfo entityInfo = EntityInfo.build(entity.getClass());
        proxy.table = entityInfo.getTable();
        proxy.values = new ContentValues();
        Map<String, String> columns = entityInfo.getColumns();
        String pk = entityInfo.getPk();
        for (Map.Entry<String, String> columnEntry : columns.entrySet()) {
            String field = columnEntry.getKey();
            String column = columnEntry.getValue();
            if (column == null) continue;
            // The primary-key column is never written, whatever the field holds.
            if (column.equals(pk)) continue;
            putContentValue(proxy.values, entity, field, column);
        }
        return proxy;
    }


}
