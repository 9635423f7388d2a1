package com.iflytek.mobilexyys.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets these field settings be read by reflection when entities are mapped.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * this filed map to db column name.
     */
    String name() default "";
    /**
     * define is the pk column.
     */
    boolean pk() default false;

    /**
     * when the pk column is type integer , it can auto increase .
     */
    boolean auto() default true;

}
