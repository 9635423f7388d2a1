/*
 * Reads and writes fields and looks up methods by name through reflection, forcing access on
 * private members. setValue and getValue search the object's runtime class and, only when the
 * field is not declared there, its direct superclass. getAccessField and getAccessMethod search
 * the runtime class alone. The failures they catch are swallowed, so callers see a silent no-op or
 * a null result rather than an exception.
 */
package com.iflytek.analytics.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class RefUtil {
	@SuppressWarnings("unused")
	private final static String TAG = RefUtil.class.getSimpleName();
	
	/**
	 * 设置值
	 * @param object 对象
	 * @param target 需要设置的属性名
	 * @param value 对应的值
	 */
	public static void setValue(Object object, String target, Object value) {
		if (object == null) {
			return;
		}
		Class<?> clazz = object.getClass();
		try {
			// Only fields declared on the runtime class itself are found here; an inherited field
			// raises NoSuchFieldException and goes to the superclass attempt below.
			Field targetField = clazz.getDeclaredField(target);
			if (!targetField.isAccessible()) {
				targetField.setAccessible(true);
			}
			targetField.set(object, value);
		} catch (NoSuchFieldException e) {
			try {
				// This goes one level up only, so a field two classes above the runtime class is
				// never reached, and any failure here leaves the field unchanged without notice.
				Field targetField = clazz.getSuperclass().getDeclaredField(target);
				if (!targetField.isAccessible()) {
					targetField.setAccessible(true);
				}
				targetField.set(object, value);
			} catch (Exception e2) {
			}
		} catch (IllegalAccessException e) {

		}
	}
	
	/**
	 * 取值
	 * @param object 对象
	 * @param target 需要取值的属性名
	 */
	public static Object getValue(Object object, String target) {
		if (object == null) {
			return null;
		}
		Class<?> clazz = object.getClass();
		try {
			Field targetField = clazz.getDeclaredField(target);
			if (!targetField.isAccessible()) {
				targetField.setAccessible(true);
			}
			return targetField.get(object);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
			try {
				Field targetField = clazz.getSuperclass().getDeclaredField(target);
				targetField.setAccessible(true);
				return targetField.get(object);
			} catch (Exception e2) {
			}
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		// Null here means the object was null, the field was not found or access failed, and it
		// cannot be told apart from a field whose value is null.
		return null;
	}
	
	/**
	 * 获取反射得到的属性
	 * @param object 对象
	 * @param fieldName 需要的属性名
	 * @return 属性对象
	 */
	public static Field getAccessField(Object object, String fieldName) {
		if (object == null) {
			return null;
		}
		
		Field field = null;
		try {
			Class<?> clazz = object.getClass();
			field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
		}
		
		return null;
	}
	
	/**
	 * 获取反射的方法对象
	 * @param object 对象
	 * @param methodName 需要反射的方法名
	 * @param classes 参数类型
	 * @return 该方法的对象
	 */
	public static Method getAccessMethod(Object object, String methodName, Class<?>... classes) {
		if (object == null) {
			return null;
		}
		
		Method method = null;
	    try {
	    	Class<?> clazz = object.getClass();
			// Parameter types must match the declared signature exactly; a missing method leaves
			// method null.
			method = clazz.getDeclaredMethod(methodName, classes);
			method.setAccessible(true);
	    } catch (NoSuchMethodException e) {}
	    
	    return method;
	}
}
