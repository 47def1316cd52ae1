/*
 * Keeps one lazily created instance per class in a static map. Each instance is built reflectively
 * through the class's no-argument constructor, even a private one, and is returned as Object for
 * the caller to cast.
 */
package com.torvoria.bfs;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Base of the app's managers: one instance per manager class, made on first request. */
public class BaseManager {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static Object getInstance(Class<?> type) {
        // Locking the map makes lookup, creation and storage one step, so two threads never build
        // two instances of the same class.
        synchronized (instances) {
            Object instance = instances.get(type);
            if (instance == null) {
                try {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    // A class with no usable no-argument constructor, or one whose constructor
                    // throws, gives an IllegalStateException carrying the class name. Nothing is
                    // stored, so a later call tries again.
                    throw new IllegalStateException(type.getName(), e);
                }
                instances.put(type, instance);
            }
            return instance;
        }
    }
}
