/*
 * Marks a class as an entity visible at runtime and inherited by subclasses, with an optional
 * table name defaulting to empty.
 */
package com.iflytek.mobilexyys.orm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Entity {
    String table() default "";
}
