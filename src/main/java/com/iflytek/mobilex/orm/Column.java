package com.iflytek.mobilex.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * orm列声明
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * 该列对于数据库中列名
	 */
	String name() default "";
	
	/**
	 * 是否自增的整型主键
	 */
	boolean auto() default true;

	/**
	 * 是否主键
	 */
	boolean pk() default false;
}
