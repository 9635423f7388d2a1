package com.iflytek.android.framework.annotation;

import android.app.Activity;
import android.view.View;

import com.iflytek.android.framework.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解注入：@ViewInject控件与点击方法，@OnEvent事件方法
 */
public class BaseInject {

    private static BaseInject instance;

    private BaseInject() {
    }

    public static synchronized BaseInject getInstance() {
        if (instance == null) {
            instance = new BaseInject();
        }
        return instance;
    }

    public void initInject(Activity activity) {
        initInject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Puts the views found under root into target's @ViewInject fields, sets their click methods,
     * and registers target's onBefore event methods.
     */
    public void initInject(final Object target, View root) {
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (view != null && inject.methodName().length() > 0) {
                    setListener(target, view, inject.listenerName(), inject.methodName());
                }
            }
        }
        registerEvents(target, true);
    }

    /**
     * Registers every @OnEvent method of target with the EventBus.
     */
    public void eventInject(Object target) {
        registerEvents(target, false);
    }

    public void unEventInject(Object target) {
        EventBus.getInstance().unregister(target);
    }

    private void registerEvents(Object target, boolean onBeforeOnly) {
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                OnEvent event = method.getAnnotation(OnEvent.class);
                if (event != null && (!onBeforeOnly || event.onBefore())) {
                    EventBus.getInstance().register(event.name(), target, method, event.ui());
                }
            }
        }
    }

    private void setListener(final Object target, View view, String listenerName, String methodName) {
        if (!"onClick".equals(listenerName)) {
            throw new IllegalArgumentException("unknown listener " + listenerName);
        }
        final Method method = findMethod(target.getClass(), methodName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(target, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        });
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no method " + name + "(View)");
    }

    /** The walk up the class tree stops at the platform's classes. */
    private static boolean isOwn(Class<?> c) {
        return c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
    }
}
