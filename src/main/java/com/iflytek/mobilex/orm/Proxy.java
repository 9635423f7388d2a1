/*
 * Turns an entity bean into a table name plus ContentValues for an insert. insert reads the
 * field-to-column mapping and the primary key from EntityInfo. It then copies each mapped non-key
 * field into the values by reflection through putContentValue. A field of an unlisted type, or one
 * that cannot be read, is left out instead of failing the insert.
 */
package com.iflytek.mobilex.orm;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;

/**
 * entity数据库操作代理类
 * 
 */
class Proxy {
	/**
	 * Both fields are filled by insert; a Proxy created directly has them null.
	 */
	String table;
	ContentValues values;

	/**
	 * 
	 * @param column
	 *            数据库中列名
	 */
	private static void putContentValue(ContentValues values, Object data,
			String fieldName, String column) {
		Field field;
		try {
			// getDeclaredField looks only at the bean's own class, so an inherited field raises
			// NoSuchFieldException, which is printed and the column skipped.
			field = data.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);

			Class<?> type = field.getType();
			if (type.isAssignableFrom(int.class)
					|| type.equals(Integer.class)) {
				// Boxed numeric and Boolean fields can put a null value into the column, unlike
				// String and Date, which are left out when null.
				values.put(column, (Integer) field.get(data));
				
			} else if (type.isAssignableFrom(String.class)) {
				// A null String leaves the column out of the values instead of storing null.
				if (field.get(data) != null)
					values.put(column, (String) field.get(data));
				
			} else if (type.isAssignableFrom(double.class)
					|| type.equals(Double.class)) {
				values.put(column, (Double) field.get(data));
				
			} else if (type.isAssignableFrom(long.class)
					|| type.equals(Long.class)) {
				values.put(column, (Long) field.get(data));
				
			} else if (type.isAssignableFrom(boolean.class)
					|| type.equals(Boolean.class)) {
				values.put(column, (Boolean) field.get(data));
				
			} else if (type.isAssignableFrom(char.class)
					|| type.equals(Character.class)) {
				// A char is stored as a one-character string, e.g. 'A' becomes "A"; a null
				// Character is stored as null.
				values.put(column, field.get(data) == null ? null : field.get(data).toString());
				
			} else if (type.isAssignableFrom(float.class)
					|| type.equals(Float.class)) {
				values.put(column, (Float) field.get(data));
				
			} else if (type.equals(Date.class)) {
				// A Date is stored as epoch milliseconds from getTime, and a null Date is left
				// out. Any type not matched above is silently skipped.
				if (field.get(data) != null) {
					Date date = (Date) field.get(data);
					values.put(column, date.getTime());
				}
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * insert规则: 不插入非数据库列字段及主键字段
	 */
	public static Proxy insert(Object bean) {
		Proxy proxy = new Proxy();
		EntityInfo entityInfo = EntityInfo.build(bean.getClass());
		proxy.table = entityInfo.getTable();

		proxy.values = new ContentValues();
		Map<String, String> columns = entityInfo.getColumns();
		String pk = entityInfo.getPk();
		// The map key is the bean field name that putContentValue looks up by reflection.
		for (Entry<String, String> entry : columns.entrySet()) {
			String columnName = entry.getValue(); // value为数据库中列名
			if(columnName == null)  //不是数据库列字段
				continue;
			if (columnName.equals(pk)) //不插入主键数据
				continue;
			putContentValue(proxy.values, bean, entry.getKey(), columnName);
		}
		return proxy;
	}
}
