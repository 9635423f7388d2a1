package com.iflytek.android.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件方法：EventBus.fireEvent(name, ...)以事件参数调用该方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnEvent {
    /** 事件名 */
    String name();

    /**
     * true: registered already when the views are injected, before the page first resumes;
     * false: only from the first onResume on. Both stay registered until onDestroy.
     */
    boolean onBefore() default false;

    /** true: always run on the main thread; false: run on the thread that fires the event. */
    boolean ui() default false;
}
