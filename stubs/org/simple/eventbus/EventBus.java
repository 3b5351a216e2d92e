// Stand-in for AndroidEventBus's EventBus: register finds the @Subscriber methods of an object
// and its superclasses; post(value, tag) reaches every registered method with that tag whose
// parameter accepts the value (boxing included). Delivery is always posted to the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (this) {
            subscribers.put(subscriber, methods);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object value) {
        post(value, DEFAULT_TAG);
    }

    public void post(final Object value, final String tag) {
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(value, tag);
            }
        });
    }

    private void deliver(Object value, String tag) {
        List<Map.Entry<Object, List<Method>>> entries;
        synchronized (this) {
            entries = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> e : entries) {
            for (Method m : e.getValue()) {
                if (m.getAnnotation(Subscriber.class).tag().equals(tag) && accepts(m.getParameterTypes()[0], value)
                        && isRegistered(e.getKey())) {
                    try {
                        m.invoke(e.getKey(), value);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex instanceof InvocationTargetException ? ex.getCause() : ex);
                    }
                }
            }
        }
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    private static boolean accepts(Class<?> type, Object value) {
        if (value == null) return !type.isPrimitive();
        // The default element of a one-element primitive array is boxed by Array.get,
        // which gives the wrapper class of a primitive parameter type.
        if (type.isPrimitive()) type = Array.get(Array.newInstance(type, 1), 0).getClass();
        return type.isInstance(value);
    }
}
