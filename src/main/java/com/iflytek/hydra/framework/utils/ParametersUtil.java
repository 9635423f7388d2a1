/*
 * Uses reflection to report whether any field of an object is null or an empty String, including
 * fields declared in its superclasses.
 */
package com.iflytek.hydra.framework.utils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.StringUtils;

import java.lang.reflect.Field;

public class ParametersUtil {
	private static final String TAG = ParametersUtil.class.getSimpleName();

	/**
	 * 判断实例对象是否存在空字段
	 * @param object 实例对象
	 * @return true，存在空字段，false，不存在空字段
	 */
	public static boolean hasEmptyField(Object object){
		Field[] fields = null;
		Class infoCla = object.getClass();
		// Walks from the runtime class up to, but not including, Object. Static fields are checked
		// too, and object must be non-null.
		while(infoCla !=Object.class)
		{
			fields = infoCla.getDeclaredFields();
			for(Field field: fields)
			{
				try {
					if(!field.isAccessible())
					{
						field.setAccessible(true);
					}
					Object value = field.get(object);
					if(null == value)
					{
						return true;
					}

					if(value instanceof String && StringUtils.isEmpty((String)value)){
						return true;
					}

				} catch (IllegalAccessException e) {
					// A field that cannot be read is logged and treated as filled, so the check
					// goes on with the next field.
					UnicLog.e(TAG,e.getMessage());
				}
			}
			infoCla = infoCla.getSuperclass();
		}

		return false;
	}
}
