package com.iflytek.mobilex.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek mobilex ORM's entity description (com.iflytek.mobilex.orm.EntityInfo): the
 * table is {@link Entity#table()} (or the class name); the columns map each plain field to its
 * {@link Column} name (or the field name), and a field marked {@link NoColumn} to null; the key is
 * the column with pk set.
 */
class EntityInfo {

    private String table;
    private final Map<String, String> columns = new LinkedHashMap<>();
    private String pk;

    static EntityInfo build(Class<?> clazz) {
        EntityInfo info = new EntityInfo();
        Entity entity = clazz.getAnnotation(Entity.class);
        info.table = entity != null && entity.table().length() > 0 ? entity.table() : clazz.getSimpleName();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            String name = column != null && column.name().length() > 0 ? column.name() : field.getName();
            info.columns.put(field.getName(), field.isAnnotationPresent(NoColumn.class) ? null : name);
            if (column != null && column.pk()) {
                info.pk = name;
            }
        }
        return info;
    }

    String getTable() {
        return table;
    }

    Map<String, String> getColumns() {
        return columns;
    }

    String getPk() {
        return pk;
    }
}
