package com.iflytek.android.framework.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 事件总线：BaseInject注册@OnEvent方法，fireEvent按事件名调用它们
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static EventBus instance;
    private final List<Subscriber> subscribers = new ArrayList<Subscriber>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Registers target's method for the event; registering the same pair again changes nothing.
     */
    public synchronized void register(String name, Object target, Method method, boolean ui) {
        for (Subscriber s : subscribers) {
            if (s.target == target && s.method.equals(method)) {
                return;
            }
        }
        subscribers.add(new Subscriber(name, target, method, ui));
    }

    /**
     * Drops every method of the target.
     */
    public synchronized void unregister(Object target) {
        for (Iterator<Subscriber> it = subscribers.iterator(); it.hasNext(); ) {
            if (it.next().target == target) {
                it.remove();
            }
        }
    }

    /**
     * Calls, with the params, each method registered for the event: ui methods on the main thread
     * (at once when fired there), the others on this thread.
     */
    public void fireEvent(String name, final Object... params) {
        List<Subscriber> matching = new ArrayList<Subscriber>();
        synchronized (this) {
            for (Subscriber s : subscribers) {
                if (s.name.equals(name)) {
                    matching.add(s);
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscriber s : matching) {
            if (s.ui && !onMain) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(params);
                    }
                });
            } else {
                s.invoke(params);
            }
        }
    }

    private static class Subscriber {
        final String name;
        final Object target;
        final Method method;
        final boolean ui;

        Subscriber(String name, Object target, Method method, boolean ui) {
            this.name = name;
            this.target = target;
            this.method = method;
            this.ui = ui;
            method.setAccessible(true);
        }

        void invoke(Object[] params) {
            try {
                method.invoke(target, params);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "event " + name + " does not fit " + method, e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "event " + name + " cannot call " + method, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
